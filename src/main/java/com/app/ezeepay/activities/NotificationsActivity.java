/*
 * Lists the user's notifications and marks them read on the server. initializeUi binds the layout,
 * sets up the toolbar, and starts two separate requests without chaining them: one fetches the
 * list and one updates the read status. The list reply is decrypted and passed through a status
 * check before an adapter is built, and an empty list shows the no-data view. Every other method
 * uses the binding object, so it must be assigned first.
 */
package com.app.ezeepay.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.NotificationListAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.databinding.ActivityNotificationsBinding;
import com.app.ezeepay.model.NotificationListResponse;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends BaseActivity {
    ActivityNotificationsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void callGetNotificationListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            // This endpoint takes no request body, unlike the encrypted requests on the other
            // screens.
            RestClient.getApis(true).getNotificationList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // An HTTP-level logout shows the dialog, and the body is still passed on
                        // for handling.
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        handleNotificationListData(response);
                    } catch (Exception e) {
                        // The progress dialog is hidden again here in case the exception came from
                        // the response handling.
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a transport failure, the dialog is hidden and a generic error snackbar is
                    // shown.
                    setFailure();
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(this, binding.getRoot());
        }
    }
    /**
     * This call is fire-and-forget: only an HTTP logout status is acted on, the body is never
     * parsed, and when offline nothing happens at all.
     */
    private void callNotificationUpdateStatusApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            RestClient.getApis(true).updateReadNotificationStatus().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    showHideProgressDialog(false);
                    try {
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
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
    }

    private void setFailure() {
        showHideProgressDialog(false);
        Utility.showSnackbarMessage(this,binding.getRoot(), getString(R.string.msg_something_went_wrong));
    }

    private void handleNotificationListData(Response<String> response) {
        if (response.isSuccessful()) {

            if (response.body() != null) {
                // Decryption uses the application context rather than the activity.
                NotificationListResponse notificationListResponse = Utility.getDecryptedObject(getApplicationContext(), response.body(), NotificationListResponse.class);
                if (notificationListResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    // A reply must have both status success and the isSuccess flag to reach the
                    // adapter; otherwise the server message is shown.
                    if (notificationListResponse.isIsSuccess()) {
                        setAdapter(notificationListResponse.getResult());
                    } else {
                        Utility.showSnackbarMessage(this, binding.getRoot(), notificationListResponse.getMessage());
                    }

                } else if (notificationListResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this,notificationListResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(this, binding.getRoot(), notificationListResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.msg_something_went_wrong));
            }
        } else {
            try {
                // A non-2xx reply sends its error body text to the shared handler, and a failed
                // read is only printed.
                ErrorUtils.handleErrorBodyResponse(this, response.errorBody().string(), binding.getRoot());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates a new layout manager and adapter. A null or empty list still installs the
     * adapter and makes the no-data view visible, and nothing here hides that view again.
     */
    private void setAdapter(List<NotificationListResponse.Result> result) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        NotificationListAdapter adapter = new NotificationListAdapter(this, result);
        binding.recyclerView.setAdapter(adapter);
        if (result == null || result.isEmpty()) {
            binding.noDataFound.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initializeUi() {
        // Data binding sets the content view itself here, and binding must be assigned before the
        // calls below, which read it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notifications);
        setUpNotificationToolbar();
        callGetNotificationListApi();
        callNotificationUpdateStatusApi();
        setUpBalance();

    }

    private void setUpBalance() {
        // The balance comes from the cached preference string, with an empty string as the
        // default, and no request is made for it.
        binding.showBalance.showBalanceHeaderBalanceTv.setText("" + PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }
    private void setUpNotificationToolbar() {
        // Context.getColor(int) and getDrawable(int) exist only from API 23 on, so older devices
        // keep the colours and icon from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.toolbar.titleNotification.setTextColor(getColor(R.color.colorAccent));
            binding.toolbar.icBackButton.setImageDrawable(getDrawable(R.drawable.back));

        }

        binding.toolbar.icBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon finishes the activity directly instead of going through
                // onBackPressed.
                finish();

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notifications;
    }
}
