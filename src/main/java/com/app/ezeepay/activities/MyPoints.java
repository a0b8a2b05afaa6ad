/*
 * Shows the user's reward points and their redeem history, and opens a redeem dialog. initializeUi
 * wires the toolbar, list, labels and swipe-to-refresh, then fetches the history. The same fetch
 * runs again on each swipe refresh and each onResume. Each fetch sends the stored user id
 * AES-encrypted and decrypts the reply. A successful reply refills the adapter, stores the earned,
 * redeemable and minimum-redeemable values in preferences, and sets the earned points and amount
 * labels.
 */
package com.app.ezeepay.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RedeemHistoryAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.RedeemPointsHitoryResponse;
import com.app.ezeepay.model.ShareAndEarnRequest;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.RedeemPointsDialog;
import com.app.ezeepay.utils.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPoints extends BaseActivity implements View.OnClickListener, RecyclerOnItemClick {
    private SwipeRefreshLayout mSwipeRefreshlayout;
    /**
     * Holds the most recent history list the server returned; it is replaced on each successful
     * fetch.
     */
    List<RedeemPointsHitoryResponse.HistoryBean> result;
    ImageView backIcon;
    TextView tvEarnedPoints;
    TextView tvEarnedAmount;
    RedeemHistoryAdapter mAdapter;
    RecyclerView recyclerView;
    RelativeLayout toolbarParent;
    private View mParent;
    private PrefrenceUtil mPreference;



    @Override
    public int getLayoutId() {
        return R.layout.activity_my_points;
    }

    @Override
    public void initializeUi() {
        setUpToolBar();
        // The RecyclerView must be found before setUpRecyclerView, which attaches the layout
        // manager and adapter to it.
        recyclerView = findViewById(R.id.redeem_points_recycler);
        setUpRecyclerView();
        mPreference = PrefrenceUtil.getInstance(this);
        mParent = findViewById(R.id.parent_my_points);
        tvEarnedPoints = findViewById(R.id.earned_points);
        tvEarnedAmount = findViewById(R.id.earned_amount);
        // This is assigned before the first fetch because both response callbacks stop its refresh
        // spinner.
        mSwipeRefreshlayout=findViewById(R.id.redeem_points_swipe_refresh);
        mSwipeRefreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),getResources().getColor(R.color.color_yellow_feb50f));

        // A tap on the redeem area reaches onClick, which opens the redeem dialog.
        findViewById(R.id.redeem_layout).setOnClickListener(this);
        callRedeemPointsHistoryApi();
        mSwipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callRedeemPointsHistoryApi();
            }
        });

    }

    private void setUpRecyclerView() {
        // One adapter is kept for the activity's lifetime, and each fetch pushes new rows into it.
        mAdapter = new RedeemHistoryAdapter(getContext());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(MyPoints.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClick(this);
    }

    @Override
    public void onItemClick(long id) {

    }

    @Override
    public void onClick(View view) {
        final int i = view.getId();
        // This id belongs to the toolbar back icon, which setUpToolBar registers with this
        // listener.
        if (i == R.id.ic_back_button) {
            onBackPressed();
        } else if (i == R.id.redeem_layout) {
            // The dialog is built with the activity as both context and listener, and no reference
            // to it is kept.
            new RedeemPointsDialog(this, MyPoints.this, getString(R.string.txt_redeem));
        }

    }

    private void callRedeemPointsHistoryApi() {
        // When offline, no request is sent and only the no-internet snackbar below is shown.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            ShareAndEarnRequest request = new ShareAndEarnRequest();
            // The request carries the user id from preferences, or 0 if none is stored.
            request.setWalletUserId(PrefrenceUtil.getInstance(MyPoints.this).getInt("prefUserId", 0));

            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            // The request object is serialized and AES-encrypted into the bean's single request
            // field, and the reply body is decrypted the same way at the success branch.
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getContext(), request));
            RestClient.getApis(true).redeemHistory(encryptedRequestBean).enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    showHideProgressDialog(false);
                    // An HTTP status equal to STATUS_LOGOUT shows the logout dialog, but handling
                    // of the response still continues below.
                    if (response.code() == AppConstants.STATUS_LOGOUT) {
                        Utility.showMultiLoginLogoutDialog(MyPoints.this, "" + response.message());
                    }
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                RedeemPointsHitoryResponse redeemPointsHitoryResponse = Utility.getDecryptedObject(MyPoints.this, response.body(), RedeemPointsHitoryResponse.class);
                                // The decrypted payload has its own status, checked apart from the
                                // HTTP code. Logout and success are handled, and any other status
                                // shows the server message.
                                if (redeemPointsHitoryResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                                    Utility.showMultiLoginLogoutDialog(MyPoints.this, redeemPointsHitoryResponse.getMessage());

                                } else if (redeemPointsHitoryResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                                    // Status success alone is not enough: the isSuccess flag must
                                    // also be true, or the server message is shown in a snackbar.
                                    if (redeemPointsHitoryResponse.isSuccess()) {
                                        // This clears the spinner only if a swipe started this
                                        // fetch.
                                        if(mSwipeRefreshlayout.isRefreshing())
                                        {mSwipeRefreshlayout.setRefreshing(false);}
                                        // An empty history list still shows and caches the points.
                                        if (redeemPointsHitoryResponse.getResult() != null && redeemPointsHitoryResponse.getResult().getRedeemPointsHistories() != null) {
                                            mAdapter.setDataOnAdapter(redeemPointsHitoryResponse.getResult().getRedeemPointsHistories());
                                            result=redeemPointsHitoryResponse.getResult().getRedeemPointsHistories();
                                            // These five values are kept in preferences under
                                            // fixed keys so they remain after this screen closes,
                                            // and each call overwrites the previous values.
                                            mPreference.writeString("prefEarnedPoints", redeemPointsHitoryResponse.getResult().getMypointsResponse().getEarnedPoints());
                                            mPreference.writeString("prefEarnedAmount", redeemPointsHitoryResponse.getResult().getMypointsResponse().getEarnedAmount());
                                            mPreference.writeString("prefRedeemablePoints",redeemPointsHitoryResponse.getResult().getMypointsResponse().getRedeemablePoints());
                                            mPreference.writeString("prefRedeemableAmount",redeemPointsHitoryResponse.getResult().getMypointsResponse().getRedeemableAmount());
                                            mPreference.writeString("prefMinRedeemableAmount",redeemPointsHitoryResponse.getResult().getMypointsResponse().getMinimumRedeemable());


                                            tvEarnedPoints.setText(redeemPointsHitoryResponse.getResult().getMypointsResponse().getEarnedPoints());
                                            tvEarnedAmount.setText(redeemPointsHitoryResponse.getResult().getMypointsResponse().getEarnedAmount());
                                        }
                                    } else {
                                        Utility.showSnackBarWithActionButton(MyPoints.this, findViewById(R.id.pay_money_parent), redeemPointsHitoryResponse.getMessage(), getString(R.string.dismiss), MyPoints.this);
                                    }

                                } else {
                                    Utility.showSnackBarWithActionButton(MyPoints.this, findViewById(R.id.pay_money_parent), redeemPointsHitoryResponse.getMessage(), getString(R.string.dismiss), MyPoints.this);
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(MyPoints.this, findViewById(R.id.pay_money_parent), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), MyPoints.this);

                            }
                        } else {
                            // For a non-2xx reply, the error body is read as a string and handed
                            // to the shared error handler; an IOException from reading it falls
                            // into the catch below.
                            ErrorUtils.handleErrorBodyResponse(MyPoints.this, response.errorBody().string(), findViewById(R.id.pay_money_parent));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On network failure the progress dialog and the refresh spinner stop. No
                    // message is shown.
                    showHideProgressDialog(false);
                    mSwipeRefreshlayout.setRefreshing(false);

                }
            });
        } else {
            // The snackbar's action listener does nothing, so its button only dismisses it.
            Utility.showNoInternetSnackbarMessageWithActionButton(MyPoints.this, findViewById(R.id.parent_forget), getString(R.string.dismiss), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    private void setUpToolBar() {
        toolbarParent = findViewById(R.id.toolbar_my_points);
        backIcon = toolbarParent.findViewById(R.id.ic_back_button);
        backIcon.setOnClickListener(this);

    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // This reloads the history and points each time the activity returns to the foreground, on
        // top of the fetch made in initializeUi.
        callRedeemPointsHistoryApi();
    }

}
