/*
 * Sends a password-reset request for the entered email. The submit button runs the field checks,
 * and only a result of 0 leads to an AES-encrypted call built from the trimmed email. The info
 * icon shows a help dialog instead. A decrypted reply with success status and the success flag set
 * clears the field and shows the server message in a dialog; any other reply shows the message in
 * a snackbar.
 */
package com.app.ezeepay.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.app.ezeepay.R;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.ForgotPasswordRequest;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEmailEt;
    private View mParent;


    @Override
    public void initializeUi() {
        // The parent view is found first because the snackbars in the request callbacks anchor to
        // it.
        setUpParentView();
        setUpToolBar();
        setFindViewById();
        setOnClickListener();

    }

    private void setUpToolBar() {
        setUpToolbar(getString(R.string.Forget_pass), R.drawable.back, true);
        setTitle(getResources().getString(R.string.Forget_pass));
    }

    private void setUpParentView() {
        mParent = findViewById(R.id.parent_forget);
    }

    private void setFindViewById() {
        mEmailEt = (EditText) findViewById(R.id.forget_email_id_et);
    }

    private void setOnClickListener() {
        findViewById(R.id.forget_submit_bt).setOnClickListener(this);
        findViewById(R.id.ic_forgot_pass_enter_email_info).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_submit_bt:
                if (isAllFieldValidated() == 0) {
                    callForgetPasswordApi();
                }
                break;

            case R.id.ic_forgot_pass_enter_email_info:
                DialogUtil.showAlertDialog(getContext(), getString(R.string.info_forget_pass));
                break;

        }
    }

    /**
     * Returns 0 when valid, 1 for an empty field and 2 for a badly formed address; the checks run
     * in that order, so an empty field never reaches the format check.
     */
    private int isAllFieldValidated() {
        ValidHelper validHelper = new ValidHelper(this);
        if (validHelper.isTextFieldEmpty(mEmailEt)) {
            Utility.showSnackbarMessage(this, mEmailEt, getResources().getString(R.string.error_email));
            return 1;
        } else if (!validHelper.isEmailValid(mEmailEt.getText().toString().trim())) {
            Utility.showSnackbarMessage(this, mEmailEt, getResources().getString(R.string.error_invalid_email));
            return 2;
        } else {
            return 0;
        }
    }

    private void callForgetPasswordApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            // The email is read, trimmed, while the request is built here, so leading or trailing
            // spaces are not sent.
            final Call<String> call = RestClient.getApis(false).forgetApi(getEncryptedForgetPassRequest());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    showHideProgressDialog(false);
                    try {
                        // An empty body or a decrypt failure throws inside the handler; it is
                        // caught here and shown as an error.
                        handleForgetPassResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(ForgetPasswordActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // A transport failure only closes the progress dialog.
                    showHideProgressDialog(false);

                }
            });
        } else {
            // The action re-runs this method, which checks the network again before any call is
            // made.
            Utility.showNoInternetSnackbarMessageWithActionButton(this, findViewById(R.id.parent_forget), getString(R.string.dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callForgetPasswordApi();
                }
            });

        }
    }

    private EncryptedRequestBean getEncryptedForgetPassRequest() {
        EncryptedRequestBean encryptedRequest = new EncryptedRequestBean();
        // The request model is AES-encrypted into a string, and only that string goes into the
        // bean sent as the body.
        encryptedRequest.setRequest(Utility.getAESEncryptedString(this, getForgetPasswordRequest()));
        return encryptedRequest;
    }

    private ForgotPasswordRequest getForgetPasswordRequest() {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(mEmailEt.getText().toString().trim());
        return forgotPasswordRequest;
    }

    private void handleForgetPassResponse(Response<String> response) {
        // The result is used as soon as it is decrypted; both a non-success status and a false
        // success flag end in a snackbar with the server message, and only when both pass is the
        // email cleared.
        GeneralResponse responseResult = Utility.getDecryptedObject(ForgetPasswordActivity.this, response.body(), GeneralResponse.class);
        if (responseResult.getStatus() == AppConstants.STATUS_SUCCESS) {
            if (responseResult.isSuccess()) {
                mEmailEt.setText("");
                Utility.showMultiLoginLogoutDialog(ForgetPasswordActivity.this, responseResult.getMessage());
            } else {
                Utility.showSnackbarMessage(ForgetPasswordActivity.this, mParent, responseResult.getMessage());
            }
        } else {
            Utility.showSnackbarMessage(ForgetPasswordActivity.this, mParent, responseResult.getMessage());
        }
    }
}
