/*
 * Wires three settings rows. The password row opens ChangePasswordActivity, while the other two
 * first need a network connection. The switch starts from the stored preference, and each tap
 * sends the change request. The stored value is written only on a confirmed success; otherwise the
 * switch is flipped back. Logging out calls the server and then clears the local session.
 */
package com.app.ezeepay.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: change password, push notifications on or off (kept in "prefNotification" once the
 * server confirms), and log out.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private PrefrenceUtil mPreference;
    private Switch mNotificationSwitch;
    private View mParent;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initializeUi() {
        mPreference = PrefrenceUtil.getInstance(mContext);
        mParent = getView();
        mNotificationSwitch = mParent.findViewById(R.id.setting_notification_switch);
        // The switch defaults to on when the preference has never been saved.
        mNotificationSwitch.setChecked(mPreference.getBoolean("prefNotification", true));
        // A click listener is used rather than a checked-change listener, so setChecked calls that
        // revert the switch do not send another request.
        mNotificationSwitch.setOnClickListener(this);
        mParent.findViewById(R.id.setting_change_password).setOnClickListener(this);
        mParent.findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Changing the password needs no network check here.
        if (view.getId() == R.id.setting_change_password) {
            startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
        } else if (!Application.getInstance().isNetworkConnected()) {
            // When offline, the switch goes back to the saved value. A logout click also passes
            // through this branch, and restoring the value then changes nothing.
            mNotificationSwitch.setChecked(mPreference.getBoolean("prefNotification", true));
            Utility.showNoInternetSnackbarMessage(mContext, mParent);
        } else if (view.getId() == R.id.setting_logout) {
            callLogoutApi();
        } else {
            // The Switch has already toggled when the click arrives, so isChecked is the newly
            // wanted state.
            callChangeNotificationApi(mNotificationSwitch.isChecked());
        }
    }

    /**
     * The server ends the session; whatever it answers, the stored session is cleared as on a 401.
     */
    private void callLogoutApi() {
        showHideProgressDialog(true);
        RestClient.getApis(true).logOutApi().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                // Utility.logOut runs for every HTTP answer, error codes included.
                Utility.logOut(mContext);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                // On a network failure the local session stays in place.
                Utility.showSnackbarMessage(mContext, mParent, getString(R.string.msg_something_went_wrong));
            }
        });
    }

    private void callChangeNotificationApi(final boolean on) {
        showHideProgressDialog(true);
        // The request carries no on/off argument; the wanted state is kept only to store or revert
        // locally.
        RestClient.getApis(true).changenotifiactionApi().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                GeneralResponse answer = response.isSuccessful() && response.body() != null
                        ? Utility.getDecryptedObject(mContext, response.body(), GeneralResponse.class) : null;
                // The preference is written only when the body decrypts and reports both the
                // success status and the success flag.
                if (answer != null && answer.getStatus() == AppConstants.STATUS_SUCCESS && answer.isSuccess()) {
                    mPreference.writeBoolean("prefNotification", on);
                } else {
                    // Any other answer flips the switch back to the state it had before the tap.
                    mNotificationSwitch.setChecked(!on);
                }
                // Logout is detected either from the HTTP code or from the body's status. The
                // message comes from the body when there is one, otherwise from the HTTP reason.
                if (response.code() == AppConstants.STATUS_LOGOUT || answer != null && answer.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(mContext, answer == null ? response.message() : answer.getMessage());
                } else {
                    Utility.showSnackbarMessage(mContext, mParent, answer == null ? getString(R.string.msg_something_went_wrong) : answer.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                // A failed call also flips the switch back, so the switch and the stored
                // preference stay equal.
                mNotificationSwitch.setChecked(!on);
                Utility.showSnackbarMessage(mContext, mParent, getString(R.string.msg_something_went_wrong));
            }
        });
    }
}
