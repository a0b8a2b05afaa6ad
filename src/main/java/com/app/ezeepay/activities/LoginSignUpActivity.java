/*
 * Hosts login and sign-up as fragments swapped into R.id.login_container, with the toolbar title
 * set to match the one shown. On start it requests permission to read contacts on Android 6 and
 * above if it is not already granted, then shows the login fragment. Back from sign-up returns to
 * login instead of leaving, and forgot-password opens a separate activity.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.ezeepay.R;
import com.app.ezeepay.fragments.LoginFragment;
import com.app.ezeepay.fragments.SignUpFragment;

public class LoginSignUpActivity extends BaseActivity {

    /**
     * Assigned in initializeUi before the first fragment swap, which needs it.
     */
    FragmentManager mFragmentManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the activity from the login screen; from sign-up it swaps back to
        // login.
        if (mFragmentManager.findFragmentById(R.id.login_container) instanceof SignUpFragment) {
            moveToLogin();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initializeUi() {
        // The request is asynchronous, so the login fragment is shown at once without waiting for
        // the user's answer; the request code is 1.
        checkContactPermissionGranted();
        mFragmentManager = getSupportFragmentManager();
        moveToLogin();
    }

    public void  moveToSignUp(){
        setUpToolbar(getString(R.string.label_sign_up), 0, false);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.login_container, new SignUpFragment());
        fragmentTransaction.commit();
    }

    public void moveToForgotPassword() {
        // The inner Intent is copied into a new one, so the started target is
        // ForgetPasswordActivity.
        startActivity(new Intent(new Intent(this, ForgetPasswordActivity.class)));
    }

    public void moveToLogin() {
        setUpToolbar(getString(R.string.label_log_in), 0, false);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.login_container, new LoginFragment());
        fragmentTransaction.commit();
    }

    public void checkContactPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 1);
            }
        }
    }


}
