/*
 * Shows an estimate of referral earnings based on the device's contact count and lets the user
 * share a referral link. Tapping invite shares a link already stored in preferences when there is
 * one. Otherwise it asks the server for a link, sending the user id as an encrypted request. The
 * reply is decrypted, and its link goes to a plain-text send intent.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.ShareAndEarnRequest;
import com.app.ezeepay.model.ShareAndEarnRespo;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareAndEarnActivity extends BaseActivity implements View.OnClickListener {

    private View mParent;
    private PrefrenceUtil mPreference;

    TextView tvAmountEarned;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_earn;
    }

    @Override
    public void initializeUi() {
        // Preferences load first because the click path reads mPreference, and the views must be
        // bound before setShareNEarnMessage writes into tvAmountEarned.
        initSharedPreference();
        setUpFindViewById();
        setUpToolbar(getString(R.string.refer_earn), R.drawable.back, true);
        setTitle(getResources().getString(R.string.refer_earn));
        setUpOnClickListener();
        setShareNEarnMessage();
    }

    private void setShareNEarnMessage() {
        String earnMessage = "";
        // Queries every contact row, with no projection or filter, only to count them;
        // managedQuery leaves the cursor's lifecycle to the activity.
        Cursor phones = managedQuery(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);

        int userContactNumber = phones.getCount();
        int userTotalEarning = 0;
        // The estimate is a flat 10 per contact: 25 contacts give 250, and no contacts give 0.
        userTotalEarning = 10 * userContactNumber;


        // The message has the earning, then the contact count, then a line break before the
        // sign-up text; both numbers come straight from the cursor count.
        earnMessage = getString(R.string.txt_you_could_earn) + userTotalEarning + " , " + getString(R.string.txt_if_your) + userContactNumber + "\n" + getString(R.string.txt_conatct_signup);
        tvAmountEarned.setText(earnMessage);
    }

    private void setUpOnClickListener() {
        findViewById(R.id.invite_friends).setOnClickListener(this);
    }

    private void setUpFindViewById() {
        mParent = findViewById(R.id.activity_share_earn);
        tvAmountEarned = findViewById(R.id.earned_amount_text);
    }

    private void initSharedPreference() {
        mPreference = PrefrenceUtil.getInstance(this);
    }

    @Override
    public void onClick(View view) {
        // Only the invite button is registered with this listener, so any other id falls through
        // without action.
        int getId = view.getId();
        switch (getId) {
            case R.id.invite_friends:
                sendShareAndEarnLinkApi();
                break;
        }
    }

    private void sendShareAndEarnLinkApi() {
        // A non-empty value stored under "referalUrl" is shared without a network call; an empty
        // or missing value falls back to the server request.
        if (!mPreference.getString("referalUrl", "").equalsIgnoreCase("")) {
            setActionSendIntent("" + mPreference.getString("referalUrl", ""));
        } else {
            callShareAndEanApi();
        }
    }

    private void callShareAndEanApi() {
        // When offline, no request is made and only the no-internet snackbar appears.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            // The request body is the encrypted payload from getShareEarnRequest, and the reply
            // comes back as a raw string that handleShareEarnResponse decrypts.
            Call<String> call = RestClient.getApis(true).getReferalUrl(getShareEarnRequest());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleShareEarnResponse(response);

                    } catch (Exception e) {
                        // Any exception from handling, including a decryption failure, dismisses
                        // the progress dialog and shows the error.
                        e.printStackTrace();
                        showHideProgressDialog(false);
                        Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(this, mParent);
        }
    }

    private void handleShareEarnResponse(Response<String> response) {
        // The logout status is checked before isSuccessful, so it is handled apart from the other
        // error codes.
        int statusCode = response.code();
        // A 401 shows only the logout dialog.
        if (statusCode == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());

        } else if (response.isSuccessful()) {
            if (response.body() != null) {
                ShareAndEarnRespo shareAndEarnRespo = Utility.getDecryptedObject(this, response.body(), ShareAndEarnRespo.class);
                // The decrypted status, not the HTTP code, decides success; a success status with
                // a null result produces neither a share nor a message.
                if (shareAndEarnRespo.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (shareAndEarnRespo.getResult() != null) {
                        setActionSendIntent("" + shareAndEarnRespo.getResult().getShareLink());
                    }
                } else {
                    Utility.showSnackbarMessage(this, mParent, shareAndEarnRespo.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            // Non-2xx responses other than logout go to ErrorUtils, with the generic message as
            // the fallback.
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    private EncryptedRequestBean getShareEarnRequest() {
        ShareAndEarnRequest shareAndEarnRequest = new ShareAndEarnRequest();
        // The user id comes from "prefUserId"; a missing value sends 0.
        shareAndEarnRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        EncryptedRequestBean encyptedReqBean = new EncryptedRequestBean();
        // Only the encrypted string travels in the bean; the plain request object itself is not
        // sent.
        encyptedReqBean.setRequest(Utility.getAESEncryptedString(getContext(), shareAndEarnRequest));
        return encyptedReqBean;
    }

    private void setActionSendIntent(String shareUrl) {
        Intent sendIntent = new Intent();
        // The intent is started directly rather than through a chooser, so the system resolves or
        // asks for the receiving app.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

}
