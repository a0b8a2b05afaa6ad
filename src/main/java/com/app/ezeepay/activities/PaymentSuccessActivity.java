/*
 * Shows the receipt for a finished wallet payment to a mobile number, a merchant or a bank
 * account, then refreshes the wallet balance. initializeUi binds the views, and getIntentData
 * picks one setter by which bundle key is present. Each setter fills the amount, recipient, date
 * and transaction id, then calls getCurrentBalance. Its callback saves and shows the new balance
 * and, while the stored "isfirsttransaction" flag is false, starts the first-transaction request.
 * That callback stores the flag and logs an app event. Both requests send an AES-encrypted body
 * built from the stored "prefUserId".
 */
package com.app.ezeepay.activities;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.IsFirstTransactionResponse;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.TransferToBankResponse;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for successful wallet payment
 */
public class PaymentSuccessActivity extends BaseActivity {
    /**
     * Amount and refreshed-balance views. These are the two passed to setFontIconTypeFace, since
     * both start with the ic_currency_symbol string.
     */
    TextView transferredAmountTv, updatedWalletBlncTv;
    private TextView transferMobNoTv, transferDateTimeTv, walletTxnTv;
    /**
     * Stays null below API 23, because initFbEventLogger only creates it there;
     * logTransactionsEvent checks for that before logging.
     */
    AppEventsLogger logger;


    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_success;
    }

    @Override
    public void initializeUi() {
        setUpToolbarLogo(R.drawable.logo_header_iv, R.drawable.back,
                true);
        // Views must be bound before getIntentData, because the setters it calls write straight
        // into them.
        setUpFindViewById();
        getIntentData();
        // Created after the receipt is filled; the logger is used only later, from the
        // first-transaction callback.
        initFbEventLogger();
    }

    private void initFbEventLogger() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            logger = AppEventsLogger.newLogger(this.getContext());
        }
    }

    /**
     * Set data for transfer to mobile number
     *
     * @param bundle : bundle
     */
    private void setPaymentSuccessData(Bundle bundle) {
        // The amount follows the currency symbol, as "<symbol> 250". The UTC date is reparsed from
        // the "yyyy-MM-dd'T'HH:mm:ss" pattern into the "hh:mm a, dd MMM yyyy " pattern.
        AddMoneyMobMonResp.Result mSuccessData = bundle.getParcelable("keyPaymentSuccessData");
        if (mSuccessData != null) {
            transferredAmountTv.setText(getString(R.string.ic_currency_symbol) + " " + mSuccessData.getAmount());
            // Concatenating with "" hands setText a String built from the getter's value.
            transferMobNoTv.setText("" + mSuccessData.getMobileNo());
            transferDateTimeTv.setText(Utility.parseDateTimeUtc(mSuccessData.getTranasctionDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy "));
            walletTxnTv.setText(getString(R.string.wallet_transaction_xliff) + " " + mSuccessData.getTransactionId());
            // The balance refresh starts only when the parcelable was present; with a missing
            // payload the views keep their layout text and no request is made.
            getCurrentBalance();
        }
    }

    /**
     * Set data for transfer to Merchant
     *
     * @param bundle : bundle
     */
    private void setMerchantSuccessData(Bundle bundle) {
        // Merchant payments fill the same four views, using the recipient from getToMobileNo and
        // the amount from getTransactionAmount.
        ManagePaymentRequestResponse.ResultEntity mSuccessData = bundle.getParcelable("paymentMerchantSuccessData");
        if (mSuccessData != null) {
            transferredAmountTv.setText(getString(R.string.ic_currency_symbol) + " " + mSuccessData.getTransactionAmount());
            transferMobNoTv.setText("" + mSuccessData.getToMobileNo());
            transferDateTimeTv.setText(Utility.parseDateTimeUtc(mSuccessData.getTransactionDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy "));
            walletTxnTv.setText(getString(R.string.wallet_transaction_xliff) + " " + mSuccessData.getTransactionId());
            getCurrentBalance();
        }
    }


    private void setUpFindViewById() {
        transferredAmountTv = (TextView) findViewById(R.id.payment_success_transferred_amount_tv);
        transferMobNoTv = (TextView) findViewById(R.id.payment_success_transferred_mob_tv);
        transferDateTimeTv = (TextView) findViewById(R.id.payment_success_date_time_tv);
        walletTxnTv = (TextView) findViewById(R.id.payment_success_wallet_txn_numb);
        updatedWalletBlncTv = (TextView) findViewById(R.id.payment_success_updated_wallet_blnc_tv);
    }

    /**
     * get Intent data
     */

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Utility.setFontIconTypeFace(this, transferredAmountTv, updatedWalletBlncTv);
            // Only one receipt kind is shown. If several keys are present, merchant data wins,
            // then mobile transfer, then bank transfer. A null bundle leaves every view as laid
            // out, with no balance request.
            if (bundle.containsKey("paymentMerchantSuccessData")) {
                setMerchantSuccessData(bundle);
            } else if (bundle.containsKey("keyPaymentSuccessData")) {
                setPaymentSuccessData(bundle);
            } else if (bundle.containsKey("paymenttransfertobank")) {
                setTranferToBankData(bundle);
            }
        }
    }

    /**
     * Set Data for tranfer bank
     *
     * @param bundle
     */

    private void setTranferToBankData(Bundle bundle) {
        TransferToBankResponse.Result mSuccessData = bundle.getParcelable("paymenttransfertobank");
        if (mSuccessData != null) {
            transferredAmountTv.setText(getString(R.string.ic_currency_symbol) + " " + mSuccessData.getAmount());
            // For bank transfers the mobile-number view shows the destination account number, and
            // the transaction line shows the tracking number.
            transferMobNoTv.setText("" + mSuccessData.getDestAcctNumber());
            transferDateTimeTv.setText(Utility.parseDateTimeUtc(mSuccessData.getTransactionDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy "));
            walletTxnTv.setText(getString(R.string.wallet_transaction_xliff) + " " + mSuccessData.getTrackingNum());
            getCurrentBalance();
        }
    }


    /**
     * This method hits current balance api
     */
    private void getCurrentBalance() {
        // When offline only a snackbar appears, with no retry, and the balance view keeps its
        // layout text.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            // The body is the encrypted wallet user id from getCurrentBalRequest.
            Call<String> mRegisterCall = RestClient.getApis(true).getCurrentBalance(getCurrentBalRequest());
            mRegisterCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The dialog is hidden before handling the response, so a decrypt or parse
                    // exception is only printed and the dialog does not stay up.
                    try {
                        showHideProgressDialog(false);
                        handleCurrentBalanceResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only dismisses the dialog; no message is shown and the
                    // balance is not updated.
                    showHideProgressDialog(false);
                }
            });

        } else {
            Utility.showSnackbarMessage(this, transferredAmountTv, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * @param response this method handles the current balance response and updates the shown balance
     */

    private void handleCurrentBalanceResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // The first-transaction check runs while the stored flag is false or unset. Once a
                // response stores true, later receipts skip it; a stored false makes it run again
                // next time. It is started before the balance is written.
                if (!PrefrenceUtil.getInstance(this).getBoolean("isfirsttransaction", false))
                    isFirstTransactionApi();

                updateCurrentBalanceInPreference(response);

            } else {
                Utility.showSnackBarWithActionButton(this, transferredAmountTv, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), transferredAmountTv);
        }
    }

    /**
     * this method updates the current balance preference from response
     *
     * @param response-
     */
    private void updateCurrentBalanceInPreference(Response<String> response) {
        // Decrypts the body into GetCurrentAmountResponseBean. The balance string is saved under
        // "prefCurrentBalance" and shown like the amount, as "<symbol> 1200". An exception here
        // reaches the try in onResponse and is only printed.
        GetCurrentAmountResponseBean getCurrentAmountResponseBean = Utility.getDecryptedObject(this, response.body(), GetCurrentAmountResponseBean.class);
        //set current balance into preference
        PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance", getCurrentAmountResponseBean.getResult().getCurrentBalance());
        updatedWalletBlncTv.setText(getString(R.string.ic_currency_symbol) + " " + getCurrentAmountResponseBean.getResult().getCurrentBalance());
    }

    /**
     * This method return the EncryptedRequestBean of getCurrentBalance() api
     *
     * @return- EncryptedRequestBean
     */
    private EncryptedRequestBean getCurrentBalRequest() {
        AccVerifyTvReq mGetCurrentBalanceRequest = new AccVerifyTvReq();
        // The balance request sets walletUserId, while the first-transaction request sets userId
        // on the same request type. Both read "prefUserId", which falls back to 0 when unset.
        mGetCurrentBalanceRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));

        // Logs the plain JSON before it is encrypted.
        Lg.d("callVerifyAccTvApiRequest", new Gson().toJson(mGetCurrentBalanceRequest));

        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        // Only the AES-encrypted JSON string is sent, in the request field.
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mGetCurrentBalanceRequest));
        return mEncryptedRequestBean;
    }


    /*---------------------------------------------------------is first transaction api---------------------------------------------------------------------------------*/

    /**
     * This method hits isItFirstTransApi
     */
    private void isFirstTransactionApi() {
        // When offline only a snackbar appears and the flag is left unchanged, so the next receipt
        // tries again.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Call<String> mRegisterCall = RestClient.getApis(true).isFirstTransaction(getIsFirstTransactionRequest());
            mRegisterCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleIsItFirstTransResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else {
            Utility.showSnackbarMessage(this, transferredAmountTv, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * @param response this method handles the isFirstTransaction response, stores the flag and logs the transaction event
     */

    private void handleIsItFirstTransResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                IsFirstTransactionResponse isFirstTransactionResponse = Utility.getDecryptedObject(this, response.body(), IsFirstTransactionResponse.class);

                // Stores the server's flag as returned. The event is then logged after every
                // successful decrypted response, whatever the flag's value.
                PrefrenceUtil.getInstance(this).writeBoolean("isfirsttransaction", isFirstTransactionResponse.getResult().isIsFirstTransaction());
                logTransactionsEvent();


            } else {
                Utility.showSnackBarWithActionButton(this, transferredAmountTv, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), transferredAmountTv);
        }
    }


    /**
     * This method return the EncryptedRequestBean of isFirstTransactionApi()
     *
     * @return- EncryptedRequestBean
     */
    private EncryptedRequestBean getIsFirstTransactionRequest() {
        AccVerifyTvReq mGetCurrentBalanceRequest = new AccVerifyTvReq();
        // Uses setUserId here, not setWalletUserId as the balance request does.
        mGetCurrentBalanceRequest.setUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));

        Lg.d("callIsFirstTransactionApi", new Gson().toJson(mGetCurrentBalanceRequest));

        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mGetCurrentBalanceRequest));
        return mEncryptedRequestBean;
    }

    /**
     * Called from handleIsItFirstTransResponse once the flag has been stored.
     */
    public void logTransactionsEvent() {
        // logger is only created on API 23 and above
        if (logger != null) {
            logger.logEvent("Transactions");
        }
    }
}
