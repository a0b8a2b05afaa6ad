/*
 * Shows a paged list of transactions of type TRANSACTION_TYPE_ALL in a pull-to-refresh
 * RecyclerView, and requests each page from the server with an encrypted body. initializeUi sets
 * up the views, the refresh listener, the layout manager and the scroll listener, then fetches
 * page 1. getTransactionHistory checks connectivity and calls callGetHistoryApi, whose callback
 * decodes the reply, updates mTransactionList and the adapter, and toggles the no-record text. The
 * scroll listener, the callbacks and onRefresh share mPagination, previousTotal and loading to
 * pick the next page and to hold back further scroll requests while one is pending. Page 1
 * replaces the list, and later pages are appended.
 */
package com.app.ezeepay.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.adapters.TransactionHistoryAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.TransactionHistoryResponseBean;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * This is the one list given to the adapter; it is only ever cleared and added to, never
     * reassigned.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();

    private TextView mNoRecordTv;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;

    private TransactionHistoryAdapter mTransactionHistoryAdapter;
    /**
     * Page number for the next request; it starts at 1, is raised by scrolling, is lowered again
     * by onFailure and is reset by onRefresh.
     */
    private int mPagination = 1;
    private View mParent;

    /**
     * Item count at the moment the last page was requested; the list must grow past it before
     * loading clears.
     */
    private int previousTotal = 0;

    /**
     * While this is true, the scroll listener asks for no further page.
     */
    private boolean loading;
    /**
     * The next page is requested once the last visible item is within this many items of the end.
     */
    private int visibleThreshold = 5;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
    }

    @Override
    public void initializeUi() {
        // Views must be found first because the later steps use them; the layout manager has to
        // exist before the scroll listener reads it, and the first fetch comes last.
        setUpFindViewById();
        setUpSwipeRefreshListener();
        setUpRecyclerLayout();
        addOnScrollListener();
        getTransactionHistory();
    }

    private void addOnScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages load on scroll only while the host is TransactionHistoryActivity; in any
                // other host the list stays at the pages already fetched.
                if (getActivity() instanceof TransactionHistoryActivity) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Example: with loading set and previousTotal 20, a reply that brings the
                    // count to 30 clears loading and records 30.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: with 40 items, 10 visible and the first visible at 25, 40 - 10 = 30
                    // is at most 25 + 5 = 30, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // The page is raised before the call because getAllTransactionHistoryReq
                        // reads mPagination when it builds the body.
                        mPagination++;
                        getTransactionHistory();
                        previousTotal = totalItemCount;
                        loading = true;
                    }
                }

            }
        });
    }

    private void setUpRecyclerLayout() {
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

    }

    private void setUpSwipeRefreshListener() {
        // The spinner alternates between the accent and yellow colours, and pulls are routed to
        // onRefresh.
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.color_yellow_feb50f));
        mSwipeRefresh.setOnRefreshListener(this);
    }

    private void setUpFindViewById() {
        // Called from initializeUi, which BaseFragment runs in onViewCreated, when getView()
        // already returns the inflated layout.
        if (getView() != null) {
            mParent = getView().findViewById(R.id.all_transaction_parent);
            mNoRecordTv = (TextView) getView().findViewById(R.id.all_transaction_no_record_tv);
            mSwipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.all_transaction_swipe_refresh);
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.all_transaction_recyclerview);
        }
    }

    private void getTransactionHistory() {
        // Without a network the spinner is stopped and a retry snackbar is shown, and its click
        // runs this method again, including the connectivity check.
        if (Application.getInstance().isNetworkConnected()) {
            callGetHistoryApi();
        } else {
            mSwipeRefresh.setRefreshing(false);
            if (getActivity() != null) {
                Utility.showNoInternetSnackbarMessageWithActionButton(getActivity(), mParent, getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTransactionHistory();
                    }
                });
            }
        }
    }

    private void callGetHistoryApi() {
        // The progress dialog shown here is dismissed by both onResponse and onFailure.
        Utility.hideKeyboard(getActivity());
        showHideProgressDialog(true);
        // The body is built and encrypted at this moment, so it uses the page number as it stands
        // now.
        Call<String> historyApiCall = RestClient.getApis(true).viewTransaction(getAllTransactionHistoryReq());
        historyApiCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> historyCall, Response<String> historyResponse) {
                // This runs before the try so that the dialog closes even if handling the reply
                // throws.
                showHideProgressDialog(false);
                try {
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    // The HTTP status code is compared with the same STATUS_LOGOUT constant used
                    // for the body status; on a match the dialog shows the HTTP message, and
                    // handling still continues below.
                    if (historyResponse.code() == AppConstants.STATUS_LOGOUT) {
                        Utility.showMultiLoginLogoutDialog(getActivity(), "" + historyResponse.message());
                    }
                    // A non-2xx reply goes to ErrorUtils; an empty body, or a body status other
                    // than logout or success, shows a snackbar with a dismiss action.
                    if (historyResponse.isSuccessful()) {
                        if (historyResponse.body() != null) {
                            TransactionHistoryResponseBean historyResponseBean =
                                    Utility.getDecryptedObject(getActivity(), historyResponse.body(), TransactionHistoryResponseBean.class);
                            Log.d("TRANSATIONHISTORYALL", "status " + historyResponseBean.getStatus());
                            if (historyResponseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                                Utility.showMultiLoginLogoutDialog(getActivity(), historyResponseBean.getMessage());
                            } else if (historyResponseBean.getStatus() == AppConstants.STATUS_SUCCESS) {
                                // With isIsSuccess false under a success status, the list and the
                                // no-record view are left as they were.
                                if ((historyResponseBean.isIsSuccess())) {
                                    // Clearing on page 1 makes a refresh replace the list rather
                                    // than append the first page a second time.
                                    if (mPagination == 1) {
                                        mTransactionList.clear();
                                    }
                                    mTransactionList.addAll(historyResponseBean.getResult().getTransactionList());
                                    updateAdapterListData();
                                    // An empty list after a success shows the no-record view with
                                    // the server's message as its text.
                                    if (mTransactionList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                        mNoRecordTv.setText(historyResponseBean.getMessage());
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // The dismiss action is this fragment, and its onClick is empty.
                                Utility.showSnackBarWithActionButton(getActivity(), mParent, historyResponseBean.getMessage(), getString(R.string.dismiss), AllTransactionsHistoryFragment.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(getActivity(), mParent,
                                    getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), AllTransactionsHistoryFragment.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(getActivity(), getString(R.string.msg_something_went_wrong), mParent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> historyCall, Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
                // The spinner stops, and the failed page is asked for again on the next scroll.
                mSwipeRefresh.setRefreshing(false);
                // Page 1 has nothing to roll back, so its page number and loading are kept.
                if (mPagination > 1) {
                    mPagination--;
                    loading = false;
                }
                if (getActivity() != null) {
                    Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                }
            }
        });
    }

    private void updateAdapterListData() {
        // The adapter is created on the first successful reply over mTransactionList; after that
        // the list changes in place and the adapter is only notified.
        if (mTransactionHistoryAdapter == null) {
            mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), mTransactionList);
            mRecyclerView.setAdapter(mTransactionHistoryAdapter);
        } else {
            mTransactionHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the page request from the current mPagination with type TRANSACTION_TYPE_ALL, passes
     * it through Utility.getAESEncryptedString, and wraps the resulting string in the
     * EncryptedRequestBean sent as the call body.
     */
    private EncryptedRequestBean getAllTransactionHistoryReq() {
        //Creating request data
        CommonRequestBean request = new CommonRequestBean();
        EncryptedRequestBean encryptedRequest = new EncryptedRequestBean();
        request.setPageNo(mPagination);
        request.setTransactionType(AppConstants.TRANSACTION_TYPE_ALL);
        encryptedRequest.setRequest(Utility.getAESEncryptedString(getActivity(), request));
        return encryptedRequest;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, and the scroll check starts counting afresh.
        mPagination = 1;
        // loading is left as it is; if it is still set, the next scroll clears it as soon as any
        // items exist, because previousTotal is now 0.
        previousTotal = 0;
        getTransactionHistory();
    }

    /**
     * This is empty and serves only as the action listener for the dismiss snackbars.
     */
    @Override
    public void onClick(View v) {

    }
}
