package com.app.ezeepay.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.ezeepay.R;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password (old and new) of the logged-in user. Opened after a log-in that must change
 * its password ("isFromLogin"), it goes on to the home screen; otherwise it closes.
 */
public class ChangePasswordActivity extends BaseActivity {
    private EditText mOldEt, mNewEt, mConfirmEt;
    private View mParent;
    private boolean mIsFromLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initializeUi() {
        mIsFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        setUpToolbar(getString(R.string.lbl_change_password), R.drawable.back, !mIsFromLogin);
        mParent = findViewById(R.id.parent_change_password);
        mOldEt = findViewById(R.id.change_old_password_et);
        mNewEt = findViewById(R.id.change_new_password_et);
        mConfirmEt = findViewById(R.id.change_confirm_password_et);
        findViewById(R.id.change_password_submit_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Utility.hideSoftKeyBoard(this);
        ValidHelper helper = new ValidHelper(this);
        int error = 0;
        if (helper.isTextFieldEmpty(mOldEt)) {
            error = R.string.error_old_password;
        } else if (ValidHelper.isPasswordValidAtLeast(mNewEt.getText().toString())) {
            error = R.string.error_password_invalid;
        } else if (!mConfirmEt.getText().toString().equals(mNewEt.getText().toString())) {
            error = R.string.error_confirmpassword_mismatch;
        }
        if (error != 0) {
            Utility.showSnackbarMessage(this, mParent, getString(error));
        } else if (Application.getInstance().isNetworkConnected()) {
            callChangePasswordApi();
        } else {
            Utility.showNoInternetSnackbarMessage(this, mParent);
        }
    }

    private void callChangePasswordApi() {
        HashMap<String, String> request = new HashMap<>();
        request.put("oldPassword", mOldEt.getText().toString());
        request.put("newPassword", mNewEt.getText().toString());
        EncryptedRequestBean encrypted = new EncryptedRequestBean();
        encrypted.setRequest(Utility.getAESEncryptedString(this, request));
        showHideProgressDialog(true);
        RestClient.getApis(true).changepasswordapi(encrypted).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                GeneralResponse result = response.body() == null ? null
                        : Utility.getDecryptedObject(ChangePasswordActivity.this, response.body(), GeneralResponse.class);
                if (response.code() == AppConstants.STATUS_LOGOUT || (result != null && result.getStatus() == AppConstants.STATUS_LOGOUT)) {
                    Utility.showMultiLoginLogoutDialog(ChangePasswordActivity.this, result == null ? response.message() : result.getMessage());
                } else if (result == null) {
                    Utility.showSnackbarMessage(ChangePasswordActivity.this, mParent, getString(R.string.msg_something_went_wrong));
                } else if (result.getStatus() == AppConstants.STATUS_SUCCESS && result.isSuccess()) {
                    DialogUtil.showAlertDialogWithOkButton(ChangePasswordActivity.this, result.getMessage(), () -> {
                        if (mIsFromLogin) {
                            startActivity(new Intent(ChangePasswordActivity.this, HomeActivity.class));
                        }
                        finish();
                    });
                } else {
                    Utility.showSnackbarMessage(ChangePasswordActivity.this, mParent, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                Utility.showSnackbarMessage(ChangePasswordActivity.this, mParent, getString(R.string.msg_something_went_wrong));
            }
        });
    }
}
