package com.app.ezeepay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Button;

import com.app.ezeepay.R;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the redeemable points stored by MyPoints and redeems all of them; the server checks the
 * minimum. Redeem is enabled only when there are points. After a successful redeem the dialog
 * closes, the stored balance takes the new one and the callback gets the number of points redeemed.
 */
public class RedeemPointsDialog {
    private final Activity mActivity;
    private final RecyclerOnItemClick mOnRedeemed;
    private final AlertDialog mDialog;
    private final String mPoints;
    private ProgressDialog mProgressDialog;

    public RedeemPointsDialog(Activity activity, RecyclerOnItemClick onRedeemed, String title) {
        mActivity = activity;
        mOnRedeemed = onRedeemed;
        PrefrenceUtil preference = PrefrenceUtil.getInstance(activity);
        // Read once when the dialog opens. This same string is shown, sent and reported, even if
        // the stored value changes later.
        mPoints = preference.getString("prefRedeemablePoints", "0");
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(activity.getString(R.string.msg_redeem_points, mPoints,
                        preference.getString("prefRedeemableAmount", "0"), preference.getString("prefMinRedeemableAmount", "0")))
                .setPositiveButton(R.string.txt_redeem, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        Button redeemButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Empty or non-numeric text counts as 0 and keeps Redeem disabled.
        redeemButton.setEnabled(toNumber(mPoints) > 0);
        // Set after show(), so a tap keeps the dialog open during the request. It closes only on
        // success or logout.
        redeemButton.setOnClickListener(v -> callRedeemPointsApi());
    }

    private void callRedeemPointsApi() {
        if (!Utility.getNetworkState(mActivity)) {
            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.alert_no_internet));
            return;
        }
        HashMap<String, Object> request = new HashMap<>();
        request.put("walletUserId", PrefrenceUtil.getInstance(mActivity).getInt("prefUserId", 0));
        // Sent as the stored string, not as a number.
        request.put("redeemPoints", mPoints);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(mActivity, request));
        mProgressDialog = DialogUtil.getProgressDialog(mActivity);
        mProgressDialog.show();
        RestClient.getApis(true).redeemPoints(encryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressDialog.dismiss();
                handleRedeemResponse(response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mProgressDialog.dismiss();
                DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.msg_something_went_wrong));
            }
        });
    }

    private void handleRedeemResponse(Response<String> response) {
        // An HTTP status equal to STATUS_LOGOUT ends the session before the body is read.
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            mDialog.dismiss();
            Utility.showMultiLoginLogoutDialog(mActivity, "" + response.message());
            return;
        }
        // A failed HTTP call, an empty body or a body that cannot be decrypted all give the
        // generic error.
        GeneralResponse redeemResponse = response.isSuccessful() && response.body() != null
                ? Utility.getDecryptedObject(mActivity, response.body(), GeneralResponse.class) : null;
        if (redeemResponse == null) {
            DialogUtil.showAlertDialog(mActivity, mActivity.getString(R.string.msg_something_went_wrong));
        } else if (redeemResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
            mDialog.dismiss();
            Utility.showMultiLoginLogoutDialog(mActivity, redeemResponse.getMessage());
        } else if (redeemResponse.getStatus() == AppConstants.STATUS_SUCCESS && redeemResponse.isSuccess()) {
            mDialog.dismiss();
            // The same body is decrypted a second time as GetCurrentAmountResponseBean to take the
            // new balance.
            PrefrenceUtil.getInstance(mActivity).writeString("prefCurrentBalance", Utility.getDecryptedObject(mActivity,
                    response.body(), GetCurrentAmountResponseBean.class).getResult().getCurrentBalance());
            DialogUtil.showAlertDialog(mActivity, redeemResponse.getMessage());
            // The cast drops any fraction: "12.7" points are reported as 12.
            mOnRedeemed.onItemClick((long) toNumber(mPoints));
        } else {
            DialogUtil.showAlertDialog(mActivity, redeemResponse.getMessage());
        }
    }

    /**
     * Returns 0 for null (its NullPointerException is caught), empty or non-numeric text.
     */
    private static double toNumber(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
