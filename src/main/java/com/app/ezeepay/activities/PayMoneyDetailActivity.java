/*
 * Drives a screen that either sends money to a phone number or asks a phone number for a payment,
 * depending on the keyIsFromPayMoney extra. On start it reads intent extras (mode, title, a
 * QR-supplied number, authentication flag), loads ISD codes and service charges from the server,
 * and fills the phone autocomplete and recent list from the local database. Typing an amount
 * recomputes the fee from the charges cached in preferences. In pay mode, clicking pay confirms,
 * checks the cached balance, fetches a fresh balance, compares it with amount plus fee, then sends
 * the encrypted pay request and opens the success screen. In request mode the request call is sent
 * directly.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.CustomerAutocompleteAdapter;
import com.app.ezeepay.adapters.IsdAdapter;
import com.app.ezeepay.adapters.RecentListWalletServicesAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.db.DbManagerAddMoney;
import com.app.ezeepay.db.model.WalletServicesEntity;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.IsdCodeResponse;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.PayMoneyResponseBean;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.facebook.appevents.AppEventsLogger;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own pay, contact-pick and country-code clicks, and receives the ISD code chosen in
 * the search dialog through isdCallInterface.
 */
public class PayMoneyDetailActivity extends BaseActivity implements View.OnClickListener, IsdCallInterface {

    /**
     * Matched in onActivityResult to recognise the contact picker's result.
     */
    private static final int REQUEST_PICK_CONTACT = 201;
    /**
     * Passed to the permission request for reading contacts.
     */
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 202;
    private EditText mAmountET;
    private AutoCompleteTextView mPhoneNumberEt;
    private EditText mOptionalDescEt;
    private Button payButton;
    private TextView phoneImageTv;
    private TextView mCountryCodeTv;
    private View mParent;
    private TextView mTvPickContacts;
    /**
     * The ISD search dialog; it is created in showSearchDialog and dismissed by its close icon or
     * by isdCallInterface after a pick.
     */
    private AlertDialog mAlert;
    /**
     * Search field inside the ISD dialog, reassigned each time the dialog is built; openSearchBar
     * makes it visible and focuses it.
     */
    private EditText edt;
    AppEventsLogger logger;
    private EditText edtBeneficiaryName;
    private AnimCheckBox mCheckBoxRemeber;
    private TextView mTvRecent;
    private RecyclerView mRecyclerViewRecent;
    private RecentListWalletServicesAdapter mRecentListAdapter;
    /**
     * Saved recipients for the current mode, shared by the phone autocomplete adapter and the
     * recent-list adapter.
     */
    List<WalletServicesEntity> entityList = new ArrayList<>();
    private IsdAdapter isdAdapter;
    /**
     * Filled by the ISD code API; mPos indexes into this list, and filter narrows a copy of it for
     * the dialog.
     */
    private ArrayList<CountryCode> mCountryCodes = new ArrayList<>();
    /**
     * Last parsed amount, read by getFee and netPayable; reset to 0 on every refresh before
     * parsing.
     */
    private double amountTemp;
    /**
     * Percentage charge on the amount, reloaded from cached service charges whenever the amount or
     * picked contact changes.
     */
    private double mRate;
    /**
     * Fixed charge added to every fee alongside the flat charge.
     */
    private double mBenchMarkCharge;
    /**
     * Second fixed charge; with rate 1.5, benchmark 2 and flat 1, an amount of 200 gives fee 3 + 2
     * + 1 = 6.
     */
    private double mFlatCharge;
    LinearLayout mLayoutComisssion;
    TextView mTvFeeAmount;
    TextView mTvPayableAmount;
    /**
     * ISD code taken from a QR-supplied number; when non-empty it takes precedence over the
     * country code text view and changes phone-length validation.
     */
    private String mIsdCode = "";
    /**
     * Number taken from a QR-supplied value; when non-empty it takes precedence over the phone
     * field in requests and saved entries.
     */
    private String mPhoneNumber = "";
    String headerTitle = "";
    private TextView mTvShowBalance;
    String passwordNull;
    /**
     * Shared debounce timestamp for all three clickable views, so a click on any of them within
     * 1000 ms of the last accepted click is ignored.
     */
    private long mLastClickTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_money_detail;
    }

    /**
     * The last pay-money request, assigned in getPayMoneyRequest and read back by
     * saveDataIntoLocalDb to store the same values.
     */
    private CommonRequestBean requestBean;
    /**
     * index of the selected ISD code
     */
    private int mPos = -1;
    /**
     * Selects pay mode when true, request mode when false (the default when the extra is missing);
     * it also picks "0" or "1" as the saved-entry type.
     */
    private boolean mIsFromPayMoney;
    /**
     * Store id parsed from the part after "_" in a QR number; stays 0 otherwise and is sent with
     * input-based pay requests.
     */
    private long storeId = 0;

    /**
     * Order matters: views must be found before listeners are attached, and intent data must be
     * read before the toolbar, button text and database query, since they use headerTitle and
     * mIsFromPayMoney.
     */
    @Override
    public void initializeUi() {
        // Every later step uses the view fields assigned here.
        setUpFindViewById();
        initFbEventLogger();
        setUpOnClickListener();
        setUpRecyclerLayout();
        // Sets mIsFromPayMoney, headerTitle and fingerAuth, and may finish the activity if the QR
        // number cannot be parsed.
        getIntentData();
        setUpToolbar(headerTitle, R.drawable.back, true);
        setUpCurrentBalance();
        setPhoneNumHint();
        setUpHeaderTitle();
        Utility.setFontIconTypeFace(this, phoneImageTv);
        getIsdCode();
        setUpAccNoAutoComplete();
        // Refreshes the cached charges that the fee getters parse from preferences.
        serviceCommissionListApi();
    }

    /**
     * Pay mode shows the beneficiary name field, which only the input-based pay request sends;
     * request mode hides it.
     */
    private void setUpHeaderTitle() {
        if(mIsFromPayMoney) {
            payButton.setText(getString(R.string.pay_money));
            edtBeneficiaryName.setVisibility(View.VISIBLE);

        } else {
            edtBeneficiaryName.setVisibility(View.GONE);
            payButton.setText(getString(R.string.make_request_caps));
        }
    }

    private void setPhoneNumHint() {
        mPhoneNumberEt.setHint("Mobile no (eg:0200000000)");
    }

    /**
     * Shows the balance string last written under prefCurrentBalance, or an empty string if none
     * was stored.
     */
    private void setUpCurrentBalance() {
        mTvShowBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }

    /**
     * With no extras every mode flag keeps its default, so the screen opens in request mode with
     * an empty title.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setIntentData(bundle);
        }
    }

    private void setUpFindViewById() {
        mParent = findViewById(R.id.pay_money_detail_parent);
        mAmountET = (EditText) findViewById(R.id.pay_money_detail_amount_et);
        mPhoneNumberEt = (AutoCompleteTextView) findViewById(R.id.pay_money_detail_phone_number_et);
        mOptionalDescEt = (EditText) findViewById(R.id.pay_money_detail_description_et);
        payButton = (Button) findViewById(R.id.pay_money_detail_pay_button);
        phoneImageTv = (TextView) findViewById(R.id.pay_money_detail_phone_image);
        mCountryCodeTv = (TextView) findViewById(R.id.pay_money_detail_code);
        mTvPickContacts = (TextView) findViewById(R.id.pay_money_detail_phone_pick);
        edtBeneficiaryName = (EditText) findViewById(R.id.pay_money_layout_beneficiary_name);
        mCheckBoxRemeber = (AnimCheckBox) findViewById(R.id.chkBox_remember);
        mTvRecent = (TextView) findViewById(R.id.tv_recent);
        mRecyclerViewRecent = (RecyclerView) findViewById(R.id.list_recent);
        mLayoutComisssion = findViewById(R.id.layout_comission);
        mTvFeeAmount = findViewById(R.id.tv_commission_fee_amount);
        mTvPayableAmount = findViewById(R.id.tv_net_payable_amount);
        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);
    }

    /**
     * Each helper only reads its key if present, so a bundle can carry any subset of these extras.
     */
    private void setIntentData(Bundle bundle) {
        isItFromPayMoneyIntent(bundle);
        setHeaderThroughIntent(bundle);
        getMobileNumberFromIntent(bundle);
        getAuthenticationStatus(bundle);
    }

    /**
     * When true, the pay click shows a plain OK/cancel dialog instead of the password confirm
     * dialog.
     */
    private Boolean fingerAuth = false;

    private void getAuthenticationStatus(Bundle bundle) {
        if (bundle.containsKey("authentication")) {
            fingerAuth = bundle.getBoolean("authentication", false);
        }
    }

    private void isItFromPayMoneyIntent(Bundle bundle) {

        if (bundle.containsKey("keyIsFromPayMoney")) {
            mIsFromPayMoney = bundle.getBoolean("keyIsFromPayMoney", false);
        }
    }

    private void setHeaderThroughIntent(Bundle bundle) {
        if (bundle.containsKey("keyHeaderTitle")) {
            headerTitle = bundle.getString("keyHeaderTitle");
        }
    }

    /**
     * Any exception while parsing the QR number, such as a value with no comma or a non-numeric
     * store id, shows an invalid-QR alert and finishes the screen.
     */
    private void getMobileNumberFromIntent(Bundle bundle) {

        if (bundle.containsKey("keyMobileNumber")) {
            try {
                validateMobileNumberFromQRCode(bundle);
            } catch (Exception e) {
                DialogUtil.showAlertDialog(this, getString(R.string.msg_invalid_qr_code));
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * After parsing, the phone field is locked and the country code controls are hidden, because
     * the ISD code now comes from the QR value.
     */
    private void validateMobileNumberFromQRCode(Bundle bundle) {
        setValidPhoneToEditText(validatePhoneNumber(bundle.getString("keyMobileNumber")));
        changePhoneEditTextFocus();
        hideCountryCodeLayout();
    }

    /**
     * Expects s[0] as the ISD code and s[1] as the number, optionally followed by "_" and a store
     * id. For "+1,5550001_42" this gives mIsdCode "+1", mPhoneNumber "5550001", storeId 42 and
     * field text "+15550001". A one-element array throws, which the caller turns into the
     * invalid-QR path.
     */
    private void setValidPhoneToEditText(String[] s) {

        mIsdCode = s[0];
        if (s[1] != null && !s[1].isEmpty() && s[1].contains("_")) {
            String[] contactDetails = s[1].split("_");
            s[1] = contactDetails[0];
            mPhoneNumber = contactDetails[0];
            // Without a non-empty part after "_", storeId keeps its previous value.
            if(contactDetails[1] != null && !contactDetails[1].isEmpty() )
                storeId =  Long.parseLong(contactDetails[1]);
        } else {
            mPhoneNumber = s[1];
        }

        // The field shows ISD code and number joined without a separator.
        if (s[0] != null && s[1] != null) {
            mPhoneNumberEt.setText(s[0] + s[1].replace(",", " "));
        }
    }


    /**
     * Turns the URL escapes %2B and %2C back into "+" and "," and splits on commas;
     * "%2B1%2C5550001" becomes ["+1", "5550001"].
     */
    private String[] validatePhoneNumber(String string) {
        string = string.replace("%2B", "+");
        string = string.replace("%2C", ",");
        return string.split(",");
    }

    /**
     * Removing focusability keeps the user from editing a number supplied by the QR value.
     */
    private void changePhoneEditTextFocus() {
        mPhoneNumberEt.setFocusable(false);
        mPhoneNumberEt.setFocusableInTouchMode(false);
    }

    private void hideCountryCodeLayout() {
        phoneImageTv.setVisibility(View.GONE);
        mCountryCodeTv.setVisibility(View.GONE);
    }

    private void setUpRecyclerLayout() {
        mRecyclerViewRecent.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * All three clickable views share this activity's onClick, which tells them apart by view id.
     */
    private void setUpOnClickListener() {
        mTvPickContacts.setOnClickListener(this);
        mCountryCodeTv.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The commission watcher recomputes the fee on every change to the amount.
        mAmountET.addTextChangedListener(getEdtAmountTextChangeListener());
        mAmountET.addTextChangedListener(new DecimalInputTextWatcher(mAmountET,2)); // allow 2 decimal digits
    }

    private void initFbEventLogger() {
        logger = AppEventsLogger.newLogger(getContext());
    }

    /**
     * Server-side balance check that precedes paying: it sends the encrypted wallet user id, and
     * the password is carried through to handleCurrentBalanceResponse so the pay call starts only
     * after a fresh balance arrives. Offline it only shows a snackbar.
     */
    private void getCurrentBalance(final String password) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayMoneyDetailActivity.this, getCurrentBalanceRequest()));
            RestClient.getApis(true).getCurrentBalance(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleCurrentBalanceResponse(response, password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure just hides the progress dialog, so no payment is
                    // attempted.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }


    /**
     * Decrypts the body and continues to the amount check only when the decrypted bean reports
     * success; other outcomes show a generic error.
     */
    private void handleCurrentBalanceResponse(Response<String> response, String password) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetCurrentAmountResponseBean currentAmountResponseBean = Utility.getDecryptedObject(PayMoneyDetailActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                if (currentAmountResponseBean != null && currentAmountResponseBean.isIsSuccess()) {
                    validateAmountAndCallPayMoneyApi(currentAmountResponseBean, password);
                } else {
                    Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            } else {
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Stores the fresh balance (also read by the header and the click pre-check), then computes
     * amount plus fee through refreshCommissionUi, which also redraws the fee views. Payment goes
     * ahead only if balance >= net payable: balance 500 and amount 200 with fee 6 gives 206, so it
     * pays.
     */
    private void validateAmountAndCallPayMoneyApi(GetCurrentAmountResponseBean response, String password) {
        if (response.getResult() != null && response.getResult().getCurrentBalance() != null && response.getResult().getCurrentBalance().length() > 0) {
            PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance", response.getResult().getCurrentBalance());
            try {
                // A balance string that is not numeric lands in the catch and shows the parsing
                // message.
                Double currentAmountWithCommission = Double.parseDouble(response.getResult().getCurrentBalance());
                // If the amount field doesn't parse, refreshCommissionUi returns 0, so this
                // comparison passes for any non-negative balance.
                Double requestAmount = refreshCommissionUi(mAmountET.getText().toString().trim());
                if (currentAmountWithCommission >= requestAmount) {
                    callPayMoneyApi(password);
                } else {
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
     * The balance request carries only the wallet user id from preferences, 0 when none is stored.
     */
    private AccVerifyTvReq getCurrentBalanceRequest() {
        AccVerifyTvReq currentBalanceRequest = new AccVerifyTvReq();
        currentBalanceRequest.setWalletUserId(PrefrenceUtil.getInstance(PayMoneyDetailActivity.this).getInt("prefUserId", 0));
        return currentBalanceRequest;
    }

    /**
     * Fetches the service charges used to calculate the fee when an amount is typed in the amount field
     */

    public void serviceCommissionListApi() {
        // Runs without a progress dialog, and a failed call is ignored, leaving whatever charges
        // were cached before.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(PayMoneyDetailActivity.this);
            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A logout status shows the multi-login dialog, and the response is still
                        // passed on to the handler afterwards.
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        handleServiceCommissionList(response);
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
     * Stores the decrypted response as JSON under prefServiceCommission; all six rate getters
     * parse that string, so until it is stored every rate reads 0 and the fee is 0.
     */
    private void handleServiceCommissionList(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ServiceCommissionResponse serviceCommissionResponse = Utility.getDecryptedObject(this, response.body(), ServiceCommissionResponse.class);
                // A body that doesn't decrypt to a bean makes this call throw, which the caller's
                // catch prints.
                if (serviceCommissionResponse.isIsSuccess()) {
                    PrefrenceUtil.getInstance(this).writeString("prefServiceCommission", new Gson().toJson(serviceCommissionResponse).toString());
                } else {
                    Utility.showSnackbarMessage(getContext(), mParent, serviceCommissionResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Offline it shows a snackbar whose retry action calls this method again.
     */
    private void getIsdCode() {
        if (Application.getInstance().isNetworkConnected()) {
            callIsdCodeApi();
        } else {
            Utility.showNoInternetSnackbarMessageWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getIsdCode();
                        }
                    });
        }
    }

    /**
     * Request-mode path: no password, balance check or confirm dialog precedes it.
     */
    private void callMakePaymentRequestApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The request bean is built here, so a selected recent entry overrides the typed fields.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayMoneyDetailActivity.this, getMakePaymentRequest()));
        RestClient.getApis(true).paymentRequest(encryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    handleRequestMakePaymentResponse(response);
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
     * On success it saves the entry if remember is checked and reloads the saved lists; the
     * dismiss action closes the screen only if the bean also reports success. Logout shows the
     * multi-login dialog; other statuses show the server message with this activity as the action
     * listener.
     */
    private void handleRequestMakePaymentResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                final PayMoneyResponseBean payMoneyResponseBean = Utility.getDecryptedObject(PayMoneyDetailActivity.this, response.body(), PayMoneyResponseBean.class);
                if (payMoneyResponseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, payMoneyResponseBean.getMessage());
                } else if (payMoneyResponseBean.getStatus() == AppConstants.STATUS_SUCCESS) {
                    WalletServicesEntity servicesEntity = new WalletServicesEntity();
                    saveDataInLocalDbIfChecked(servicesEntity);
                    // Reloading after the save lets the new entry appear in the autocomplete and
                    // recent list right away.
                    setUpAccNoAutoComplete();
                Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(), getString(R.string.dismiss), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payMoneyResponseBean.isSuccess())
                            finish();
                       }
                });
            } else {
                    Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(), getString(R.string.dismiss), this);
                }
            } else {
                Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Saves only when remember is checked. The QR number is preferred over the field text, and mId
     * is "0" for pay and "1" for request, the same key setUpAccNoAutoComplete queries by.
     */
    private void saveDataInLocalDbIfChecked(WalletServicesEntity servicesEntity) {
        if (mCheckBoxRemeber.isChecked()) {
            if (mPhoneNumber.isEmpty()) {
                servicesEntity.setCustomer(mPhoneNumberEt.getText().toString().trim());
            } else {
                servicesEntity.setCustomer(mPhoneNumber);
            }
            servicesEntity.setAmount(mAmountET.getText().toString().trim());
            servicesEntity.setComment(mOptionalDescEt.getText().toString().trim());
            servicesEntity.setIsd(mCountryCodeTv.getText().toString().trim());
            servicesEntity.setmId(mIsFromPayMoney ? "0" : "1");
            putCustomerIntoDb(servicesEntity);
        }

    }

    /**
     * A selected recent entry, any position other than -1, supplies the request; otherwise the
     * typed fields do.
     */
    private CommonRequestBean getMakePaymentRequest() {
        CommonRequestBean commonRequestBean = new CommonRequestBean();

        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            getDataLocalDbForPaymentReq(commonRequestBean);
        } else {
            getMakePaymentRequestFromInput(commonRequestBean);
        }
        return commonRequestBean;
    }

    /**
     * Fields are filled only when the network is connected; otherwise the bean goes out empty.
     */
    private void getMakePaymentRequestFromInput(CommonRequestBean commonRequestBean) {
        if (Application.getInstance().isNetworkConnected()) {
            commonRequestBean.setAmount(mAmountET.getText().toString().trim());
            commonRequestBean.setMobileNo(mPhoneNumberEt.getText().toString().trim());
            commonRequestBean.setComment(mOptionalDescEt.getText().toString().trim());

            // mPos stays -1 until a code is picked in the dialog, so the text view's current code
            // is used; after a pick the code is read from mCountryCodes at that index.
            if (mPos == -1) {
                commonRequestBean.setIsdCode(mCountryCodeTv.getText().toString().trim());
            } else if (mPos >= 0) {
                commonRequestBean.setIsdCode(mCountryCodes.get(mPos).getIsdCode());
            }
        }
    }

    /**
     * All four values come from the selected saved entry, ignoring whatever is typed.
     */
    private void getDataLocalDbForPaymentReq(CommonRequestBean commonRequestBean) {
        commonRequestBean.setAmount(mRecentListAdapter.getSelectedItem().getAmount());
        commonRequestBean.setIsdCode(mRecentListAdapter.getSelectedItem().getIsd());
        commonRequestBean.setMobileNo(mRecentListAdapter.getSelectedItem().getCustomer());
        commonRequestBean.setComment(mRecentListAdapter.getSelectedItem().getComment());
    }

    /**
     * Sends the encrypted pay request, then saves the entry if remember is checked without waiting
     * for the response, so the entry is stored whatever the outcome. getPayMoneyRequest assigns
     * requestBean before the save reads it.
     */
    private void callPayMoneyApi(String password) {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(PayMoneyDetailActivity.this, getPayMoneyRequest(password)));
        RestClient.getApis(true).payMoney(encryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    handlePayMoneyResponse(response);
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

        WalletServicesEntity servicesEntity = new WalletServicesEntity();
        if (mCheckBoxRemeber.isChecked()) {
            saveDataIntoLocalDb(servicesEntity);
        }
        // Reloads the autocomplete and recent list so a just-saved entry is shown.
        setUpAccNoAutoComplete();
    }

    /**
     * Values come from requestBean when it is set; the entity is inserted either way.
     */
    private void saveDataIntoLocalDb(WalletServicesEntity servicesEntity) {
        if (requestBean != null) {
            getRequestToSaveDataInLocalDb(servicesEntity);
        }
        putCustomerIntoDb(servicesEntity);
    }

    /**
     * Mirrors the pay request just sent, except the phone, which prefers the QR number over the
     * field text.
     */
    private void getRequestToSaveDataInLocalDb(WalletServicesEntity servicesEntity) {
        getPhoneForLocalDb(servicesEntity);
        servicesEntity.setAmount(requestBean.getAmount());
        servicesEntity.setComment(requestBean.getComment());
        servicesEntity.setIsd(requestBean.getIsdCode());
        // "0" marks a pay entry and "1" a request entry, the type setUpAccNoAutoComplete filters
        // by.
        servicesEntity.setmId(mIsFromPayMoney ? "0" : "1");
    }

    /**
     * The QR-supplied number takes precedence; otherwise the trimmed field text is stored.
     */
    private void getPhoneForLocalDb(WalletServicesEntity servicesEntity) {
        if (mPhoneNumber.isEmpty()) {
            servicesEntity.setCustomer(mPhoneNumberEt.getText().toString().trim());
        } else {
            servicesEntity.setCustomer(mPhoneNumber);
        }
    }

    /**
     * Only STATUS_SUCCESS together with a success flag opens the success screen; logout shows the
     * multi-login dialog and every other case shows the server or generic message.
     */
    private void handlePayMoneyResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                final ManagePaymentRequestResponse payMoneyResponseBean = Utility.getDecryptedObject(PayMoneyDetailActivity.this, response.body(), ManagePaymentRequestResponse.class);
                if (payMoneyResponseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, payMoneyResponseBean.getMessage());
                } else if (payMoneyResponseBean.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (payMoneyResponseBean.isSuccess()) {
                        sendToPaymentSuccessScreen(payMoneyResponseBean);
                    } else {
                        Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(), getString(R.string.dismiss), this);
                    }
                } else {
                    Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, payMoneyResponseBean.getMessage(), getString(R.string.dismiss), this);
                }
            } else {
                Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Passes the response result as paymentMerchantSuccessData and finishes, so Back from the
     * success screen doesn't return here.
     */
    private void sendToPaymentSuccessScreen(ManagePaymentRequestResponse paymentRequestResponse) {
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("paymentMerchantSuccessData", paymentRequestResponse.getResult());
        startActivity(intent);
        finish();
    }

    /**
     * Stores the new bean in requestBean so saveDataIntoLocalDb can reuse the same values after
     * the call is enqueued.
     */
    private CommonRequestBean getPayMoneyRequest(String password) {
        requestBean = new CommonRequestBean();

        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            getPayMoneyRequestByRecentPayList(requestBean, password);
        } else {
            getPayMoneyRequestByInput(requestBean, password);
        }
        return requestBean;
    }

    /**
     * Input-based request: ISD and phone prefer the QR values, and storeId is 0 unless a QR value
     * supplied one.
     */
    private void getPayMoneyRequestByInput(CommonRequestBean commonRequestBean, String password) {
        commonRequestBean.setAmount(mAmountET.getText().toString().trim());
        setCountryCodeInPayMoneyReq(commonRequestBean);
        setPhoneNumberInPayMoneyReq(commonRequestBean);
        commonRequestBean.setPassword(password);
        commonRequestBean.setBeneficiaryName(edtBeneficiaryName.getText().toString().trim() + "");
        commonRequestBean.setComment(mOptionalDescEt.getText().toString().trim());
        commonRequestBean.setStoreId(storeId);
    }

    /**
     * A non-empty mPhoneNumber from a QR value overrides the field, which shows the ISD code
     * joined to the number.
     */
    private void setPhoneNumberInPayMoneyReq(CommonRequestBean commonRequestBean) {
        if (mPhoneNumber.isEmpty()) {
            commonRequestBean.setMobileNo(mPhoneNumberEt.getText().toString().trim());
        } else {
            commonRequestBean.setMobileNo(mPhoneNumber);
        }
    }

    /**
     * A QR-supplied ISD code overrides the country code text view.
     */
    private void setCountryCodeInPayMoneyReq(CommonRequestBean commonRequestBean) {
        if (mIsdCode.isEmpty()) {
            commonRequestBean.setIsdCode(mCountryCodeTv.getText().toString().trim());
        } else {
            commonRequestBean.setIsdCode(mIsdCode);
        }
    }

    /**
     * A saved entry supplies ISD, amount, phone and comment; beneficiary name and store id are not
     * set on this path.
     */
    private void getPayMoneyRequestByRecentPayList(CommonRequestBean commonRequestBean, String password) {
        commonRequestBean.setIsdCode(mRecentListAdapter.getSelectedItem().getIsd());
        commonRequestBean.setAmount(mRecentListAdapter.getSelectedItem().getAmount());
        commonRequestBean.setMobileNo(mRecentListAdapter.getSelectedItem().getCustomer());
        commonRequestBean.setPassword(password);
        commonRequestBean.setComment(mRecentListAdapter.getSelectedItem().getComment());
    }

    /**
     * method to validate all required fields
     *
     * @return boolean
     */
    private boolean isAllFieldValid() {
        // When a saved entry is selected, validation is skipped and the entry's values are used as
        // they are.
        if (mRecentListAdapter == null || mRecentListAdapter.getSelectedItem() == null) {
            int validDigit = setPhoneNumValidDigit();
            ValidHelper validHelper = new ValidHelper(this);
            if (validHelper.isTextFieldEmpty(mPhoneNumberEt)) {
                Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.validation_msg_empty_phone_number));
                return false;
            } else if (!validHelper.isPhoneValid(mPhoneNumberEt, validDigit)) {
                Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.validation_invalid_phone_number));
                return false;
            } else if (validHelper.isTextFieldEmpty(mAmountET)) {
                Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.validation_msg_empty_amount));
                return false;
            }
        }
        return true;
    }

    /**
     * With a QR-supplied ISD code the expected digit count equals the field's current length;
     * otherwise AppConstants.VALID_PHONE_DIGIT is used.
     */
    private int setPhoneNumValidDigit() {
        int validDigit;

        if (mIsdCode.isEmpty()) {
            validDigit = AppConstants.VALID_PHONE_DIGIT;
        } else {
            validDigit = mPhoneNumberEt.getText().toString().trim().length();
        }

        return validDigit;
    }


    /**
     * Builds a new dialog and adapter over mCountryCodes each time; the adapter reports a pick
     * through isdCallInterface, which also dismisses the dialog.
     */
    public void showSearchDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppTheme);
        View view = getLayoutInflater().inflate(R.layout.search_spinner, null);
        alertDialog.setView(view);

        final ImageView searchIv = (ImageView) view.findViewById(R.id.search_isd);
        edt = (EditText) view.findViewById(R.id.search_search_isd_dialog_et);
        ImageView closeIv = (ImageView) view.findViewById(R.id.search_isd_dialog_close);

        ListView countryListView = (ListView) view.findViewById(R.id.search_search_isd_lV);

        isdAdapter = new IsdAdapter(PayMoneyDetailActivity.this, mCountryCodes, PayMoneyDetailActivity.this);
        countryListView.setAdapter(isdAdapter);

        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchBar();
            }
        });

        // Each edit refilters the list, so clearing the field shows every code again.
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                filter(s.toString());
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlert.dismiss();
                Utility.hideKeyboard(getContext());
            }
        });

        mAlert = alertDialog.create();
        mAlert.show();
    }

    /**
     * Case-insensitive substring match on name or ISD code; empty text matches every entry. The
     * filtered copy goes to the adapter, leaving mCountryCodes whole, so mPos stays an index into
     * the full list.
     */
    private void filter(String text) {
        ArrayList<CountryCode> temp = new ArrayList<>();
        for (CountryCode d : mCountryCodes) {
            if (d.getName().toLowerCase().contains(text.toLowerCase()) || d.getIsdCode().toLowerCase().contains(text.toLowerCase())) {

                temp.add(d);
            }
        }

        isdAdapter.filterList(temp);
    }

    /**
     * Reveals the search field, forces the soft keyboard and moves focus into the field.
     */
    private void openSearchBar() {
        edt.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        edt.requestFocus();
    }

    /**
     * Offline it shows a snackbar whose retry action calls this method again; an exception while
     * handling the response or a failed call shows a generic error.
     */
    private void callIsdCodeApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            RestClient.getApis(true).isdApi().enqueue(new Callback<IsdCodeResponse>() {
                @Override
                public void onResponse(Call<IsdCodeResponse> call, Response<IsdCodeResponse> response) {
                    try {
                        showHideProgressDialog(false);
                        handleIsdCodeApiResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<IsdCodeResponse> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.unable_isd_code) + getString(R.string.alert_no_internet), getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callIsdCodeApi();
                }
            });
        }
    }

    /**
     * On success with a non-empty result the codes are appended to mCountryCodes and the text view
     * gets the default country code; logout shows the multi-login dialog and other statuses show
     * the server message.
     */
    private void handleIsdCodeApiResponse(Response<IsdCodeResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                final IsdCodeResponse isdCodeResponse = response.body();
                if (isdCodeResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (isdCodeResponse.isSuccess()) {
                        // Guards against a null list before codes are appended.
                        if (mCountryCodes == null) {
                            mCountryCodes = new ArrayList<>();
                        }
                        if (isdCodeResponse.getResult().size() > 0) {
                            setCountryCodeIntoArrayList(isdCodeResponse);
                        }
                        // Set on every successful response, even an empty one, so mPos == -1
                        // requests use this default code.
                        mCountryCodeTv.setText(getString(R.string.default_country_code));
                    } else {
                        Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, isdCodeResponse.getMessage());
                    }
                } else if (isdCodeResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, isdCodeResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, isdCodeResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(PayMoneyDetailActivity.this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }


    /**
     * Copies each result item into a CountryCode, preserving the server's order, which mPos
     * indexes.
     */
    private void setCountryCodeIntoArrayList(IsdCodeResponse countryDataMainBean) {
        for (int i = 0; i < countryDataMainBean.getResult().size(); i++) {
            CountryCode iso_code = new CountryCode();
            iso_code.setCountryCode(countryDataMainBean.getResult().get(i).getCountryCode());
            iso_code.setCountryId(countryDataMainBean.getResult().get(i).getCountryId());
            iso_code.setIsdCode(countryDataMainBean.getResult().get(i).getIsdCode());
            iso_code.setName(countryDataMainBean.getResult().get(i).getName());
            iso_code.setCountryFlag(countryDataMainBean.getResult().get(i).getCountryFlag());
            mCountryCodes.add(iso_code);
        }
    }

    /**
     * Called by IsdAdapter with the chosen code: it shows the code, records its index and closes
     * the dialog.
     */
    @Override
    public void isdCallInterface(String isd) {
        mCountryCodeTv.setText(isd);
        updateCountryCodeWithPosition(isd);
        mAlert.dismiss();
    }

    /**
     * Takes the first entry whose ISD code equals the pick; with no match mPos keeps its previous
     * value.
     */
    private void updateCountryCodeWithPosition(String isd) {

        for (int i = 0; i < mCountryCodes.size(); i++) {
            String isdCode = mCountryCodes.get(i).getIsdCode();
            if (isdCode.equals(isd)) {
                mPos = i;
                break;
            }
        }
    }

    /**
     * Dispatches by view id for the pay button, the contact picker and the country code view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_money_detail_pay_button:
                // Debounce: a click within 1000 ms of the last accepted one is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Utility.hideSoftKeyBoard(PayMoneyDetailActivity.this);

                if (isAllFieldValid()) {
                    if (Application.getInstance().isNetworkConnected()) {
                        // Pay mode goes through confirmation and balance checks; request mode
                        // sends the request at once.
                        if (mIsFromPayMoney) {
                            // Without the authentication flag, a confirm dialog collects a string
                            // that is passed on as the password.
                            if(!fingerAuth){
                                DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                                    @Override
                                    public void isdCallInterface(String s) {
                                        Utility.hideKeyboard(PayMoneyDetailActivity.this);
                                        double calculatedAmount;
                                        // An empty payable view, meaning no amount has been priced
                                        // yet, counts as 0 and passes the local check.
                                        if(mTvPayableAmount.getText().toString().trim().equalsIgnoreCase("")){
                                            calculatedAmount = 0.0;
                                        }else{
                                            calculatedAmount = refreshCommissionUi(mAmountET.getText().toString().trim());
                                        }
                                        // The cached balance must parse as a number; the default
                                        // empty string would throw NumberFormatException here.
                                        Double currentAmount = Double.parseDouble(PrefrenceUtil.getInstance(PayMoneyDetailActivity.this).getString("prefCurrentBalance", ""));

                                        // Local pre-check against the cached balance; the server
                                        // balance is checked again in getCurrentBalance before
                                        // paying. Cached 100 with net 106 shows the
                                        // insufficient-balance toast.
                                        if (calculatedAmount <= currentAmount) {
                                            getCurrentBalance(s);
                                        } else {
                                            Toast.makeText(PayMoneyDetailActivity.this, getString(R.string.label_insufficient_bal), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                            // With the authentication flag, a plain OK/cancel dialog replaces the
                            // password prompt, and the passwordNull field is passed as the
                            // password.
                            if(fingerAuth){
                                DialogUtil.showAlertDialogWithCallbackAndText(PayMoneyDetailActivity.this,getResources().getString(R.string.alert_msg_pay_payment),new OkCancelCallback(){

                                    @Override
                                    public void onOkClicked(){
                                        if (Application.getInstance().isNetworkConnected()) {
                                            Utility.hideKeyboard(PayMoneyDetailActivity.this);
                                            double calculatedAmount;
                                            if(mTvPayableAmount.getText().toString().trim().equalsIgnoreCase("")){
                                                calculatedAmount = 0.0;
                                            }else{
                                                calculatedAmount = refreshCommissionUi(mAmountET.getText().toString().trim());
                                            }
                                            Double currentAmount = Double.parseDouble(PrefrenceUtil.getInstance(PayMoneyDetailActivity.this).getString("prefCurrentBalance", ""));

                                            if (calculatedAmount <= currentAmount) {
                                                getCurrentBalance(passwordNull);
                                            } else {
                                                Toast.makeText(PayMoneyDetailActivity.this, getString(R.string.label_insufficient_bal), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Utility.showNoInternetSnackbarMessageWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.dismiss), PayMoneyDetailActivity.this);
                                        }
                                    }
                                    @Override
                                    public void onCancelClicked(){
                                    }}, getString(R.string.label_pay),getString(R.string.cancel));
                            }
                        } else {
                            // Request mode skips confirmation, fee and balance checks.
                            callMakePaymentRequestApi();
                        }
                    } else {
                        Utility.showNoInternetSnackbarMessageWithActionButton(PayMoneyDetailActivity.this, mParent, getString(R.string.dismiss), this);
                    }
                }
                break;
            // The same debounce applies before asking for the contacts permission.
            case R.id.pay_money_detail_phone_pick:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Utility.hideSoftKeyBoard(this);
                pickContactAndCheckPermission();

                break;

            // The same debounce applies before opening the ISD search dialog.
            case R.id.pay_money_detail_code:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(this);
                openCountryCodeList();
                break;
        }
    }

    /**
     * The dialog opens only when connected; offline a snackbar is shown instead.
     */
    private void openCountryCodeList() {
        if (Application.getInstance().isNetworkConnected()) {
            showSearchDialog();
        } else {
            Utility.showSnackbarMessage(PayMoneyDetailActivity.this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Asks for the contacts permission; only the granted callback launches the contact picker.
     */
    private void pickContactAndCheckPermission() {
        new AskPermission.Builder(this)
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                .setCallback(getAskpermissionCallBack())
                .setErrorCallback(getAskpermissionErrorCallBack())
                .request(REQUEST_CODE_PERMISSION_READ_CONTACT);
    }

    /**
     * The rationale case shows an alert and then calls onDialogShown on the permission interface;
     * the settings case only logs.
     */
    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            @Override
            public void onShowRationalDialog(final PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowRationalDialog");
                DialogUtil.showAlertDialog(PayMoneyDetailActivity.this, getString(R.string.msg_cant_access_contacts));
                permissionInterface.onDialogShown();
            }

            @Override
            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                Lg.d("ErrorCallback", "onShowSettings");
            }
        };
    }

    /**
     * Denial is only logged, so the picker does not open.
     */
    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {

            @Override
            public void onPermissionsGranted(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsGranted");
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsDenied");
            }
        };
    }

    /**
     * For a successful contact pick, the normalised number fills the phone field and the fee is
     * recomputed with the current mode's rates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            validatePhoneNumWithCountryCode(Utility.contactPicked(this, data));
            if (mIsFromPayMoney) {
                updateCommissionOnTextChange();
            } else {
                updateCommiForPaymentRequest();
            }
        }
    }


    /**
     * Request-mode charges come from the cached entry with service id 5 and wallet service id 10.
     */
    private void updateCommiForPaymentRequest() {
        mRate = getRequestCommissionRate();
        mBenchMarkCharge = getRequestBenchMarkRate();
        mFlatCharge = getRequestFlatChargesRate();
        refreshCommissionUi(mAmountET.getText().toString());
    }

    /**
     * Strips all spaces, then a leading "232" or "+232". For "+232 76 123456" the steps give
     * "+23276123456" and then "76123456". A null or empty value leaves the field unchanged.
     */
    private void validatePhoneNumWithCountryCode(String phoneNum) {
        if (phoneNum != null && !phoneNum.isEmpty()) {
            phoneNum = phoneNum.trim().replace(" ", "");

            if (phoneNum.startsWith("232")) {
                phoneNum = phoneNum.substring(3);
            } else if (phoneNum.startsWith("+232")) {
                phoneNum = phoneNum.substring(4);
            }
            mPhoneNumberEt.setText(phoneNum);
        }
    }

    /**
     * Opens the phone-number picker; the chosen contact comes back to onActivityResult under
     * REQUEST_PICK_CONTACT.
     */
    public void dispatchPickContactIntent() {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(pickContactIntent, REQUEST_PICK_CONTACT);
    }

    /**
     * Loads saved entries of type "0" (pay) or "1" (request); if the query throws, entityList
     * keeps its previous value.
     */
    private void setUpAccNoAutoComplete() {
        try {
            entityList = DbManagerAddMoney.instance(this).queryAllEntity(mIsFromPayMoney ? "0" : "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (entityList != null) {
            // A new autocomplete adapter is built on every reload, so newly saved entries appear.
            CustomerAutocompleteAdapter adapter = new CustomerAutocompleteAdapter(this, entityList);
            mPhoneNumberEt.setAdapter(adapter);
            setUpCustomerRecent(entityList);
        }
    }

    /**
     * The recent header is shown once at least one entry exists; nothing here hides it again.
     */
    private void setUpCustomerRecent(List<WalletServicesEntity> list) {
        if (list != null && list.size() >= 1) {
            mTvRecent.setVisibility(View.VISIBLE);
            setRecentPayRecycler();
        }
    }

    /**
     * Reuses the existing adapter with new data so its selected position object survives reloads.
     */
    private void setRecentPayRecycler() {
        if (mRecentListAdapter != null) {
            mRecentListAdapter.setData(entityList);
        } else {
            mRecentListAdapter = new RecentListWalletServicesAdapter(this, entityList);
            mRecyclerViewRecent.setAdapter(mRecentListAdapter);
        }
    }

    /**
     * insertOrReplace means saving an existing entry again replaces it instead of duplicating it;
     * errors are only printed.
     */
    private void putCustomerIntoDb(WalletServicesEntity servicesEntity) {
        try {
            DbManagerAddMoney.instance(this).insertOrReplace(servicesEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the amount, redraws the fee views and returns net payable rounded to two decimals. A
     * value that doesn't parse leaves amountTemp at 0, skips the UI update and returns 0. For
     * "200" with fee 6 it returns 206.0.
     */
    private double refreshCommissionUi(String amount) {
        amountTemp = 0;
        try {
            amountTemp = Double.parseDouble(amount.trim());
            updateCommissionUi();
            showCommissionLayout();
            // Locale.US keeps "." as the decimal separator, so parseDouble can read the formatted
            // value whatever the device locale is.
            return Double.parseDouble(String.format(Locale.US, "%.2f", netPayable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void updateCommissionUi() {
        // Display text uses the default locale and a "+" prefix; its emptiness is what the pay
        // click uses to tell whether an amount was priced.
        mTvFeeAmount.setText("+" + String.format("%.2f", getFee()));
        mTvPayableAmount.setText("+" + String.format("%.2f", netPayable()));
    }

    private void showCommissionLayout() {
        mLayoutComisssion.setVisibility(View.VISIBLE);
    }

    /**
     * Amount plus fee, the total compared against the balance.
     */
    private double netPayable() {
        return amountTemp + getFee();
    }

    /**
     * Percentage of the amount plus both fixed charges: amount 250, rate 2, benchmark 1, flat 0.5
     * gives 5 + 1 + 0.5 = 6.5, so net payable is 256.5.
     */
    private double getFee() {
        return ((amountTemp / 100) * mRate) + mBenchMarkCharge + mFlatCharge;
    }

    private TextWatcher getEdtAmountTextChangeListener() {

        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs with the rates already held; empty text hides the fee layout instead.
                showHideCommissionLayout(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

                    // Non-empty text reloads the current mode's rates and recomputes, so the final
                    // display reflects fresh cached charges.
                    if (!s.toString().isEmpty()) {
                        if (mIsFromPayMoney) {
                            updateCommissionOnTextChange();
                        } else {
                            updateCommiForPaymentRequest();
                        }
                    }

            }
        };
    }

    /**
     * Pay-mode charges come from the cached entry with service id 4 and wallet service id 9.
     */
    private void updateCommissionOnTextChange() {
        mRate = getCommissionRate();
        mBenchMarkCharge = getBenchMarkRate();
        mFlatCharge = getFlatChargesRate();
        refreshCommissionUi(mAmountET.getText().toString());
    }

    /**
     * Empty text hides the fee layout; otherwise the fee is recomputed and the layout is shown.
     */
    private void showHideCommissionLayout(CharSequence s) {
        if (s.length() == 0) {
            mLayoutComisssion.setVisibility(View.GONE);
        } else {
            refreshCommissionUi(s.toString());
        }
    }

    /**
     * Parses the cached charges JSON and returns the percentage of the first item with service id
     * 4 and wallet service id 9, or 0 when nothing is cached or no item matches.
     */
    private double getCommissionRate() {
        String serviceCommissionResponseString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponseString != null && !serviceCommissionResponseString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(serviceCommissionResponseString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : response.getResult()) {
                if (resultItem.getServiceId() == 4 && resultItem.getWalletServiceId() == 9) {
                    return resultItem.getPercentage();
                }
            }
        }
        return 0.0;
    }

    /**
     * Same lookup as getCommissionRate, returning that item's benchmark charge, or 0.
     */
    private double getBenchMarkRate() {
        String serviceCommissionResponseString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponseString != null && !serviceCommissionResponseString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(serviceCommissionResponseString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : response.getResult()) {
                if (resultItem.getServiceId() == 4 && resultItem.getWalletServiceId() == 9) {
                    return resultItem.getBenchmarkCharges();
                }
            }
        }
        return 0.0;
    }

    /**
     * Same lookup as getCommissionRate, returning that item's flat charge, or 0.
     */
    private double getFlatChargesRate() {
        String serviceCommissionResponseString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponseString != null && !serviceCommissionResponseString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(serviceCommissionResponseString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : response.getResult()) {
                if (resultItem.getServiceId() == 4 && resultItem.getWalletServiceId() == 9) {
                    return resultItem.getFlatCharges();
                }
            }
        }
        return 0.0;
    }

    /**
     * Request-mode counterpart: the percentage of the first item with service id 5 and wallet
     * service id 10, or 0.
     */
    private double getRequestCommissionRate() {
        String serviceCommissionResponseString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponseString != null && !serviceCommissionResponseString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(serviceCommissionResponseString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : response.getResult()) {
                if (resultItem.getServiceId() == 5 && resultItem.getWalletServiceId() == 10) {
                    return resultItem.getPercentage();
                }
            }
        }
        return 0.0;
    }

    /**
     * Request-mode benchmark charge from the item with service id 5 and wallet service id 10, or
     * 0.
     */
    private double getRequestBenchMarkRate() {
        String serviceCommissionResponseString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponseString != null && !serviceCommissionResponseString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(serviceCommissionResponseString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : response.getResult()) {
                if (resultItem.getServiceId() == 5 && resultItem.getWalletServiceId() == 10) {
                    return resultItem.getBenchmarkCharges();
                }
            }
        }
        return 0.0;
    }

    /**
     * Request-mode flat charge from the item with service id 5 and wallet service id 10, or 0.
     */
    private double getRequestFlatChargesRate() {
        String serviceCommissionResponseString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponseString != null && !serviceCommissionResponseString.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse response = gson.fromJson(serviceCommissionResponseString, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : response.getResult()) {
                if (resultItem.getServiceId() == 5 && resultItem.getWalletServiceId() == 10) {
                    return resultItem.getFlatCharges();
                }
            }
        }
        return 0.0;
    }
}
