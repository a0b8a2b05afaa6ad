/*
 * Runs the launch screen: the stored login flag decides whether to go home or to first obtain
 * device credentials, and either path moves on after a 3000 ms delay. For a logged-out user it
 * requests a temporary token using the device's ANDROID_ID, and stores the returned token and keys
 * in preferences. It then registers an anonymous user with an encrypted request before opening
 * login. Both delayed paths check for root first, and a rooted device stops at a dialog that
 * finishes the activity. Branch is initialised on each start with the launching intent's link
 * data.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.model.AnonymousUserRequest;
import com.app.ezeepay.model.AnonymousUserResponse;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.TempTokenResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.RootUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.security.MessageDigest;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds before either the home path or the login path runs.
     */
    public final int SPLASH_TIME = 3000;
    private View mParent;
    PrefrenceUtil mPreference;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    public void initializeUi() {
        Utility.generateToken(this);
        setUpFindViewById();
        // Logs the signing key hashes only; navigation does not depend on it.
        getHashKey();
        // Preferences must be loaded before the status check, which does nothing when mPreference
        // is null.
        initSharedPreference();
        checkUserLoggedInStatus();

    }

    private void checkUserLoggedInStatus() {
        if (mPreference != null) {
            // A stored login skips both API calls and goes straight to the delayed home path.
            if (mPreference.getBoolean("prefIsLogin", false)) {
                sendUserToHomeScreen();
            } else {
                callGenerateTempTokenApi();
            }
        }
    }

    private void sendUserToHomeScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The root check runs after the delay, so the splash screen shows even on a rooted
                // device before the dialog appears.
                if (RootUtil.isDeviceRooted()) {
                    showDeviceRootedDialog();
                } else {
                    sendToHome();
                }
            }
        }, SPLASH_TIME);
    }
    private void sendToHome() {
        // When offline, only a snackbar appears and the activity stays open; nothing here retries
        // the move home.
        if (Application.getInstance().isNetworkConnected()) {
            Intent homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(homeIntent);
            finish();
        }else {
            Utility.showSnackbarMessage(SplashActivity.this,mParent,getResources().getString(R.string.no_internet_conn));
        }
    }

    private void initSharedPreference() {
        mPreference = PrefrenceUtil.getInstance(this);
    }

    private void setUpFindViewById() {
        mParent = findViewById(R.id.splash_parent);
    }

    private void sendToLogin() {
        Intent loginIntent = new Intent(SplashActivity.this, LoginSignUpActivity.class);
        startActivity(loginIntent);
        finish();
    }

    private void showDeviceRootedDialog() {
        DialogUtil.showAlertDialogWithOkButton(getContext(), getString(R.string.you_cant_use_ezipay_on_rooted_device), new OkCallback() {
            @Override
            public void onOkClicked() {
                // Finishing here leaves no next screen, so a rooted device never reaches home or
                // login from this activity.
                finish();
            }
        });
    }

    /**
     * Delayed step of the logged-out path, posted by MoveToNext after the anonymous user call
     * succeeds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (RootUtil.isDeviceRooted()) {
                showDeviceRootedDialog();
            } else {
                sendToLogin();
            }
        }
    };


    public void MoveToNext() {
        // new Handler() binds to the calling thread's looper, which is the main thread here,
        // because MoveToNext is reached from a Retrofit callback delivered on it.
        new Handler().postDelayed(runnable, SPLASH_TIME);
    }



    @Override
    public void onStart() {
        super.onStart();
        // Branch init
        Branch branch = Branch.getInstance();

        // Passes the launching intent's data URI so Branch can read any referral link; the results
        // are only logged.
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    Log.i("BRANCH SDK", referringParams.toString());
                } else {
                    Log.i("BRANCH SDK", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent lets a later onStart hand the new link data to Branch
        // instead of the old data.
        this.setIntent(intent);
    }


    private void getHashKey(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1; each signing certificate's digest is Base64-encoded and
                // logged.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callGenerateTempTokenApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            // The request carries only the device id, as a plain bean rather than an encrypted
            // one, and the reply is parsed directly into TempTokenResponseBean.
            Call<TempTokenResponseBean> tempTokenResponceCall = RestClient.getApis(false).generateTempToken(getTempTokenRequest());
            tempTokenResponceCall.enqueue(new Callback<TempTokenResponseBean>() {
                @Override
                public void onResponse(Call<TempTokenResponseBean> call, Response<TempTokenResponseBean> response) {
                    try {
                        showHideProgressDialog(false);
                        handleTempTokenResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(SplashActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }

                }

                @Override
                public void onFailure(Call<TempTokenResponseBean> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(SplashActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    t.printStackTrace();
                }
            });
        } else {
            // When offline, the snackbar offers a retry that calls this method again, so the flow
            // can resume without restarting the app.
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(R.string.invalid_token) + getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callGenerateTempTokenApi();
                }
            });
        }
    }

    private void handleTempTokenResponse(Response<TempTokenResponseBean> response) {
        // Retrofit leaves body() null for non-2xx responses, so HTTP errors end in the generic
        // message here.
        if (response.body() != null) {
            if (response.body().isSuccess()) {
                saveTempDataInPreference(response);
                // Values are saved first because the anonymous request is built from preferences
                // written here and in getTempTokenRequest.
                callAnonymousUserApi();
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, response.body().getMessage(), getString(R.string.dismiss), this);

            }
        } else {
            Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
        }
    }

    private void saveTempDataInPreference(Response<TempTokenResponseBean> response) {
        // The public key is stored as the encryption key and the private key as the decryption
        // key, and prefTempTokenGenerated records that this step completed.
        mPreference.writeString("prefDeviceToken", response.body().getResult().getToken());
        mPreference.writeString("prefEncryptionKey", response.body().getResult().getPublicKey());
        mPreference.writeString("prefDecryptionKey", response.body().getResult().getPrivateKey());
        mPreference.writeBoolean("prefTempTokenGenerated", true);
    }

    private CommonRequestBean getTempTokenRequest() {
        // ANDROID_ID is written to preferences and read back, so getAnonymousUserRequest reuses
        // the same id.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mPreference.writeString("prefDeviceId", android_id);
        CommonRequestBean commonRequestBean = new CommonRequestBean();
        commonRequestBean.setDeviceUniqueId(mPreference.getString("prefDeviceId", ""));
        return commonRequestBean;
    }

    /**
     * Reached only after a successful token response, so this method has no network check of its
     * own.
     */
    private void callAnonymousUserApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        Call<String> anonymousUserCall = RestClient.getApis(true).getAnonymousUser(getAnonymousUserRequest());
        anonymousUserCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    handleAnonymousUserResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utility.showSnackbarMessage(SplashActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                Utility.showSnackbarMessage(SplashActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                t.printStackTrace();
            }
        });
    }

    private void handleAnonymousUserResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AnonymousUserResponse anonymousUserResponse = Utility.getDecryptedObject(this, response.body(), AnonymousUserResponse.class);
                // Here the logout and success codes come from the decrypted body's status, not
                // from the HTTP code.
                if (anonymousUserResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, anonymousUserResponse.getMessage());
                } else if (anonymousUserResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    // Both a success status and the isSuccess flag are needed before the delayed
                    // move to login.
                    if (anonymousUserResponse.isSuccess()) {
                        MoveToNext();
                    } else {
                        Utility.showSnackBarWithActionButton(this, findViewById(R.id.pay_money_parent), anonymousUserResponse.getMessage(), getString(R.string.dismiss), this);
                    }
                } else {
                    Utility.showSnackBarWithActionButton(this, findViewById(R.id.pay_money_parent), anonymousUserResponse.getMessage(), getString(R.string.dismiss), this);
                }
            } else {
                Utility.showSnackBarWithActionButton(this, findViewById(R.id.pay_money_parent), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), findViewById(R.id.pay_money_parent));
        }
    }

    private EncryptedRequestBean getAnonymousUserRequest() {
        AnonymousUserRequest anonymousUserRequest = new AnonymousUserRequest();
        anonymousUserRequest.setDeviceType(AppConstants.DEVICE_TYPE);
        anonymousUserRequest.setDeviceUniqueId(mPreference.getString("prefDeviceId", ""));
        // A missing FCM token is sent as an empty string.
        anonymousUserRequest.setDeviceToken(mPreference.getString("prefFcmToken", ""));
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, anonymousUserRequest));
        Gson gson = new Gson();
        // Logs the plain request as JSON; the returned bean holds only the encrypted form.
        Log.d("anonymousreq", gson.toJson(anonymousUserRequest));
        return encryptedRequestBean;
    }
}
