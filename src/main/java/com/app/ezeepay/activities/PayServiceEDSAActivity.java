/*
 * Collects a service provider, phone number, meter number, amount and comment, shows a live fee
 * preview, and submits an encrypted payment for one pay service category. On start it reads intent
 * extras and resolves the category id from the local database, fetching and storing the sub
 * category list when that lookup yields 0. It also loads recent receivers and caches the
 * commission table in preferences. The fee is rebuilt from that cached table whenever the amount
 * or provider changes, matched on category id and chosen channel id. Submitting runs validation, a
 * password or confirm dialog, a fresh balance request, a balance check against the net payable
 * amount, and then the payment request; a success status opens the success screen and closes this
 * one.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.databinding.ActivityPayServiceEdsaBinding;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.payement_api.PaymentReq;
import com.app.ezeepay.payement_api.PaymentRestClient;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.PermissionCallback;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity implements IsdCallInterface so a string shaped like "meter,phone" can fill the
 * form, and it is also handed to the recent receiver adapter as that adapter's click listener.
 */
public class PayServiceEDSAActivity extends BaseActivity implements IsdCallInterface {
    /**
     * Created in getLayoutId; initializeUi and every view access read it, so it must be set before
     * initializeUi runs.
     */
    ActivityPayServiceEdsaBinding binding;

    /**
     * Toolbar title from the "pay_service_header" extra; stays empty when the extra is absent.
     */
    private String mHeaderText = "";
    /**
     * Category name from the "PAYSERVICES" extra; it is used to look up mProviderCatId and is sent
     * as the payment's service category. It stays null when the extra is absent.
     */
    private String mPayServiceType;
    private String mCurrency = "";
    /**
     * Set only by the password dialog; on the confirm-only path it stays null and is sent as such.
     */
    private String mPassword;
    /**
     * mRate, mBenchMarkCharge and mFlatCharges are read from the cached commission row for the
     * current category and channel. Each is 0 until a matching row exists, so the fee is then 0.
     */
    private double mRate;
    private double mBenchMarkCharge;
    /**
     * Category id; 0 means the database lookup found nothing. It feeds the recent receiver
     * request, the provider picker extra, the commission row match and the payment request.
     */
    private int mProviderCatId;
    private double mFlatCharges;
    /**
     * Read from the "authentication" extra with a default of false; when true, submit shows a
     * plain confirm dialog instead of asking for a password.
     */
    private boolean authESDA;
    /**
     * These request codes tell onActivityResult which result came back; 109 is only passed to the
     * permission library request.
     */
    private static final int REQUEST_CODE_PROVIDER = 108;
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 109;
    private static final int REQUEST_PICK_CONTACT = 110;
    /**
     * Provider name returned by SelectProviderActivity; it is empty until one is picked. It is
     * sent as the payment channel, and the value "KWESE" turns off prefix trimming for picked
     * contacts.
     */
    private String mChannel = "";
    /**
     * Stays 0 until a provider is picked; isAllFieldValid treats 0 as no provider selected, and
     * commission rows are matched on it.
     */
    private int mChannelId;

    @Override
    public int getLayoutId() {
        // Data binding sets the content view and returns the binding in one step.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_service_edsa);
        return 0;
    }

    @Override
    public void initializeUi() {
        // Intent data must be read first, because the toolbar title and the category lookup both
        // depend on it.
        getIntentData();
        setUpToolbar(mHeaderText, R.drawable.back, true);
        setUpAmountAndCurrency();
        setUpClickListener();
        // This must run before callRecentReceiverApi, because that request carries mProviderCatId.
        setUpCategoryId();
        // Recent receivers are requested with the id from the local database; when that id was 0,
        // they are asked for again once the sub category call has returned.
        callRecentReceiverApi();
        // Runs alongside the other requests; until it stores its result, every fee lookup returns
        // 0.
        serviceCommissionListApi();
    }

    private void setUpCategoryId() {
        try {
            // A 0 result triggers an asynchronous fetch. The id is then set later in
            // handleSubCategoryData, not here.
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            if (mProviderCatId == 0) {
                getSubCategoryList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpAmountAndCurrency() {
        mCurrency = AppConstants.CURRENCY_NAME;
        // Shows the balance cached under "prefCurrentBalance", which is rewritten after each
        // successful balance fetch; it shows an empty string when nothing has been stored yet.
        binding.showBalance.showBalanceHeaderBalanceTv.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }

    private void setUpClickListener() {
        // Submit, provider and phone pick all route through onClick; the amount field drives the
        // fee preview.
        binding.payServiceSubmit.setOnClickListener(this);
        binding.tvSelectProvider.setOnClickListener(this);
        binding.payServicesPhonePick.setOnClickListener(this);
        binding.payServiceAmount.addTextChangedListener(getEdtAmountTextChangeListener());
    }

    private TextWatcher getEdtAmountTextChangeListener() {
        // onTextChanged hides or refreshes the fee layout, and afterTextChanged also reloads the
        // three rates from the cache.
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                showHideCommissionLayout(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCommissionOnEntry(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        };
    }

    /*
     * Update commission on entering amount in pay at EDSA.
     * */
    private void updateCommissionOnEntry(Editable editable) {
        // Empty text is skipped here; showHideCommissionLayout already hid the layout for that
        // case.
        if (!editable.toString().isEmpty()) {
            refreshCommissionUi(editable.toString());
            // The rates are reloaded on every edit, so a commission table that arrived after the
            // provider was picked is still applied. The second refresh then shows the fee computed
            // with these fresh rates.
            mRate = getCommissionRate();
            mBenchMarkCharge = getBenchMarkRate();
            mFlatCharges = getFlatCharges();
            refreshCommissionUi(editable.toString());
        }
    }

    /*
     * Show and hide commission layout.
     * */
    private void showHideCommissionLayout(CharSequence charSequence) {
        // The layout is hidden only when the text is empty. Whitespace-only text goes to
        // refreshCommissionUi, which returns 0 without changing visibility.
        if (charSequence.length() == 0) {
            binding.layoutComission.setVisibility(View.GONE);
        } else {
            refreshCommissionUi(charSequence.toString());
        }
    }

    private void getIntentData() {
        // Missing extras leave the field defaults in place; authESDA falls back to false.
        if (getIntent() != null) {
            if (getIntent().hasExtra("pay_service_header")) {
                mHeaderText = getIntent().getStringExtra("pay_service_header");
            }
            authESDA = getIntent().getBooleanExtra("authentication", false);
            if (getIntent().hasExtra("PAYSERVICES")) {
                mPayServiceType = getIntent().getStringExtra("PAYSERVICES");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view id picks the action.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.pay_service_submit:
                // The dialog opens only for a complete form, so the balance and payment calls
                // never start with an empty field.
                if (isAllFieldValid())
                    callPasswordDialog();
                break;
            case R.id.tv_select_provider:
                goToSelectServiceProvider();
                break;
            case R.id.pay_services_phone_pick:
                // The contact picker opens only from the permission callback, after READ_CONTACTS
                // is granted.
                new AskPermission.Builder(this)
                        .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .setCallback(getAskpermissionCallBack())
                        .request(REQUEST_CODE_PERMISSION_READ_CONTACT);
                break;
        }
    }

    /*
     * Ask for the password, or for a payment confirmation when already authenticated, before paying.
     * */
    public void callPasswordDialog() {
        // Both branches end in getCurrentBalance. The password branch stores the password first so
        // getEDSAPaymentReq can send it; cancelling the confirm dialog does nothing.
        if (!authESDA) {
            DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                @Override
                public void isdCallInterface(String password) {
                    Utility.hideKeyboard(PayServiceEDSAActivity.this);
                    mPassword = password;
                    getCurrentBalance();
                }
            });
        } else {
            DialogUtil.showAlertDialogWithCallbackAndText(this,
                    getResources().getString(R.string.alert_msg_pay_payment), new OkCancelCallback() {
                        @Override
                        public void onOkClicked() {

                            getCurrentBalance();
                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    }, getResources().getString(R.string.label_pay), getResources().getString(R.string.cancel));
        }
    }

    /*
     * Get recent receiver api
     * */
    private void callRecentReceiverApi() {
        // There is no network check here. A failure only hides the progress dialog and leaves the
        // recent list empty.
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        RestClient.getApis(true).
                getRecentTransactionApiList(getRecentPayeeRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayServiceEDSAActivity.this);
                    handleRecentPayeeResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
            }
        });
    }

    /*
     * Handled recent receiver response.
     * */
    private void handleRecentPayeeResponse(Response<String> response) {
        // An HTTP status equal to the logout code shows the logout dialog, yet the body is still
        // examined afterwards.
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(PayServiceEDSAActivity.this, response.message() + "");
        }
        if (response.isSuccessful() && response.body() != null) {

            RecentReceiverResponse responseBean =
                    Utility.getDecryptedObject(this, response.body(), RecentReceiverResponse.class);
            // The decrypted body carries its own status. The list is shown only for a success
            // status with isSuccess true and a non-empty result; any other case leaves the
            // recycler view as it was.
            if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(PayServiceEDSAActivity.this, responseBean.getMessage());
            } else {
                if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS && responseBean.isIsSuccess()) {
                    if (responseBean.getResult() != null && !responseBean.getResult().isEmpty()) {
                        setUpRecyclerView(responseBean.getResult());
                    }
                }
            }
        }
    }

    /*
     * Create recent receiver request.
     * */
    private EncryptedRequestBean getRecentPayeeRequest() {
        RecentReceiverRequest recentReceiverRequest = new RecentReceiverRequest();
        // Sender id comes from "prefUserId" with a default of 0. Service id is whatever
        // mProviderCatId holds at call time, so it can be 0 before the sub category fetch returns.
        recentReceiverRequest.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).
                getInt("prefUserId", 0));
        recentReceiverRequest.setServiceId(mProviderCatId);
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(this, recentReceiverRequest));
        return requestBean;
    }

    /*
     * Set up adapter.
     * */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> result) {
        // The list scrolls horizontally, and each call builds a new adapter, so the second request
        // after the sub category fetch replaces the first list.
        RecentTransactionAdapter recentTransactionAdapter =
                new RecentTransactionAdapter(getContext(), result, 3);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recentTransactionView.setLayoutManager(linearLayoutManager);
        binding.recentTransactionView.setAdapter(recentTransactionAdapter);
        recentTransactionAdapter.setRecyclerClickListener(this);
    }

    /*
     * Here we are hitting check balance api that how much wallet balance in server.
     * */
    private void getCurrentBalance() {
        // A fresh balance is fetched rather than trusting the cached one. Offline, only a snackbar
        // is shown and no payment is attempted.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            RestClient.getApis(true).getCurrentBalance(getCurrentBalanceRequest()
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleBalResponseCallPayServiceApi(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }

    /*
     * Handle balance response and after that call pay edsa api.
     * */
    private void handleBalResponseCallPayServiceApi(Response<String> response) {
        // Paths: an HTTP error goes to ErrorUtils; an empty body or a bean without success shows a
        // generic message; a missing or empty balance shows amount_should_not_null; otherwise the
        // balance is cached and compared.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetCurrentAmountResponseBean bean =
                        Utility.getDecryptedObject(this, response.body(), GetCurrentAmountResponseBean.class);
                if (bean != null && bean.isIsSuccess()) {
                    if (bean.getResult() != null && bean.getResult().getCurrentBalance() != null &&
                            bean.getResult().getCurrentBalance().length() > 0) {
                        // The new balance is cached before the comparison, so it is stored even
                        // when the payment does not go ahead.
                        PrefrenceUtil.getInstance(this).writeString
                                ("prefCurrentBalance", bean.getResult().getCurrentBalance());
                        try {
                            checkBalanceAndProceedPay(bean);
                        } catch (Exception exception) {
                            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(),
                                    getResources().getString(R.string.amount_parsing_exception));
                        }
                    } else {
                        Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(),
                                getResources().getString(R.string.amount_should_not_null));
                    }
                } else {
                    Utility.showSnackbarMessage(this, binding.getRoot(),
                            getResources().getString(R.string.msg_something_went_wrong));
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(),
                        getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong),
                    binding.getRoot());
        }
    }

    /*
     * Here after getting check balance response we check if it greater the our entered amount
     * then only we hit pay at edsa api.
     * */
    private void checkBalanceAndProceedPay(GetCurrentAmountResponseBean response) {
        // Net payable is the amount plus the fee, rounded to two decimals. With amount 100, rate
        // 2, benchmark 1 and flat 0.5, the fee is 3.5 and the net is 103.50: a balance of "103.50"
        // passes, while "103.49" shows balance_not_sufficient.
        double netPayable = refreshCommissionUi(this.binding.payServiceAmount.getText().toString().trim());
        if (Double.parseDouble(response.getResult().getCurrentBalance()) >= netPayable) {
            hitEdsaPaymentApi();
        } else {
            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(),
                    getString(R.string.balance_not_sufficient));
        }
    }

    /*
     * Create current check balance api request.
     * */
    private EncryptedRequestBean getCurrentBalanceRequest() {
        AccVerifyTvReq accVerifyTvReq = new AccVerifyTvReq();
        // Only the wallet user id from "prefUserId" is sent, AES-encrypted like the other
        // requests.
        accVerifyTvReq.setWalletUserId(PrefrenceUtil.getInstance(this).
                getInt("prefUserId", 0));
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(this, accVerifyTvReq));
        return requestBean;
    }

    /*
     * Get sub category list
     * */
    private void getSubCategoryList() {
        // The response stores categories and recomputes mProviderCatId. Offline, a snackbar with a
        // retry button is shown.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(PayServiceEDSAActivity.this);
            RestClient.getApis(true).getSubCategoryList(getSubCategoryListRequest()).
                    enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                showHideProgressDialog(false);
                                handleSubCategoryListResponse(response);
                            } catch (Exception e) {
                                showHideProgressDialog(false);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            showHideProgressDialog(false);
                            Utility.showSnackbarMessage(PayServiceEDSAActivity.this, binding.getRoot(),
                                    getResources().getString(R.string.msg_something_went_wrong));
                        }
                    });
        } else {
            Utility.showSnackBarWithActionButton(this, binding.getRoot(),
                    getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    }

    /*
     * Create sub category list request.
     * */
    private EncryptedRequestBean getSubCategoryListRequest() {
        SubCategoryRequest request = new SubCategoryRequest();
        // A main category id of 0 is sent, so the response is whatever the server returns for 0.
        // The local lookup then filters it by name.
        request.setMainCategoryId(0);
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(this, request));
        return requestBean;
    }

    /*
     * Handled sub category list response.
     * */
    private void handleSubCategoryListResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {

                GetSubCategoryListResponse responseBean =
                        Utility.getDecryptedObject(this, response.body(), GetSubCategoryListResponse.class);
                // Only success status with isSuccess true stores data. Success status without
                // isSuccess shows the server message, a logout status shows the logout dialog, and
                // any other status is dropped without a message.
                if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (responseBean.isIsSuccess()) {
                        Lg.d("response", responseBean.toString());
                        handleSubCategoryData(responseBean.getResult());
                    } else {
                        Utility.showSnackbarMessage(this, binding.getRoot(), responseBean.getMessage());
                    }
                } else if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(PayServiceEDSAActivity.this, responseBean.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(),
                        getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong),
                    binding.getRoot());
        }
    }

    /*
     * Store the list in the database and look up the category id again.
     * */
    private void handleSubCategoryData(List<GetSubCategoryListResponse.ResultItem> results) {
        try {
            // The database is opened through instance(this) and closed through instance(). If the
            // insert throws, mProviderCatId keeps its old value and no new recent receiver request
            // is made.
            DbManagerCategory.instance(this).insertOrReplace(results);
            // The id is looked up again after the insert so the new rows count, and recent
            // receivers are asked for again with it.
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            callRecentReceiverApi();
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Here we do db calling to get pay service type id according to its name.
     * */
    private int getPayServiceTypeIdByName(String payServiceType) {
        int payServiceId = 0;
        try {
            // Any exception leaves the result at 0, which setUpCategoryId and the requests treat
            // as no category.
            payServiceId = DbManagerCategory.instance(this).getIdByCatName(payServiceType);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payServiceId;
    }

    /**
     * Hit service commission api for getting fee details.
     * */
    public void serviceCommissionListApi() {
        // No progress dialog is shown, and a network failure is dropped without a message, so fees
        // simply stay 0 until the table is cached.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            RestClient.getApis(true).
                    serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Utility.hideSoftKeyBoard(PayServiceEDSAActivity.this);
                        // The logout dialog is raised on the HTTP code, and the body is still
                        // handled afterwards.
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), response.message() + "");
                        }
                        handleServiceCommissionResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } else {
            Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Handle services commission response
     **/
    private void handleServiceCommissionResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {

                ServiceCommissionResponse responseBean =
                        Utility.getDecryptedObject(this, response.body(), ServiceCommissionResponse.class);
                if (responseBean.isIsSuccess()) {
                    Lg.e("commissionResponse", responseBean.toString());
                    // The whole decrypted bean is stored as JSON under "prefServiceCommission";
                    // the three rate getters deserialize it back as ServiceCommissionResponse.
                    // Each success overwrites the previous table.
                    PrefrenceUtil.getInstance(this).writeString(("prefServiceCommission"),
                            new Gson().toJson(responseBean).toString());
                } else
                    Utility.showSnackbarMessage(this, binding.getRoot(), responseBean.getMessage());
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong),
                    binding.getRoot());
        }
    }

    /*
     * Here we start pay at edsa.
     * */
    private void hitEdsaPaymentApi() {
        if (Application.getInstance().isNetworkConnected()) {
            // The request bean is turned into a map before encryption and goes through
            // PaymentRestClient, not RestClient.
            PaymentReq edsaPaymentReq = getEDSAPaymentReq();
            EncryptedRequestBean requestBean = new EncryptedRequestBean();
            requestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(edsaPaymentReq)));
            showHideProgressDialog(true);
            PaymentRestClient.getApis(true).getEDSAPaymentResponse
                    (requestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handlePayAtEDSAResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayServiceEDSAActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }


    /*
     * Create EDSA pay API request.
     * */
    private PaymentReq getEDSAPaymentReq() {
        PaymentReq request = new PaymentReq();
        // The amount is the typed text, not the net payable amount; the fee is shown to the user
        // but not added here.
        request.setAmount(binding.payServiceAmount.getText().toString().trim());
        request.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        request.setChannel(mChannel);
        request.setPassword(mPassword);
        request.setComment(binding.payServiceDesc.getText().toString().trim());
        // The customer field is the meter number, a comma, "232" and the phone text. Meter "12345"
        // and phone "700000" give "12345,232700000".
        request.setCustomer((binding.payServiceMeterNo.getText().toString().trim() + "," + "232"
                + binding.payServicePhoneNo.getText().toString().trim()));
        request.setServicecategory(mPayServiceType);
        // The category id is sent as a string, so an unresolved id goes out as "0".
        request.setServiceCategoryId("" + mProviderCatId);
        request.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        return request;
    }

    /*
     * Handle pay at EDSA response.
     * */
    private void handlePayAtEDSAResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {

                AddMoneyMobMonResp responseBean =
                        Utility.getDecryptedObject(this, response.body(), AddMoneyMobMonResp.class);
                // With isSuccess true, the inner status code is parsed as an int. A match with
                // STATUS_SUCCESS opens the success screen, any other value shows the inner
                // message, and a non-numeric code is caught and only logged.
                if (responseBean.isIsSuccess()) {
                    Lg.e("pay_response", responseBean.toString());
                    try {
                        if (Integer.parseInt(responseBean.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            // Go to success page.
                            sendToPaymentSuccessActivity(responseBean);
                        } else {
                            // Show failed message.
                            Utility.showSnackbarMessage(getContext(), binding.getRoot(),
                                    responseBean.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (responseBean.getStatus() == AppConstants.STATUS_PENDING) {
                    DialogUtil.showAlertDialogWithOkButton(getContext(), responseBean.getMessage(),
                            new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                } else if (responseBean.getMessage() != null && !responseBean.getMessage().isEmpty()) {
                    DialogUtil.showAlertDialogWithOkButton
                            (getContext(), responseBean.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                    Lg.e("pay_response", responseBean.getResult().getMessage());
                }
            } else {
                // A missing body shows a snackbar whose dismiss action uses this activity as the
                // click listener, so it passes through onClick.
                Utility.showSnackBarWithActionButton(this, binding.getRoot(),
                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong),
                    binding.getRoot());
        }
    }

    /*
     * Go to payment success activity.
     * */
    private void sendToPaymentSuccessActivity(AddMoneyMobMonResp responseBean) {
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        // The result object travels as the "keyPaymentSuccessData" extra.
        intent.putExtra("keyPaymentSuccessData", responseBean.getResult());
        startActivity(intent);
        // Finishing means Back from the success screen does not return to the filled form.
        finish();
    }

    /*
     * Here we are checking all manadatory field validation.
     * */
    private boolean isAllFieldValid() {
        // Checks run in order (provider, phone, meter, amount) and stop at the first failure, so
        // only one message shows. Text fields are checked only for non-empty trimmed content.
        if (this.mChannelId == 0) {
            Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.select_service_provider));
            return false;
        } else if (this.binding.payServicePhoneNo.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.enter_mobile_num));
            return false;
        } else if (binding.payServiceMeterNo.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.enter_meter_num));
            return false;
        } else if (binding.payServiceAmount.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.plz_enter_amnt));
            return false;
        }
        return true;
    }

    /*
     * Here we check permission allow or denied for integrated library.
     * */
    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // A grant opens the picker. A denial is only logged, so the phone field stays as
                // typed.
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsDenied");
            }
        };
    }

    /*
     * Open the contact picker for a phone number.
     * */
    public void dispatchPickContactIntent() {
        // Picking from phone data rows makes the result point at a single number, which
        // Utility.contactPicked reads when REQUEST_PICK_CONTACT returns.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(pickContactIntent, REQUEST_PICK_CONTACT);
    }

    /*
     * Here we are going to select service provider.
     * */
    private void goToSelectServiceProvider() {
        Intent selectProviderIntent = new Intent(this, SelectProviderActivity.class);
        // The current category id is passed as the "providerId" extra; the chosen provider comes
        // back under REQUEST_CODE_PROVIDER.
        selectProviderIntent.putExtra("providerId", mProviderCatId);
        startActivityForResult(selectProviderIntent, REQUEST_CODE_PROVIDER);
    }

    /*
     * Here we set selected contact number.
     * */
    private void setSelectedContactNumber(Intent data) {
        String contact = Utility.contactPicked(this, data);
        // A null or empty pick leaves the phone field unchanged.
        if (contact != null && !contact.isEmpty()) {

            // Spaces are removed first. Then, unless the channel equals "KWESE" ignoring case, a
            // leading "232" or "+232" is cut. "+232 70 000000" becomes "+23270000000", skips the
            // "232" test, matches "+232" and ends as "70000000".
            contact = contact.trim().replace(" ", "");
            if (!this.mChannel.equalsIgnoreCase("KWESE")) {
                if (contact.startsWith("232")) {
                    contact = contact.substring(3);
                } else if (contact.startsWith("+232")) {
                    contact = contact.substring(4);
                }
            }
            binding.payServicePhoneNo.setText(contact);
        }
    }

    /*
     * Here we set selected service provider.
     * */
    private void setSelectedServiceProvider(Intent data) {

    // A missing "channelId" gives 0, which keeps the form invalid until another provider is
    // picked.
    this.mChannel = data.
                getStringExtra("channelName");
        this.mChannelId = data.
                getIntExtra("channelId", 0);
        binding.tvSelectProvider.setText(mChannel);
        // The rates are reloaded because the commission row depends on the channel id; the preview
        // is refreshed for the current amount.
        this.mRate = getCommissionRate();
        this.mBenchMarkCharge = getBenchMarkRate();
        this.mFlatCharges = getFlatCharges();
        refreshCommissionUi(this.binding.payServiceAmount.getText().toString().trim());
        // The meter number is cleared whenever the provider changes.
        binding.payServiceMeterNo.setText("");
    }

    /*
     * Calculate the fee Here this method is updating service fee on amount changed.
     * */
    private double refreshCommissionUi(String amount) {
        // Returns net payable rounded to two decimals. Formatting with Locale.US gives a decimal
        // point that parseDouble accepts on any device locale. A parse failure returns 0 after the
        // layout has already been made visible.
        if (!amount.trim().isEmpty()) {
            try {
                visibleCommissionField();
                double payableAmount = Double.parseDouble(amount);
                updateFeeNetPayableField(payableAmount);
                return Double.parseDouble(String.format(Locale.US, "%.2f", getNetPayable(payableAmount)));
            } catch (Exception e) {
                e.printStackTrace();
                return 0.0d;
            }
        }
        return 0.0d;
    }

    private void updateFeeNetPayableField(double payableAmount) {
        // The display strings use the default locale, while the returned value uses Locale.US.
        this.binding.tvCommissionFeeAmount.setText("+" + String.format("%.2f", getFee(payableAmount)));
        this.binding.tvNetPayableAmount.setText(String.format("%.2f", getNetPayable(payableAmount)) + "");
    }

    private double getNetPayable(double payableAmount) {
        // Net payable equals the amount plus getFee for that same amount.
        return payableAmount + getFee(payableAmount);
    }

    private double getFee(double payableAmount) {
        // The fee is a percentage of the amount plus two fixed parts. Amount 200, rate 2.5,
        // benchmark 1 and flat 2 give 5 + 1 + 2 = 8, so the net is 208.
        return (payableAmount / 100.0d) * this.mRate + this.mBenchMarkCharge + this.mFlatCharges;
    }

    private void visibleCommissionField() {
        binding.layoutComission.setVisibility(View.VISIBLE);
    }

    /*
     * Here we are getting benchmark charges for the selected service and provider.
     * */
    private double getBenchMarkRate() {
        // Each call deserializes the cached JSON again. The first row matching both mProviderCatId
        // and mChannelId wins; no cache or no match gives 0.
        String strBody = PrefrenceUtil.getInstance(this).
                getString(("prefServiceCommission"), "");
        double fee = 0.0d;
        if (!(strBody == null || strBody.isEmpty())) {
            List<ServiceCommissionResponse.ResultItem> resultBeans = new Gson().fromJson
                    (strBody, ServiceCommissionResponse.class).getResult();
            for (int i = 0; i < resultBeans.size(); i++) {
                if (resultBeans.get(i).getServiceId() == this.mProviderCatId &&
                        resultBeans.get(i).getWalletServiceId() == this.mChannelId) {
                    fee = resultBeans.get(i).getBenchmarkCharges();
                    break;
                }
            }
        }
        return fee;
    }

    /*
     * Here we are getting flat charges for the selected service and provider.
     * */
    private double getFlatCharges() {
        // Same lookup as getBenchMarkRate, reading the flat charges field instead.
        String strBody = PrefrenceUtil.getInstance(this).
                getString(("prefServiceCommission"), "");
        double flatCharges = 0.0d;
        if (!(strBody == null || strBody.isEmpty())) {
            List<ServiceCommissionResponse.ResultItem> resultBeans = new Gson().fromJson
                    (strBody, ServiceCommissionResponse.class).getResult();
            for (int i = 0; i < resultBeans.size(); i++) {
                if (resultBeans.get(i).getServiceId() == this.mProviderCatId &&
                        resultBeans.get(i).getWalletServiceId() == this.mChannelId) {
                    flatCharges = resultBeans.get(i).getFlatCharges();
                    break;
                }
            }
        }
        return flatCharges;
    }

    /*
     * Here we are getting the commission percentage for the selected service and provider.
     * */
    private double getCommissionRate() {
        // Same lookup again, reading the percentage that getFee divides by 100.
        String strBody = PrefrenceUtil.getInstance(this).
                getString(("prefServiceCommission"), "");
        double commissionRate = 0.0d;
        if (!(strBody == null || strBody.isEmpty())) {
            List<ServiceCommissionResponse.ResultItem> resultBeans = new Gson().fromJson
                    (strBody, ServiceCommissionResponse.class).getResult();
            for (int i = 0; i < resultBeans.size(); i++) {
                if (resultBeans.get(i).getServiceId() == this.mProviderCatId &&
                        resultBeans.get(i).getWalletServiceId() == this.mChannelId) {
                    commissionRate = resultBeans.get(i).getPercentage();
                    break;
                }
            }
        }
        return commissionRate;
    }

    /*
     * Get result after selecting entities.
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and a provider result without data is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROVIDER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setSelectedServiceProvider(data);
            }
        } else if (requestCode == REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            setSelectedContactNumber(data);
        }
    }

    @Override
    public void isdCallInterface(String result) {
        // The phone field is cleared first. Input "12345,232700000" sets the meter to "12345" and
        // the phone to "700000"; input without a comma goes whole into the phone field and leaves
        // the meter untouched.
        if (result != null && !result.isEmpty()) {
            this.binding.payServicePhoneNo.setText("");
            if (result.contains(",")) {
                String resultArray[] = result.split(",");

                // An empty first part keeps the current meter text.
                if (resultArray[0] != null && !resultArray[0].isEmpty()) {
                    binding.payServiceMeterNo.setText("" + resultArray[0]);
                }

                setMobileNum(resultArray);
            } else {
                this.binding.payServicePhoneNo.setText("" + result);
            }
        }
    }

    private void setMobileNum(String[] resultArray) {

        // This runs only when a non-empty second part exists after the comma.
        if (resultArray.length > 1 && resultArray[1] != null && !resultArray[1].isEmpty()) {
            // Only a leading "+232" or "232" is removed.
            if (resultArray[1].contains("+232")) {
                this.binding.payServicePhoneNo.setText("" + resultArray[1].replaceFirst("^\\+232", ""));
            } else if (resultArray[1].contains("232")) {
                this.binding.payServicePhoneNo.setText("" + resultArray[1].replaceFirst("^232", ""));
            }
            // Moves the cursor to the end of the newly written number.
            this.binding.payServicePhoneNo.setSelection(binding.payServicePhoneNo.getText().toString().trim().length());
        }

    }

}
