/*
 * Shows the signed-in user's incoming payment requests as a paged list under a wallet balance
 * header, and lets the user pay or reject each one. initializeUi wires the views, pull-to-refresh
 * and endless scrolling, reads the authentication flag from the intent, then starts the commission
 * fetch and the first page fetch. Every request body is an AES-encrypted bean, and every response
 * body is decrypted into a response bean before its status is checked. Paying first fetches the
 * current balance and calls the manage-payment API only when that balance covers the rounded
 * amount; rejecting calls it directly. mPagination and mPaymentList are shared by the list fetch,
 * the adapter and the pay/reject request, which looks up the request id by list position.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.PaymentRequestAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.custom_listener.EndlessRecyclerViewScrollListener;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.PayRejectCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.ManagePaymentRequestResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.ViewPaymentRequestResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type Payment request activity.
 *
 * @see BaseActivity Base Activity
 * <p>
 * To show list of payment request
 */
public class PaymentRequestActivity extends BaseActivity implements PayRejectCallback {

    /**
     * The m payment list.
     */
    private List<ViewPaymentRequestResponseBean.ResultEntity.PaymentRequestsEntity> mPaymentList = new ArrayList<>();
    /**
     * The m payment request adapter.
     */
    private PaymentRequestAdapter mPaymentRequestAdapter;
    /**
     * The m payment request recycler view.
     */
    private RecyclerView mPaymentRequestRecyclerView;
    /**
     * The m no record tv.
     */
    private TextView mNoRecordTv;
    /**
     * The m parent.
     */
    private View mParent;
    /**
     * The Linear layout manager.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * The m swipe refresh layout.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * To get Page number for pagination on Api when next page is scrolled.
     */
    private int mPagination = 1;

    /**
     * Holds the sum of percentage, flat charges and benchmark charges from the cached commission
     * entry. It is set only when the commission API succeeds and stays 0.0 until then. It is the
     * rate handed to an adapter that is first built after a pay or reject.
     */
    private double mRate;

    /**
     * Holds the password sent with pay and reject calls when requestAuth is true; in that case no
     * confirm dialog is shown and no password is collected.
     */
    private String requestPass;

    /**
     * To check from where auth pin coming
     */
    private static Boolean requestAuth = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_request;
    }

    /**
     * Views must be found before the layout manager and the scroll and refresh listeners are
     * attached to them. getIntentData must set requestAuth before any list answer reaches
     * setRecyclerAdapter, which passes the flag to the adapter. The commission call and the list
     * call are enqueued back to back, so their answers can arrive in either order. The adapter
     * reads the cached commission when it is built, and the commission callback later pushes a
     * fresh rate with setRate if the adapter already exists.
     */
    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.payment_req), R.drawable.back, true);
        setUpFindViewById();
        setUpRecyclerLayout();
        setUpSwipeLayoutColor();
        setUpAddOnScrollListener();
        setUpOnRefresh();
        Utility.setFontIconTypeFace(this, (TextView) findViewById(R.id.show_balance_currency_symbol_tv));

        getIntentData();
        serviceCommissionListApi();
        getPaymentRequest();
    }

    /**
     * The flag defaults to false when the extra is absent. Because requestAuth is static, the
     * value read at the latest launch is shared by every instance of this activity.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            requestAuth = getIntent().getBooleanExtra("authentication",false);
        }
    }

    /**
     * Sets up on refresh.
     */
    private void setUpOnRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPagination = 1; // Reset pagination when pulled for refresh
                getPaymentRequest();
            }
        });
    }

    /**
     * Sets up add on scroll listener.
     */
    private void setUpAddOnScrollListener() {
        // Each load-more event bumps mPagination before the fetch, so the request asks for the
        // next page. The page number the listener passes in is not used; the activity's own
        // counter decides the page.
        mPaymentRequestRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                mPagination++;
                getPaymentRequest();
            }
        });
    }

    /**
     * Sets up swipe layout color.
     */
    private void setUpSwipeLayoutColor() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.color_yellow_feb50f));
    }

    /**
     * Sets up recycler layout.
     */
    private void setUpRecyclerLayout() {
        // The endless scroll listener is given this same manager, so it must exist before
        // setUpAddOnScrollListener runs.
        linearLayoutManager = new LinearLayoutManager(this);
        mPaymentRequestRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sets up find view by id.
     */
    private void setUpFindViewById() {
        // mParent is the anchor view for every snackbar this activity shows.
        mParent = findViewById(R.id.payment_request_param);
        mPaymentRequestRecyclerView = findViewById(R.id.payment_request_recycler);
        mNoRecordTv = findViewById(R.id.payment_request_no_record_tv);
        mSwipeRefreshLayout = findViewById(R.id.payment_request_swipe_refresh_layout);
    }

    /**
     * Resetting to page one makes setDataOnAdapter clear the list instead of appending to it, so
     * the screen is reloaded from scratch. The authentication flag is not read again from the new
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPagination = 1;
        getPaymentRequest();
    }

    /**
     * Gets payment request.
     */
    private void getPaymentRequest() {
        // When offline, the progress bar and the refresh indicator are stopped so they do not keep
        // spinning. The snackbar's retry action calls this method again with whatever mPagination
        // holds at that moment.
        if (Application.getInstance().isNetworkConnected()) {
            callGetPaymentRequestListApi(); //Call Payment Request Api
        } else {
            showHideProgressBar(false);
            mSwipeRefreshLayout.setRefreshing(false);
            Utility.showNoInternetSnackbarMessageWithActionButton(this, mParent, getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPaymentRequest();
                        }
                    });
        }
    }

    /**
     * Call get payment request list api.
     */
    private void callGetPaymentRequestListApi() {
        Utility.hideKeyboard(this);
        showHideProgressBar(true);
        // getEncryptedPayReqList reads mPagination when the call is built, so the page requested
        // is the counter value at enqueue time.
        RestClient.getApis(true).viewPaymentRequest(getEncryptedPayReqList()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The refresh indicator and progress bar are cleared before any parsing, so a
                    // parse error caught below still leaves the screen idle.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    showHideProgressBar(false);
                    // An HTTP logout code opens the multi-login dialog, but the code then still
                    // goes on to handle the body below.
                    if (response.code() == AppConstants.STATUS_LOGOUT) {
                        Utility.showMultiLoginLogoutDialog(getContext(), response.message() + "");
                    }
                    handlePaymentReqListResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A transport failure only stops the indicators and logs the error; the user sees no
            // message.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                showHideProgressBar(false);
                t.printStackTrace();
            }
        });
    }

    /**
     * Handle payment request list response.
     *
     * @param response the response
     */
    private void handlePaymentReqListResponse(Response<String> response) {
        // Once the body is decrypted there are three outcomes. A logout status opens the
        // multi-login dialog. A success status with isSuccess true fills the list. Anything else
        // shows the server message in a dismissible snackbar. A null body or an unsuccessful HTTP
        // code falls back to the generic error text.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ViewPaymentRequestResponseBean mViewPaymentRequestResponseBean = Utility.getDecryptedObject(this,
                        response.body(), ViewPaymentRequestResponseBean.class);

                if(mViewPaymentRequestResponseBean.getStatus() == AppConstants.STATUS_LOGOUT){
                    Utility.showMultiLoginLogoutDialog(this,mViewPaymentRequestResponseBean.getMessage());
                } else if (mViewPaymentRequestResponseBean.getStatus() == AppConstants.STATUS_SUCCESS){
                    if (mViewPaymentRequestResponseBean.isSuccess()) {
                        setListData(mViewPaymentRequestResponseBean);
                    } else {
                        Utility.showSnackBarWithActionButton(this, mParent,
                                mViewPaymentRequestResponseBean.getMessage(),
                                getString(R.string.dismiss), this);
                    }
                } else {
                    Utility.showSnackBarWithActionButton(this, mParent,
                            mViewPaymentRequestResponseBean.getMessage(),
                            getString(R.string.dismiss), this);
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong),
                        getString(R.string.dismiss), this);
            }
        } else {    //If response is not successful
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Sets list data.
     *
     * @param mViewPaymentRequestResponseBean the m view payment request response bean
     */
    private void setListData(ViewPaymentRequestResponseBean mViewPaymentRequestResponseBean) {
        // setDataOnAdapter must run before setUpDataIfNoRecordFound, because the empty check reads
        // the list after the new page has been merged in.
        setUpBalance(mViewPaymentRequestResponseBean);
        setDataOnAdapter(mViewPaymentRequestResponseBean);
        setUpDataIfNoRecordFound(mViewPaymentRequestResponseBean);
    }

    /**
     * Sets up data if no record found.
     *
     * @param mViewPaymentRequestResponseBean the m view payment request response bean
     */
    private void setUpDataIfNoRecordFound(ViewPaymentRequestResponseBean mViewPaymentRequestResponseBean){
        // The check is on the whole accumulated list, not on this page, so an empty later page
        // leaves the label hidden while earlier rows remain. The server message becomes the
        // empty-state text.
        if (mPaymentList.size() == 0) {
            mNoRecordTv.setVisibility(View.VISIBLE);
            mNoRecordTv.setText(mViewPaymentRequestResponseBean.getMessage());
        } else {
            mNoRecordTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up balance.
     *
     * @param mViewPaymentRequestResponseBean the m view payment request response bean
     */
    private void setUpBalance(ViewPaymentRequestResponseBean mViewPaymentRequestResponseBean){
        // The balance string is shown as sent and also cached under prefCurrentBalance, the same
        // key that the balance check and a successful payment update.
        TextView mBalanceTv = findViewById(R.id.show_balance_header_balance_tv);
        mBalanceTv.setText(mViewPaymentRequestResponseBean.getResult().getCurrentBalance());
        PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance",
                mViewPaymentRequestResponseBean.getResult().getCurrentBalance());
    }

    /**
     * Sets data on adapter.
     *
     * @param mViewPaymentRequestResponseBean the m view payment request response bean
     */
    private void setDataOnAdapter(ViewPaymentRequestResponseBean mViewPaymentRequestResponseBean){
        if (mPagination == 1) { // Clear if the response shown is the first page(then it should be refreshed)
            mPaymentList.clear();
        }
        // Pages after the first are appended, so 10 rows from page 1 and 5 from page 2 leave 15
        // rows in the list.
        mPaymentList.addAll(mViewPaymentRequestResponseBean.getResult().getPaymentRequests());
        // The adapter is built once, on the first successful page; later pages and refreshes only
        // notify it.
        if (mPaymentRequestAdapter == null) {
            setRecyclerAdapter();
        } else {
            mPaymentRequestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets recycler adapter.
     */
    private void setRecyclerAdapter() {
        // The rate is summed from cached commission data at the time the adapter is built. For
        // example, percentage 1.5, flat 2 and benchmark 0.5 give 4.0. A later commission answer
        // hands its rate on.
        mPaymentRequestAdapter = new PaymentRequestAdapter(this, mPaymentList, this,this.getInitialCommissionRate() + this.getRequestFlatChargesRate() + this.getRequestBenchMarkRate(), requestAuth);
        mPaymentRequestRecyclerView.setAdapter(mPaymentRequestAdapter);
    }

    /**
     * Gets encrypted pay req list.
     *
     * @return the encrypted pay req list
     */
    private EncryptedRequestBean getEncryptedPayReqList() {
        // Only the page number is set. Utility turns the bean into an AES-encrypted string, which
        // is wrapped as the request field, the same envelope every call here uses.
        CommonRequestBean mPayReqMerchantRequestBean = new CommonRequestBean();
        mPayReqMerchantRequestBean.setPageNo(mPagination);
        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mPayReqMerchantRequestBean));
        return mEncryptedRequestBean;
    }


    /**
     * Pay reject clicked.
     *
     * @param position the position
     * @param isPay    the is pay
     * @param amount   the amount
     */
    @Override
    public void payRejectClicked(final int position, final boolean isPay, final double amount) {
        // There are four paths, chosen by requestAuth and isPay. Without authentication, a confirm
        // dialog collects the password; pay then goes through the balance check, while reject goes
        // straight to the manage call. With authentication, requestPass is used and no dialog
        // appears. The two if blocks test the same flag in opposite senses, so only one of them
        // runs.
        if (Application.getInstance().isNetworkConnected()) {
            if(!requestAuth) {
                if (isPay) {
                    //To show dialog for confirm password and call get Current Amount Api
                    DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                        @Override
                        public void isdCallInterface(String password) {
                            getCurrentBalance(position, isPay, password, amount);
                        }
                    });
                } else {
                    //To show dialog for confirm password and call Pay/Reject Api for reject
                    DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
                        @Override
                        public void isdCallInterface(String password) {
                            callPayRejectApi(position, isPay, password);
                        }
                    });
                }
            }
            if (requestAuth) {
                if (isPay) {
                    //Call Current Amount Api
                    getCurrentBalance(position, isPay, requestPass, amount);
                }else {
                    // Call Pay/Reject Api for reject
                    callPayRejectApi(position, isPay, requestPass);
                }
            }
        } else {  //If network not found
            Utility.showNoInternetSnackbarMessage(this, mParent);
        }
    }

    /**
     * Gets current balance.
     *
     * @param position the position
     * @param isPay    the is pay
     * @param password the password
     * @param amount   the amount
     */
    private void getCurrentBalance(final int position, final boolean isPay, final String password, final double amount) {
        // The progress dialog covers the round trip. Only a decrypted bean with isIsSuccess true
        // moves on to the balance comparison. Every other answer shows a generic message, and the
        // payment is not sent.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            // The request names the user by the id cached under prefUserId.
            RestClient.getApis(true).getCurrentBalance(getEncryptedCurrentBalRequest()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetCurrentAmountResponseBean mGetCurrentAmountResponseBean = Utility.getDecryptedObject(
                                        PaymentRequestActivity.this, response.body(), GetCurrentAmountResponseBean.class);
                                if (mGetCurrentAmountResponseBean != null && mGetCurrentAmountResponseBean.isIsSuccess()) {
                                    handleCurrentBalanceResponse(mGetCurrentAmountResponseBean, position, isPay, password, amount);
                                } else {
                                    Utility.showSnackbarMessage(PaymentRequestActivity.this, mParent,
                                            getResources().getString(R.string.msg_something_went_wrong));
                                }
                            } else {
                                Utility.showSnackbarMessage(PaymentRequestActivity.this, mParent,
                                        getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {    //If response is not successful
                            ErrorUtils.handleErrorBodyResponse(PaymentRequestActivity.this,
                                    getResources().getString(R.string.msg_something_went_wrong),
                                    mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure only hides the dialog; no payment is sent and no message
                    // is shown.
                    showHideProgressDialog(false);
                }
            });
        } else {  //If network not found
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Handle current balance response.
     *
     * @param mGetCurrentAmountResponseBean the m get current amount response bean
     * @param position                      the position
     * @param isPay                         the is pay
     * @param password                      the password
     * @param amount                        the amount
     */
    private void handleCurrentBalanceResponse(GetCurrentAmountResponseBean mGetCurrentAmountResponseBean,
                                              final int position, final boolean isPay, final String password, final double amount) {
        // A missing result or a blank balance stops here with a message. Otherwise the fresh
        // balance is cached before the comparison, even when the payment is then refused.
        if (mGetCurrentAmountResponseBean.getResult() != null
                && mGetCurrentAmountResponseBean.getResult().getCurrentBalance() != null
                && mGetCurrentAmountResponseBean.getResult().getCurrentBalance().length() > 0) {
            PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance",
                    mGetCurrentAmountResponseBean.getResult().getCurrentBalance());
            try {
                // The amount is rounded to two decimals before the comparison. For example, 10.005
                // becomes "10.01", so a balance of 10.00 is not enough.
                if (Double.parseDouble(mGetCurrentAmountResponseBean.getResult().getCurrentBalance())
                        >= Double.parseDouble(String.format(Locale.US, "%.2f", amount))) {
                    // Equal values pass the check. A balance of 25.00 against an amount of 24.999,
                    // which rounds to 25.00, still calls the manage API.
                    callPayRejectApi(position, isPay, password);
                } else {
                    Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.balance_not_sufficient));
                }
            } catch (Exception e) {
                // A balance string that Double.parseDouble cannot read lands here and shows its
                // own message, not the network callback's catch.
                Utility.showSnackbarMessage(getApplicationContext(), mParent, getResources().getString(R.string.amount_parsing_exception));
            }
        } else {
            Utility.showSnackbarMessage(getApplicationContext(), mParent,
                    getResources().getString(R.string.amount_should_not_null));
        }
    }

    /**
     * Gets encrypted current bal request.
     *
     * @return the encrypted current bal request
     */
    private EncryptedRequestBean getEncryptedCurrentBalRequest() {
        // A user id that is absent from preferences is sent as 0.
        AccVerifyTvReq mVerifyAccountReq = new AccVerifyTvReq();
        mVerifyAccountReq.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mVerifyAccountReq));
        return mEncryptedRequestBean;
    }

    /**
     * Call pay reject api.
     *
     * @param position the position
     * @param isPay    the is pay
     * @param password the password
     */
    private void callPayRejectApi(final int position, final boolean isPay, final String password) {
        // Network state is not checked here; both callers check it before they get this far. The
        // position is turned into a request id inside getPayRejectReq before the call is enqueued.
        showHideProgressDialog(true);
        RestClient.getApis(true).managePaymentRequest(getPayRejectReq(position, isPay, password))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // The refresh indicator is cleared in case a pull-to-refresh started
                            // while the pay or reject call was in flight.
                            if(mSwipeRefreshLayout.isRefreshing()){
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            showHideProgressDialog(false);
                            handlePayRejectResponse(response, position, isPay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if(mSwipeRefreshLayout.isRefreshing()){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        showHideProgressDialog(false);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Handle pay reject response.
     *
     * @param response the response
     * @param position the position
     * @param isPay    the is pay
     */
    private void handlePayRejectResponse(Response<String> response, int position, boolean isPay) {
        // Follows the same pattern as the list handler. A logout status opens the dialog, a
        // success status passes on to setPayRejectDataResponse, and other statuses or an empty
        // body show a dismissible snackbar. Here isSuccess is checked one step later, in
        // setPayRejectDataResponse.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ManagePaymentRequestResponse mManagePaymentRequestResponse =
                        Utility.getDecryptedObject(this, response.body(), ManagePaymentRequestResponse.class);

                if(mManagePaymentRequestResponse.getStatus() == AppConstants.STATUS_LOGOUT){
                    Utility.showMultiLoginLogoutDialog(this,mManagePaymentRequestResponse.getMessage());
                } else if (mManagePaymentRequestResponse.getStatus() == AppConstants.STATUS_SUCCESS) {  //Success
                    setPayRejectDataResponse(mManagePaymentRequestResponse, position, isPay);
                } else { // Fail
                    Utility.showSnackBarWithActionButton(this, mParent, mManagePaymentRequestResponse.getMessage(),
                            getString(R.string.dismiss), this);
                }
            } else {
                Utility.showSnackBarWithActionButton(this, mParent, getString(R.string.msg_something_went_wrong),
                        getString(R.string.dismiss), this);
            }
        } else {    //If response is not successful
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * Sets pay reject data response.
     *
     * @param mManagePaymentRequestResponse the m manage payment request response
     * @param position                      the position
     * @param isPay                         the is pay
     */
    private void setPayRejectDataResponse(ManagePaymentRequestResponse mManagePaymentRequestResponse, int position, boolean isPay) {
        // The server message is shown whatever isSuccess says. Only when isSuccess is true is the
        // row removed and, for a payment, the success screen opened.
        Utility.showSnackBarWithActionButton(this, mParent, mManagePaymentRequestResponse.getMessage(),
                getString(R.string.dismiss), this);
        if (mManagePaymentRequestResponse.isSuccess()) {
            TextView mBalanceTv = findViewById(R.id.show_balance_header_balance_tv);
            // position is the index the adapter reported at click time. Removing it from the
            // shared list moves every later row up by one.
            mPaymentList.remove(position);
            setDataAfterPayRejectResponse();
            setNoDataFoundOnListView(mManagePaymentRequestResponse);
            if (isPay) {
                // A reject keeps the user on this screen; a payment hands off to the success
                // screen, which also finishes this activity.
                sendToPaymentSuccessActivity(mBalanceTv, mManagePaymentRequestResponse);
            }
        }
    }

    /**
     * Sets data after pay reject response.
     */
    private void setDataAfterPayRejectResponse(){
        // Builds the adapter with mRate when none exists yet, whereas setRecyclerAdapter sums the
        // cached rates itself. Otherwise it just refreshes the existing adapter after the removal.
        if (mPaymentRequestAdapter == null) {
            mPaymentRequestAdapter = new PaymentRequestAdapter(this, mPaymentList, this,mRate,requestAuth);
            mPaymentRequestRecyclerView.setAdapter(mPaymentRequestAdapter);
        } else {
            mPaymentRequestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets no data found on list view.
     *
     * @param mManagePaymentRequestResponse the m manage payment request response
     */
    private void setNoDataFoundOnListView(ManagePaymentRequestResponse mManagePaymentRequestResponse){
        // Same empty-state rule as setUpDataIfNoRecordFound, but the text comes from the
        // pay/reject message. The string concatenation always hands setText a non-null value.
        if (mPaymentList.size() == 0) {
            mNoRecordTv.setVisibility(View.VISIBLE);
            mNoRecordTv.setText("" + mManagePaymentRequestResponse.getMessage());
        } else {
            mNoRecordTv.setVisibility(View.GONE);
        }
    }

    /**
     * Send to payment success activity.
     *
     * @param mBalanceTv                    the m balance tv
     * @param mManagePaymentRequestResponse the m manage payment request response
     */
    private void sendToPaymentSuccessActivity(TextView mBalanceTv,ManagePaymentRequestResponse mManagePaymentRequestResponse){
        // The new balance from the manage response is cached and written to the header before the
        // success screen opens. The whole result travels as the paymentMerchantSuccessData extra,
        // so it must be a Serializable or Parcelable type for putExtra.
        PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance",
                mManagePaymentRequestResponse.getResult().getCurrentBalance());
        mBalanceTv.setText(mManagePaymentRequestResponse.getResult().getCurrentBalance());
        Intent intent = new Intent(this,PaymentSuccessActivity.class);
        intent.putExtra("paymentMerchantSuccessData",
                mManagePaymentRequestResponse.getResult());
        startActivity(intent);
        // finish removes this list from the back stack, so pressing back on the success screen
        // does not return to it.
        finish();
    }

    /**
     * Gets pay reject req.
     *
     * @param position the position
     * @param isPay    the is pay
     * @param password the password
     * @return the pay reject req
     */
    private EncryptedRequestBean getPayRejectReq(int position, boolean isPay, String password) {
        // The same bean type used for paging carries the accept flag, the password, and the
        // request id taken from the row at position in mPaymentList.
        CommonRequestBean mManagePaymentRequestBean = new CommonRequestBean();
        mManagePaymentRequestBean.setAccept(isPay);
        mManagePaymentRequestBean.setPassword(password);
        mManagePaymentRequestBean.setPayMoneyRequestId(mPaymentList.get(position).getPayMoneyRequestId());
        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mManagePaymentRequestBean));
        return mEncryptedRequestBean;
    }


    /**
     * Reads the commission JSON cached by serviceCommissionListApi, parses it with Gson, and
     * returns the percentage of the first entry whose service id is 5 and wallet service id is 10.
     * It returns 0.0 when nothing is cached or no entry matches. The flat and benchmark helpers
     * repeat this lookup for their own fields, so each call parses the JSON again.
     */
    private double getInitialCommissionRate() {
        String serivceCommList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serivceCommList != null && !serivceCommList.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse serviceCommissionResult = gson.fromJson(serivceCommList, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : serviceCommissionResult.getResult()) {
                if (resultItem.getServiceId() == 5
                        && resultItem.getWalletServiceId() == 10) {
                    return resultItem.getPercentage();
                }
            }
        }
        return 0.0;
    }

    /**
     * On success, the decrypted response is saved as plain JSON under prefServiceCommission, which
     * the three rate helpers read. mRate is then recomputed from them and pushed to the adapter if
     * the adapter exists. A failed status or an empty body shows a message, and a transport
     * failure shows nothing.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), response.message() + "");
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ServiceCommissionResponse mServiceCommissionResponse = Utility.getDecryptedObject(PaymentRequestActivity.this, response.body(), ServiceCommissionResponse.class);
                                if (mServiceCommissionResponse.isIsSuccess()) {
                                    PrefrenceUtil.getInstance(PaymentRequestActivity.this).
                                            writeString("prefServiceCommission", new Gson().toJson(mServiceCommissionResponse).toString());
                                    // For example, percentage 2, flat 1 and benchmark 0 give a
                                    // rate of 3.0. Each of the three lookups reads back the JSON
                                    // just written above.
                                    mRate = getInitialCommissionRate() + getRequestFlatChargesRate() + getRequestBenchMarkRate();
                                    if (mPaymentRequestAdapter != null) mPaymentRequestAdapter.setRate(mRate);

                                } else {
                                    Utility.showSnackbarMessage(getApplicationContext(), mParent, mServiceCommissionResponse.getMessage());

                                }
                            } else {
                                Utility.showSnackbarMessage(getApplicationContext(), mParent, getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // This handler passes the raw error body text to ErrorUtils, where the
                            // other handlers pass the generic message.
                            ErrorUtils.handleErrorBodyResponse(PaymentRequestActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } else {  //If network not found
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Uses the same lookup as getInitialCommissionRate but returns the benchmark charges. It gives
     * 0.0 when the cache is empty or holds no matching entry.
     */
    private double getRequestBenchMarkRate() {
        String serivceCommList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serivceCommList != null && !serivceCommList.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse serviceCommissionResult = gson.fromJson(serivceCommList, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : serviceCommissionResult.getResult()) {
                if (resultItem.getServiceId() == 5
                        && resultItem.getWalletServiceId() == 10) {
                    return resultItem.getBenchmarkCharges();
                }
            }
        }
        return 0.0;
    }

    /**
     * Uses the same lookup as getInitialCommissionRate but returns the flat charges. It gives 0.0
     * when the cache is empty or holds no matching entry.
     */
    private double getRequestFlatChargesRate() {
        String serivceCommList = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serivceCommList != null && !serivceCommList.isEmpty()) {
            Gson gson = new Gson();
            ServiceCommissionResponse serviceCommissionResult = gson.fromJson(serivceCommList, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem resultItem : serviceCommissionResult.getResult()) {
                if (resultItem.getServiceId() == 5
                        && resultItem.getWalletServiceId() == 10) {
                    return resultItem.getFlatCharges();
                }
            }
        }
        return 0.0;
    }

}
