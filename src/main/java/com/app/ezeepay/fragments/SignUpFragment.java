/*
 * Runs the sign-up screen in four steps: it loads the ISD country codes from the server, sends an
 * OTP to the entered mobile number, verifies the OTP once enough digits are typed or autofilled
 * from an SMS caught by the SMS Retriever receiver, and then posts the registration. The flow
 * hinges on shared state: mCountryCodes must hold entries before the picker, send-OTP or sign-up
 * can go ahead, mIsOtpSent gates verification, and mIsOtpVerfiy gates registration. The chosen
 * country is kept as mPos, an index into mCountryCodes, where -1 means the text in mIsdName is
 * sent as the code. Each request is built from the form fields, encrypted through
 * Utility.getAESEncryptedString and sent with Retrofit. Each string reply is decrypted into its
 * response model before it is handled. A successful registration stores the returned user details
 * in preferences and detaches the register button's listener.
 */
package com.app.ezeepay.fragments;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.adapters.HelpListAdapter;
import com.app.ezeepay.adapters.IsdAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.IsdCodeResponse;
import com.app.ezeepay.model.SendOtpRequest;
import com.app.ezeepay.model.SendOtpResponce;
import com.app.ezeepay.model.SignUpRequest;
import com.app.ezeepay.model.SignUpRespo;
import com.app.ezeepay.model.VerifyOtpRequest;
import com.app.ezeepay.model.VerifyOtpResponce;
import com.app.ezeepay.smsreading.SmsBroadcastReceiver;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends BaseFragment implements View.OnClickListener, IsdCallInterface {

    /**
     * Root view used as the anchor for most snackbars; it is null if setFindViewById ran without a
     * view.
     */
    private View mParent;

    private PrefrenceUtil mPreference;

    /**
     * Set to true only by a send-OTP reply with success status and success flag; nothing in this
     * class sets it back to false, so one successful send enables verification for the rest of the
     * fragment's life.
     */
    private boolean mIsOtpSent;

    /**
     * Set to true only when the verify-OTP reply succeeds; isAllFieldValidatedForSignUp refuses to
     * register until it is true, even if the OTP field has text.
     */
    private boolean mIsOtpVerfiy;

    private EditText mFirstName,
            mLastName,
            mEmail,
            mPassword,
            mConfirmPassword,
            mMobileNumber,
            mEnterOtp;

    private TextView mIsdName,
            mTerms,
            mVerify,
            mIsdIcon;

    private CheckBox mCheckbox;

    /**
     * Country list from the ISD API. Null or empty counts as not loaded and blocks the picker,
     * send-OTP and sign-up. Each successful load appends to the existing list rather than
     * replacing it.
     */
    private ArrayList<CountryCode> mCountryCodes;

    /**
     * Adapter of the most recently built search dialog; filter() pushes its results here, so
     * filtering only works after showSearchDialog has run.
     */
    private IsdAdapter isdAdapter;

    /**
     * Holds whichever dialog was created last, the help dialog or the ISD picker; the close
     * buttons and isdCallInterface dismiss through this one reference.
     */
    private AlertDialog mAlert;

    /**
     * Search box of the ISD picker, kept so openSearchBar can show and focus it.
     */
    private EditText edt;

    /**
     * Index into mCountryCodes of the picked country, set by isdCallInterface. At -1 the request
     * builders send the trimmed text of mIsdName instead, which after loading is the default
     * country code string.
     */
    private int mPos = -1;

    /**
     * Created only on API 23 and above; while it is null, setSignUpFbEvent logs nothing.
     */
    private AppEventsLogger logger;

    /**
     * Null until the first onStart; a non-null value means the receiver is already registered,
     * which stops a second registration on later onStart calls.
     */
    private SmsBroadcastReceiver smsBroadcastReceiver;

    /**
     * Time of the last accepted tap in SystemClock.elapsedRealtime milliseconds. Every debounced
     * button in onClick shares it, so a tap on one button also blocks a different button within
     * its window.
     */
    private long mLastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.signup_fragment;
    }

    /**
     * The order here matters. Views must be bound before listeners, input filters, spans and the
     * OTP watcher are attached, and mPreference must exist before setDeviceId writes to it. The
     * help dialog opens first and is held in mAlert. The ISD load starts right away so that
     * country codes are ready before the user asks for an OTP.
     */
    @Override
    public void initializeUi() {
        showHelpTable();
        initSharedPreference();
        setFindViewById();
        setOnClickListener();
        initEventLogger();
        setDeviceId();
        // Limits the OTP field to AppConstants.MAX_OTP characters, so pasted or autofilled text is
        // cut to that length.
        mEnterOtp.setFilters(Utility.setFilter(AppConstants.MAX_OTP));
        // Without this movement method the ClickableSpan added in setClickOnTermsAndCondition
        // would not receive taps.
        mTerms.setMovementMethod(LinkMovementMethod.getInstance());
        setClickOnTermsAndCondition();
        setFontIconOnIsdAndVerifyOtp();
        setOtpEditTextWatcher();
        callIsdCodeApi();
        startSmsRetrieverClient();
    }

    /**
     * Binds the view fields from the inflated layout. If getView() is null, all of them stay null,
     * and the later steps in initializeUi use mEnterOtp and mTerms without checking.
     */
    private void setFindViewById() {
        if (getView() != null) {
            mParent = getView().findViewById(R.id.parent_signUp);
            mFirstName = getView().findViewById(R.id.signup_first_name_et);
            mLastName = getView().findViewById(R.id.signup_last_name_et);
            mEmail = getView().findViewById(R.id.signup_email_id_et);
            mPassword = getView().findViewById(R.id.signup_password_et);
            mConfirmPassword = getView().findViewById(R.id.signup_confirm_password_et);
            mMobileNumber = getView().findViewById(R.id.signup_verfiy_phone_et);
            mEnterOtp = getView().findViewById(R.id.signup_enter_otp_et);
            mVerify = getView().findViewById(R.id.verfiy_otp_icon_tv);
            mIsdName = getView().findViewById(R.id.isd_name_tv);
            mIsdIcon = getView().findViewById(R.id.isd_icon_tv);
            mCheckbox = getView().findViewById(R.id.signup_checkbox);
            mTerms = getView().findViewById(R.id.signup_terms_txt);
        }
    }

    private void initSharedPreference() {
        mPreference = PrefrenceUtil.getInstance(getActivity());
    }

    /**
     * Sends every tappable control to onClick. The checkbox is registered as well, but onClick has
     * no case for its id, so a tap on it only toggles the box.
     */
    private void setOnClickListener() {
        if (getView() != null) {
            getView().findViewById(R.id.signup_send_otp_tv).setOnClickListener(this);
            getView().findViewById(R.id.signUp_register_tv).setOnClickListener(this);
            getView().findViewById(R.id.signUp_already_login_tv).setOnClickListener(this);
            getView().findViewById(R.id.signup_verify_email_tv).setOnClickListener(this);
            getView().findViewById(R.id.mIsd_parent).setOnClickListener(this);
            getView().findViewById(R.id.ic_info_first_name).setOnClickListener(this);
            getView().findViewById(R.id.ic_info_last_name).setOnClickListener(this);
            getView().findViewById(R.id.ic_info_password).setOnClickListener(this);
            getView().findViewById(R.id.ic_info_confirm_password).setOnClickListener(this);
            getView().findViewById(R.id.ic_info_send_otp).setOnClickListener(this);
            getView().findViewById(R.id.ic_otp_info).setOnClickListener(this);
            getView().findViewById(R.id.ic_email_info).setOnClickListener(this);
            getView().findViewById(R.id.lin_parent_signUp).setOnClickListener(this);
            mCheckbox.setOnClickListener(this);
        }
    }

    /**
     * startSmsRetriever starts a one-time wait for a matching SMS. The message arrives as an
     * SMS_RETRIEVED_ACTION broadcast to the receiver registered in onStart. Both task listeners
     * are empty, so a failure to start is silent and the user types the OTP by hand.
     */
    private void startSmsRetrieverClient() {
        // Start listening for an incoming OTP SMS
        Task<Void> task = SmsRetriever.getClient(requireActivity()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered on the first onStart and unregistered in onDestroy.
        if (smsBroadcastReceiver == null)
            registerBroadcastReceiver();
    }

    /**
     * The listener passes a received message to getOtpFromMessage, and an empty onFailure ignores
     * timeouts. The receiver is registered on the activity, so onDestroy must unregister it
     * through the activity as well.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();
        smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(String message) {
                //otp will be autofilled
                getOtpFromMessage(message);
            }

            @Override
            public void onFailure() {
            }
        };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        requireActivity().registerReceiver(smsBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //unregister broadcast receiver
        requireActivity().unregisterReceiver(smsBroadcastReceiver);
    }

    //receive the OTP and autofill it
    private void getOtpFromMessage(String message) {
        // Takes the first run of four consecutive digits found anywhere in the message. For
        // example, "Your code 123456" gives "1234", because find() stops at the first four-digit
        // match.
        Pattern otpPattern = Pattern.compile("(\\d{4})");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            String otp = matcher.group(0);
            if (otp != null) {
                // Setting the text fires the OTP TextWatcher, so an autofilled code goes straight
                // into verifyOtpOn4thDigit without a tap.
                mEnterOtp.setText("" + otp);
                // Moves the cursor to the end of the filled code so further typing appends to it.
                mEnterOtp.setSelection(mEnterOtp.getText().toString().trim().length());
            }
        }
    }

    private void initEventLogger() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            logger = AppEventsLogger.newLogger(getContext());
        }
    }

    private void setDeviceId() {
        // ANDROID_ID is stored under "prefDeviceId" so that getSignUpRequest can later send it as
        // the device unique id.
        String AndroidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        mPreference.writeString("prefDeviceId", AndroidId);
    }

    /**
     * Styles the terms string from character offset 15 to its end: that part is coloured
     * colorPrimary and made clickable, and a tap opens the bundled terms.html asset. The string
     * resource must be at least 15 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private void setClickOnTermsAndCondition() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Utility.loadWebPageFromHtml(getActivity(), "file:///android_asset/terms.html",
                        getString(R.string.label_view_terms_condition));
            }
        };
        if (getActivity() != null) {
            SpannableString termsSpannable = new SpannableString(
                    getActivity().getResources().getString(R.string.signup_terms_condition));
            termsSpannable.setSpan(
                    new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorPrimary)), 15,
                    getActivity().getResources().getString(R.string.signup_terms_condition).length(), 0);
            termsSpannable.setSpan(clickableSpan, 15,
                    getActivity().getResources().getString(R.string.signup_terms_condition).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTerms.setText(termsSpannable);
        }
    }

    private void setFontIconOnIsdAndVerifyOtp() {
        if (getActivity() != null) {
            // Applies the icon typeface to the verify tick and the ISD arrow, which are drawn as
            // font glyphs.
            Utility.setFontIconTypeFace(getActivity(), mVerify, mIsdIcon);
        }
    }

    /**
     * Only afterTextChanged does any work; it checks the length after every edit, whether the edit
     * came from typing, pasting or SMS autofill.
     */
    private void setOtpEditTextWatcher() {
        mEnterOtp.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                verifyOtpOn4thDigit();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /**
     * Acts only when the OTP length equals the sign_up_otp_length integer resource. With a length
     * of 4, typing "123" does nothing and the fourth digit triggers the check. If no OTP was sent,
     * the keyboard is hidden and send_otp_error is shown. Because the check runs on every change,
     * deleting a digit and typing it again calls the verify API again.
     */
    private void verifyOtpOn4thDigit() {
        if (getActivity() != null
                && mEnterOtp.getText().length() == getActivity().getResources().getInteger(R.integer.sign_up_otp_length)) {
            if (mIsOtpSent) {
                callVerifyOtp();
            } else {
                Utility.hideKeyboard(getActivity());
                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.send_otp_error));
            }
        }
    }

    /**
     * Logs a "SignUp" app event with the first name and email from the server reply; it does
     * nothing when the logger was not created.
     */
    private void setSignUpFbEvent(String fistName, String emailId) {
        if (null != logger) {
            Bundle params = new Bundle();
            params.putString("FirstName", fistName);
            params.putString("EmailId", emailId);
            logger.logEvent("SignUp", params);
        }
    }

    @Override
    public void onClick(View view) {
        // Most cases ignore a tap that comes within 1000 ms of the last accepted one, and register
        // waits 3000 ms. For example, a send-OTP tap at 5000 ms followed by a register tap at 5800
        // ms drops the register tap, because only 800 ms have passed. The password info icon and
        // the background tap are not debounced and do not update mLastClickTime.
        switch (view.getId()) {
            case R.id.signUp_already_login_tv:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                // The cast requires the host activity to be LoginSignUpActivity; any other host
                // throws ClassCastException here.
                if (getActivity() != null) {
                    ((LoginSignUpActivity) getActivity()).moveToLogin();
                }
                break;
            case R.id.signUp_register_tv:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                // Sign-up is called only when every field check passes; otherwise the check has
                // already shown its own message.
                if (isAllFieldValidatedForSignUp()) {
                    callSignUpApi();
                }
                break;
            case R.id.signup_send_otp_tv:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                if (isAllFieldValidateForSendOtp()) {
                    callSendOtpApi();
                }
                break;
            case R.id.mIsd_parent:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                // Opens the picker only if countries are loaded, and does nothing while offline.
                getCountryCodeList();
                break;
            case R.id.ic_info_first_name:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_first_name));
                break;
            case R.id.ic_info_last_name:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_last_name));
                break;
            // Unlike the other info icons, this one neither debounces nor hides the keyboard.
            case R.id.ic_info_password:
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_password));
                break;
            case R.id.ic_info_confirm_password:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_re_enter_pass));
                break;
            case R.id.ic_info_send_otp:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_phone));
                break;
            case R.id.ic_otp_info:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_otp));
                break;
            case R.id.ic_email_info:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                DialogUtil.showAlertDialog(mContext, getString(R.string.txt_info_email));
                break;
            // A tap on the background only dismisses the keyboard.
            case R.id.lin_parent_signUp:
                Utility.hideSoftKeyBoard(getActivity());
                break;
        }
    }

    /**
     * Checks only the mobile field: first whether it is empty, then its format through
     * ValidHelper.isPhoneValid against AppConstants.VALID_PHONE_DIGIT. It returns false, with no
     * message, when the fragment has no activity.
     */
    private boolean isAllFieldValidateForSendOtp() {
        ValidHelper validHelper = new ValidHelper(getActivity());
        if (null != getActivity()) {
            if (TextUtils.isEmpty(mMobileNumber.getText().toString())) {
                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.signup_empty_mobile));
                return false;
            } else if (!validHelper.isPhoneValid(mMobileNumber, AppConstants.VALID_PHONE_DIGIT)) {
                Utility.hideKeyboard(getActivity());
                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.validation_invalid_phone_number));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * While offline nothing happens at all. When online but no countries are loaded, a snackbar
     * offers an action that reloads the list instead of opening the dialog.
     */
    private void getCountryCodeList() {
        if (Application.getInstance().isNetworkConnected()) {
            if (mCountryCodes == null || mCountryCodes.size() <= 0) {
                Utility.showSnackBarWithActionButton(getActivity(), mParent, "", getString(R.string.err_isd_code),
                        view -> callIsdCodeApi());
                return;
            }
            showSearchDialog();
        }
    }

    /**
     * Case-insensitive substring match on the country name or ISD code. For example, the text "9"
     * keeps every entry whose name or code contains "9", and empty text matches every entry, which
     * restores the full list. mCountryCodes itself is left unchanged; only the adapter gets the
     * filtered list.
     */
    private void filter(String text) {
        ArrayList<CountryCode> filterNames = new ArrayList<>();
        for (CountryCode s : mCountryCodes) {
            if (s.getName().toLowerCase().contains(text.toLowerCase()) || s.getIsdCode().toLowerCase().contains(text.toLowerCase())) {
                filterNames.add(s);
            }
        }
        isdAdapter.filterList(filterNames);
    }

    /**
     * The checks run in a fixed order, and the first failure shows one message and stops: names,
     * password, confirmation, country list, mobile, OTP entered, OTP verified, email, then the
     * terms checkbox. Several mobile, OTP and email errors are anchored on mFirstName rather than
     * on the field at fault.
     */
    private boolean isAllFieldValidatedForSignUp() {
        ValidHelper validHelper = new ValidHelper(getActivity());
        if (null != getActivity()) {
            if (validHelper.isTextFieldEmpty(mFirstName)) {
                Utility.showSnackbarMessage(getActivity(), mFirstName, getActivity().getResources().getString(R.string.error_first_name));
                return false;
            } else if (validHelper.isTextFieldEmpty(mLastName)) {
                Utility.showSnackbarMessage(getActivity(), mLastName, getActivity().getResources().getString(R.string.error_last_name));
                return false;
            } else if (validHelper.isTextFieldEmpty(mPassword)) {
                Utility.showSnackbarMessage(getActivity(), mPassword, getActivity().getResources().getString(R.string.error_password_));
                return false;
            } else if (ValidHelper.isPasswordValidAtLeast(mPassword.getText().toString())) {
                Utility.showSnackbarMessage(getActivity(), mPassword, getActivity().getResources().getString(R.string.error_password_invalid));
                return false;
            } else if (validHelper.isTextFieldEmpty(mConfirmPassword)) {
                Utility.showSnackbarMessage(getActivity(), mConfirmPassword,
                        getActivity().getResources().getString(R.string.error_confirm_password_));
                return false;
            } else if (!mConfirmPassword.getText().toString().equals(mPassword.getText().toString())) {
                Utility.showSnackbarMessage(getActivity(), mConfirmPassword,
                        getActivity().getResources().getString(R.string.error_confirmpassword_mismatch));
                return false;
            } else if (mCountryCodes == null || mCountryCodes.size() <= 0) {
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getActivity().getResources().getString(R.string.unable_isd_code) +
                        getActivity().getResources().getString(R.string.alert_no_internet), getActivity().getResources().getString(R.string.retry),
                        view -> callIsdCodeApi());
                return false;
            } else if (validHelper.isTextFieldEmpty(mMobileNumber)) {
                Utility.showSnackbarMessage(getActivity(), mFirstName, getActivity().getResources().getString(R.string.error_mobile));
                return false;
            } else if (validHelper.isTextFieldEmpty(mEnterOtp)) {
                Utility.showSnackbarMessage(getActivity(), mFirstName, getActivity().getResources().getString(R.string.please_enter_otp));
                return false;
            } else if (!mIsOtpVerfiy) {
                Utility.showSnackbarMessage(getActivity(), mEnterOtp, getActivity().getResources().getString(R.string.wrong_otp));
                return false;
            } else if (validHelper.isTextFieldEmpty(mEmail)) {
                Utility.showSnackbarMessage(getActivity(), mFirstName, getActivity().getResources().getString(R.string.error_email));
                return false;
            } else if (!validHelper.isEmailValid(mEmail.getText().toString().trim())) {
                Utility.showSnackbarMessage(getActivity(), mFirstName, getActivity().getResources().getString(R.string.error_invalid_email));
                return false;
            } else if (!mCheckbox.isChecked()) {
                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.error_terms_condition));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the country list in the background and shows the progress dialog until the reply
     * comes. A 2xx reply goes to handleIsdCodeApiResponse, and otherwise the error body goes to
     * ErrorUtils. Any exception, for example while reading the error body, shows the generic error
     * message. While offline, the snackbar's retry action calls this method again.
     */
    private void callIsdCodeApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(getActivity());
            Call<IsdCodeResponse> call = RestClient.getApis(true).isdApi();
            call.enqueue(new Callback<IsdCodeResponse>() {
                @Override
                public void onResponse(Call<IsdCodeResponse> call, Response<IsdCodeResponse> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            handleIsdCodeApiResponse(response);
                        } else if (null != response.errorBody()) {
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsdCodeResponse> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
            });
        } else {
            if (getActivity() != null) {
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getActivity().getResources().getString(R.string.unable_isd_code) +
                                getActivity().getResources().getString(R.string.alert_no_internet),
                        getActivity().getResources().getString(R.string.retry), view -> callIsdCodeApi());
            }
        }
    }

    /**
     * Works on two levels. Status STATUS_SUCCESS with the success flag set fills the list and sets
     * the default code text. STATUS_LOGOUT opens the multi-login dialog, and any other status
     * shows the server message. An empty result still creates the list, which stays empty and so
     * still counts as not loaded.
     */
    private void handleIsdCodeApiResponse(Response<IsdCodeResponse> response) {
        if (response.body() != null) {
            IsdCodeResponse isdCodeResponse = response.body();
            if (isdCodeResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                if (isdCodeResponse.isSuccess()) {
                    if (mCountryCodes == null) {
                        mCountryCodes = new ArrayList<>();
                    }
                    if (isdCodeResponse.getResult().size() > 0) {
                        setCountryCodeInList(isdCodeResponse.getResult());
                    }
                    // This default text is what the request builders send as the ISD code while
                    // mPos is -1.
                    mIsdName.setText(getString(R.string.default_country_code));
                    Utility.hideKeyboard(mContext);
                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent, isdCodeResponse.getMessage());
                }
            } else if (isdCodeResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(getActivity(), isdCodeResponse.getMessage());
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, isdCodeResponse.getMessage());
            }
        } else {
            if (getActivity() != null) {
                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
            }
        }
    }

    /**
     * Copies each server entry into a CountryCode and appends it in server order; mPos indices
     * refer to positions in this list.
     */
    private void setCountryCodeInList(List<IsdCodeResponse.ResultBean> result) {
        for (int i = 0; i < result.size(); i++) {
            CountryCode countryCode = new CountryCode();
            countryCode.setCountryCode(result.get(i).getCountryCode());
            countryCode.setCountryId(result.get(i).getCountryId());
            countryCode.setIsdCode(result.get(i).getIsdCode());
            countryCode.setName(result.get(i).getName());
            countryCode.setCountryFlag(result.get(i).getCountryFlag());
            mCountryCodes.add(countryCode);
        }
    }

    /**
     * Sends the encrypted OTP check in the background. Retrofit returns a null body for a non-2xx
     * reply, so any HTTP error takes the generic error path here. While offline, only the
     * no-internet snackbar is shown and mIsOtpVerfiy is left as it was.
     */
    private void callVerifyOtp() {
        Utility.hideKeyboard(getActivity());
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Call<String> call = RestClient.getApis(true).verifyApi(getEncryptedVerifyOtpRequest());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.body() != null) {
                            handleVerifyOtpResponse(response);
                        } else {
                            if (getView() != null && getActivity() != null) {
                                Utility.showSnackbarMessage(getActivity(), getView().findViewById(R.id.parent_signUp),
                                        getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null && getActivity() != null) {
                            Utility.showSnackbarMessage(getActivity(), getView().findViewById(R.id.parent_signUp),
                                    getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
            });
        } else {
            if (getActivity() != null) {
                Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
            }
        }
    }

    /**
     * The ISD code comes from the mIsdName text when nothing was picked, and otherwise from the
     * entry at mPos. The mobile number is sent as typed, without the trimming that
     * getSendOtprequest applies.
     */
    private VerifyOtpRequest getVerifyOtpRequest() {
        VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest();
        if (mPos == -1) {
            verifyOtpRequest.setIsdCode(mIsdName.getText().toString().trim());
        } else if (mPos >= 0) {
            verifyOtpRequest.setIsdCode(mCountryCodes.get(mPos).getIsdCode() + "");
        }
        verifyOtpRequest.setMobileNo(mMobileNumber.getText().toString() + "");
        verifyOtpRequest.setOtp(mEnterOtp.getText().toString());
        return verifyOtpRequest;
    }

    private EncryptedRequestBean getEncryptedVerifyOtpRequest() {
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The plain request object is encrypted as a whole, and the result becomes the only field
        // of the body sent to the server.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), getVerifyOtpRequest()));
        return encryptedRequestBean;
    }

    /**
     * Decrypts the string body into VerifyOtpResponce. Only success status together with the
     * success flag sets mIsOtpVerfiy and restyles the verify icon. A later failed check does not
     * clear an earlier success. The server message is shown in both cases when the view exists.
     */
    private void handleVerifyOtpResponse(Response<String> response) {
        VerifyOtpResponce verifyOtpResponse = Utility.getDecryptedObject(getActivity(), response.body(), VerifyOtpResponce.class);
        if (getActivity() != null && verifyOtpResponse.getStatus() == AppConstants.STATUS_SUCCESS && verifyOtpResponse.isIsSuccess()) {
            mIsOtpVerfiy = true;
            mVerify.setTextColor(getActivity().getResources().getColor(R.color.login_button_text));
            mVerify.setBackground(getActivity().getResources().getDrawable(R.drawable.verfiy_box));
        }
        if (getView() != null) {
            Utility.showSnackbarMessage(getActivity(), getView().findViewById(R.id.parent_signUp), verifyOtpResponse.getMessage());
        }
    }

    /**
     * Needs both a network connection and a loaded country list. Without the list, a snackbar with
     * a retry action reloads the list instead of sending anything. A non-null reply body goes to
     * handleSendOtpResponse.
     */
    private void callSendOtpApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            if (mCountryCodes != null && mCountryCodes.size() > 0) {
                showHideProgressDialog(true);
                Call<String> call = RestClient.getApis(true).sendOtpApi(getEncryptedSendOtpRequest());
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            showHideProgressDialog(false);
                            if (response.body() != null) {
                                handleSendOtpResponse(response);
                            } else {
                                if (getActivity() != null) {
                                    Utility.showSnackbarMessage(getActivity(), mParent,
                                            getActivity().getResources().getString(R.string.msg_something_went_wrong));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getActivity() != null) {
                                Utility.showSnackbarMessage(getActivity(), mParent,
                                        getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        showHideProgressDialog(false);
                        if (getActivity() != null) {
                            Utility.showSnackbarMessage(getActivity(), mParent,
                                    getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }
                });
            } else {
                if (getActivity() != null) {
                    Utility.showSnackBarWithActionButton(getActivity(), mParent, getActivity().getResources().getString(R.string.unable_isd_code)
                            + getActivity().getResources().getString(R.string.alert_no_internet),
                            getActivity().getResources().getString(R.string.retry), view -> callIsdCodeApi());
                }
            }
        } else {
            if (getActivity() != null) {
                Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
            }
        }
    }

    private EncryptedRequestBean getEncryptedSendOtpRequest() {
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), getSendOtprequest()));
        return encryptedRequestBean;
    }

    /**
     * Trims the ISD code in both branches and trims the mobile number, so " 5550100 " is sent as
     * "5550100".
     */
    private SendOtpRequest getSendOtprequest() {
        SendOtpRequest sendOtpRequest = new SendOtpRequest();
        if (mPos == -1) {
            sendOtpRequest.setIsdCode(mIsdName.getText().toString().trim() + "");
        } else if (mPos >= 0) {
            sendOtpRequest.setIsdCode(mCountryCodes.get(mPos).getIsdCode().trim() + "");
        }
        sendOtpRequest.setMobile("" + mMobileNumber.getText().toString().trim());
        return sendOtpRequest;
    }

    /**
     * Decrypts the reply into SendOtpResponce. mIsOtpSent is set only when the status is
     * STATUS_SUCCESS and the success flag is true. If the fragment has no view by the time the
     * reply arrives, nothing is set or shown.
     */
    private void handleSendOtpResponse(Response<String> response) {
        SendOtpResponce sendOtpResponse = Utility.getDecryptedObject(getActivity(), response.body(), SendOtpResponce.class);
        if (getView() != null) {
            if (sendOtpResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                if (sendOtpResponse.isSuccess()) {
                    mIsOtpSent = true;
                    Utility.showSnackbarMessage(getActivity(), getView().findViewById(R.id.parent_signUp), sendOtpResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent, sendOtpResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, sendOtpResponse.getMessage());
            }
        }
    }

    /**
     * Posts the encrypted registration with the same reply handling as the OTP calls: a non-null
     * body is handled, and a null body, an exception or a network failure each show the generic
     * message.
     */
    private void callSignUpApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(getActivity());
            Call<String> call = RestClient.getApis(false).signUpApi(getEncryptedSignUpRequest());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.body() != null) {
                            handleSignUpResponse(response);
                        } else {
                            if (getActivity() != null) {
                                Utility.showSnackbarMessage(getActivity(), mParent,
                                        getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Utility.showSnackbarMessage(getActivity(), mParent,
                                    getActivity().getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent,
                                getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
            });
        } else {
            if (getActivity() != null) {
                Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
            }
        }
    }

    private EncryptedRequestBean getEncryptedSignUpRequest() {
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), getSignUpRequest()));
        return encryptedRequestBean;
    }

    /**
     * Names, email, password, mobile and OTP are sent as typed, without trimming, while
     * isAllFieldValidatedForSignUp trims the email only for its format check.
     */
    private SignUpRequest getSignUpRequest() {
        SignUpRequest signUpRequest = new SignUpRequest();
        signUpRequest.setFirstName(mFirstName.getText().toString());
        signUpRequest.setLastName(mLastName.getText().toString());
        signUpRequest.setEmail(mEmail.getText().toString());
        signUpRequest.setPassword(mPassword.getText().toString());
        signUpRequest.setMobileNumber(mMobileNumber.getText().toString());
        signUpRequest.setOTP(mEnterOtp.getText().toString());
        // The device id comes from the value stored in setDeviceId. An empty string is sent if
        // nothing was stored. The device token is the push token, as log-in and splash send it.
        signUpRequest.setDeviceUniqueId(mPreference.getString("prefDeviceId", ""));
        signUpRequest.setDeviceToken(mPreference.getString("prefFcmToken", ""));
        signUpRequest.setDeviceType("1");
        // Same rule for the country code as the OTP requests: the trimmed text of mIsdName while
        // mPos is -1, otherwise the code of the entry at mPos.
        if (mPos == -1) {
            signUpRequest.setStdCode(mIsdName.getText().toString().trim());
        } else if (mPos >= 0) {
            signUpRequest.setStdCode(mCountryCodes.get(mPos).getIsdCode());
        }
        return signUpRequest;
    }

    /**
     * On success status with the success flag set, the user details are stored, the event is
     * logged and the register listener is removed so that a second tap cannot submit again. Then a
     * dialog shows the server message together with the email-verification note. Any other outcome
     * shows only the server message.
     */
    private void handleSignUpResponse(Response<String> response) {
        SignUpRespo signUpResponse = Utility.getDecryptedObject(getActivity(), response.body(), SignUpRespo.class);
        if (signUpResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
            if (signUpResponse.isSuccess()) {
                setUserDetailsToSharedPreference(signUpResponse);
                setSignUpFbEvent(signUpResponse.getResult().getFirstName(),
                        signUpResponse.getResult().getEmailId());
                disableRegisterButton();
                String emailVerify = getResources().getString(R.string.alert_email_verify_signup);
                Utility.signUpDialog(getActivity(), signUpResponse.getMessage(), emailVerify);
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, signUpResponse.getMessage());
            }
        } else {
            Utility.showSnackbarMessage(getActivity(), mParent, signUpResponse.getMessage());
        }
    }

    /**
     * Removing the listener, rather than disabling the view, leaves the button visible while taps
     * on it do nothing for the rest of the fragment's life.
     */
    private void disableRegisterButton() {
        if (getView() != null) {
            getView().findViewById(R.id.signUp_register_tv).setOnClickListener(null);
        }
    }

    /**
     * Writes the returned profile, balance, token and key values under fixed preference keys, then
     * sets prefIsLogin to true. Keys that are written here replace any values left from an earlier
     * session.
     */
    private void setUserDetailsToSharedPreference(SignUpRespo signUpResponse) {
        mPreference.writeString("prefUserFirstName", signUpResponse.getResult().getFirstName());
        mPreference.writeString("prefUserLastName", signUpResponse.getResult().getLastName());
        mPreference.writeString("prefUserEmail", signUpResponse.getResult().getEmailId());
        mPreference.writeString("preUserMobile", signUpResponse.getResult().getMobileNo());
        mPreference.writeString("preUserCountryCode", signUpResponse.getResult().getStdCode());
        mPreference.writeString("prefQrCode", signUpResponse.getResult().getQrCode());
        mPreference.writeString("prefQrCodeUrl", signUpResponse.getResult().getQrCodeUrl());
        mPreference.writeString("prefAuthToken", signUpResponse.getResult().getToken());
        mPreference.writeString("prefEncryptionKey", signUpResponse.getResult().getPublicKey());
        mPreference.writeString("prefDecryptionKey", signUpResponse.getResult().getPrivateKey());
        mPreference.writeString("prefCurrentBalance", signUpResponse.getResult().getCurrentBalance());
        mPreference.writeString("prefUserImage", signUpResponse.getResult().getProfileImage());
        mPreference.writeInt("prefUserId", signUpResponse.getResult().getWalletUserId());
        mPreference.writeBoolean("prefNotification",
                signUpResponse.getResult().getIsNotificationOn());
        mPreference.writeBoolean("prefIsLogin", true);
    }

    /**
     * Builds a fresh picker every time with a new IsdAdapter over mCountryCodes, with this
     * fragment as the selection callback. The search icon reveals the search box, typing in it
     * filters, and the close icon dismisses the dialog. Both the adapter and mAlert are replaced,
     * so filtering and dismissal always act on the newest dialog.
     */
    public void showSearchDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.search_spinner, null);
        dialogBuilder.setView(dialogView);
        ImageView img = dialogView.findViewById(R.id.search_isd);
        edt = dialogView.findViewById(R.id.search_search_isd_dialog_et);
        ImageView close = dialogView.findViewById(R.id.search_isd_dialog_close);
        ListView list = dialogView.findViewById(R.id.search_search_isd_lV);
        isdAdapter = new IsdAdapter(getActivity(), mCountryCodes, this);
        list.setAdapter(isdAdapter);
        img.setOnClickListener(view -> openSearchBar());
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        close.setOnClickListener(view -> {
            mAlert.dismiss();
            Utility.hideKeyboard(mContext);
        });
        mAlert = dialogBuilder.create();
        mAlert.show();
    }

    private void openSearchBar() {
        edt.setVisibility(View.VISIBLE);
        // SHOW_FORCED keeps the keyboard open even after focus moves, which is why the close
        // handler hides it explicitly.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        edt.requestFocus();
    }

    /**
     * Shows eight help entries from two parallel lists, where index i of titles pairs with index i
     * of descriptions; both lists must keep the same length and order. Because initializeUi calls
     * this first, the help opens together with the screen.
     */
    private void showHelpTable() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppTheme);
        final ArrayList<String> titles = new ArrayList<>(Arrays.asList(getString(R.string.first_name), getString(R.string.last_name),
                getString(R.string.password), getString(R.string.confirm_password), getString(R.string.txt_country_code),
                getString(R.string.my_profile_mobile), getString(R.string.send_otp), getString(R.string.email_id)));
        final ArrayList<String> descriptions = new ArrayList<>(Arrays.asList(getString(R.string.txt_info_first_name),
                getString(R.string.txt_info_last_name), getString(R.string.txt_info_password), getString(R.string.txt_info_re_enter_pass),
                getString(R.string.txt_info_country_code), getString(R.string.txt_info_phone), getString(R.string.txt_info_otp),
                getString(R.string.txt_info_email)));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.item_help_dialog, null);
        dialogBuilder.setView(dialogView);
        RecyclerView recyclerView = dialogView.findViewById(R.id.help_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        HelpListAdapter helpAdapter = new HelpListAdapter(getContext(), titles, descriptions);
        recyclerView.setAdapter(helpAdapter);
        dialogView.findViewById(R.id.ic_close_help).setOnClickListener(view -> {
            mAlert.dismiss();
            Utility.hideKeyboard(mContext);
        });
        mAlert = dialogBuilder.create();
        mAlert.show();
    }

    /**
     * Called by IsdAdapter with the chosen ISD code. It shows the code and stores the index of the
     * first entry whose code equals it exactly. If no entry matches, mPos keeps its previous
     * value, which may still be -1. Then the picker is closed.
     */
    @Override
    public void isdCallInterface(String isdName) {
        mIsdName.setText(isdName);
        for (int i = 0; i < mCountryCodes.size(); i++) {
            if (mCountryCodes.get(i).getIsdCode().equals(isdName)) {
                mPos = i;
                break;
            }
        }
        mAlert.dismiss();
    }

}
