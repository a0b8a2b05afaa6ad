/*
 * Runs a payment screen that pays for one of four service types (airtime, ISP bundles,
 * account-based general service, mobile money) out of the user's wallet balance. initializeUi
 * reads the intent, shows the form for the service type and loads two lists: recent receivers from
 * the server and saved payees from the local DB for the chosen channel. Fees come from a
 * commission list cached in preferences, matched by category id and channel id. A payment runs
 * isAllValidate, an optional bundle confirmation, a password or confirm dialog, a fresh balance
 * fetch and a fee-inclusive balance check. Only then is the per-service pay API called, and its
 * reply leads to the success screen, the add-money screen or a message. The fields mChannel,
 * mAmount, mPassword and the three fee parts are shared across these steps and change as the user
 * works the form.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.IspBundlesSpinnerAdapter;
import com.app.ezeepay.adapters.PayContactAutocompleteAdapter;
import com.app.ezeepay.adapters.RecentListPayServicesAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.db.DbManagerPayTrans;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.interfaces.PayServices;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.GetIspBundlesResponse;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.model.VerifyAccTvResponse;
import com.app.ezeepay.payement_api.PaymentReq;
import com.app.ezeepay.payement_api.PaymentRestClient;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements IsdCallInterface so the recent-transaction adapter, which receives this activity as
 * its click listener, can push a tapped account or phone number back into the form through
 * isdCallInterface.
 */
public class PayServiceActivity extends BaseActivity implements IsdCallInterface {
    /**
     * Request code for SelectProviderActivity; onActivityResult tells it apart from the
     * contact-pick result by this value.
     */
    private static final int REQUEST_CODE_PROVIDER = 108;
    /**
     * Request code handed to the permission library when READ_CONTACTS is asked for.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 109;
    /**
     * Request code for the system contact picker; its result is routed to
     * setSelectedContactNumber.
     */
    private static final int REQUEST_PICK_CONTACT = 110;

    /**
     * Static, so it lives on the class rather than the instance, but getIntentData overwrites it
     * from the "authentication" extra on every initializeUi. When true, callPasswordDialog shows a
     * plain confirm dialog instead of asking for a password.
     */
    private static boolean authPayService = false;
    String mHeaderText = "";
    /**
     * Holds the name of a PayServices constant taken from the "PAYSERVICES" extra; it picks the
     * layout, the pay API and the request builder, and stays "" when the extra is absent.
     */
    private String mPayServiceType = "";
    /**
     * Channel name from the provider picker. It is empty until a provider is chosen, and most
     * validation refuses to go on while it is empty.
     */
    private String mChannel = "";
    /**
     * Set from the password dialog; it goes into every outgoing payment request and is forwarded
     * to AddMoneyActivity.
     */
    private String mPassword = "";
    /**
     * Amount as a string, filled by isAllValidate, showBundleDetails or a saved payee. Bundle
     * amounts may carry the tokens GHS or GHC, which removeWords and showBundleDetails strip
     * before parsing.
     */
    private String mAmount = "";
    /**
     * bundleId and mAccountType come from the chosen ISP bundle; mCustomer is rebuilt each time a
     * request or saved record is made, and it is forwarded to AddMoneyActivity.
     */
    private String mCurrency, mCustomer, bundleId = "", mAccountType = "";
    /**
     * The three parts of the fee: a percentage of the amount, a benchmark charge and a flat
     * charge. Each is 0 until the cached commission list has an entry for the current category and
     * channel.
     */
    private double mRate, mBenchMarkCharge, mFlatCharges;
    RelativeLayout mSelectBundleParent;
    ImageView imageView;
    RecyclerView mRecyclerViewRecent;
    RecentListPayServicesAdapter mRecentListAdapter;
    PayContactAutocompleteAdapter mAutocompleteAdapter;
    /**
     * serviceId is set to 7, 8, 9 or 10 by the per-service setup methods. mProviderCatId comes
     * from the local category DB and mChannelId from the provider picker; 0 means not known yet.
     */
    private int serviceId, mProviderCatId, mChannelId;
    private String mProviderImageUrl;

    View mParent;
    RelativeLayout mLayoutAccNo, mPhoneNo_parent;
    AnimCheckBox mCheckBoxRemember;
    TextView mTvPickContact, mTvAccPickContact, mTvRecent, mTvDesc, mIsdName, mTvShowBalance, mActiveInactiveTv, mAccountHolderNameTv;
    AutoCompleteTextView mEdtMobileNumber;
    EditText mEdtAmount,beneficiaryName;
    LinearLayout mLayoutCommission;
    AutoCompleteTextView mEdtAccountNo;
    Button mBtnPay;

    private RecyclerView recyclerView;
    TextView mTvSelectBundle, mTvFee, mTvFeeAmount, mTvPayable, mTvPayableAmount,mSelectProvider;
    Spinner mSpinnerBundle;
    IspBundlesSpinnerAdapter mIspBundlesSpinnerAdapter;
    RelativeLayout mPayService_parent;

    /**
     * Runs the setup in an order that matters. The intent extras must be read before the toolbar
     * and layout choice. Views must be bound before listeners are added. serviceId must be set by
     * identifyAndSetUpPayService before callRecentReceiverApi puts it into the request. Phone and
     * account row visibility must be final before setUpAccNoAutoComplete decides which field gets
     * the suggestion adapter.
     */
    @Override
    public void initializeUi() {
        //initiating all the views
        getIntentData();
        setUpToolbar(mHeaderText, R.drawable.back, true);
        setUpFindViewById();
        setUpOnClickListener();
        // Sets mCurrency, which setUpCommissionView reads on the next line, so these two calls
        // must keep this order.
        setUpEzipayBalance();
        setUpCommissionView();
        identifyAndSetUpPayService();
        setLayoutForRecycler();
        setUpInternetSpinnerBundle();
        // The response handler of this call also starts serviceCommissionListApi, so the fee cache
        // is refreshed only after the recent-receiver request has answered.
        callRecentReceiverApi();
        // At this point mChannel is usually still "", so the saved-payee query runs with an empty
        // channel; setSelectedServiceProvider runs it again once a provider is picked.
        setUpAccNoAutoComplete();
        // Runs last; until it finishes, mProviderCatId is 0 and the fee lookups match no
        // commission entry.
        setUpCategoryId();
    }

    /**
     * Gives the spinner an empty adapter up front, so handleIspBundleData later takes the update
     * path instead of building a new adapter.
     */
    private void setUpInternetSpinnerBundle() {
        mIspBundlesSpinnerAdapter = new IspBundlesSpinnerAdapter(this);
        mSpinnerBundle.setAdapter(mIspBundlesSpinnerAdapter);
    }

    /**
     * Passes the current category id so the picker can list its providers; the chosen channel
     * comes back through onActivityResult under REQUEST_CODE_PROVIDER.
     */
    private void goToSelectServiceProvider() {
        Intent intent = new Intent(this, SelectProviderActivity.class);
        intent.putExtra("providerId", mProviderCatId);
        startActivityForResult(intent, REQUEST_CODE_PROVIDER);
    }

    /**
     * Sets up the vertical list of locally saved payees (mRecentListAdapter). It is separate from
     * the horizontal server-side recent list built in setUpRecyclerView.
     */
    private void setLayoutForRecycler() {
        mRecyclerViewRecent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewRecent.setHasFixedSize(true) ;
    }

    /**
     * Matches the type string against enum names. A type that matches none, including "", leaves
     * serviceId at 0 and the layout as inflated, and checkBalanceAndProceedPay then calls no pay
     * API.
     */
    private void identifyAndSetUpPayService() {
        if (mPayServiceType.equals(PayServices.AIRTIME.name())) {
            setUpAirtimeService();
        } else if (mPayServiceType.equals(PayServices.ISP.name())) {
            setUpIspInternetService();
        } else if (mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
            setUpMobileMoneyService();
        } else if (mPayServiceType.equals(PayServices.GENERAL.name())) {
            setUpGeneralTvService();
        }
    }

    /**
     * GENERAL maps to serviceId 9. It shows only the account-number row, so validation and contact
     * picking act on mEdtAccountNo.
     */
    private void setUpGeneralTvService() {
        serviceId = 9;
        mLayoutAccNo.setVisibility(View.VISIBLE);
        mPhoneNo_parent.setVisibility(View.GONE);
        mTvDesc.setHint(R.string.acc_des_kofi);
        mEdtAccountNo.setHint(R.string.acc_no);
    }

    /**
     * MOBILEMONEY maps to serviceId 10. It uses the phone row and the beneficiary-name field, and
     * the name goes into the payment request.
     */
    private void setUpMobileMoneyService() {
        serviceId = 10;
        mLayoutAccNo.setVisibility(View.GONE);
        mTvDesc.setHint(R.string.acc_des_kofi);
        mEdtMobileNumber.setHint(R.string.mob_no);
        mPhoneNo_parent.setVisibility(View.VISIBLE);
        beneficiaryName.setVisibility(View.VISIBLE);
    }

    /**
     * ISP maps to serviceId 8. The free amount field and the commission strip are hidden and the
     * bundle picker is shown, so the amount comes from the selected bundle rather than from
     * typing.
     */
    private void setUpIspInternetService() {
        serviceId = 8;
        mLayoutAccNo.setVisibility(View.VISIBLE);
        mLayoutCommission.setVisibility(View.GONE);
        mPhoneNo_parent.setVisibility(View.GONE);
        mTvSelectBundle.setVisibility(View.VISIBLE);
        mSelectBundleParent.setVisibility(View.VISIBLE);
        mTvDesc.setHint(R.string.acc_des_kofi);
        mEdtAccountNo.setHint(R.string.acc_no);
        mEdtAmount.setVisibility(View.GONE);
    }

    /**
     * AIRTIME maps to serviceId 7. It uses the same phone-based form as mobile money, with a
     * top-up label on the pay button.
     */
    private void setUpAirtimeService() {
        serviceId = 7;
        mLayoutAccNo.setVisibility(View.GONE);
        mTvDesc.setHint(R.string.acc_des_kofi);
        mEdtMobileNumber.setHint(R.string.mob_no);
        mPhoneNo_parent.setVisibility(View.VISIBLE);
        mBtnPay.setText(getString(R.string.lbl_top_up));
        beneficiaryName.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the category id by service type name in the local DB. A result of 0 means the
     * category is not stored yet, so the sub-category list is fetched; its handler stores the list
     * and repeats the lookup.
     */
    private void setUpCategoryId() {
        try {
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            if (mProviderCatId == 0) {
                getSubCategoryList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the currency name in parentheses to the fee and net-payable labels; the numbers
     * themselves are filled in by updateFeeNetPayableField.
     */
    private void setUpCommissionView() {
        mTvFee.setText(getString(R.string.lbl_fee)+" "+"("+mCurrency+") ");
        mTvPayable.setText(getString(R.string.lbl_net_payable)+" "+"("+mCurrency+") ");
    }

    /**
     * Shows the balance text last cached under "prefCurrentBalance", or "" if none.
     * handleBalResponseCallPayServiceApi overwrites that preference on each balance fetch.
     */
    private void setUpEzipayBalance() {
        mCurrency = AppConstants.CURRENCY_NAME;
        mTvShowBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }

    /**
     * Two watchers go on the amount field: one refreshes the fee strip and the other limits input
     * to two decimals. The account field gets focus, text and suggestion listeners that drive TV
     * verification, ISP bundle channel updates and amount prefill.
     */
    private void setUpOnClickListener() {
        mTvPickContact.setOnClickListener(this);
        mTvAccPickContact.setOnClickListener(this);
        mSelectProvider.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        mEdtAmount.addTextChangedListener(getEdtAmountTextChangeListener());
        mEdtAmount.addTextChangedListener(new DecimalInputTextWatcher(mEdtAmount, 2));
        mEdtAccountNo.setOnFocusChangeListener(getEdtAccFocusChangeListener());
        mSpinnerBundle.setOnItemSelectedListener(getSpinnerBundleSelectionListener());
        mEdtAccountNo.addTextChangedListener(getEdtAccTextChangeListener());
        mEdtAccountNo.setOnItemSelectedListener(getEdtAccSuggestionSelectedListener());
    }

    /**
     * Binds every view used later. It must run before any listener or visibility call touches
     * these fields.
     */
    private void setUpFindViewById() {
        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);
        mEdtAmount = findViewById(R.id.pay_service_amount);
        imageView = findViewById(R.id.drop_down_img);
        mEdtMobileNumber = findViewById(R.id.pay_service_phone_no);
        recyclerView = findViewById(R.id.recent_transaction_view);
        mTvDesc = findViewById(R.id.pay_service_desc);
        mIsdName = findViewById(R.id.pay_service_isd_name);
        mParent = findViewById(R.id.pay_service_parent);
        mEdtAccountNo = findViewById(R.id.pay_service_customer_no);
        beneficiaryName = findViewById(R.id.mobile_money_owner_name);
        mLayoutAccNo = findViewById(R.id.layout_acc_no);
        mPhoneNo_parent = findViewById(R.id.pay_service_phno_parent);
        mSelectBundleParent = findViewById(R.id.layout_bundle);
        mSpinnerBundle = findViewById(R.id.spinner_select_bundle);
        mTvSelectBundle = findViewById(R.id.tv_select_bundle);
        mBtnPay = findViewById(R.id.pay_service_submit);
        mActiveInactiveTv = findViewById(R.id.active_inactive_tv);
        mAccountHolderNameTv = findViewById(R.id.account_holder_name);
        mCheckBoxRemember = findViewById(R.id.chkBox_remember);
        mTvPickContact = findViewById(R.id.pay_services_phone_pick);
        mTvAccPickContact = findViewById(R.id.pay_services_acc_phone_pick);
        mTvRecent = findViewById(R.id.tv_recent);
        mLayoutCommission = findViewById(R.id.layout_comission);
        mTvFee = findViewById(R.id.tv_commission_fee);
        mTvFeeAmount = findViewById(R.id.tv_commission_fee_amount);
        mTvPayable = findViewById(R.id.tv_net_payable);
        mTvPayableAmount = findViewById(R.id.tv_net_payable_amount);
        mPayService_parent = findViewById(R.id.layout_select_channel);
        mSelectProvider = findViewById(R.id.tv_select_provider);
        mRecyclerViewRecent = findViewById(R.id.list_recent);

    }

    /**
     * Each extra is read only when present, so missing extras leave the defaults ("" header, ""
     * type). The authentication flag falls back to false, which makes callPasswordDialog ask for a
     * password.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("pay_service_header")) {
                mHeaderText = getIntent().getStringExtra("pay_service_header");
            }
            if (getIntent().hasExtra("PAYSERVICES")) {
                mPayServiceType = getIntent().getStringExtra("PAYSERVICES");
            }

            authPayService = getIntent().getBooleanExtra("authentication",false);

        }
    }

    /**
     * Copies the selected bundle's amount into mAmount first, then checks the inputs. A channel is
     * required, and when the account row is visible a non-empty account number is required too;
     * either failure shows a message and returns false so no bundle fetch is made.
     */
    private boolean validateFieldForInternetBundle() {
        mAmount = ((GetIspBundlesResponse.ResultBean) mSpinnerBundle.getSelectedItem()).getAmount();
        ValidHelper helper = new ValidHelper(this);
        if (mChannel != null && !mChannel.isEmpty()) {
            if (mLayoutAccNo.getVisibility() != View.GONE && helper.isTextFieldEmpty(mEdtAccountNo)) {
                Utility.showError(mEdtAccountNo, getResources().getString(R.string.error_account));
                return false;
            }
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_select_channel));
            return false;
        }
        return true;
    }

    /**
     * Watcher for the typed amount. onTextChanged hides the fee strip when the field is empty and
     * otherwise redraws it. afterTextChanged reloads the fee parts and redraws again.
     */
    private TextWatcher getEdtAmountTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showHideCommissionLayout(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommissionOnEntry(s);
            }
        };
    }

    /**
     * Redraws once with the fee parts already held, then reloads rate, benchmark and flat charge
     * for the current category and channel and redraws with them. Empty text is skipped because
     * showHideCommissionLayout has already hidden the strip.
     */
    private void updateCommissionOnEntry(Editable s) {
        if (!s.toString().isEmpty()) {
            refreshCommissionUi(s.toString());
            mRate = getCommissionRate();
            mBenchMarkCharge = getBenchMarkRate();
            mFlatCharges = getFlatCharges();
            refreshCommissionUi(s.toString());
        }
    }

    /**
     * For an empty amount the strip is hidden; for anything else it is recomputed, which also
     * makes it visible again.
     */
    private void showHideCommissionLayout(CharSequence s) {
        if (s.length() == 0) {
            mLayoutCommission.setVisibility(View.GONE);
        } else {
            refreshCommissionUi(s.toString());
        }
    }

    /**
     * Shows the strip, parses the amount, writes fee and net payable, and returns net payable
     * rounded to two decimals. Locale.US keeps '.' as the decimal mark so the re-parse works.
     * Example: amount "100" with rate 2, benchmark 0.5, flat 1 gives fee 3.5 and returns 103.5.
     * Blank input returns 0. Non-numeric input is caught and also returns 0, after the strip has
     * been made visible.
     */
    private double refreshCommissionUi(String amount) {
        if (!amount.trim().isEmpty()) {
            try {
                visibleCommissionField();
                double enteredAmount = Double.parseDouble(amount);
                updateFeeNetPayableField(enteredAmount);
                double netPayable = getNetPayable(enteredAmount);
                return Double.parseDouble(String.format(Locale.US, "%.2f", netPayable));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Formats with the default locale for display only; the fee is shown with a leading '+'.
     */
    private void updateFeeNetPayableField(double enteredAmount) {
        mTvFeeAmount.setText("+" + String.format("%.2f", getFee(enteredAmount)));
        mTvPayableAmount.setText("" + String.format("%.2f", getNetPayable(enteredAmount)));
    }

    /**
     * Net payable is the entered amount plus the fee; the wallet balance is checked against this
     * total in checkBalanceAndProceedPay.
     */
    private double getNetPayable(double enteredAmount) {
        return enteredAmount + getFee(enteredAmount);
    }

    /**
     * Fee = amount / 100 * rate + benchmark + flat charge. Example: amount 250 with rate 1.5,
     * benchmark 0 and flat 2 gives 3.75 + 0 + 2 = 5.75. When no commission entry matches, all
     * three parts are 0 and the fee is 0.
     */
    private double getFee(double enteredAmount) {
        return enteredAmount / 100 * mRate + mBenchMarkCharge + mFlatCharges;
    }

    private void visibleCommissionField() {
        mLayoutCommission.setVisibility(View.VISIBLE);
    }

    /**
     * Verification is started only when the account field loses focus and only for the GENERAL
     * service; other services ignore focus changes.
     */
    private View.OnFocusChangeListener getEdtAccFocusChangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && mPayServiceType.equals(PayServices.GENERAL.name())) {
                    verifyAccNoTv();
                }
            }
        };
    }

    /**
     * An empty account number puts an error on the field. Otherwise the verify API is called only
     * when mChannel equals the exact "KWESE" string; any other channel, including none, shows the
     * select-channel message instead.
     */
    private void verifyAccNoTv() {
        if (!new ValidHelper(getActivity()).isTextFieldEmpty(mEdtAccountNo)) {
            if (mChannel != null && !mChannel.isEmpty() && mChannel.equals("KWESE")) {
                callVerifyAccTvApi();
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, getResources().getString(R.string.validation_msg_select_channel));
            }
        } else {
            Utility.showError(mEdtAccountNo, getString(R.string.error_account));
        }
    }

    /**
     * Shows a progress dialog and loads recent receivers for this user and serviceId. A response,
     * whatever its status, starts serviceCommissionListApi before the list is handled. A network
     * failure only hides the dialog, so the commission list is not fetched on that path.
     */
    private void callRecentReceiverApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    serviceCommissionListApi();
                    Utility.hideSoftKeyBoard(PayServiceActivity.this);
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

    /**
     * An HTTP code equal to the logout status shows the logout dialog, and the body is still
     * examined afterwards. The decrypted body's own status decides next: logout shows the dialog,
     * and success with isSuccess and a non-empty result builds the horizontal list. Any other
     * outcome leaves the screen unchanged.
     */
    private void handleRecentPayeeResponse(Response<String> response) {
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());
        }
        if (response.isSuccessful() && response.body() != null) {
            RecentReceiverResponse responseBean = Utility.getDecryptedObject(this, response.body(), RecentReceiverResponse.class);
            //for token is expired
            if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(this, responseBean.getMessage());
            } else if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS && responseBean.isIsSuccess())//for success
            {
                if (responseBean.getResult() != null && !responseBean.getResult().isEmpty()) {
                    setUpRecyclerView(responseBean.getResult());
                }
            }
        }
    }

    /**
     * Sends the stored user id (0 when none is saved) and the current serviceId, AES-encrypted by
     * Utility and wrapped in an EncryptedRequestBean.
     */
    private EncryptedRequestBean getRecentPayeeRequest() {
        RecentReceiverRequest recentReceiverRequest = new RecentReceiverRequest();
        recentReceiverRequest.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        recentReceiverRequest.setServiceId(serviceId);
        EncryptedRequestBean request = new EncryptedRequestBean();
        request.setRequest(Utility.getAESEncryptedString(this, recentReceiverRequest));
        return request;
    }

    /**
     * The adapter gets mode 2 for the account-based services (ids 8 and 9) and 3 for the
     * phone-based ones. Taps come back to this activity's isdCallInterface, which uses the same
     * 8/9 split to choose the field to fill.
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> result) {
        RecentTransactionAdapter recentTransactionAdapter;
        if (serviceId == 8 || serviceId == 9) {
            recentTransactionAdapter = new RecentTransactionAdapter(getContext(), result, 2);
        } else {
            recentTransactionAdapter = new RecentTransactionAdapter(getContext(), result, 3);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recentTransactionAdapter);
        recentTransactionAdapter.setRecyclerClickListener(this);
    }

    /**
     * Runs only when the network is connected; otherwise the no-internet message is shown. An HTTP
     * error passes the raw error body to ErrorUtils. A network failure only hides the progress
     * dialog.
     */
    private void callVerifyAccTvApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            EncryptedRequestBean request = new EncryptedRequestBean();
            request.setRequest(Utility.getAESEncryptedString(this, getVerifyAccTvRequest()));
            RestClient.getApis(true).isVerifiedAccount(request).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            handleVerifyAccTvResponse(response);
                        } else if (response.errorBody() != null) {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivity.this, response.errorBody().string(), mParent);
                        }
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
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * A null body shows a dismissable error. Otherwise the holder name is shown when present and
     * hidden when absent. The server message is shown in green when isSuccess is true and in red
     * when it is false.
     */
    private void handleVerifyAccTvResponse(Response<String> response) {
        if (response.body() != null) {
            VerifyAccTvResponse decryptedResponse = Utility.getDecryptedObject(this, response.body(), VerifyAccTvResponse.class);
            mAccountHolderNameTv.setVisibility(View.VISIBLE);
            if (decryptedResponse.getResult().getAccountName() != null) {
                mAccountHolderNameTv.setText(getString(R.string.acc_holder_name) + decryptedResponse.getResult().getAccountName());
            } else {
                mAccountHolderNameTv.setVisibility(View.GONE);
            }

            if (decryptedResponse.isIsSuccess()) {
                mActiveInactiveTv.setVisibility(View.VISIBLE);
                mActiveInactiveTv.setText(decryptedResponse.getMessage());
                mActiveInactiveTv.setTextColor(getResources().getColor(R.color.green_color));
                Lg.e("pay_response", decryptedResponse.toString());
            } else {
                mActiveInactiveTv.setVisibility(View.VISIBLE);
                Lg.e("pay_response", decryptedResponse.getMessage());
                mActiveInactiveTv.setText(decryptedResponse.getMessage());
                mActiveInactiveTv.setTextColor(getResources().getColor(R.color.red_color));
            }
        } else {
            Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
        }
    }

    /**
     * Sends the trimmed account number and the selected channel; the request is logged as JSON.
     */
    private AccVerifyTvReq getVerifyAccTvRequest() {
        String accountNo = mEdtAccountNo.getText().toString().trim();
        AccVerifyTvReq reuest = new AccVerifyTvReq();
        reuest.setAccount(accountNo);
        reuest.setChannel(mChannel);
        Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(reuest));
        return reuest;
    }

    /**
     * Choosing a saved-payee suggestion copies that record's amount into the amount field, which
     * fires the amount watchers and so refreshes the fee strip.
     */
    private AdapterView.OnItemSelectedListener getEdtAccSuggestionSelectedListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mAutocompleteAdapter != null) {
                    PaymentReq paymentReq = mAutocompleteAdapter.getItem(position);
                    mEdtAmount.setText("" + paymentReq.getAmount());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    /**
     * For ISP only, every change to the account number hands the current channel to the bundle
     * adapter. If the adapter is missing, a new one is created and attached with the "select
     * bundle" label hidden. Services other than ISP, and an empty channel, do nothing.
     */
    private TextWatcher getEdtAccTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPayServiceType.equals(PayServices.ISP.name())) {
                    if (mChannel != null && !mChannel.isEmpty()) {
                        if (mIspBundlesSpinnerAdapter != null) {
                            mIspBundlesSpinnerAdapter.setChannel(mChannel);
                        } else {
                            mTvSelectBundle.setVisibility(View.GONE);
                            mIspBundlesSpinnerAdapter = new IspBundlesSpinnerAdapter(PayServiceActivity.this);
                            mSpinnerBundle.setAdapter(mIspBundlesSpinnerAdapter);
                            mIspBundlesSpinnerAdapter.setChannel(mChannel);
                        }
                    }
                }
            }
        };
    }

    /**
     * BaseActivity's handler runs first. The bundle row fetches bundles after
     * validateFieldForInternetBundle passes. Both contact-pick buttons ask for READ_CONTACTS and
     * open the picker once it is granted. The provider label opens, or first resolves, the
     * provider picker.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_bundle: {
                if (validateFieldForInternetBundle()) {
                    getAmountBundles(mEdtAccountNo.getText().toString().trim(), mChannel);
                }
            }
            break;
            case R.id.pay_service_submit: {
                payForSelectedService();
            }
            break;
            case R.id.pay_services_acc_phone_pick:
            case R.id.pay_services_phone_pick: {
                new AskPermission.Builder(this).setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                        .setCallback(getAskpermissionCallBack()).setErrorCallback(getAskpermissionErrorCallBack())
                        .request(REQUEST_CODE_PERMISSION_READ_CONTACT);
            }
            break;
            case R.id.tv_select_provider: {
                selectServiceProvider();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Nothing happens unless isAllValidate passes. A null account type is turned into "" so the
     * comparison cannot throw. A "Surf" bundle whose id does not contain "olddata" needs an extra
     * confirmation; OK goes on to the password step and Cancel stops the payment.
     */
    private void payForSelectedService() {
        if (isAllValidate()) {
            if(mAccountType==null)mAccountType="";
            if(mAccountType.equalsIgnoreCase("Surf") && !bundleId.contains("olddata")){
                DialogUtil.showAlertDialogWithCallback(this, getString(R.string.purcahse_surf_bundle), new OkCancelCallback() {
                    @Override
                    public void onOkClicked() {
                        callPasswordDialog();
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                });

            }
            else {
                callPasswordDialog();
            }

        }
    }

    /**
     * While the category id is still 0, a click only starts the lookup (and maybe a server fetch),
     * and the picker is not opened; a later click opens it once the id is known.
     */
    private void selectServiceProvider() {
        if (mProviderCatId == 0) {
            setUpCategoryId();
        } else {
            goToSelectServiceProvider();
        }
    }

    /**
     * When the library asks for a rationale, a "can't access contacts" message is shown and the
     * library is told the dialog was shown. When it would send the user to settings, it only logs.
     */
    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            @Override
            public void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode) {
                DialogUtil.showAlertDialog(getActivity(), getString(R.string.msg_cant_access_contacts));
                permissionInterface.onDialogShown();
            }

            @Override
            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowSettings");
            }
        };
    }

    /**
     * Granting opens the contact picker; denial only logs, so the number fields stay as they were.
     */
    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsDenied");
            }
        };
    }

    /**
     * Opens the contact picker for phone numbers.
     */
    public void dispatchPickContactIntent() {
        // Picks from phone-number entries, so the result points at a single number;
        // setSelectedContactNumber reads it through Utility.contactPicked.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    /**
     * Position 0 is the "Select Amount" placeholder inserted by setDataInSpinnerBundle and
     * updateBundleSpinner, so choosing it does nothing.
     */
    private AdapterView.OnItemSelectedListener getSpinnerBundleSelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    showBundleDetails(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    /**
     * Shows the bundle description, then stores its trimmed amount, id and account type. It strips
     * every "GHC" and then a whole-word "GHS" with the spaces around it, so "GHS 25.00" becomes
     * "25.00". It then reloads the fee parts and redraws the fee strip from that stripped amount,
     * because the amount field is hidden for ISP.
     */
    private void showBundleDetails(int i) {
        GetIspBundlesResponse.ResultBean item = (GetIspBundlesResponse.ResultBean) mIspBundlesSpinnerAdapter.getItem(i);
        DialogUtil.showAlertDialog(getActivity(), item.getDescription() + "");
        mAmount = item.getAmount().trim();
        bundleId = item.getBundleId().trim();
        mAmount = mAmount.replaceAll("GHC","");
        mAmount=mAmount.replaceAll("\\s*\\bGHS\\b\\s*", "");
        mAccountType = item.getAccountType();
        mRate = getCommissionRate();
        mBenchMarkCharge = getBenchMarkRate();
        mFlatCharges = getFlatCharges();
        refreshCommissionUi(mAmount);
    }

    /**
     * Any DB error is printed and 0 is returned, and callers read 0 as "category not known yet".
     * The category DB is closed after each lookup.
     */
    private int getPayServiceTypeIdByName(String serviceCategory) {
        int id = 0;
        try {
            id = DbManagerCategory.instance(this).getIdByCatName(serviceCategory);
            DbManagerCategory.instance().close();//close db
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Exactly one branch runs, based on authPayService. When it is false, the password dialog
     * stores the entered password and then fetches the balance. When it is true, a confirm dialog
     * fetches the balance on OK with whatever mPassword already holds, which is "" unless set
     * earlier; Cancel does nothing.
     */
    public void callPasswordDialog() {

       if(!authPayService) {
           DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
               @Override
               public void isdCallInterface(String password) {
                   Utility.hideKeyboard(PayServiceActivity.this);
                   mPassword = password;
                   getCurrentBalance(mPassword);
               }
           });
       }

       if(authPayService) {
           DialogUtil.showAlertDialogWithCallbackAndText(this, getResources().getString(R.string.alert_msg_pay_payment),
                   new OkCancelCallback() {
                       @Override
                       public void onOkClicked() {
                           getCurrentBalance(mPassword);
                       }

                       @Override
                       public void onCancelClicked() {

                       }
                   }, getResources().getString(R.string.label_pay),getResources().getString(R.string.cancel));
       }
    }

    /**
     * Always fetches a fresh balance before paying, so the check in checkBalanceAndProceedPay uses
     * the server value rather than the cached header text. With no network, only a message is
     * shown. A failure hides the dialog and the payment stops there.
     */
    private void getCurrentBalance(final String mPassword) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            RestClient.getApis(true).getCurrentBalance(getCurrentBalanceRequest()).enqueue(new Callback<String>() {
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
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * The payment goes ahead only on an HTTP success with a non-null body that decrypts to
     * isSuccess and carries a non-empty balance. Each failing level shows its own message. The new
     * balance is cached before the check, so later shortfall calculations read it. Exceptions from
     * the check and the pay call are caught and reported as an amount-parsing error.
     */
    private void handleBalResponseCallPayServiceApi(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetCurrentAmountResponseBean getCurrentAmountResponseBean = Utility.getDecryptedObject(this, response.body(), GetCurrentAmountResponseBean.class);
                if (getCurrentAmountResponseBean != null && getCurrentAmountResponseBean.isIsSuccess()) {
                    if (getCurrentAmountResponseBean.getResult() != null && getCurrentAmountResponseBean.getResult().getCurrentBalance() != null && getCurrentAmountResponseBean.getResult().getCurrentBalance().length() > 0) {
                        PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance", getCurrentAmountResponseBean.getResult().getCurrentBalance());
                        try {
                            Lg.d("lgg","" + getCurrentAmountResponseBean.getResult().getCurrentBalance());
                            checkBalanceAndProceedPay(getCurrentAmountResponseBean);
                        } catch (Exception parsingException) {
                            Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
                        }
                    } else {
                        Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_should_not_null));
                    }
                } else {
                    Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            } else {
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Uses the typed amount. When that is empty, as for ISP where the field is hidden, it falls
     * back to mAmount with GHS or GHC removed. refreshCommissionUi returns the fee-inclusive
     * total, and a pay API is called only if the balance covers it. Example: balance 100 and
     * amount 95 with fee 3.5 gives 98.5, which proceeds; amount 97.5 gives 101, which shows the
     * insufficient-balance message. An amount that does not parse gives a total of 0.
     */
    private void checkBalanceAndProceedPay(GetCurrentAmountResponseBean getCurrentAmountResponseBean) {
        Double currentBalance = Double.parseDouble(getCurrentAmountResponseBean.getResult().getCurrentBalance());
        String mAmountWithoutCommission = mEdtAmount.getText().toString().trim();
        if (mAmountWithoutCommission.length() == 0 && (mAmount != null && mAmount.length() > 0)) {
            mAmountWithoutCommission = removeWords(mAmount,"GHS","GHC");
        }
        Double paidAmount = refreshCommissionUi(mAmountWithoutCommission);
        if (currentBalance >= paidAmount) {

            // Picks the pay API by the serviceId set in identifyAndSetUpPayService; serviceId 0 or
            // any other value matches no case, so nothing is sent.
            switch (serviceId) {
                case 7: {
                    callPayApiForAirtime();
                }
                break;
                case 8: {
                    callPayApiForInternet();
                }
                break;
                case 9: {
                    callPayApiForTV();
                }
                break;
                case 10: {
                    callPayApiForMobileMoney();
                }
                break;
                default:
                    break;
            }
        } else {
            Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
        }
    }

    /**
     * Reuses the account-verify request type and sets only the wallet user id, read from
     * preferences with 0 when absent.
     */
    private EncryptedRequestBean getCurrentBalanceRequest() {
        AccVerifyTvReq accVerifyRequest = new AccVerifyTvReq();
        accVerifyRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        EncryptedRequestBean request = new EncryptedRequestBean();
        request.setRequest(Utility.getAESEncryptedString(this, accVerifyRequest));
        return request;
    }

    /**
     * Converts the request bean to a map before encrypting it, then sends it asynchronously. The
     * save to the local DB and the reload of suggestions run straight after enqueue, without
     * waiting for the reply, and only when "remember" is checked.
     */
    public void callPayApiForAirtime() {
        if (Application.getInstance().isNetworkConnected()) {
            PaymentReq paymentReq = getPaymentReqForAirTimeMobileMoney(mPayServiceType);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(paymentReq)));
            showHideProgressDialog(true);
            PaymentRestClient.getApis(true).getAirtimePayResponse(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handlePayForAirtimeResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
            PaymentReq paymentReq1 = new PaymentReq();
            if (mCheckBoxRemember.isChecked()) {
                saveAirTimeTransactionInDb(paymentReq1);
            }
            setUpAccNoAutoComplete();
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * When a saved payee is selected in the local list, that stored request is reused with fresh
     * fields from getRequestFromRecentPayeeLocalDb. Otherwise it is built from the form, with the
     * mobile number as customer and the current password, user id and beneficiary name.
     */
    private PaymentReq getPaymentReqForAirTimeMobileMoney(String servicecategory) {
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            return getRequestFromRecentPayeeLocalDb(mRecentListAdapter.getSelectedItem());
        }
        PaymentReq paymentReq = new PaymentReq();
        paymentReq.setAmount(mAmount);
        paymentReq.setChannel(mChannel);
        //airtime and mobile money use the mobile number as customer
            mCustomer = mEdtMobileNumber.getText() + "";
            paymentReq.setCustomer(mEdtMobileNumber.getText() + "");
        paymentReq.setServicecategory(servicecategory);
        paymentReq.setServiceCategoryId(mProviderCatId + "");
        paymentReq.setPassword(mPassword);
        paymentReq.setISD(mIsdName.getText().toString().trim());
        paymentReq.setComment(mTvDesc.getText().toString().trim());
        paymentReq.setWalletUserId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        paymentReq.setBeneficiaryName(beneficiaryName.getText().toString().trim());

        return paymentReq;
    }

    /**
     * Builds the record kept for suggestions. It carries the provider image but no password, and
     * putPayReqIntoDb swallows any DB error.
     */
    private void saveAirTimeTransactionInDb(PaymentReq paymentReq1) {
        mCustomer = mEdtMobileNumber.getText() + "";
        paymentReq1.setCustomer(mEdtMobileNumber.getText() + "");
        paymentReq1.setChannel(mChannel);
        paymentReq1.setAmount(mAmount);
        paymentReq1.setServicecategory(mPayServiceType);
        paymentReq1.setServiceCategoryId(mProviderCatId + "");
        paymentReq1.setISD(mIsdName.getText().toString().trim());
        paymentReq1.setComment(mTvDesc.getText().toString().trim());
        paymentReq1.setImage(mProviderImageUrl);

        //for add this reocord into local db
        putPayReqIntoDb(paymentReq1);
    }

    /**
     * Status-code parse errors are caught. A non-success reply equal to the insufficient-balance
     * text works out the shortfall as mAmount minus the cached balance: mAmount 120 with balance
     * 100 offers to add 20.00. The fee is left out of this figure. A pending status, or any other
     * non-empty message, is shown in a dialog whose OK closes the screen.
     */
    private void handlePayForAirtimeResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp addMoneyMobMonResponse = Utility.getDecryptedObject(this, response.body(), AddMoneyMobMonResp.class);
                if (addMoneyMobMonResponse.isIsSuccess()) {
                    try {
                        // The result's status code arrives as a string; it must parse to the
                        // success constant before the success screen opens, and any other code
                        // shows the result message instead.
                        if (Integer.parseInt(addMoneyMobMonResponse.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            sendToPaymentSuccessActivity(addMoneyMobMonResponse);
                        } else {
                            Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobMonResponse.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (addMoneyMobMonResponse.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                        // Parses the cached balance and mAmount as floats. If either is empty or
                        // not numeric this throws, and the exception leaves the response handler,
                        // where the enqueue callback catches it.
                        float availableAmt = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                        float reqAmount = Float.parseFloat(mAmount);
                        final float reqAmountNeedToAdd = reqAmount - availableAmt;
                        DialogUtil.showAlertDialogWithCallback(this, getString(R.string.insufi_bal_need_to_add) +
                                " " + String.format("%.2f", reqAmountNeedToAdd) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                            @Override
                            public void onOkClicked() {
                                sendToAddMoney(reqAmountNeedToAdd);
                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        });
                    } else if (addMoneyMobMonResponse.getStatus() == AppConstants.STATUS_PENDING) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else {
                        if (addMoneyMobMonResponse.getMessage() != null && !addMoneyMobMonResponse.getMessage().isEmpty()) {
                            DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                            Lg.e("pay_response", addMoneyMobMonResponse.getResult().getMessage());
                        }
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Hands the whole pending payment (channel, customer, password, comment, category and channel
     * ids, and the required top-up) to AddMoneyActivity and closes this screen, so the payment
     * continues there.
     */
    private void sendToAddMoney(float reqAmountNeedToAdd) {
        Intent addMoneyIntent = new Intent(this, AddMoneyActivity.class);
        addMoneyIntent.putExtra("fromPayServices", true);
        addMoneyIntent.putExtra("add_money", reqAmountNeedToAdd);
        addMoneyIntent.putExtra("total_money", mTvPayableAmount.getText().toString());
        addMoneyIntent.putExtra("channelName", mChannel);
        addMoneyIntent.putExtra("customer", mCustomer);
        addMoneyIntent.putExtra("isd", mIsdName.getText().toString());
        addMoneyIntent.putExtra("password", mPassword);
        addMoneyIntent.putExtra("comment", mTvDesc.getText().toString());
        addMoneyIntent.putExtra("serviceCategory", mPayServiceType);
        addMoneyIntent.putExtra("ServiceCategoryId", mProviderCatId);
        addMoneyIntent.putExtra("chennelId", mChannelId);
        startActivity(addMoneyIntent);
        finish();
    }

    /**
     * Same flow as the airtime call with the ISP endpoint: send asynchronously, then save the
     * record when "remember" is checked and reload suggestions without waiting for the reply.
     */
    public void callPayApiForInternet() {
        if (Application.getInstance().isNetworkConnected()) {
            PaymentReq paymentReq = getPaymentReqForInternet(mPayServiceType);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(paymentReq)));
            showHideProgressDialog(true);
            PaymentRestClient.getApis(true).getPayIspService(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handlePayAtInternetResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
            PaymentReq paymentReq1 = new PaymentReq();
            if (mCheckBoxRemember.isChecked()) {
                saveDataInLocalDbForInternet(paymentReq1);
            }
            setUpAccNoAutoComplete();
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * The saved customer joins the account number and bundle id with a comma; account "12345" and
     * bundle "B7" are stored as "12345,B7".
     */
    private void saveDataInLocalDbForInternet(PaymentReq paymentReq1) {
        mCustomer = mEdtAccountNo.getText() + ","+ bundleId;
        paymentReq1.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
        paymentReq1.setChannel(mChannel);
        paymentReq1.setAmount(mAmount);
        paymentReq1.setServicecategory(mPayServiceType);
        paymentReq1.setServiceCategoryId(mProviderCatId + "");
        paymentReq1.setISD(mIsdName.getText().toString().trim());
        paymentReq1.setComment(mTvDesc.getText().toString().trim());
        paymentReq1.setImage(mProviderImageUrl);

        //for add this reocord into local db
        putPayReqIntoDb(paymentReq1);
    }

    /**
     * When not reusing a saved payee, the amount is stripped of GHS or GHC and the customer is
     * "account,bundleId". A non-numeric mAmount makes Double.valueOf throw; that exception reaches
     * the try around checkBalanceAndProceedPay, which shows the amount-parsing message, so no
     * request is sent. The value finally sent is the stripped mAmount.
     */
    private PaymentReq getPaymentReqForInternet(String servicecategory) {
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            return getRequestFromRecentPayeeLocalDb(mRecentListAdapter.getSelectedItem());
        }
        mAmount = removeWords(mAmount,"GHS","GHC");
       mCustomer = mEdtAccountNo.getText() + "," + bundleId;
        PaymentReq paymentReq = new PaymentReq();
        paymentReq.setAmount(String.format("%.2f", Double.valueOf(mAmount)));
        paymentReq.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
        paymentReq.setAmount(mAmount);
        paymentReq.setChannel(mChannel);
        paymentReq.setServicecategory(servicecategory);
        paymentReq.setServiceCategoryId(mProviderCatId + "");
        paymentReq.setPassword(mPassword);
        paymentReq.setISD(mIsdName.getText().toString().trim());
        paymentReq.setComment(mTvDesc.getText().toString().trim());
        return paymentReq;
    }

    /**
     * Follows the same decision ladder as the airtime handler: the success status code opens the
     * success screen; otherwise insufficient balance offers a top-up, pending and other messages
     * show a dialog that closes the screen, and a null body or HTTP error shows the generic
     * message.
     */
    private void handlePayAtInternetResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp addMoneyMobMonResponse = Utility.getDecryptedObject(this, response.body(), AddMoneyMobMonResp.class);
                if (addMoneyMobMonResponse.isIsSuccess()) {
                    try {
                        if (Integer.parseInt(addMoneyMobMonResponse.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            sendToPaymentSuccessActivity(addMoneyMobMonResponse);
                        } else {
                            Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobMonResponse.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (addMoneyMobMonResponse.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                        float availableAmt = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                        float reqAmount = Float.parseFloat(mAmount);
                        final float reqAmountNeedToAdd = reqAmount - availableAmt;
                        DialogUtil.showAlertDialogWithCallback(this, getString(R.string.insufi_bal_need_to_add) +
                                " " + String.format("%.2f", reqAmountNeedToAdd) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                            @Override
                            public void onOkClicked() {
                                sendToAddMoney(reqAmountNeedToAdd);
                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        });
                    } else if (addMoneyMobMonResponse.getStatus() == AppConstants.STATUS_PENDING) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else {
                        if (addMoneyMobMonResponse.getMessage() != null && !addMoneyMobMonResponse.getMessage().isEmpty()) {
                            DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                        }
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * TV payment uses the same sequence as the other services: build the request, encrypt it,
     * enqueue it, then save the record and refresh suggestions straight away when "remember" is
     * checked.
     */
    public void callPayApiForTV() {
        if (Application.getInstance().isNetworkConnected()) {
            PaymentReq paymentReq = getPaymentReqForTV();
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(paymentReq)));
            showHideProgressDialog(true);
            PaymentRestClient.getApis(true).getTVPayResponse(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handlePayAtTVServiceResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
            PaymentReq paymentReq1 = new PaymentReq();
            if (mCheckBoxRemember.isChecked()) {
                saveDataInDbForTv(paymentReq1);
            }
            setUpAccNoAutoComplete();
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * For the account-based service, the customer is the plain account number, with no bundle id
     * added.
     */
    private void saveDataInDbForTv(PaymentReq paymentReq1) {
        mCustomer = mEdtAccountNo.getText().toString();
        paymentReq1.setCustomer(mEdtAccountNo.getText().toString());
        paymentReq1.setChannel(mChannel);
        paymentReq1.setAmount(mAmount);
        paymentReq1.setServicecategory(mPayServiceType);
        paymentReq1.setServiceCategoryId(mProviderCatId + "");
        paymentReq1.setISD(mIsdName.getText().toString().trim());
        paymentReq1.setComment(mTvDesc.getText().toString().trim());
        paymentReq1.setImage(mProviderImageUrl);
        //to put payment item in db
        putPayReqIntoDb(paymentReq1);
    }

    /**
     * Same outcome handling as the airtime handler, and the successful response is also logged in
     * full.
     */
    private void handlePayAtTVServiceResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp addMoneyMobMonResponse = Utility.getDecryptedObject(this, response.body(), AddMoneyMobMonResp.class);
                if (addMoneyMobMonResponse.isIsSuccess()) {
                    Lg.e("pay_response", addMoneyMobMonResponse.toString());
                    try {
                        if (Integer.parseInt(addMoneyMobMonResponse.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            sendToPaymentSuccessActivity(addMoneyMobMonResponse);
                        } else {
                            Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobMonResponse.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (addMoneyMobMonResponse.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                        float availableAmt = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                        float reqAmount = Float.parseFloat(mAmount);
                        final float reqAmountNeedToAdd = reqAmount - availableAmt;
                        DialogUtil.showAlertDialogWithCallback(this, getString(R.string.insufi_bal_need_to_add) +
                                " " + String.format("%.2f", reqAmountNeedToAdd) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                            @Override
                            public void onOkClicked() {
                                sendToAddMoney(reqAmountNeedToAdd);
                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        });
                    } else if (addMoneyMobMonResponse.getStatus() == AppConstants.STATUS_PENDING) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else {
                        if (addMoneyMobMonResponse.getMessage() != null && !addMoneyMobMonResponse.getMessage().isEmpty()) {
                            DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                            Lg.e("pay_response", addMoneyMobMonResponse.getResult().getMessage());
                        }
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }

    }

    /**
     * Mobile money shares the airtime request builder, so the mobile number is the customer and
     * the beneficiary name goes along; only the endpoint and the save method differ.
     */
    public void callPayApiForMobileMoney() {
        if (Application.getInstance().isNetworkConnected()) {
            PaymentReq paymentReq = getPaymentReqForAirTimeMobileMoney(mPayServiceType);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, Utility.getBeanToMap(paymentReq)));
            showHideProgressDialog(true);
            PaymentRestClient.getApis(true).getPayMobileMoneyService(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handlePayAtMobileMoneyResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
            PaymentReq paymentReq1 = new PaymentReq();
            if (mCheckBoxRemember.isChecked()) {
                saveDataInDbForMobileMoney(paymentReq1);
                }
            setUpAccNoAutoComplete();
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Saves a record with the mobile number as customer, in the same shape as the airtime record.
     */
    private void saveDataInDbForMobileMoney(PaymentReq paymentReq1) {
        mCustomer = mEdtMobileNumber.getText() + "";
        paymentReq1.setCustomer(mEdtMobileNumber.getText() + "");
        paymentReq1.setChannel(mChannel);
        paymentReq1.setAmount(mAmount);
        paymentReq1.setServicecategory(mPayServiceType);
        paymentReq1.setServiceCategoryId(mProviderCatId + "");
        paymentReq1.setISD(mIsdName.getText().toString().trim());
        paymentReq1.setComment(mTvDesc.getText().toString().trim());
        paymentReq1.setImage(mProviderImageUrl);
        //to put payment item in db
        putPayReqIntoDb(paymentReq1);
    }

    /**
     * Same ladder as the other payment handlers: a parsed success code leads to the success
     * screen, and every other outcome leads to a top-up offer, a closing dialog or a message.
     */
    private void handlePayAtMobileMoneyResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp addMoneyMobMonResponse = Utility.getDecryptedObject(this, response.body(), AddMoneyMobMonResp.class);
                if (addMoneyMobMonResponse.isIsSuccess()) {
                    try {
                        if (Integer.parseInt(addMoneyMobMonResponse.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            Lg.e("dd",""+addMoneyMobMonResponse.getResult());
                            sendToPaymentSuccessActivity(addMoneyMobMonResponse);
                        } else {
                            Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobMonResponse.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (addMoneyMobMonResponse.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                        float availableAmt = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
                        float reqAmount = Float.parseFloat(mAmount);
                        final float reqAmountNeedToAdd = reqAmount - availableAmt;
                        DialogUtil.showAlertDialogWithCallback(this, getString(R.string.insufi_bal_need_to_add) +
                                " " + String.format("%.2f", reqAmountNeedToAdd) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
                            @Override
                            public void onOkClicked() {
                                sendToAddMoney(reqAmountNeedToAdd);
                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        });
                    } else if (addMoneyMobMonResponse.getStatus() == AppConstants.STATUS_PENDING) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else {
                        if (addMoneyMobMonResponse.getMessage() != null
                                && !addMoneyMobMonResponse.getMessage().isEmpty()) {
                            DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                                @Override
                                public void onOkClicked() {
                                    finish();
                                }
                            });
                            Lg.e("pay_response", addMoneyMobMonResponse.getResult().getMessage());
                        }
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * A provider result is applied only when it is OK and carries data. A contact result is passed
     * on whenever it is OK, and setSelectedContactNumber ignores it when Utility.contactPicked
     * gives null or "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROVIDER && resultCode == RESULT_OK) {
            if (data != null) {
                setSelectedServiceProvider(data);
            }
        } else if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            setSelectedContactNumber(data);
        }
    }

    /**
     * Removes every space. Unless the channel is the "KWESE" string (compared ignoring case), a
     * leading "232" or "+232" is dropped: "+232 76 123456" becomes "+23276123456" and then
     * "76123456". The number goes into the phone field when the account row is hidden, and into
     * the account field otherwise.
     */
    private void setSelectedContactNumber(Intent data) {
        String contactPicked = Utility.contactPicked(getActivity(), data);
        if (contactPicked != null && !contactPicked.isEmpty()) {
            String number = contactPicked.trim().replace(" ", "");
            if(!mChannel.equalsIgnoreCase("KWESE")) {
                if (number.startsWith("232")) number = number.substring(3);
                else if (number.startsWith("+232")) number = number.substring(4);
            }
            if (mLayoutAccNo.getVisibility() == View.GONE) {
                mEdtMobileNumber.setText(number);
            } else {
                mEdtAccountNo.setText(number);
            }
        }
    }

    /**
     * Stores the chosen channel, its id and image, then reloads saved payees for that channel. Fee
     * parts are recomputed for the new channel and the typed amount is redrawn. The account number
     * is cleared and the bundle spinner hidden, because bundles belong to the old channel and must
     * be fetched again. Channel ids 28 and 24 get a different mobile-number hint.
     */
    private void setSelectedServiceProvider(Intent data) {
        mChannel = data.getStringExtra("channelName");
        mChannelId = data.getIntExtra("channelId", 0);
        mProviderImageUrl = data.getStringExtra("image_url");
        setUpAccNoAutoComplete();
        mSelectProvider.setText(mChannel);
        mRate = getCommissionRate();
        mBenchMarkCharge = getBenchMarkRate();
        mFlatCharges = getFlatCharges();
        refreshCommissionUi(mEdtAmount.getText().toString());
        mEdtAccountNo.setText("");
        mTvSelectBundle.setVisibility(View.VISIBLE);
        mSpinnerBundle.setVisibility(View.GONE);
        if (mChannelId == 28 || mChannelId == 24) {
            mEdtMobileNumber.setHint(R.string.africell_mob_no);
        }
    }

    /**
     * Parses the cached commission JSON each time and returns the percentage of the first entry
     * whose service id equals mProviderCatId and whose wallet service id equals mChannelId. An
     * empty cache or no match gives 0.0.
     */
    private double getCommissionRate() {
        String jsonString = PrefrenceUtil.getInstance(getActivity()).getString("prefServiceCommission", "");
        double rate = 0.0;
        if (jsonString != null && !jsonString.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(jsonString, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> result = serviceCommissionResponse.getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == mProviderCatId) {
                    if(resultItem.getWalletServiceId() == mChannelId)
                    return resultItem.getPercentage();
                }
            }
        }
        return rate;
    }

    /**
     * Uses the same lookup as getCommissionRate and returns the benchmark charge of the matching
     * entry, or 0.0.
     */
    private double getBenchMarkRate() {
        String jsonString = PrefrenceUtil.getInstance(getActivity()).getString("prefServiceCommission", "");
        double rate = 0.0;
        if (jsonString != null && !jsonString.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(jsonString, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> result = serviceCommissionResponse.getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == mProviderCatId) {
                    if (resultItem.getWalletServiceId() == mChannelId)
                        return resultItem.getBenchmarkCharges();
                }
            }
        }
        return rate;
    }

    /**
     * Uses the same lookup again and returns the flat charge of the matching entry, or 0.0.
     */
    private double getFlatCharges() {
        String jsonString = PrefrenceUtil.getInstance(getActivity()).getString("prefServiceCommission", "");
        double rate = 0.0;
        if (jsonString != null && !jsonString.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(jsonString, ServiceCommissionResponse.class);
            List<ServiceCommissionResponse.ResultItem> result = serviceCommissionResponse.getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == mProviderCatId) {
                    if (resultItem.getWalletServiceId() == mChannelId)
                        return resultItem.getFlatCharges();
                }
            }
        }
        return rate;
    }

    /**
     * Loads saved payment records for the current channel. A DB error leaves the list null, and
     * then neither suggestions nor the saved list change. The adapter is attached to the phone
     * field or the account field based on row visibility, and only when it is first created; after
     * that only its data is replaced.
     */
    private void setUpAccNoAutoComplete() {
        List<PaymentReq> paymentReqList = null;
        try {
            paymentReqList = DbManagerPayTrans.instance(getActivity()).queryAllEntity(mChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (paymentReqList != null) {

            if (mAutocompleteAdapter != null) {
                mAutocompleteAdapter.setData(paymentReqList);
            } else {
                mAutocompleteAdapter = new PayContactAutocompleteAdapter(getActivity(), paymentReqList);
                if (mPhoneNo_parent.getVisibility() != View.GONE) {
                    mEdtMobileNumber.setAdapter(mAutocompleteAdapter);
                } else {
                    mEdtAccountNo.setAdapter(mAutocompleteAdapter);
                }
            }
            setUpCustomerRecent(paymentReqList);
        }
    }

    /**
     * The "recent" label is shown only when at least one saved record exists for the channel; the
     * list adapter is created once and then reused.
     */
    private void setUpCustomerRecent(List<PaymentReq> paymentReqList) {
        if (paymentReqList != null) {
            if (paymentReqList.size() > 0) {
                mTvRecent.setVisibility(View.VISIBLE);
            } else {
                mTvRecent.setVisibility(View.GONE);
            }
            if (mRecentListAdapter != null) {
                mRecentListAdapter.setData(paymentReqList);
            } else {
                mRecentListAdapter = new RecentListPayServicesAdapter(getActivity(), paymentReqList);
                mRecyclerViewRecent.setAdapter(mRecentListAdapter);
            }
        }
    }

    /**
     * Chooses the customer by service type: the mobile number for airtime and mobile money,
     * "account,bundleId" when mAccountType equals the ISP enum name, and the plain account number
     * otherwise. The remaining fields and the DB write match the per-service save methods.
     */
    private void addTransactionInLocalDb(PaymentReq paymentReq1) {
        if (mPayServiceType.equals(PayServices.AIRTIME.name()) || mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                mCustomer = mEdtMobileNumber.getText()+"";
                paymentReq1.setCustomer(mEdtMobileNumber.getText()+"");
        } else{
            if (mAccountType.equals(PayServices.ISP.name())) {
                paymentReq1.setCustomer(mEdtAccountNo.getText() + "," + bundleId);
                mCustomer = mEdtAccountNo.getText() + "," + bundleId;
            } else {
                mCustomer = mEdtAccountNo.getText().toString();
                paymentReq1.setCustomer(mEdtAccountNo.getText().toString());
            }
        }
        paymentReq1.setChannel(mChannel);
        paymentReq1.setAmount(mAmount);
        paymentReq1.setServicecategory(mPayServiceType);
        paymentReq1.setServiceCategoryId(mProviderCatId + "");
        paymentReq1.setISD(mIsdName.getText().toString().trim());
        paymentReq1.setComment(mTvDesc.getText().toString().trim());
        paymentReq1.setImage(mProviderImageUrl);
        //for add this reocord into local db
        putPayReqIntoDb(paymentReq1);

    }

    /**
     * Follows the same steps as the per-service handlers, except that the insufficient-balance
     * case goes through showPopUpToAddMoney and any other failure message is shown as a snackbar
     * rather than a closing dialog.
     */
    private void handlePayServiceResponse(final Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp addMoneyMobMonResponse =
                        Utility.getDecryptedObject(this, response.body(), AddMoneyMobMonResp.class);
                if (addMoneyMobMonResponse.isIsSuccess()) {
                    Lg.e("pay_response", addMoneyMobMonResponse.toString());
                    try {
                        if (Integer.parseInt(addMoneyMobMonResponse.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            sendToPaymentSuccessActivity(addMoneyMobMonResponse);
                        } else {
                            Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobMonResponse.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (addMoneyMobMonResponse.getMessage().equalsIgnoreCase(getString(R.string.insuficient_bal_tran))) {
                        showPopUpToAddMoney();
                    } else if (addMoneyMobMonResponse.getStatus() == AppConstants.STATUS_PENDING) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), addMoneyMobMonResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    }
                    else {
                        Utility.showSnackbarMessage(getContext(), mParent, addMoneyMobMonResponse.getMessage());
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * getRequiredAmountToAdd runs once for the message and again when OK is pressed, so the amount
     * passed on is computed from the balance cached at click time.
     */
    private void showPopUpToAddMoney() {
        DialogUtil.showAlertDialogWithCallback(this, getString(R.string.insufi_bal_need_to_add) +
                " " + String.format("%.2f", getRequiredAmountToAdd()) + " " + getString(R.string.more_to_wallet), new OkCancelCallback() {
            @Override
            public void onOkClicked() {
                addAmountThroughAddMoney(getRequiredAmountToAdd());
            }

            @Override
            public void onCancelClicked() {

            }
        });
    }

    /**
     * Shortfall is mAmount minus the cached balance, with the fee left out: mAmount "80" and
     * balance "50.5" give 29.5. An empty or non-numeric value in either makes parseFloat throw.
     */
    private float getRequiredAmountToAdd() {
        float availableAmt = Float.parseFloat(PrefrenceUtil.getInstance(PayServiceActivity.this).getString("prefCurrentBalance", ""));
        float reqAmount = Float.parseFloat(mAmount);
        return reqAmount - availableAmt;
    }

    /**
     * Passes the same extras as sendToAddMoney and closes this screen.
     */
    private void addAmountThroughAddMoney(final float reqAmountNeedToAdd) {
        Intent addMoneyIntent = new Intent(this, AddMoneyActivity.class);
        addMoneyIntent.putExtra("fromPayServices", true);
        addMoneyIntent.putExtra("add_money", reqAmountNeedToAdd);
        addMoneyIntent.putExtra("total_money", mTvPayableAmount.getText().toString());
        addMoneyIntent.putExtra("channelName", mChannel);
        addMoneyIntent.putExtra("customer", mCustomer);
        addMoneyIntent.putExtra("isd", mIsdName.getText().toString());
        addMoneyIntent.putExtra("password", mPassword);
        addMoneyIntent.putExtra("comment", mTvDesc.getText().toString());
        addMoneyIntent.putExtra("serviceCategory", mPayServiceType);
        addMoneyIntent.putExtra("ServiceCategoryId", mProviderCatId);
        addMoneyIntent.putExtra("chennelId", mChannelId);
        startActivity(addMoneyIntent);
        finish();
    }

    /**
     * Forwards the server's result object to PaymentSuccessActivity and finishes, so going back
     * does not return to the filled-in form.
     */
    private void sendToPaymentSuccessActivity(AddMoneyMobMonResp addMoneyMobMonResponse) {
        Intent paymentSuccessIntent = new Intent(getActivity(), PaymentSuccessActivity.class);
        paymentSuccessIntent.putExtra("keyPaymentSuccessData", addMoneyMobMonResponse.getResult());
        startActivity(paymentSuccessIntent);
        finish();// close the activity
    }

    /**
     * Writes through DbManagerPayTrans.insertOrReplace; any exception is printed and otherwise
     * ignored, so a failed save does not affect the payment.
     */
    private void putPayReqIntoDb(PaymentReq paymentReq) {
        try {
            DbManagerPayTrans.instance(getActivity()).insertOrReplace(paymentReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the sub-category list to fill the local category DB when the category id lookup
     * returned 0. Failures show a generic message; with no network a message with a retry button
     * is shown.
     */
    private void getSubCategoryList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            RestClient.getApis(true).getSubCategoryList(getSubCategoryListRequest()).enqueue(new Callback<String>() {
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
                    Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Asks for sub-categories with main category id 0, encrypted the same way as the other
     * requests.
     */
    private EncryptedRequestBean getSubCategoryListRequest() {
        SubCategoryRequest subCategoryRequest = new SubCategoryRequest();
        subCategoryRequest.setMainCategoryId(0);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), subCategoryRequest));
        return encryptedRequestBean;
    }

    /**
     * Only a success status with isSuccess leads to storing the categories. Success without
     * isSuccess shows the server message, a logout status shows the logout dialog, and other
     * statuses are ignored.
     */
    private void handleSubCategoryListResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetSubCategoryListResponse responseBean = Utility.getDecryptedObject(this, response.body(), GetSubCategoryListResponse.class);
                if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (responseBean.isIsSuccess()) {
                        Lg.d("response", responseBean.toString());
                        handleSubCategoryData(responseBean.getResult());
                    } else {
                        Utility.showSnackbarMessage(this, mParent, responseBean.getMessage());
                    }
                } else if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, responseBean.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Lower-cases the channel and also stores it in mChannel, so each bundle request changes the
     * shared channel value: "ABC" becomes "abc" for every later check that reads mChannel.
     */
    public String setChannel(String channel) {
        mChannel = channel.toLowerCase();
        return mChannel;
    }

    /**
     * Requests the bundles for an account and channel; the result fills the bundle spinner through
     * handleAmountBundleResponse.
     */
    private void getAmountBundles(String accountNumber, String ispType) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            RestClient.getApis(true).getBundles(getEncryptedBundleReq(accountNumber, ispType)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleAmountBundleResponse(response);
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayServiceActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * A success status with isSuccess fills the spinner. Success without isSuccess, or a status of
     * 204, shows the server message; a logout status shows the logout dialog. A null body or HTTP
     * error shows the server-issue text.
     */
    private void handleAmountBundleResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetIspBundlesResponse getIspBundlesResponse = Utility.getDecryptedObject(this, response.body(), GetIspBundlesResponse.class);
                if (getIspBundlesResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (getIspBundlesResponse.isIsSuccess()) {
                        Lg.d("response", getIspBundlesResponse.toString());
                        handleIspBundleData(getIspBundlesResponse.getResult());
                    } else {
                        Utility.showSnackbarMessage(this, mParent, getIspBundlesResponse.getMessage());
                    }
                } else if (getIspBundlesResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, getIspBundlesResponse.getMessage());
                } else if (getIspBundlesResponse.getStatus() == 204) {
                    Utility.showSnackbarMessage(this, mParent, getIspBundlesResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, mParent, getString(R.string.server_issue_txt));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.server_issue_txt), mParent);
        }
    }

    /**
     * Wraps the AES-encrypted bundle map and logs the encrypted wrapper as JSON.
     */
    private EncryptedRequestBean getEncryptedBundleReq(String accountNumber, String ispType) {
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, getAmountBundleRequest(accountNumber, ispType)));
        Lg.d("request", new Gson().toJson(encryptedRequestBean));
        return encryptedRequestBean;
    }

    /**
     * Builds the bundle request with keys "IspType" and "AccountNumber"; the setChannel call
     * lower-cases mChannel as a side effect.
     */
    private HashMap<String, Object> getAmountBundleRequest(String accountNumber, String ispType) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("IspType", setChannel(ispType));
        dataMap.put("AccountNumber", accountNumber);
        Lg.d("getAmountBundles", dataMap.toString());
        return dataMap;
    }

    /**
     * Fetches the commission list with no progress dialog. A logout HTTP code shows the logout
     * dialog before the body is handled, and a network failure is ignored, so the fee parts keep
     * their cached values.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Utility.hideSoftKeyBoard(PayServiceActivity.this);
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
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
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * On success, stores the whole decrypted response as JSON under "prefServiceCommission";
     * getCommissionRate, getBenchMarkRate and getFlatCharges read that key, so fees use the latest
     * list only after this write.
     */
    private void handleServiceCommissionResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ServiceCommissionResponse serviceCommissionResponse = Utility.getDecryptedObject(getActivity(), response.body(), ServiceCommissionResponse.class);
                if (serviceCommissionResponse.isIsSuccess()) {
                    Lg.e("commissionResponse", serviceCommissionResponse.toString());
                    PrefrenceUtil.getInstance(getActivity()).writeString("prefServiceCommission", new Gson().toJson(serviceCommissionResponse).toString());
                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent, serviceCommissionResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(getActivity(), getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Hides the "select bundle" label, then updates the existing spinner adapter or creates one if
     * none exists.
     */
    private void handleIspBundleData(List<GetIspBundlesResponse.ResultBean> result) {
        mTvSelectBundle.setVisibility(View.GONE);
        if (mIspBundlesSpinnerAdapter != null) {
            updateBundleSpinner(result);
        } else {
            setDataInSpinnerBundle(result);
        }
    }

    /**
     * Builds an adapter from the result, opens the spinner dropdown and puts a "Select Amount"
     * placeholder at index 0 of the result list. The selection listener skips index 0, and
     * isAllValidate rejects it because it has no amount.
     */
    private void setDataInSpinnerBundle(List<GetIspBundlesResponse.ResultBean> result) {
        mIspBundlesSpinnerAdapter = new IspBundlesSpinnerAdapter(this, result);
        mIspBundlesSpinnerAdapter.setData(result);
        mSpinnerBundle.performClick();
        GetIspBundlesResponse.ResultBean resultBean = new GetIspBundlesResponse.ResultBean();
        resultBean.setName("Select Amount");
        result.add(0, resultBean);
        mSpinnerBundle.setVisibility(View.VISIBLE);
        mSpinnerBundle.setAdapter(mIspBundlesSpinnerAdapter);
    }

    /**
     * Shows and opens the spinner, puts the "Select Amount" placeholder at index 0 and gives the
     * list to the existing adapter.
     */
    private void updateBundleSpinner(List<GetIspBundlesResponse.ResultBean> result) {
        mSpinnerBundle.setVisibility(View.VISIBLE);
        mSpinnerBundle.performClick();
        GetIspBundlesResponse.ResultBean resultBean = new GetIspBundlesResponse.ResultBean();
        resultBean.setName("Select Amount");
        result.add(0, resultBean);
        mIspBundlesSpinnerAdapter.setData(result);
    }

    /**
     * Stores the fetched categories, repeats the name lookup so mProviderCatId becomes known, and
     * closes the category DB; errors leave the id as it was.
     */
    private void handleSubCategoryData(List<GetSubCategoryListResponse.ResultItem> result) {
        try {
            DbManagerCategory.instance(this).insertOrReplace(result);
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_service;
    }

    /**
     * A selected saved payee in the local list skips every field check, so its stored data is used
     * as is. Otherwise a channel is required, then the visible account or phone field must be
     * filled. Phone numbers need at least 5 characters after trimming, so "1234" is refused.
     * Finally an amount comes from the typed field or the chosen bundle. This method sets mAmount
     * on the form path.
     */
    private boolean isAllValidate() {

        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItem() != null) {
            return true;
        }

        ValidHelper helper = new ValidHelper(this);
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            return true;
        }
        if (mChannel != null && !mChannel.isEmpty()) {
            if (mLayoutAccNo.getVisibility() != View.GONE
                    && helper.isTextFieldEmpty(mEdtAccountNo)) {
                Utility.showError(mEdtAccountNo, getResources().getString(R.string.error_account));
                return false;
            }
            else if (mPhoneNo_parent.getVisibility() != View.GONE
                    && helper.isTextFieldEmpty(mEdtMobileNumber)) {
                Utility.showError(mEdtMobileNumber, getResources().getString(R.string.error_mobile));
                return false;
            }
            else if (mPayServiceType.equals(PayServices.AIRTIME.name()) || mPayServiceType.equals(PayServices.MOBILEMONEY.name())) {
                if (mPhoneNo_parent.getVisibility() != View.GONE && mEdtMobileNumber.getText().toString().trim().length() < 5) {
                    Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.enter_digit_valid_phone_num));
                    return false;
                }
            } else {
                //Phone number validation
                if (mPhoneNo_parent.getVisibility() != View.GONE
                        && mEdtMobileNumber.getText().toString().trim().length() < 5) {
                    Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.validation_invalid_phone_number));
                    return false;
                }
            }
            //for bundle and amount
            if(mSelectBundleParent.getVisibility()==View.GONE) {
                if (helper.isTextFieldEmpty(mEdtAmount)) {
                    Utility.showError(mEdtAmount,
                            getResources().getString(R.string.validation_msg_empty_amount));
                    return false;
                }
                mAmount = mEdtAmount.getText().toString().trim();
            }
            else if(mSelectBundleParent.getVisibility()!=View.GONE){
                if (mIspBundlesSpinnerAdapter == null || mSpinnerBundle.getSelectedItem() == null){
                    Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_select_amount));
                    return false ;
                }
                  mAmount = ((GetIspBundlesResponse.ResultBean) mSpinnerBundle.getSelectedItem()).getAmount();
                  if(mAmount==null || mAmount.length()<=0){
                      Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.lbl_select_amount));
                    return false;
                  }
            }

            return true;
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_select_channel));
            return false;
        }
    }

    /**
     * Removes only one token: "GHS" when present, otherwise "GHC", and then trims. "GHS 30.00"
     * gives "30.00" and "12.5GHC" gives "12.5"; a string holding neither is only trimmed.
     */
    public static String removeWords(String amount, String word1,String word2 ) {

        String response = amount;
        if (amount.contains("GHS")) {
            response = amount.replace(word1, "");
        } else if (amount.contains("GHC")) {
            response = amount.replace(word2, "");
        }
        return  response.trim();
    }

    /**
     * When a saved payee is selected, its stored request is reused. Otherwise the request is built
     * from the form, with the plain account number as customer.
     */
    private PaymentReq getPaymentReqForTV() {
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            return getRequestFromRecentPayeeLocalDb(mRecentListAdapter.getSelectedItem());
        }
           mCustomer = mEdtAccountNo.getText().toString();
        PaymentReq paymentReq = new PaymentReq();
        paymentReq.setAmount(mAmount);
        paymentReq.setChannel(mChannel);
        paymentReq.setCustomer(mEdtAccountNo.getText().toString());
        paymentReq.setServicecategory(mPayServiceType);
        paymentReq.setServiceCategoryId(mProviderCatId + "");
        paymentReq.setPassword(mPassword);
        paymentReq.setISD(mIsdName.getText().toString().trim());
        paymentReq.setComment(mTvDesc.getText().toString().trim());
        return paymentReq;
    }

    /**
     * The stored request is brought up to date with the current screen's category, ISD text,
     * password and user id. mAmount is synced to the amount actually sent, so the
     * insufficient-balance shortfall uses it. A null item is returned unchanged.
     */
    private PaymentReq getRequestFromRecentPayeeLocalDb(PaymentReq item) {
        if (item != null) {
            // An amount typed in the form is the one checked and paid.
            if (!mEdtAmount.getText().toString().trim().isEmpty())
                item.setAmount(mEdtAmount.getText().toString().trim());
            mAmount = item.getAmount();
            item.setServicecategory(mPayServiceType);
            item.setServiceCategoryId(mProviderCatId + "");
            item.setISD(mIsdName.getText().toString().trim());
            item.setPassword(mPassword);
            item.setWalletUserId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
            return item;
        } else {
            return item;
        }
    }

    /**
     * Receives a number tapped in the server-side recent list and puts it into the account field
     * for ids 8 and 9, otherwise into the phone field, with the cursor placed at the end of the
     * trimmed length. A null or empty number is ignored.
     */
    @Override
    public void isdCallInterface(String accountNo) {
        if (accountNo != null && !accountNo.isEmpty()) {
            if (serviceId == 8 || serviceId == 9) {
                mEdtAccountNo.setText("" + accountNo);
                mEdtAccountNo.setSelection(accountNo.trim().length());
            } else {
                mEdtMobileNumber.setText("" + accountNo);
                mEdtMobileNumber.setSelection(accountNo.trim().length());
            }
        }
    }

    /**
     * Returns this activity, giving the anonymous listeners above a plain way to reach it as an
     * Activity.
     */
    private Activity getActivity() {
        return this;
    }
}
