/*
 * Shows a paged list of transactions of type TRANSACTION_TYPE_ADDED in a pull-to-refresh
 * RecyclerView, and fetches each page from the server as an encrypted request. initializeUi wires
 * the views, the refresh listener, the layout manager and the scroll listener, then asks for page
 * 1. getTransactionHistory checks connectivity and hands off to callGetHistoryApi, whose callback
 * passes the reply to handleAddedHistoryResponse and then to setResponseDataIntoAdapter. The
 * scroll listener, the network callbacks and onRefresh share mPagination, previousTotal and
 * loading, and together these decide which page is requested next. Page 1 replaces the list, while
 * later pages are appended to it.
 */
package com.app.ezeepay.fragments;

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

public class AddedTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * This is the single list behind the adapter; it is cleared and refilled in place and is never
     * reassigned.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();
    private View mParent;

    private TextView mNoRecordTv;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;

    private TransactionHistoryAdapter mTransactionHistoryAdapter;
    /**
     * Page number sent with the next request, starting at 1; the scroll listener raises it,
     * onFailure lowers it again and onRefresh resets it.
     */
    private int mPagination = 1;


    /**
     * Item count recorded when the last page was requested; a larger count seen later means that
     * page has arrived.
     */
    private int previousTotal = 0;

    /**
     * Set while a page requested by scrolling has not yet grown the list, and it holds back
     * further page requests until then.
     */
    private boolean loading;
    /**
     * Number of items left before the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Scratch values refilled on every onScrolled call.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
    }

    @Override
    public void initializeUi() {
        // Order matters: views are looked up first because every later step uses them, and the
        // layout manager is set before the scroll listener that reads it. The first page is
        // fetched last.
        setUpFindViewById();
        setUpSwipeAbleRefreshListener();
        setUpRecyclerLayout();
        addOnScrollListener();
        getTransactionHistory();
    }

    private void addOnScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging runs only while the host is TransactionHistoryActivity; under any other
                // host, scrolling never requests more pages.
                if (getActivity() instanceof TransactionHistoryActivity) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Once the item count passes the count recorded at request time, the pending
                    // page is taken as arrived and loading is lifted, e.g. previousTotal 20 and a
                    // new count of 30 gives loading false and previousTotal 30.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: with 20 items, 8 of them visible and the first visible at position
                    // 7, 20 - 8 = 12 is at most 7 + 5 = 12, so the next page is requested; at
                    // position 6 it is not.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // The page number is raised before the call because getAddHistoryRequest
                        // reads it when it builds the request.
                        mPagination++;
                        getTransactionHistory();
                        // These are set after the call, which still comes before the reply because
                        // the request runs on the callback.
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

    private void setUpSwipeAbleRefreshListener() {
        // The spinner cycles between the accent and yellow colours, and this fragment receives the
        // pull gesture through onRefresh.
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.color_yellow_feb50f));
        mSwipeRefresh.setOnRefreshListener(this);

    }

    private void setUpFindViewById() {
        // initializeUi runs from BaseFragment.onViewCreated, so getView() already returns the
        // inflated layout here; if it were null, every field would stay null.
        if (getView() != null) {
            mParent = getView().findViewById(R.id.all_transaction_parent);
            mNoRecordTv = getView().findViewById(R.id.all_transaction_no_record_tv);
            mSwipeRefresh = getView().findViewById(R.id.all_transaction_swipe_refresh);
            mRecyclerView = getView().findViewById(R.id.all_transaction_recyclerview);
        }
    }

    private void getTransactionHistory() {
        // When offline, no request is sent: the spinner stops and a snackbar offers a retry, whose
        // click re-enters this method and checks the network again.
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
        // The keyboard is hidden and the blocking progress dialog is shown before the asynchronous
        // call; onResponse and onFailure both dismiss the dialog.
        Utility.hideKeyboard(getActivity());
        showHideProgressDialog(true);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The CommonRequestBean for the current page goes through Utility.getAESEncryptedString,
        // and the resulting string becomes the body of the EncryptedRequestBean.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), getAddHistoryRequest()));
        Call<String> addHistoryCallback = RestClient.getApis(true).viewTransaction(encryptedRequestBean);
        addHistoryCallback.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> addHistoryCall, Response<String> addHistoryResponse) {
                // The dialog is dismissed before the try so that it goes away even when handling
                // the reply throws.
                showHideProgressDialog(false);
                try {
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    handleAddedHistoryResponse(addHistoryResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> addHistoryCall, Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
                // The spinner stops, and the failed page is asked for again on the next scroll.
                mSwipeRefresh.setRefreshing(false);
                // On page 1 there is nothing to roll back, so mPagination and loading stay as they
                // are.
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

    private void handleAddedHistoryResponse(Response<String> historyResponse) {
        // Branches: a non-2xx reply goes to ErrorUtils, an empty body or any status other than
        // logout or success shows a dismissable snackbar, and a logout status shows the
        // multi-login dialog.
        if (historyResponse.isSuccessful()) {
            if (historyResponse.body() != null) {
                TransactionHistoryResponseBean historyResponseBean =
                        Utility.getDecryptedObject(getActivity(), historyResponse.body(), TransactionHistoryResponseBean.class);
                if (historyResponseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(getActivity(), historyResponseBean.getMessage());
                } else if (historyResponseBean.getStatus() == AppConstants.STATUS_SUCCESS) {
                    // If isIsSuccess is false under a success status, nothing is shown and the
                    // list stays unchanged.
                    if ((historyResponseBean.isIsSuccess())) {
                        // Page 1 is cleared first so that a refresh replaces the list instead of
                        // appending the first page again.
                        if (mPagination == 1) {
                            mTransactionList.clear();
                        }
                        mTransactionList.addAll(historyResponseBean.getResult().getTransactionList());
                        setResponseDataIntoAdapter();
                    }
                } else {
                    // The dismiss action is this fragment, and its onClick is empty, so tapping it
                    // runs no code here.
                    Utility.showSnackBarWithActionButton(getActivity(), mParent, historyResponseBean.getMessage(), getString(R.string.dismiss), this);
                }
            } else {
                Utility.showSnackBarWithActionButton(getActivity(), mParent,
                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(getActivity(), getString(R.string.msg_something_went_wrong), mParent);
        }

    }

    private void setResponseDataIntoAdapter() {
        // The adapter is built once, on the first successful reply, over mTransactionList; later
        // replies change that list in place and only notify.
        if (mTransactionHistoryAdapter == null) {
            mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), mTransactionList);
            mRecyclerView.setAdapter(mTransactionHistoryAdapter);
        } else {
            mTransactionHistoryAdapter.notifyDataSetChanged();
        }
        //if no transaction
        if (mTransactionList.size() == 0) {
            mNoRecordTv.setVisibility(View.VISIBLE);
        } else {
            mNoRecordTv.setVisibility(View.GONE);
        }
    }

    /**
     * The request is built at call time, so it carries whatever mPagination holds at that moment,
     * with the type fixed to TRANSACTION_TYPE_ADDED.
     */
    private CommonRequestBean getAddHistoryRequest() {
        //Creating request data
        CommonRequestBean request = new CommonRequestBean();
        request.setPageNo(mPagination);
        request.setTransactionType(AppConstants.TRANSACTION_TYPE_ADDED);
        return request;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next response clear the list. previousTotal goes back to
        // 0 so the scroll check starts counting afresh; loading keeps its old value.
        mPagination = 1;
        previousTotal = 0;
        getTransactionHistory();
    }

    /**
     * This is empty; it serves only as the action listener for the dismiss snackbars.
     */
    @Override
    public void onClick(View v) {

    }
}
