/*
 * Lets the user start a payment in three ways, all leading to PayMoneyDetailActivity: tapping the
 * parent area with no number, scanning a code whose text becomes the mobile number, or choosing a
 * recent payee from a horizontal list. A zxing CaptureManager drives the camera scanner, and the
 * activity lifecycle callbacks are passed on to it. The "authentication" flag from the incoming
 * intent is read once and forwarded on each launch. Each launch finishes this activity, so it
 * drops from the back stack.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BarcodeCallback receives the decoded scan result, and IsdCallInterface receives the phone number
 * of a tapped recent payee from the adapter.
 */
public class PayMoneyActivity extends BaseActivity implements BarcodeCallback, IsdCallInterface {

    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private RecyclerView recyclerView;
    /**
     * This is copied from the incoming "authentication" extra (false if absent) and put on every
     * intent this screen starts.
     */
    private boolean isAuthenticate;

    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.label_enter_mob_to_pay), R.drawable.back, true);
        setUpFindViewById();
        initCaptureManager();
        setFontIcon();
        setUpOnClickListener();
        getIntentData();
        callRecentReceiverApi();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            isAuthenticate = getIntent().getBooleanExtra("authentication", false);
        }
    }

    private void setUpOnClickListener() {
        findViewById(R.id.pay_money_parent).setOnClickListener(this);
        // This runs after capture.decode(), so the scanner view holds this activity as its
        // callback. Single decode mode reports only the first code read.
        barcodeScannerView.decodeSingle(this);
    }

    private void setFontIcon() {
        Utility.setFontIconTypeFace(this, (TextView) findViewById(R.id.pay_money_phone_image));
    }

    private void initCaptureManager() {
        capture = new CaptureManager(this, barcodeScannerView);
        // The manager is configured from the launch intent with a null saved state.
        capture.initializeFromIntent(getIntent(), null);
        capture.decode();
    }

    private void setUpFindViewById() {
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        recyclerView = findViewById(R.id.recent_transaction_view);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets first chance at each key, and the key reaches the default handling
        // only if the scanner view does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The capture manager must follow the activity's resume and pause so the camera starts and
        // stops with the screen.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the capture manager when the activity is destroyed.
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_money;
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.pay_money_parent) {
            // This path sends no mobile number, so the detail screen opens with its title set for
            // entering a number.
            sendToPayMoneyDetailsActivity();
        }
    }

    private void sendToPayMoneyDetailsActivity() {
        Intent intent = new Intent(PayMoneyActivity.this, PayMoneyDetailActivity.class);
        intent.putExtra("keyHeaderTitle", getString(R.string.label_enter_mob_to_pay));
        intent.putExtra("keyIsFromPayMoney", true);
        intent.putExtra("authentication", isAuthenticate);
        startActivity(intent);
        // Finishing here removes the scanner from the back stack.
        finish();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {

        sendToPaymentWithBarCodeResult(result);


    }

    private void sendToPaymentWithBarCodeResult(BarcodeResult result) {
        Intent intent = new Intent(PayMoneyActivity.this, PayMoneyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("keyIsFromPayMoney", true);
        bundle.putString("keyHeaderTitle", getString(R.string.label_you_are_sending));
        // The raw decoded text is passed as the mobile number without trimming or validation.
        bundle.putString("keyMobileNumber", result.getText().toString());
        // The flag goes straight onto the intent, and putExtras then merges the bundle's other
        // values alongside it.
        intent.putExtra("authentication", isAuthenticate);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    /**
     * Unlike the other screens, this request is sent without first checking the network.
     */
    private void callRecentReceiverApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        // The body is the encrypted bean built from the stored user id, and the reply is handled
        // in handleRecentPayeeResponse.
        RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    handleRecentPayeeResponse(response);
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

    private void handleRecentPayeeResponse(Response<String> response) {
        // An HTTP logout shows the dialog, and the checks below still run.
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());
        }
        if (response.isSuccessful()) {
            if (response.body() != null) {
                RecentReceiverResponse recentReceiverResponse = Utility.getDecryptedObject(this, response.body(), RecentReceiverResponse.class);
                if (recentReceiverResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, recentReceiverResponse.getMessage());
                } else if (recentReceiverResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (recentReceiverResponse.isIsSuccess()) {
                        // Only a success reply with a non-empty list builds the list; every other
                        // outcome leaves the list empty without any message.
                        if (recentReceiverResponse.getResult() != null && !recentReceiverResponse.getResult().isEmpty()) {
                            setUpRecyclerView(recentReceiverResponse.getResult());
                        }
                    }
                }
            }
        }
    }

    private EncryptedRequestBean getRecentPayeeRequest() {
        RecentReceiverRequest request = new RecentReceiverRequest();
        // The sender id comes from preferences, or 0 if none is stored, and is sent with a fixed
        // service id of 4.
        request.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        request.setServiceId(4L);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, request));
        return encryptedRequestBean;
    }

    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> result) {
        RecentTransactionAdapter mAdapter = new RecentTransactionAdapter(getContext(), result, 1);
        // The horizontal layout shows recent payees in one scrolling row.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(PayMoneyActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Row taps come back through isdCallInterface below.
        mAdapter.setRecyclerClickListener(this);
    }

    @Override
    public void isdCallInterface(String phoneNumber) {
        // A null or empty number from the adapter is ignored, and the screen stays open.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            sendToPaymentScreenWithPhone(phoneNumber);
        }
    }

    private void sendToPaymentScreenWithPhone(String phone) {
        Intent intent = new Intent(PayMoneyActivity.this, PayMoneyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("keyIsFromPayMoney", true);
        bundle.putString("keyHeaderTitle", getString(R.string.label_you_are_sending));
        bundle.putBoolean("authentication", isAuthenticate);
        // Here the number is trimmed before it is sent, which the scanned-code path does not do.
        bundle.putString("keyMobileNumber", phone.trim());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
