/*
 * Drives the sign-in screen. On setup it loads the preference store, binds the views and, unless
 * the stored "prefTempTokenGenerated" flag is true, asks the server for a temporary device token,
 * saving that token and a key pair in preferences. Tapping login checks the fields, then builds an
 * AES-encrypted request from the typed credentials plus the stored device id and FCM token. It
 * sends the request with Retrofit, decrypts the string reply, stores the user's profile and
 * session keys, and opens the next screen. All handlers share one preference instance and one
 * click timestamp used to ignore rapid repeat taps.
 */
package com.app.ezeepay.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.TutorialActivity;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.LoginRequestModel;
import com.app.ezeepay.model.LoginResponseModel;
import com.app.ezeepay.model.TempTokenResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment class use for handle login functionality.
 */

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Input fields read by getLogInRequest and checked by isAllFieldValidated; they stay null if
     * the view did not exist when setUpFindViewById ran.
     */
    private EditText mEmailMobileEt, mPswdEt;
    private PrefrenceUtil mPreference;
    /**
     * Root layout used as the anchor for most snackbars in this fragment.
     */
    private View mParent;
    /**
     * Elapsed-realtime millisecond value of the last accepted tap, shared by every clickable view
     * so one tap blocks all others for a second.
     */
    private long mLastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.login_fragment;
    }

    /**
     * Order matters: the preference store must exist before checkForTempToken tests it, and
     * mParent must be bound before a token failure tries to show a snackbar on it.
     */
    @Override
    public void initializeUi() {
        initSharedPreference();
        setUpFindViewById();
        checkForTempToken();
        setUpOnClickListener();
        setUpFontIcon();
    }

    private void setUpFontIcon() {
        if (getActivity() != null && getView() != null) {
            TextView forgetPassword_tv = getView().findViewById(R.id.login_forgetPassword_image);
            Utility.setFontIconTypeFace(getActivity(), forgetPassword_tv);
        }

    }

    private void setUpOnClickListener() {
        if (getView() != null) {
            getView().findViewById(R.id.login_button).setOnClickListener(this);
            getView().findViewById(R.id.login_signup_tv).setOnClickListener(this);
            getView().findViewById(R.id.login_forgetPassword_image).setOnClickListener(this);
            getView().findViewById(R.id.ic_info_login_id).setOnClickListener(this);
            getView().findViewById(R.id.ic_info_login_pass).setOnClickListener(this);
        }
    }

    private void setUpFindViewById() {
        if (getView() != null) {
            mParent = getView().findViewById(R.id.fragment_login_parent);
            mEmailMobileEt = getView().findViewById(R.id.login_email_phone_et);
            mPswdEt = getView().findViewById(R.id.login_password_et);
        }
    }

    private void checkForTempToken() {
        // A missing flag defaults to false, so a first launch always requests a temporary token; a
        // null store skips the request entirely.
        if (mPreference != null && !mPreference.getBoolean("prefTempTokenGenerated", false))
            callGenerateTempTokenApi();
    }

    private void initSharedPreference() {
        mPreference = PrefrenceUtil.getInstance(getActivity());
    }

    @Override
    public void onClick(View view) {
        // Each case starts with the same one-second debounce. Example: a login tap at 5000 ms sets
        // mLastClickTime to 5000; a sign-up tap at 5600 ms gives 600 < 1000 and returns with no
        // action.
        switch (view.getId()) {
            case R.id.login_signup_tv:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                // The cast assumes the host is LoginSignUpActivity; any other host would throw
                // ClassCastException here.
                if (getActivity() != null) {
                    ((LoginSignUpActivity) getActivity()).moveToSignUp();
                }
                break;
            case R.id.login_button:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                if (isAllFieldValidated()) {
                    callLoginApi();
                }
                break;
            case R.id.login_forgetPassword_image:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                if (getActivity() != null) {
                    ((LoginSignUpActivity) getActivity()).moveToForgotPassword();
                }
                break;
            case R.id.ic_info_login_id:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                // These info icons only explain the expected input, reusing the same messages that
                // validation shows on failure.
                DialogUtil.showAlertDialog(mContext, getString(R.string.err_login));
                break;
            case R.id.ic_info_login_pass:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utility.hideSoftKeyBoard(getActivity());
                DialogUtil.showAlertDialog(mContext, getString(R.string.error_password_));
                break;
            default:
                break;
        }

    }

    /**
     * Use for call generate temp token api.
     */
    private void callGenerateTempTokenApi() {

        // When connected, it clears every stored preference before building the request.
        // getTempTokeRequest then writes the device id again, so the new id survives the wipe only
        // because it is written after clearAllPref.
        if (Application.getInstance().isNetworkConnected()) {
            mPreference.clearAllPref();
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            Call<TempTokenResponseBean> tempTokenResponseBeanCall = RestClient.getApis(false).generateTempToken(getTempTokeRequest());
            // The call runs asynchronously, and the progress dialog opened above is dismissed on
            // failure, on a parsed reply, or when handling the reply throws.
            tempTokenResponseBeanCall.enqueue(new Callback<TempTokenResponseBean>() {
                @Override
                public void onResponse(Call<TempTokenResponseBean> call, Response<TempTokenResponseBean> response) {
                    try {
                        handleTempTokenResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<TempTokenResponseBean> call, Throwable t) {
                    showHideProgressDialog(false);
                    t.printStackTrace();
                }
            });
        } else {

            // Offline, the snackbar's retry action re-enters this method, so each retry checks
            // connectivity again and can show a fresh snackbar.
            Utility.showSnackBarWithActionButton(getActivity(), mParent,
                    getResources().getString(R.string.invalid_token) + getResources().getString
                            (R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callGenerateTempTokenApi();
                        }
                    });
        }
    }

    private void handleTempTokenResponse(Response<TempTokenResponseBean> response) {
        // The dialog is hidden first so that it closes on every branch below, including a null
        // body.
        showHideProgressDialog(false);
        if (response.body() != null) {
            if (response.body().isSuccess()) {
                // The key is read from getResult() before any null check on the result, so a
                // success reply without a result throws. The caller's catch block handles that.
                Lg.d("EncryptionKey", " - " + response.body().getResult().getPublicKey());
                saveTempTokenInPreference(response);
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, response.body().getMessage());
            }
        } else {
            Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
        }

    }

    private void saveTempTokenInPreference(Response<TempTokenResponseBean> response) {
        // Writes the device token and both keys only when a result is present; otherwise
        // preferences keep whatever clearAllPref left.
        if (response.body() != null && response.body().getResult() != null) {
            mPreference.writeString("prefDeviceToken", response.body().getResult().getToken());
            mPreference.writeString("prefEncryptionKey", response.body().getResult().getPublicKey());
            mPreference.writeString("prefDecryptionKey", response.body().getResult().getPrivateKey());
        }
    }

    private CommonRequestBean getTempTokeRequest() {
        // Settings.Secure.ANDROID_ID is read from the host activity's content resolver, so
        // getActivity() must not be null when this runs.
        @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(
                getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        mPreference.writeString("prefDeviceId", androidId);
        CommonRequestBean requestBean = new CommonRequestBean();
        // The id is read back from preferences rather than using the local, so the request carries
        // whatever was just stored.
        requestBean.setDeviceUniqueId(mPreference.getString("prefDeviceId", ""));
        return requestBean;
    }

    /**
     * Use for call login api
     */
    private void callLoginApi() {
        // Unlike the token request, an offline login does not clear preferences. Its snackbar
        // action only dismisses and does not retry.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            Call<String> loginApiStringCall = RestClient.getApis(true).loginApi(getLogInRequest());
            loginApiStringCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // The dialog is hidden before parsing, so an exception thrown while
                        // handling the reply still leaves it closed.
                        showHideProgressDialog(false);
                        handleLogInResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only closes the dialog; the user sees no message.
                    showHideProgressDialog(false);
                }
            });
        } else {
            if (getActivity() != null && getView() != null) {
                Utility.showNoInternetSnackbarMessageWithActionButton(getActivity(), getView().findViewById(R.id.fragment_login_parent),
                        getString(R.string.dismiss), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
            }
        }
    }

    private void handleLogInResponse(Response<String> response) {
        if (response.body() != null) {
            // The body is an encrypted string that Utility.getDecryptedObject turns into a
            // LoginResponseModel before any field is read.
            LoginResponseModel loginResponseModel = Utility.getDecryptedObject(getActivity(), response.body(), LoginResponseModel.class);
            // Success needs two checks: a status equal to AppConstants.STATUS_SUCCESS and
            // isSuccess() true. Failing either shows the server's message and stores nothing.
            if (loginResponseModel.getStatus() == AppConstants.STATUS_SUCCESS) {
                if (loginResponseModel.isSuccess()) {
                    // Session data is saved before navigating, so the next screen finds
                    // prefIsLogin and the auth token already stored.
                    saveLogInDataInPreference(loginResponseModel);
                    // Login type 3 opens the password change screen, 1 opens TutorialActivity and
                    // 2 opens HomeActivity.
                    if (loginResponseModel.getResult().getLoginType() == 3) {
                        sendToChangePasswordActivity();
                    }
                    else if (loginResponseModel.getResult().getLoginType() == 1) {
                        startActivity(new Intent(getActivity(), TutorialActivity.class));
                    }
                    else if (loginResponseModel.getResult().getLoginType() == 2) {
                        startActivity(new Intent(getActivity(), HomeActivity.class));
                    }
                    // Finishing the host removes the login screen from the back stack once the
                    // next screen has started.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent, loginResponseModel.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, loginResponseModel.getMessage());
            }
        } else {
            if (getActivity() != null) {
                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
            }
        }
    }

    private void sendToChangePasswordActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            // The extra "isFromLogin" set to true lets ChangePasswordActivity tell this route
            // apart from others that open it.
            intent.putExtra("isFromLogin", true);
            // NEW_TASK together with CLEAR_TASK starts the password screen as the root of a fresh
            // task, dropping the activities beneath it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void saveLogInDataInPreference(LoginResponseModel loginResponseModel) {

        if (loginResponseModel != null && loginResponseModel.getResult() != null) {
            // Concatenating with "" turns a null field into the text "null" rather than storing
            // null.
            mPreference.writeString("prefUserFirstName", "" + loginResponseModel.getResult().getFirstName());
            mPreference.writeString("prefUserLastName", "" + loginResponseModel.getResult().getLastName());
            mPreference.writeString("prefUserEmail", "" + loginResponseModel.getResult().getEmailId());
            mPreference.writeString("preUserMobile", "" + loginResponseModel.getResult().getMobileNo());
            mPreference.writeString("preUserCountryCode", "" + loginResponseModel.getResult().getStdCode());
            mPreference.writeString("prefQrCode", "" + loginResponseModel.getResult().getQrCode());
            mPreference.writeString("prefQrCodeUrl", "" + loginResponseModel.getResult().getQrCodeUrl());
            mPreference.writeString("prefAuthToken", "" + loginResponseModel.getResult().getToken());
            // These writes replace the keys saved from the temporary-token reply, so later
            // encryption uses the keys issued at login.
            mPreference.writeString("prefEncryptionKey", "" + loginResponseModel.getResult().getPublicKey());
            mPreference.writeString("prefDecryptionKey", "" + loginResponseModel.getResult().getPrivateKey());
            mPreference.writeString("prefCurrentBalance", "" + loginResponseModel.getResult().getCurrentBalance());
            mPreference.writeString("prefUserImage", "" + loginResponseModel.getResult().getProfileImage());
            // The int and boolean values are written directly, without the string conversion used
            // above.
            mPreference.writeInt("prefUserId", loginResponseModel.getResult().getWalletUserId());
            mPreference.writeBoolean("prefNotification", loginResponseModel.getResult().getIsNotificationOn());
            // Written last, this flag marks the session as signed in once the other fields are
            // stored.
            mPreference.writeBoolean("prefIsLogin", true);
        }

    }

    private EncryptedRequestBean getLogInRequest() {
        LoginRequestModel loginRequest = new LoginRequestModel();
        // The email-or-mobile text is sent untrimmed, although validation trims it for the email
        // check.
        loginRequest.setEmail_id(mEmailMobileEt.getText().toString());
        loginRequest.setPassword(mPswdEt.getText().toString());
        loginRequest.setDeviceType("1");
        // Both device values come from preferences and fall back to an empty string when absent.
        loginRequest.setDeviceUniqueId(mPreference.getString("prefDeviceId", ""));
        loginRequest.setDeviceToken(mPreference.getString("prefFcmToken", ""));
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        // Only the encrypted form of the whole request model goes over the wire, wrapped as the
        // single request field.
        requestBean.setRequest(Utility.getAESEncryptedString(getActivity(), loginRequest));
        return requestBean;
    }

    private boolean isAllFieldValidated() {
        ValidHelper helper = new ValidHelper(getActivity());
        // The helper is built before this null check, so it receives whatever getActivity()
        // returned, even null.
        if (getActivity() == null) {
            return false;
        }

        // CHECK IS EMAIL OR MOBILE EMPTY
        if (helper.isTextFieldEmpty(mEmailMobileEt)) {
            Utility.showSnackbarMessage(getActivity(), mEmailMobileEt, getActivity().getResources().getString(R.string.err_login));
            return false;
        }
        // CHECK IS MOBILE VALID OR NOT
        if (TextUtils.isDigitsOnly(mEmailMobileEt.getText().toString())) {
            if (!ValidHelper.isValidMobile(mEmailMobileEt.getText().toString())) {
                Utility.showSnackbarMessage(getActivity(), mEmailMobileEt, getActivity().getResources().getString(R.string.error_valid_mobile));
                return false;
            }
        }
        // CHECK IS EMAIL VALID OR NOT
        else {
            // Only the email path trims surrounding spaces before validating.
            if (!helper.isEmailValid(mEmailMobileEt.getText().toString().trim())) {
                Utility.showSnackbarMessage(getActivity(), mEmailMobileEt, getActivity().getResources().getString(R.string.error_invalid_email));
                return false;
            }
        }
        // CHECK IS PASSWORD EMPTY OR NOT
        if (helper.isTextFieldEmpty(mPswdEt)) {
            Utility.showSnackbarMessage(getActivity(), mPswdEt, getActivity().getResources().getString(R.string.error_password_));
            return false;
        }
        // CHECK PASSWORD IS VALID OR NOT
        if (ValidHelper.isPasswordValidAtLeast(mPswdEt.getText().toString())) {
            Utility.showSnackbarMessage(getActivity(), mPswdEt, getActivity().getResources().getString(R.string.error_password_invalid));
            return false;
        }
        return true;
    }
}
