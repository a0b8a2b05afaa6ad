/*
 * Runs a screen for sending wallet money to a bank account. The user picks a bank from a spinner,
 * enters an account number and amount, and sees a fee and net payable computed from commission
 * data cached in preferences. Opening the screen starts a chain of calls, each begun from the
 * previous response: bank list, then recent receivers, then the commission list. On send, fields
 * are validated and a confirmation dialog leads to a balance check and then to the encrypted
 * transfer request and the success screen. The fee math reads the shared fields mBankCode, mRate,
 * mBenchMark, mFaltCharges and amountTemp, so the rates must be reloaded whenever the bank
 * changes.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.adapters.SelectBankSpinnerAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetBankListResponse;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.TransferToBankReq;
import com.app.ezeepay.model.TransferToBankResponse;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the contact picker and the send button. As an IsdCallInterface, it takes an
 * account number through isdCallInterface and writes it into the account field; the recent
 * transaction adapter is also given this activity as its click listener.
 */
public class TransferToBankActivity extends BaseActivity implements View.OnClickListener, IsdCallInterface {

    /**
     * Passed to startActivityForResult; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_PICK_CONTACT = 201;
    /**
     * Request code handed to the permission library when asking for contact access.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 202;

    Spinner mSpinnerBank;
    SelectBankSpinnerAdapter mBankSpinnerAdapter;
    EditText mMobileNumber;
    EditText mEditAmount, mEditBankAddress;
    TextView mShowBalance, mTvFeeAmount, mTvPayableAmount, mTvFee, mTvPayable;
    EditText mEditaccountNumber, mEditholderName, mEditswiftCode;
    private TextView mTvPickContacts;
    private LinearLayout mParent, mLayoutComisssion;
    /**
     * mCurrency must be set before setUpDataOnUi builds the fee labels. mBankCode holds the
     * trimmed code of the selected bank and is matched against commission entries.
     */
    private String mCurrency, mBankCode;
    /**
     * Percentage, benchmark and flat parts of the fee for the selected bank. They stay 0 until a
     * commission entry matches mBankCode, and are reloaded by setCommissionOnUi and
     * updateCommissionRate.
     */
    private double mRate, mBenchMark, mFaltCharges;
    /**
     * Last amount parsed by refreshCommissionUi, read by getFee and getNetPayable; it is reset to
     * 0 at the start of each refresh.
     */
    private double amountTemp;

    /**
     * Chooses the dialog in ShowConfirmationDialog: a password prompt when false, a plain
     * pay/cancel prompt when true. Being static, the value is shared by all instances of this
     * activity.
     */
    private static boolean bankAuth = false;
    /**
     * Copied from the selected bank; it decides whether the mobile number field is shown and
     * whether its text goes into the transfer request. It is static, so a later instance starts
     * with the last selection's value.
     */
    private static boolean isAdditional = false;
    /**
     * Sent as the password on the plain-confirmation path; nothing in this class assigns it.
     */
    private String passNull;
    private RecyclerView recyclerView;

    private Button send;

    /**
     * Order matters: views must be found before listeners, adapters and IME options use them.
     * mCurrency must be set before setUpDataOnUi builds its labels, and the empty adapter must be
     * attached before the bank list arrives. getBankList runs last because its response starts the
     * network chain.
     */
    @Override
    public void initializeUi() {
        setUpToolbar(getResources().getString(R.string.transfer_to_bank), R.drawable.back, true);
        setUpFindViewById();
        setUpOnClickListener();
        setUpBankListAdapter();
        setUpSpinnerAdapter();
        setUpCurrencySymbol();
        setUpImeOptions();
        setUpDataOnUi();
        getIntentData();
        getBankList();
    }

    /**
     * When the launching intent carries "keyMobileNumber", the value is normalised and locked into
     * the account field. Any exception shows the invalid QR code message and closes the screen.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("keyMobileNumber")) {
                try {
                    String mobileNumberDecoded = validatePhoneNumber(bundle.getString("keyMobileNumber"));
                    updatePhoneNumAndFocus(mobileNumberDecoded);
                } catch (Exception e) {
                    DialogUtil.showAlertDialog(TransferToBankActivity.this, getString(R.string.msg_invalid_qr_code));
                    e.printStackTrace();
                    finish();
                }
            }
        }
    }

    /**
     * Turning off focus keeps the user from editing a number that came from the intent. Focus is
     * disabled even when no number is written.
     */
    private void updatePhoneNumAndFocus(String phoneNum) {
        mEditaccountNumber.setFocusable(false);
        mEditaccountNumber.setFocusableInTouchMode(false);

        if (phoneNum != null) {
            // Never null here when called from getIntentData, because validatePhoneNumber turns
            // null into an empty string.
            mEditaccountNumber.setText("" + phoneNum);
        }
    }

    /**
     * Decodes the URL-encoded '+' and ',' and then turns commas into spaces. For example,
     * "%2B232%2C76" becomes "+232,76" and then "+232 76". Null input gives an empty string.
     */
    private String validatePhoneNumber(String phone) {
        if (phone != null) {
            phone = phone.replace("%2B", "+");
            phone = phone.replace("%2C", ",");
            phone = phone.replace(",", " ");
        } else {
            phone = "";
        }
        return phone;
    }

    private void setUpDataOnUi() {
        // Labels read, for example, "Fee (X) ", where X is the currency name.
        mTvFee.setText(getString(R.string.lbl_fee) + " (" + mCurrency + ") ");
        mTvPayable.setText(getString(R.string.lbl_net_payable) + " (" + mCurrency + ") ");

        mEditholderName.setVisibility(View.GONE);
        mEditaccountNumber.setHint(R.string.acc_no);
        Utility.setFontIconTypeFace(this, (TextView) findViewById(R.id.show_balance_currency_symbol_tv));
        // Shows the balance cached under prefCurrentBalance, which validateAmountAndTransferToBank
        // refreshes on each balance check. It is empty if nothing has been stored yet.
        String currentBalance = PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", "");
        mShowBalance.setText(currentBalance);
    }


    private void setUpBankListAdapter() {
        // Starts with no data; handleBankListData fills this adapter once the bank list response
        // arrives.
        mBankSpinnerAdapter = new SelectBankSpinnerAdapter(this, null);
    }

    /**
     * this method modifies the IMEOptions of EditText
     */
    private void setUpImeOptions() {
        mEditAmount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEditBankAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditholderName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * this method sets the currency name shown in the fee labels
     */
    private void setUpCurrencySymbol() {
        mCurrency = AppConstants.CURRENCY_NAME;
    }

    private void setUpSpinnerAdapter() {
        mSpinnerBank.setAdapter(mBankSpinnerAdapter);
    }

    /**
     * <p>initialization of views with the child views in layout</p>
     */
    private void setUpFindViewById() {
        mTvPickContacts = (TextView) findViewById(R.id.pay_money_detail_phone_pick);
        mParent = (LinearLayout) findViewById(R.id.activity_transfer_to_bank);
        mSpinnerBank = (Spinner) findViewById(R.id.spinner_select_bank);
        mMobileNumber = (EditText) findViewById(R.id.mobile_number_et);
        mEditAmount = (EditText) findViewById(R.id.transfer_bank_amount);
        recyclerView = findViewById(R.id.recent_transaction_view);

        mEditholderName = (EditText) findViewById(R.id.transfer_bank_account_holder_name);
        mEditaccountNumber = (EditText) findViewById(R.id.pay_money_detail_phone_number_et);
        // Moves the keyboard action from the account field on to the next input.
        mEditaccountNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEditswiftCode = (EditText) findViewById(R.id.transfer_bank_swift_code);
        mEditswiftCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEditBankAddress = (EditText) findViewById(R.id.transfer_bank_bank_address);

        mLayoutComisssion = (LinearLayout) findViewById(R.id.layout_comission);
        mTvFee = (TextView) findViewById(R.id.tv_commission_fee);
        mTvFeeAmount = (TextView) findViewById(R.id.tv_commission_fee_amount);
        mTvPayable = (TextView) findViewById(R.id.tv_net_payable);
        mTvPayableAmount = (TextView) findViewById(R.id.tv_net_payable_amount);

        mShowBalance = (TextView) findViewById(R.id.show_balance_header_balance_tv);

        send = (Button) findViewById(R.id.transfer_bank_send_btn);
    }

    /**
     * <p>set listener on views</p>
     */
    private void setUpOnClickListener() {
        mSpinnerBank.setOnItemSelectedListener(getBankSelectedListener());

        // Two watchers share the amount field. TextView calls them in the order they were added,
        // so the commission watcher sees each edit before the decimal watcher added below.
        mEditAmount.addTextChangedListener(getEdtAmountTextChangeListener());
        mTvPickContacts.setOnClickListener(this);
        mEditAmount.addTextChangedListener(new DecimalInputTextWatcher(mEditAmount, 2));
        send.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Only delegates to the superclass.
        super.onStart();
    }

    /**
     * <p>selection listner for spinner, that dispatches selected items
     * and get selected item and display on the UI</p>
     */
    private AdapterView.OnItemSelectedListener getBankSelectedListener() {

        // Position 0 is skipped because isValidFields treats index 0 as "no bank chosen". An
        // exception while reading the bank is caught, so the commission is still recalculated,
        // using whatever mBankCode held before.
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position != 0) {

                    GetBankListResponse.ResultItem resultItem = (GetBankListResponse.ResultItem) mSpinnerBank.getSelectedItem();

                    try {
                        updateUiOnBankSelect(resultItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setCommissionOnUi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        };
    }

    /**
     * The bank code is trimmed because the commission lookup compares it with equals. The holder
     * name field stays hidden in both branches, and the mobile number field appears only for banks
     * flagged as additional.
     */
    private void updateUiOnBankSelect(GetBankListResponse.ResultItem resultItem) {
        mBankCode = resultItem.getBankCode().trim();

        isAdditional = resultItem.isAdditional();
        if (isAdditional) {
            mMobileNumber.setVisibility(View.VISIBLE);
            mEditholderName.setVisibility(View.GONE);
        } else {
            mEditholderName.setVisibility(View.GONE);
            mMobileNumber.setVisibility(View.GONE);
        }

    }

    /**
     * Runs only when isValidFields passes. bankAuth does not change between the two checks, so
     * exactly one dialog opens. Both paths end in getCurrentBalance, which checks the balance
     * before any transfer is sent.
     */
    public void ShowConfirmationDialog() {
        if (isValidFields()) {

            if (!bankAuth) {
                DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                    @Override
                    public void isdCallInterface(String password) {
                        // The password typed into the dialog travels through the balance check
                        // into the transfer request.
                        getCurrentBalance(password);
                    }
                });
            }
            if (bankAuth) {
                DialogUtil.showAlertDialogWithCallbackAndText(this, getString(R.string.you_sure_to_pay_), new OkCancelCallback() {
                    @Override
                    public void onOkClicked() {
                        getCurrentBalance(passNull);
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                }, getResources().getString(R.string.pay), getResources().getString(R.string.cancel));

            }


        }
    }

    /**
     * Checks run in order and stop at the first failure: bank, then account number, then amount.
     * Only emptiness is checked here; whether the amount is affordable is decided later against
     * the server balance.
     */
    private boolean isValidFields() {
        ValidHelper validator = new ValidHelper(this);

        if (mSpinnerBank.getSelectedItemPosition() == 0) {
            Utility.showSnackbarMessage(this, mParent, getString(R.string.validation_msg_select_bank));
            return false;
        } else if (validator.isTextFieldEmpty(mEditaccountNumber)) {
            Utility.showError(mEditaccountNumber, getResources().getString(R.string.error_account));
            return false;
        } else if (validator.isTextFieldEmpty(mEditAmount)) {
            Utility.showError(mEditAmount, getResources().getString(R.string.error_amount));
            return false;
        }

        return true;
    }

    private TextWatcher getEdtAmountTextChangeListener() {

        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // An empty field hides the fee layout; otherwise the fee views are refreshed with
                // the rates already loaded.
                showHideCommissionLayout(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reloads the rates after every edit, so a change of cached commission data is
                // picked up while typing.
                updateCommissionRate(editable);
            }
        };
    }

    /**
     * The first refresh uses the old rates; the rates are then reloaded for mBankCode, and the
     * second refresh shows values based on the new ones. Empty text changes nothing here.
     */
    private void updateCommissionRate(Editable editable) {
        if (!editable.toString().isEmpty()) {
            refreshCommissionUi(editable.toString());
            mRate = getCommissionRate();
            mBenchMark = getBenchMarkRate();
            mFaltCharges = getFlatRates();
            refreshCommissionUi(editable.toString());
        }
    }

    /**
     * When the field is cleared, amountTemp and the fee texts keep their old values; only the
     * layout is hidden.
     */
    private void showHideCommissionLayout(CharSequence charSequence) {
        if (charSequence.length() == 0) {
            mLayoutComisssion.setVisibility(View.GONE);
        } else {
            refreshCommissionUi(charSequence.toString());
        }
    }

    // Updates the fee views and returns the net payable amount rounded to two decimals, or 0 if the amount can't be parsed
    private double refreshCommissionUi(String amount) {
        // Reset first, so a failed parse leaves amountTemp at 0 and the method returns 0. The fee
        // views are not updated in that case.
        amountTemp = 0D;
        double payable = 0d;
        try {
            amountTemp = Double.parseDouble(amount.trim());
            updateCommissionUi();
            // Formatting with Locale.US always gives a dot separator, so parseDouble can read the
            // result back; the round trip rounds to two decimals. For example, amount 100, rate 2,
            // benchmark 1 and flat 0.5 give a fee of 3.5 and a return value of 103.50.
            payable = Double.parseDouble(String.format(Locale.US, "%.2f", getNetPayable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payable;
    }

    /**
     * Both values are shown with a leading '+' and two decimals, formatted with the device's
     * default locale.
     */
    private void updateCommissionUi() {
        mLayoutComisssion.setVisibility(View.VISIBLE);
        mTvFeeAmount.setText("+" + String.format("%.2f", getFee()));
        mTvPayableAmount.setText("+" + String.format("%.2f", getNetPayable()));
    }

    private double getNetPayable() {
        // Entered amount plus fee. This, not the bare amount, is what the balance check compares
        // against.
        return amountTemp + getFee();
    }

    private double getFee() {
        // The percentage applies to the amount, and the other two parts are added as fixed sums.
        // For example, 250 at 1.5% with a benchmark of 2 and a flat charge of 1 gives 3.75 + 2 + 1
        // = 6.75.
        return ((amountTemp / 100 * mRate) + mBenchMark + mFaltCharges);
    }

    /**
     * Parses the cached commission JSON on every call and returns the percentage from the first
     * entry with service id 6 and a bank code equal to mBankCode. It returns 0.0 when nothing is
     * cached or no entry matches. The next two methods repeat this search and differ only in the
     * field they return.
     */
    private double getCommissionRate() {
        double rate = 0.0;
        String prefServiceCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (prefServiceCommission != null && !prefServiceCommission.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(prefServiceCommission, ServiceCommissionResponse.class);

            for (ServiceCommissionResponse.ResultItem tempResultItem : serviceCommissionResponse.getResult()) {
                if (tempResultItem.getServiceId() == 6 && (tempResultItem.getBankCode().equals(mBankCode))) {
                    return tempResultItem.getPercentage();
                }
            }
        }
        return rate;
    }

    /**
     * Same search as getCommissionRate, returning the matching entry's benchmark charge, or 0.0.
     */
    private double getBenchMarkRate() {
        double rate = 0.0;
        String prefServiceCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (prefServiceCommission != null && !prefServiceCommission.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(prefServiceCommission, ServiceCommissionResponse.class);

            for (ServiceCommissionResponse.ResultItem tempResultItem : serviceCommissionResponse.getResult()) {
                if (tempResultItem.getServiceId() == 6 && (tempResultItem.getBankCode().equals(mBankCode))) {
                    return tempResultItem.getBenchmarkCharges();
                }
            }
        }
        return rate;
    }

    /**
     * Same search again, returning the flat charge, or 0.0.
     */
    private double getFlatRates() {
        double rate = 0.0;
        String prefServiceCommission = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (prefServiceCommission != null && !prefServiceCommission.isEmpty()) {
            ServiceCommissionResponse serviceCommissionResponse = new Gson().fromJson(prefServiceCommission, ServiceCommissionResponse.class);

            for (ServiceCommissionResponse.ResultItem tempResultItem : serviceCommissionResponse.getResult()) {
                if (tempResultItem.getServiceId() == 6 && (tempResultItem.getBankCode().equals(mBankCode))) {
                    return tempResultItem.getFlatCharges();
                }
            }
        }
        return rate;
    }

    /**
     * First link of the startup chain. When the request completes, the bank list is handled and
     * callRecentReceiverApi follows even if the server reported no success. A transport failure,
     * or an exception while handling the response, ends the chain, so neither recent receivers nor
     * commissions are loaded. When offline, only a snackbar appears.
     */
    public void getBankList() {

        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);

            Utility.hideKeyboard(this);

            RestClient.getApis(true).getBankList().enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleBankListResponse(response);
                        callRecentReceiverApi();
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

    private void handleBankListResponse(Response<String> response) {
        // Bank Response
        if (response.isSuccessful()) {// response code 200
            if (response.body() != null) { // Result response body encrypted
                // The body is an encrypted string that Utility turns into the response type.
                GetBankListResponse getBankListResponse = Utility.getDecryptedObject(this, response.body(), GetBankListResponse.class);

                if (getBankListResponse.isIsSuccess()) {
                    Lg.e("bank_list_response", getBankListResponse.toString());
                    handleBankListData(getBankListResponse);
                } else {
                    Utility.showSnackbarMessage(this, mParent, getBankListResponse.getMessage());
                }

            } else {
                // The snackbar action button calls back into this activity's onClick; that view id
                // matches no case there.
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }

        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Last link of the chain; unlike the other calls it shows no progress dialog, and a failure is
     * silent. A logout status shows the logout dialog, but the response is still passed on to the
     * handler.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {

            Utility.hideKeyboard(this);

            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());

                        }
                        handleCommissionListResponse(response);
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
     * <p>method to handle service commission list API response</p>
     *
     * @param response
     */
    private void handleCommissionListResponse(Response<String> response) {

        if (response.isSuccessful()) {// response code 200
            if (response.body() != null) { // Result response body encrypted
                ServiceCommissionResponse commissionResponse = Utility.getDecryptedObject(this, response.body(), ServiceCommissionResponse.class);// Decrypting response data

                if (commissionResponse.isIsSuccess()) {

                    Lg.e("commissionResponse", commissionResponse.toString());
                    // Stores the re-serialised response under prefServiceCommission, the key the
                    // three rate getters read. Until this arrives, they use whatever an earlier
                    // run cached, or 0.
                    PrefrenceUtil.getInstance(this).writeString("prefServiceCommission", new Gson().toJson(commissionResponse));
                } else {
                    Utility.showSnackbarMessage(getContext(), mParent, commissionResponse.getMessage());
                }

            } else {
                Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.msg_something_went_wrong));
            }

        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Sends the user id stored under prefUserId (0 if absent) inside an AES-encrypted request. The
     * password is carried through the callback so the transfer can follow straight after the
     * balance check.
     */
    private void getCurrentBalance(final String password) {

        if (Application.getInstance().isNetworkConnected()) {

            showHideProgressDialog(true);
            AccVerifyTvReq req = new AccVerifyTvReq();
            int userId = PrefrenceUtil.getInstance(this).getInt("prefUserId", 0);
            req.setWalletUserId(userId);

            Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(req).toString());

            EncryptedRequestBean requestBean = new EncryptedRequestBean();

            String encryptedRequest = Utility.getAESEncryptedString(this, req);
            requestBean.setRequest(encryptedRequest);

            RestClient.getApis(true).getCurrentBalance(requestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);

                        handleCurrentBalResponse(response, password);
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

    private void handleCurrentBalResponse(Response<String> response, String password) {
        if (response.isSuccessful()) {// response code 200
            if (response.body() != null) { // Result response body encrypted

                GetCurrentAmountResponseBean bean =
                        Utility.getDecryptedObject(TransferToBankActivity.this, response.body(), GetCurrentAmountResponseBean.class);

                // A null or unsuccessful result falls back to the generic error message, and no
                // transfer is attempted.
                if (null != bean && bean.isIsSuccess())
                    validateAmountAndTransferToBank(bean, password);
                else
                    Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));

            } else {
                Utility.showSnackbarMessage(TransferToBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(TransferToBankActivity.this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * The fresh balance is cached, then compared with the amount including the fee. For example, a
     * balance of 100 with an amount of 98 and a fee of 3.5 gives 101.5, so the transfer is
     * refused. A balance that does not parse shows the parsing message, and a missing or empty
     * balance shows its own message.
     */
    private void validateAmountAndTransferToBank(GetCurrentAmountResponseBean bean, String password) {
        if (bean.getResult() != null && bean.getResult().getCurrentBalance() != null && bean.getResult().getCurrentBalance().length() > 0) {
            PrefrenceUtil.getInstance(TransferToBankActivity.this).writeString("prefCurrentBalance", bean.getResult().getCurrentBalance());
            try {
                Double currentBalance = Double.parseDouble(bean.getResult().getCurrentBalance());
                // Recomputes from the current field text, so the fee matches the rates on screen
                // at the time of sending.
                Double sendingAmt = refreshCommissionUi(mEditAmount.getText().toString().trim());
                if (currentBalance >= sendingAmt)
                    transferToBankApi(password);
                else {
                    Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
                }

            } catch (Exception e) {
                Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
            }
        } else {
            Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_should_not_null));
        }
    }

    /**
     * Makes no connectivity check of its own; it is reached only from a bank list response. After
     * handling the response it always moves on to the commission list, but a failed request ends
     * the chain.
     */
    private void callRecentReceiverApi() {

        Utility.hideKeyboard(this);
        showHideProgressDialog(true);

        RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeRequest()).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    handleRecentPayeeResponse(response);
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
     * Asks for recent receivers of the stored user under service id 6, the same id the commission
     * lookup matches on.
     */
    private EncryptedRequestBean getRecentPayeeRequest() {
        RecentReceiverRequest request = new RecentReceiverRequest();
        request.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        request.setServiceId(6L);

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        String encryptString = Utility.getAESEncryptedString(this, request);
        encryptedRequestBean.setRequest(encryptString);
        return encryptedRequestBean;
    }

    /**
     * Logout is detected both from the HTTP code and from the status inside the decrypted body.
     * The list is shown only for a successful, non-empty result; otherwise the recycler keeps no
     * adapter.
     */
    private void handleRecentPayeeResponse(Response<String> response) {
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, "" + response.message());
        }

        if (response.isSuccessful()) {

            if (response.body() != null) {
                RecentReceiverResponse receiverResponse =
                        Utility.getDecryptedObject(this, response.body(), RecentReceiverResponse.class);

                if (receiverResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(TransferToBankActivity.this, receiverResponse.getMessage());
                } else if (receiverResponse.getStatus() == AppConstants.STATUS_SUCCESS) {

                    if (receiverResponse.isIsSuccess() && (null != receiverResponse.getResult() && !receiverResponse.getResult().isEmpty())) {
                        setUpRecyclerView(receiverResponse.getResult());
                    }
                }
            }
        }
    }

    /**
     * Horizontal list of recent receivers; the adapter gets this activity as its click listener.
     */
    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> resultBean) {

        RecentTransactionAdapter receiverAdapter = new RecentTransactionAdapter(getContext(), resultBean, 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(receiverAdapter);
        receiverAdapter.setRecyclerClickListener(this);

    }

    public void transferToBankApi(String password) {

        if (Application.getInstance().isNetworkConnected()) {

            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            // The request is built and encrypted at call time from the current field values.
            RestClient.getApis(true).payMoneyTransferToBank(getEncryptedTransferToBankReq(password)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleTransferToBankResponse(response);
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

    private void handleTransferToBankResponse(Response<String> response) {
        if (response.isSuccessful()) {// response code 200
            if (response.body() != null) { // Result response body encrypted
                TransferToBankResponse transferToBankResponse = Utility.getDecryptedObject(this, response.body(), TransferToBankResponse.class);

                if (transferToBankResponse.isIsSuccess()) {
                    Lg.e("bank_list_response", transferToBankResponse.toString());
                    // Success moves on to the success screen; a failure message from the server is
                    // shown as a snackbar.
                    sendToPaymentSuccessActivity(transferToBankResponse);
                } else {
                    Utility.showSnackbarMessage(this, mParent, transferToBankResponse.getMessage());
                }

            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }

        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * The whole request object is AES-encrypted into the single field of EncryptedRequestBean.
     */
    private EncryptedRequestBean getEncryptedTransferToBankReq(String password) {


        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        String encryptedRequest = Utility.getAESEncryptedString(this, getTransferToBankReq(password));
        requestBean.setRequest(encryptedRequest);
        return requestBean;
    }

    /**
     * The holder name field is kept hidden by this screen, so its text is usually empty. The
     * source account fields, the service transaction id and the ISD code are sent as empty
     * strings. The mobile number is included only for additional banks. The amount sent is the
     * entered value, without the fee.
     */
    private TransferToBankReq getTransferToBankReq(String password) {

        TransferToBankReq req = new TransferToBankReq();

        req.setDestAcctNumber(mEditaccountNumber.getText().toString().trim());
        req.setDestAcctName(mEditholderName.getText().toString().trim());
        req.setSrcAcctNumber("");
        req.setSrcAcctName("");
        req.setServiceTransId("");
        req.setPassword(password);
        req.setISDCode("");
        req.setMobileNo(isAdditional ? mMobileNumber.getText().toString() : "");
        req.setAdditional(isAdditional);
        req.setAmount(mEditAmount.getText().toString().trim());

        // Reads the bank code again from the spinner without trimming, rather than using
        // mBankCode.
        if (mSpinnerBank.getSelectedItemPosition() > 0)
            req.setDestBankCode(((GetBankListResponse.ResultItem) mSpinnerBank.getSelectedItem()).getBankCode());
        else
            req.setDestBankCode("");

        return req;
    }


    private void sendToPaymentSuccessActivity(TransferToBankResponse transferToBankResponse) {

        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        // The result is passed under "paymenttransfertobank"; finish removes this form from the
        // back stack.
        intent.putExtra("paymenttransfertobank", transferToBankResponse.getResult());
        startActivity(intent);
        finish();

    }

    /**
     * mBankSpinnerAdapter is created in initializeUi and never cleared, so in this class the first
     * branch is the one taken.
     */
    private void handleBankListData(GetBankListResponse getBankListResponse) {
        if (mBankSpinnerAdapter != null) {
            mBankSpinnerAdapter.setData(getBankListResponse.getResult());// or reinitialize adapter object
        } else {

            mBankSpinnerAdapter = new SelectBankSpinnerAdapter(this, getBankListResponse.getResult());
            mSpinnerBank.setAdapter(mBankSpinnerAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; other ids do nothing.
        switch (view.getId()) {

            case R.id.pay_money_detail_phone_pick:
                checkPermissionAndPickContact();
                break;
            case R.id.transfer_bank_send_btn:
                ShowConfirmationDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Asks for contact access with request code 202; a grant opens the contact picker through the
     * callback below.
     */
    private void checkPermissionAndPickContact() {

        new AskPermission.Builder(this)
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                .setCallback(getAskpermissionCallBack())
                .setErrorCallback(getAskpermissionErrorCallBack())
                .request(REQUEST_CODE_PERMISSION_READ_CONTACT);
    }

    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Only a grant opens the picker; a denial just logs.
                Lg.d("PermissionCallback", "onPermissionsGranted");
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsDenied");

            }
        };
    }

    public void dispatchPickContactIntent() {
        // Picks from phone number entries; the chosen number comes back in onActivityResult under
        // REQUEST_PICK_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            @Override
            public void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowRationalDialog");

                DialogUtil.showAlertDialog(TransferToBankActivity.this, getString(R.string.msg_cant_access_contacts));
                permissionInterface.onDialogShown();
            }

            @Override
            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                // Only logs; no settings screen is opened.
                Lg.d("ErrorCallback", "onShowSettings");
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            setPickedNumFromContact(data);
        }
    }

    /**
     * Utility.contactPicked reads the number from the returned intent. The commission is
     * recalculated even when no number is found.
     */
    private void setPickedNumFromContact(Intent data) {
        String number = Utility.contactPicked(this, data);
        if (number != null && !number.isEmpty()) {
            validatePhoneWithCountryCode(number);
        }
        setCommissionOnUi();
    }

    /**
     * Removes spaces and a leading country prefix, with or without '+'. For example, "+232 76
     * 123456" becomes "+23276123456" and then "76123456". A number with neither prefix is written
     * unchanged.
     */
    private void validatePhoneWithCountryCode(String number) {
        number = number.trim();
        number = number.replace(" ", "");
        if (number.startsWith("232")) {
            number = number.substring(3);
        } else if (number.startsWith("+232")) {
            number = number.substring(4);
        }
        mEditaccountNumber.setText(number);
    }

    /**
     * Reloads all three rates for the current mBankCode, then refreshes the views with the current
     * amount. An empty amount fails to parse, so the views keep their values.
     */
    private void setCommissionOnUi() {
        mRate = getCommissionRate();
        mBenchMark = getBenchMarkRate();
        mFaltCharges = getFlatRates();
        refreshCommissionUi(mEditAmount.getText().toString());
    }

    /**
     * Fills the account field with the trimmed number and moves the cursor to its end. Null or
     * empty input leaves the field untouched.
     */
    @Override
    public void isdCallInterface(String accountNo) {
        if (accountNo != null && !accountNo.isEmpty()) {

            mEditaccountNumber.setText("" + accountNo.trim());
            mEditaccountNumber.setSelection(accountNo.trim().length());
        }
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_to_bank;
    }

}
