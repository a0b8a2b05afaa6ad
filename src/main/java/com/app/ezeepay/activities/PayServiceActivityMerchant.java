/*
 * Lets the user pay a merchant from the wallet: pick a merchant, enter an amount and an optional
 * comment, see the fee and net payable, then confirm. On start it loads recent receivers, and once
 * that call answers it fetches the service commission list, which is cached as JSON in
 * preferences. The fee rates are read back from that cache whenever the merchant or the amount
 * changes. Submitting first checks the locally shown balance, then asks for a password or a plain
 * confirmation depending on the authentication flag. It then re-fetches the balance from the
 * server, checks it again and only then sends the payment, while a shortfall instead offers to
 * open the add-money screen with the missing amount.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the IsdCallInterface that receives a "name,id" selection string, and as the click
 * listener for the merchant row, the submit button and the snackbar action.
 */
public class PayServiceActivityMerchant extends BaseActivity implements View.OnClickListener, IsdCallInterface {

    TextView mSelectName;
    EditText mAmount, mComment;
    View mParent;
    RelativeLayout mPayServiceParent;
    TextView mTvShowBalance;
    TextView mTvFee, mTvFeeAmount, mTvPayable, mTvPayableAmount;
    LinearLayout mLayoutComisssion;
    private String mHeaderText = "";
    private RecyclerView recyclerView;
    private String mCurrency;
    /**
     * Request code sent with the merchant picker and matched again in onActivityResult.
     */
    private int REQUEST_MERCHANT_CODE = 106;
    /**
     * Selected merchant id; 0 means none is chosen, which isAllValidate rejects, and it is the key
     * for the commission lookup.
     */
    private int mMerchant_id = 0;
    /**
     * Fee parts for the selected merchant, copied from the cached commission list; they stay 0
     * until a merchant with a matching entry is chosen.
     */
    private double mRate, mBenchMark, mFlatCharges;
    /**
     * Never assigned in this class, so it holds null when passed as the password on the
     * authenticated path.
     */
    private String passNull;
    /**
     * Static, so the value read from the last launching intent is shared by every instance of this
     * activity; it decides which confirmation dialog callPasswordDialog shows.
     */
    private static boolean authMerchant = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_service_merchant;
    }

    @Override
    public void initializeUi() {
        // Intent data comes first because the toolbar title uses mHeaderText; views must be found
        // before the balance is filled, and the currency must be set before setUpCommissionView
        // puts it into the labels.
        getIntentData();
        setUpToolbar(mHeaderText, R.drawable.back, true);
        setUpFindViewById();
        setUpAmountAndCurrency();
        setUpClickListener();
        setUpCommissionView();
        // Its response handler also starts the commission list request.
        callRecentReceiverApi();
    }


    /**
     * This method is used to Find View Id
     */
    private void setUpFindViewById() {
        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);
        mPayServiceParent = findViewById(R.id.payServiceMerchant_parent);
        mAmount = findViewById(R.id.pay_service_merchant_amount);
        mSelectName = findViewById(R.id.payservicemerchant_select_name_tv);

        mParent = findViewById(R.id.pay_service_parent);
        recyclerView = findViewById(R.id.recent_transaction_view);
        mComment = findViewById(R.id.pay_service_merchant_invoice);
        mLayoutComisssion = findViewById(R.id.layout_comission);
        mTvFee = findViewById(R.id.tv_commission_fee);
        mTvFeeAmount = findViewById(R.id.tv_commission_fee_amount);
        mTvPayable = findViewById(R.id.tv_net_payable);
        mTvPayableAmount = findViewById(R.id.tv_net_payable_amount);
    }

    private void setUpCommissionView() {
        mTvFee.setText(getString(R.string.lbl_fee) + " (" + mCurrency + ") ");
        mTvPayable.setText(getString(R.string.lbl_net_payable) + " (" + mCurrency + ") ");
    }

    /**
     * This method is used to set up click listeners and amount text watchers
     */
    private void setUpClickListener() {
        mPayServiceParent.setOnClickListener(this);
        findViewById(R.id.pay_service_mechant_submit).setOnClickListener(this);
        mAmount.addTextChangedListener(getEdtAmountTextChangeListener());
        // Both watchers stay attached, and TextView calls them in the order added, so the
        // commission watcher sees each change before this one.
        mAmount.addTextChangedListener(new DecimalInputTextWatcher(mAmount, 2));
    }

    private void setUpAmountAndCurrency() {
        mCurrency = AppConstants.CURRENCY_NAME;
        // Shows the balance last stored in preferences, or empty text if none is stored; the
        // submit check parses this text, and handleGetCurrentBalanceResponse later updates only
        // the preference, not this view.
        mTvShowBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }

    /**
     * This method is used to get Intent Data
     */

    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("pay_service_header")) {
                mHeaderText = getIntent().getStringExtra("pay_service_header");
            }
            // Defaults to false when the extra is missing, which leads to the password dialog.
            authMerchant = getIntent().getBooleanExtra("authentication",false);
        }
    }

    /**
     * This method is used to handle click event
     *
     * @param v pass Value of View
     */

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.payServiceMerchant_parent:
                sendToSelectBankScreen();
                break;

            case R.id.pay_service_mechant_submit:
                // This first check compares the displayed balance with the net payable (entered
                // amount plus fee); the server balance is checked again after confirmation.
                if (isAllValidate()) {
                    Double currentBalance = Double.parseDouble(mTvShowBalance.getText().toString());
                    // refreshCommissionUi also refreshes the fee labels and returns the net
                    // payable rounded to two decimals, or the raw amount (normally 0) when parsing
                    // fails.
                    Double payableAmount =  refreshCommissionUi(mAmount.getText().toString().trim());
                    if (currentBalance >= payableAmount) {
                        callPasswordDialog();
                    } else {
                       openAddBalancePopUp();
                    }
                }
                break;
        }
    }

    // Asks the user to add the missing amount to the wallet
    private void openAddBalancePopUp() {
        PrefrenceUtil sharePref = PrefrenceUtil.getInstance(this);
        // Reads the stored balance rather than the header text; both come from the same preference
        // unless the server refresh has since written a newer value.
        float currentBalance = Float.parseFloat(sharePref.getString("prefCurrentBalance", ""));
        float netPayableAmount = Float.parseFloat(mTvPayableAmount.getText().toString());
        // Example: a net payable of 206.00 and a balance of 150.50 give 55.50 to add.
        float amountToAdd = netPayableAmount - currentBalance;
        // Rounding through a two-decimal US-formatted string trims float noise, e.g. 55.499996
        // becomes 55.50, before the value goes into the dialog text and the intent.
        float finalAmountToAdd = Float.parseFloat(String.format(Locale.US, "%.2f", amountToAdd));
        openConfirmationDialog(finalAmountToAdd);
    }

    private void openConfirmationDialog(final float moneyToAdd) {
        // The shortfall sits between the two message strings; only OK moves on, and cancel leaves
        // the form as it is.
        DialogUtil.showAlertDialogWithCallback(this, getString(R.string.txt_insufficient_balance) + moneyToAdd + getString(R.string.txt_more_add_to_wallet), new OkCancelCallback() {
            @Override
            public void onOkClicked() {
                moveToAddMoneyScreen(moneyToAdd);
            }

            @Override
            public void onCancelClicked() {
            }
        });
    }

    // Navigation to 'AddMoneyActivity'
    private void moveToAddMoneyScreen(float moneyToAdd) {
        Intent addMoneyIntent = new Intent(this, AddMoneyActivity.class);
        // The extras carry the shortfall, the raw entered amount, the merchant id and the comment
        // so the add-money screen can resume this payment; the key spellings must match what
        // AddMoneyActivity reads.
        addMoneyIntent.putExtra("fromPayServices", true);
        addMoneyIntent.putExtra("IsMerchant", true);
        addMoneyIntent.putExtra("add_money", moneyToAdd);
        addMoneyIntent.putExtra("total_money", mAmount.getText().toString());
        addMoneyIntent.putExtra("chennelId", mMerchant_id);
        addMoneyIntent.putExtra("comment", mComment.getText().toString());
        startActivity(addMoneyIntent);
        // Finishing removes this form from the back stack, so the payment continues from the
        // add-money flow.
        finish();
    }

    /**
     * This method is used to Navigate select bank screen
     */
    private void sendToSelectBankScreen() {
        Utility.hideKeyboard(getContext());
        Intent selectBankIntent = new Intent(this, SelectBankActivity.class);
        selectBankIntent.putExtra("provider", mHeaderText);
        // The result comes back in onActivityResult, matched by REQUEST_MERCHANT_CODE.
        startActivityForResult(selectBankIntent, REQUEST_MERCHANT_CODE);
    }

    public void callPasswordDialog() {
        // Without authentication, the confirm dialog collects a password and hands it on to the
        // balance refresh.
        if(!authMerchant) {
            DialogUtil.showConfirmDialog(PayServiceActivityMerchant.this, new IsdCallInterface() {
                @Override
                public void isdCallInterface(String pass) {
                    Utility.hideKeyboard(PayServiceActivityMerchant.this);
                    getCurrentBalance(pass);
                }

            });
        }
        // The two branches exclude each other because nothing changes the flag between them; the
        // authenticated path only asks for confirmation and sends passNull.
        if (authMerchant){
            DialogUtil.showAlertDialogWithCallbackAndText(PayServiceActivityMerchant.this, getResources().getString(R.string.alert_msg_pay_payment), new OkCancelCallback() {

                @Override
                public void onOkClicked() {
                    getCurrentBalance(passNull);
                }

                @Override
                public void onCancelClicked() {
                }
            },getResources().getString(R.string.label_pay),getResources().getString(R.string.cancel));
        }

    }

    /**
     * This method is used to get call  Recent Receiver Api
     */
    private void callRecentReceiverApi() {
        Utility.hideKeyboard(this);
        // The progress spinner stays up until the response or failure arrives.
        showHideProgressDialog(true);
        RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    handleRecentPayeeResponse(response);
                    // The commission list is fetched only after a response here; after a failure,
                    // or an exception while handling, the rate getters use whatever commission
                    // JSON was stored earlier, or 0.
                    serviceCommissionListApi();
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
     * This method is used to handle recent payee response.According to response code
     *
     * @param response
     */
    private void handleRecentPayeeResponse(Response<String> response) {

        // The HTTP status and, below, the decrypted body status are both checked for the logout
        // code, so either one triggers the multi-login dialog.
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());
        }
        if (response.isSuccessful()) {
            if (response.body() != null) {
                RecentReceiverResponse recentReceiverResponse = Utility.getDecryptedObject(this, response.body(), RecentReceiverResponse.class);
                if (recentReceiverResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, recentReceiverResponse.getMessage());
                } else if (recentReceiverResponse.getStatus() == AppConstants.STATUS_SUCCESS) {

                    if (recentReceiverResponse.isIsSuccess()) {

                        // The recycler is set up only for a non-empty result; otherwise it stays
                        // without an adapter.
                        if (recentReceiverResponse.getResult() != null && !recentReceiverResponse.getResult().isEmpty()) {
                            setUpRecyclerView(recentReceiverResponse.getResult());
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is used to get parameters for  Recent Payee Request Url
     *
     * @return requestBean
     */
    private EncryptedRequestBean getRecentPayeeRequest() {
        RecentReceiverRequest request = new RecentReceiverRequest();
        // The sender id comes from the stored user id, or 0 if none is stored.
        request.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        // Service id 11 is the same one the commission getters match on.
        request.setServiceId(11L);

        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        // The plain request is AES-encrypted into a single string field before sending.
        requestBean.setRequest(Utility.getAESEncryptedString(this, request));
        return requestBean;
    }

    /**
     * This method is used to SetUp RecyclerView
     *
     * @param result
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> result) {
        RecentTransactionAdapter adapter = new RecentTransactionAdapter(getContext(), result, 4);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(PayServiceActivityMerchant.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registers this activity with the adapter as its click listener.
        adapter.setRecyclerClickListener(this);
    }

    /**
     * This method is used to fetch the current wallet balance before paying the merchant.
     */
    private void getCurrentBalance(final String pass) {
        // When offline, only a snackbar is shown, so the password entered in the dialog goes
        // unused.
        if (Application.getInstance().isNetworkConnected()) {

            showHideProgressDialog(true);
            EncryptedRequestBean requestBean = new EncryptedRequestBean();
            requestBean.setRequest(Utility.getAESEncryptedString(this, getCurrentBalRequest()));
            RestClient.getApis(true).getCurrentBalance(requestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleGetCurrentBalanceResponse(response, pass);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Failure only hides the spinner; no message is shown and the user must submit
                    // again.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }


    /**
     * This method is used to handle the current balance response and, if the balance
     * covers the net payable amount, call the pay service API
     *
     * @param response pass Response
     * @param pass     password entered by the user
     */
    private void handleGetCurrentBalanceResponse(Response<String> response, String pass) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetCurrentAmountResponseBean currentAmountResponseBean = Utility.getDecryptedObject(this, response.body(), GetCurrentAmountResponseBean.class);
                if (currentAmountResponseBean != null && currentAmountResponseBean.isIsSuccess()) {

                    // A missing or empty balance string stops the payment with a message instead
                    // of being parsed.
                    if (currentAmountResponseBean.getResult() != null && currentAmountResponseBean.getResult().getCurrentBalance()!=null && currentAmountResponseBean.getResult().getCurrentBalance().length()>0) {

                        // The server balance is cached before the comparison, so
                        // openAddBalancePopUp later reads this fresh value.
                        PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance", currentAmountResponseBean.getResult().getCurrentBalance());

                        try {
                            // Same check as in onClick, but against the server balance; the net
                            // payable is recomputed from the current amount text, so an edit made
                            // while the dialog was open is counted.
                            Double currentBalance = Double.parseDouble(currentAmountResponseBean.getResult().getCurrentBalance());
                            Double payableAmount =  refreshCommissionUi(mAmount.getText().toString().trim());
                            if (currentBalance >= payableAmount ) {
                                callPayServiceApi(pass);
                            } else {
                                Utility.showSnackbarMessage(PayServiceActivityMerchant.this.getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
                            }
                        } catch (Exception e) {
                            // Any failure to parse the balance lands here, and no payment is sent.
                            Utility.showSnackbarMessage(PayServiceActivityMerchant.this.getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
                        }
                    } else {
                        Utility.showSnackbarMessage(PayServiceActivityMerchant.this.getApplicationContext(), mParent, getResources().getString(R.string.amount_should_not_null));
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
     * This method is used to build the current balance request bean
     *
     * @return current balance request bean
     */
    private AccVerifyTvReq getCurrentBalRequest() {
        AccVerifyTvReq req = new AccVerifyTvReq();
        // The wallet user id comes from stored preferences, or 0 if missing.
        req.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        return req;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utility.hideKeyboard(PayServiceActivityMerchant.this);
        // Only a non-null result for the picker's request code is applied; the result code itself
        // is not consulted.
        if (requestCode == REQUEST_MERCHANT_CODE && data != null) {
            selectBankAndUpdateCommission(data);
        }
    }

    private void selectBankAndUpdateCommission(Intent data) {
        // The picker returns the display name and the id; a missing id falls back to 0, which
        // isAllValidate then rejects.
        String merchantServices = data.getStringExtra("merchant_list_result");
        mMerchant_id = data.getIntExtra("merchant_id", 0);
        mSelectName.setText(merchantServices);
        // The rates must be re-read after the id changes because the lookup matches on
        // mMerchant_id.
        mRate = getCommissionRate();
        mBenchMark = getBenchMarkRate();
        mFlatCharges = getFlatChargeRate();
        refreshCommissionUi(mAmount.getText().toString());
    }

    private double getCommissionRate() {
        // Reads the commission JSON cached by serviceCommissionListApi and parses it anew on each
        // call.
        String serviceCommissionJsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionJsonString != null && !serviceCommissionJsonString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(serviceCommissionJsonString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem sCommission : serviceCommissionResponse.getResult()) {
                // The first entry for service 11 and the current merchant wins; no match, or no
                // cached JSON, gives 0.
                if (sCommission.getServiceId() == 11 && sCommission.getMerchantId() == mMerchant_id) {
                    return sCommission.getPercentage();
                }
            }
        } else {
            return 0;

        }
        return 0;
    }

    private double getBenchMarkRate() {
        String serviceCommissionJsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionJsonString != null && !serviceCommissionJsonString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(serviceCommissionJsonString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem sCommission : serviceCommissionResponse.getResult()) {
                // Same lookup as getCommissionRate, returning the benchmark part instead.
                if (sCommission.getServiceId() == 11 && sCommission.getMerchantId() == mMerchant_id) {
                    return sCommission.getBenchmarkCharges();
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    private double getFlatChargeRate() {
        String serviceCommissionJsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionJsonString != null && !serviceCommissionJsonString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse serviceCommissionResponse = gson.fromJson(serviceCommissionJsonString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem sCommission : serviceCommissionResponse.getResult()) {
                // Same lookup again, returning the flat part.
                if (sCommission.getServiceId() == 11 && sCommission.getMerchantId() == mMerchant_id) {
                    return sCommission.getFlatCharges();
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    private TextWatcher getEdtAmountTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs during the edit with the rates already held in the fields, and hides the
                // fee block when the field is cleared.
                showHideCommissionView(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reloads the rates from preferences before refreshing, so a commission list that
                // arrived after merchant selection is picked up on the next keystroke.
                if (!editable.toString().isEmpty()) {
                    updateCommission(editable);
                }
            }
        };
    }

    private void showHideCommissionView(CharSequence charSequence) {
        if (charSequence.length() == 0) {
            mLayoutComisssion.setVisibility(View.GONE);
        } else {
            refreshCommissionUi(charSequence.toString());
        }
    }

    private void updateCommission(Editable editable) {
        mRate = getCommissionRate();
        mBenchMark = getBenchMarkRate();
        mFlatCharges = getFlatChargeRate();
        refreshCommissionUi(editable.toString());
    }


    private double refreshCommissionUi(String amountStr) {
        double amount = 0;
        try {
            // The fee block is made visible before parsing, so it also shows for text that fails
            // to parse, with the previous fee values left in place.
            showCommissionView();
            amount = Double.parseDouble(amountStr.trim());
            // The fee text uses the default locale, while the payable text uses Locale.US so
            // openAddBalancePopUp can parse it back with Float.parseFloat.
            mTvFeeAmount.setText("" + String.format("%.2f", getFee(amount)));
            mTvPayableAmount.setText("" + String.format(Locale.US, "%.2f", getNetPayable(amount)));
            // The returned value is the payable rounded to two decimals through a formatted
            // string, e.g. 206.004 gives 206.0.
            double finalAmount = Double.parseDouble(String.format(Locale.US, "%.2f", getNetPayable(amount)));
            return finalAmount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; amount is still 0 if the parse itself failed.
        return amount;
    }

    private void showCommissionView() {
        mLayoutComisssion.setVisibility(View.VISIBLE);
    }

    private double getNetPayable(double amount) {
        // The net payable is the entered amount plus the whole fee.
        return amount + getFee(amount);
    }

    private double getFee(double amount) {
        // A percentage of the amount plus two fixed parts; e.g. amount 200 with rate 1.5,
        // benchmark 2 and flat 1 gives 3 + 2 + 1 = 6, so the net payable is 206.
        return (amount / 100) * mRate + mBenchMark + mFlatCharges;
    }

    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);

            // No progress dialog here, since this call is chained after the recent-receiver call.
            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this.getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse serviceCommissionResponse = Utility.getDecryptedObject(PayServiceActivityMerchant.this, response.body(), ServiceCommissionResponse.class);
                                if (serviceCommissionResponse.isIsSuccess()) {
                                    // The decrypted response is re-serialized to JSON and cached;
                                    // the three rate getters parse this same string.
                                    PrefrenceUtil.getInstance(PayServiceActivityMerchant.this).writeString("prefServiceCommission", new Gson().toJson(serviceCommissionResponse).toString());
                                } else {
                                    Utility.showSnackbarMessage(PayServiceActivityMerchant.this.getContext(), mParent, serviceCommissionResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(PayServiceActivityMerchant.this.getContext(), mParent, getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(PayServiceActivityMerchant.this, getString(R.string.msg_something_went_wrong), mParent);
                        }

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
     * This method is used to get call  Pay Service Api
     */
    private void callPayServiceApi(String pass) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            EncryptedRequestBean requestBean = new EncryptedRequestBean();
            // The password from the dialog, or null on the authenticated path, is encrypted
            // together with the rest of the request.
            requestBean.setRequest(Utility.getAESEncryptedString(this, getPayToMerchantReq(pass)));
            RestClient.getApis(true).merchantPayApi(requestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // The HTTP logout code shows the dialog, but handlePayToMerchantResponse
                        // still runs on the same response.
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(PayServiceActivityMerchant.this.getContext(), "" + response.message());
                        }
                        handlePayToMerchantResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(PayServiceActivityMerchant.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    t.printStackTrace();
                }

            });
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * This method is used to handle pay to merchant response.According to response code
     *
     * @param response
     */
    private void handlePayToMerchantResponse(Response<String> response) {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                ManagePaymentRequestResponse requestResponseBean = Utility.getDecryptedObject(this, response.body(), ManagePaymentRequestResponse.class);
                if (requestResponseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, requestResponseBean.getMessage());
                } else if (requestResponseBean.getStatus() == AppConstants.STATUS_SUCCESS) {

                    // A success status with isSuccess false shows nothing; any status other than
                    // logout or success shows the server message with a dismiss action.
                    if (requestResponseBean.isSuccess()) {
                        sendToPaymentSuccessScreen(requestResponseBean);
                    }
                } else {
                    Utility.showSnackBarWithActionButton(this, mParent, requestResponseBean.getMessage(), getString(R.string.dismiss), this);
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * This method is used to Send To Payment Success screen
     *
     * @param transferAmountBean
     */
    private void sendToPaymentSuccessScreen(ManagePaymentRequestResponse transferAmountBean) {
        Intent paymentSuccessIntent = new Intent(this, PaymentSuccessActivity.class);
        // Only the result part of the response is passed on, and finishing keeps the user from
        // returning to a completed form.
        paymentSuccessIntent.putExtra("paymentMerchantSuccessData", transferAmountBean.getResult());
        startActivity(paymentSuccessIntent);
        finish();
    }

    /**
     * This method is used to get parameters for  Pay To Mech Req Request Url
     *
     * @return requestBean
     */
    private CommonRequestBean getPayToMerchantReq(String pass) {

        CommonRequestBean payToMerchantReq = new CommonRequestBean();
        // The raw entered amount is sent, not the net payable, and the merchant id is sent as a
        // string.
        payToMerchantReq.setAmount(mAmount.getText().toString().trim());
        payToMerchantReq.setPassword(pass);
        payToMerchantReq.setComment("" + mComment.getText().toString().trim());
        payToMerchantReq.setMerchantId("" + mMerchant_id);

        return payToMerchantReq;
    }

    /**
     * check validation and show error message.
     */
    private boolean isAllValidate() {
        ValidHelper valid = new ValidHelper(this);

        // The merchant check comes first, so with no merchant selected the amount error is not
        // shown.
        if (mMerchant_id <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_invalid_merchant));
            return false;

        } else if (valid.isTextFieldEmpty(mAmount)) {
            Utility.showError(mAmount, getResources().getString(R.string.validation_msg_empty_amount));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void isdCallInterface(String merchantNameAndId) {

        // Null or empty input is ignored and leaves the current selection unchanged.
        if (merchantNameAndId != null && !merchantNameAndId.isEmpty()) {
            // Expects "name,id"; e.g. "Store,42" sets the shown name to Store and the id to 42.
            String result[] = merchantNameAndId.split(",");

            if (result[0] != null && !result[0].isEmpty()) {
                mSelectName.setText(result[0]);
            }

            if (result[1] != null && !result[1].isEmpty()) {
                mMerchant_id = Integer.parseInt(result[1]);
            }

            // The rates are re-read for the new id and the fee labels refreshed with the current
            // amount.
            mRate = getCommissionRate();
            mBenchMark = getBenchMarkRate();
            mFlatCharges = getFlatChargeRate();

            refreshCommissionUi(mAmount.getText().toString());

        }
    }
}
