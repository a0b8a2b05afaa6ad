/*
 * Shows a paged, pull-to-refresh list of received transactions, using the same flow as the paid
 * list but requesting the received transaction type. initializeUi binds the views, sets the
 * refresh colours and listener, attaches a layout manager and scroll listener, then loads page 1.
 * Each load goes through getTransactionHistory, which checks connectivity and then sends an
 * encrypted request for the current mPagination. handleReceivedPaymentResponse decrypts the reply
 * and replaces the rows on page 1 or appends them otherwise, and updateTransactionHistoryAdapter
 * refreshes the list and the empty-state view. The scroll listener, network callbacks and
 * onRefresh share mPagination, loading and previousTotal to pace page requests.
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

public class ReceivedTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    private View mParent;
    private TextView mNoRecordTv;
    /**
     * Filled in place by clear and addAll and never replaced, so the object passed to the adapter
     * at creation stays the one being updated.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();
    private TransactionHistoryAdapter mTransactionHistoryAdapter;
    /**
     * Page number starting at 1; the scroll listener raises it, a failed later page lowers it, and
     * a refresh resets it to 1.
     */
    private int mPagination = 1;

    // Swipe SwipeRefreshLayout
    private SwipeRefreshLayout mSwipeRefresh;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private boolean loading; // True if we are still waiting for the last set of data to load.

    /**
     * Item count recorded when the last page was requested; loading clears only once the layout
     * manager reports more items than this.
     */
    private int previousTotal = 0;

    //The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;

    /**
     * Scratch values refreshed on each scroll event.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
    }


    @Override
    public void initializeUi() {
        // Binding must come first because the next calls use the bound views; the layout manager
        // is set before the scroll listener, which reads it, and the first page is requested last.
        setUpFindViewById();
        setSwipeRefreshListener();
        setUpRecyclerLayoutManager();
        addOnScrollListener();
        getTransactionHistory();
    }

    private void addOnScrollListener() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Outside TransactionHistoryActivity this listener does nothing, so no further
                // pages are loaded by scrolling.
                if (getActivity() instanceof TransactionHistoryActivity) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // An empty page never raises the count, so loading stays true and paging stops
                    // until pull to refresh.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: 30 items, 10 visible, first visible at 16 gives 30 - 10 = 20 <= 16
                    // + 5 = 21, so the next page is requested, previousTotal becomes 30 and
                    // loading stays set until the count rises above 30.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // End has been reached
                        mPagination = mPagination + 1;
                        getTransactionHistory();
                        previousTotal = totalItemCount;
                        loading = true;
                    }
                }
            }
        });
    }

    private void setUpRecyclerLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void setSwipeRefreshListener() {
        // Colours are set here rather than during view binding; mSwipeRefresh must already be
        // bound.
        mSwipeRefresh.setColorSchemeColors(getResources()
                .getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));
        mSwipeRefresh.setOnRefreshListener(this);

    }

    private void setUpFindViewById() {
        // Binding happens only if getView() is non-null; the setup steps that follow use these
        // fields without checks, so this must run after the view is created.
        if (getView() != null) {
            mParent = getView().findViewById(R.id.all_transaction_parent);
            mNoRecordTv = getView().findViewById(R.id.all_transaction_no_record_tv);
            mSwipeRefresh = getView().findViewById(R.id.all_transaction_swipe_refresh);
            mRecyclerView = getView().findViewById(R.id.all_transaction_recyclerview);

        }
    }

    private void getTransactionHistory() {
        // Without a connection the spinner is stopped, and the retry action calls back into this
        // method with mPagination unchanged.
        if (Application.getInstance().isNetworkConnected()) {
            callGetHistoryApi();
        } else if (getActivity() != null) {
            mSwipeRefresh.setRefreshing(false);
            Utility.showNoInternetSnackbarMessageWithActionButton(
                    getActivity(), mParent, getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getTransactionHistory();
                        }
                    });
        }
    }

    private void callGetHistoryApi() {
        Utility.hideKeyboard(getActivity());
        showHideProgressDialog(true);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The page number and received type go into a bean that Utility AES-encrypts into
        // EncryptedRequestBean; the call goes to the same endpoint as the paid list, is queued,
        // and is answered on the callback below.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(),getReceivedPaymentHistoryReq()));
        RestClient.getApis(true).viewTransaction(encryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                // Exceptions raised while decrypting or reading the reply are caught here and
                // reported as a generic error.
                try {
                    if(mSwipeRefresh.isRefreshing()){
                        mSwipeRefresh.setRefreshing(false);
                    }
                    handleReceivedPaymentResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
                // The spinner stops, and the failed page is asked for again on the next scroll.
                mSwipeRefresh.setRefreshing(false);
                // Only pages after the first are rolled back, so the next scroll asks for the same
                // page again; a failed page 1 stays at 1.
                if (mPagination > 1) {
                    mPagination--;
                    loading = false;
                }
                // The snackbar is skipped if the fragment is no longer attached to an activity
                // when the failure arrives.
                if (getActivity() != null) {
                    Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                }
            }
        });
    }

    private void handleReceivedPaymentResponse(Response<String> tResponse) {
        if (tResponse.isSuccessful()){
            if(tResponse.body()!=null){
                TransactionHistoryResponseBean historyResponseBean = Utility.getDecryptedObject(getActivity(),tResponse.body(), TransactionHistoryResponseBean.class);
                // A logout status opens the multi-login dialog, and other non-success statuses
                // show the server message with a dismiss action routed to this fragment's onClick.
                // A success status with isIsSuccess false leaves the list as it is.
                if (historyResponseBean.getStatus() == AppConstants.STATUS_LOGOUT){
                    Utility.showMultiLoginLogoutDialog(getActivity(),historyResponseBean.getMessage());
                }else if (historyResponseBean.getStatus() == AppConstants.STATUS_SUCCESS){
                    if (historyResponseBean.isIsSuccess()){

                        // Rows are cleared only when page 1 arrives, so during a refresh the old
                        // rows stay visible until the new data is in.
                        if (mPagination==1)
                            mTransactionList.clear();

                        mTransactionList.addAll(historyResponseBean.getResult().getTransactionList());

                        updateTransactionHistoryAdapter();

                    }
                }else{
                    Utility.showSnackBarWithActionButton(getActivity(),mParent,historyResponseBean.getMessage(),getString(R.string.dismiss),this);
                }
            }
            else{
                Utility.showSnackBarWithActionButton(getActivity(),mParent,getString(R.string.msg_something_went_wrong),getString(R.string.dismiss),this);
            }
        }else{
            // Unsuccessful HTTP responses go to ErrorUtils with a generic message as fallback.
            ErrorUtils.handleErrorBodyResponse(getActivity(),getString(R.string.msg_something_went_wrong),mParent);
        }
    }

    private void updateTransactionHistoryAdapter() {
        // Created once on the first successful load; later loads only notify it.
        if (mTransactionHistoryAdapter == null) {
            mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), this.mTransactionList);
            mRecyclerView.setAdapter(mTransactionHistoryAdapter);
        } else {
            mTransactionHistoryAdapter.notifyDataSetChanged();
        }

        // Unlike the paid list, this method only toggles the no-record view and does not change
        // its text.
        if (mTransactionList.size() == 0) {
            mNoRecordTv.setVisibility(View.VISIBLE);
        } else {
            mNoRecordTv.setVisibility(View.GONE);
        }
    }

    private CommonRequestBean getReceivedPaymentHistoryReq() {
        CommonRequestBean commonRequestBean = new CommonRequestBean();
        commonRequestBean.setPageNo(mPagination);
        // 2 = received transactions
        commonRequestBean.setTransactionType(AppConstants.TRANSACTION_TYPE_RECEIVED);
        return commonRequestBean;
    }

    @Override
    public void onRefresh() {
        // Setting previousTotal back to 0 means any non-empty list clears loading on the next
        // scroll, so paging restarts after a refresh even if it had stopped.
        mPagination = 1;
        previousTotal = 0;
        getTransactionHistory();
    }

    @Override
    public void onClick(View v) {

    }
}
