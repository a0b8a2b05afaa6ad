/*
 * Shows a paged, pull-to-refresh list of paid transactions fetched from the server. initializeUi
 * binds the views, attaches the refresh and scroll listeners, then requests page 1. Scrolling near
 * the end and pulling to refresh both go through getTransactionHistory, which checks connectivity
 * before callGetHistoryApi sends an encrypted request for the current mPagination.
 * handlePaidTransactionResponse decrypts the reply, replaces the rows on page 1 and appends them
 * on later pages, then updates the adapter. mPagination, loading and previousTotal are shared by
 * the scroll listener, the network callbacks and onRefresh, and together stop the scroll listener
 * from asking for another page while one is pending.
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

public class PaidTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private View mParent;
    private TextView mNoRecordTv;
    /**
     * Cleared and appended in place but never reassigned, so the object given to the adapter on
     * the first successful response stays the one being filled.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();
    private TransactionHistoryAdapter mTransactionHistoryAdapter;
    /**
     * Page number starting at 1 and sent with each request; the scroll listener raises it, a
     * failed later page lowers it back, and a refresh resets it to 1.
     */
    private int mPagination = 1;

    // Swipe SwipeRefreshLayout
    private SwipeRefreshLayout mSwipeRefresh;

    private RecyclerView mRecyclerView;
    /**
     * Kept as a field because the scroll listener reads the item count and the first visible
     * position from it.
     */
    private LinearLayoutManager layoutManager;

    private boolean loading; // True if we are still waiting for the last set of data to load.

    /**
     * This is the item count seen when the last page was asked for. The loading flag clears only
     * once the count grows past this value.
     */
    private int previousTotal = 0;

    //The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;

    /**
     * Recomputed on every scroll event; they are fields only so the anonymous listener can write
     * them.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
    }



    @Override
    public void initializeUi() {
        setUpFindViewById();
        setUpSwipeRefreshListener();
        setUpLayoutManager();
        addOnScrollListener();
        getTransactionHistory();
    }

    private void addOnScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging only runs when the fragment is hosted by TransactionHistoryActivity;
                // anywhere else scrolling never requests more pages.
                if (getActivity() instanceof TransactionHistoryActivity) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // The flag clears only when the item count goes up. If a page comes back empty,
                    // the count stays put, loading stays true, and no more pages are requested
                    // until a refresh.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: with 20 items, 8 on screen and the first visible at position 7, 20
                    // - 8 = 12 is not more than 7 + 5 = 12, so page 2 is requested; previousTotal
                    // becomes 20 and loading stays true until the count passes 20.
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

    private void setUpLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void setUpSwipeRefreshListener() {
        mSwipeRefresh.setOnRefreshListener(this);

    }

    private void setUpFindViewById() {
        // Views are bound only when getView() returns a view; the later setup steps use these
        // fields directly, so initializeUi has to run after the view exists.
        if (getView() != null) {
            mParent = getView().findViewById(R.id.all_transaction_parent);
            mNoRecordTv = getView().findViewById(R.id.all_transaction_no_record_tv);
            mSwipeRefresh = getView().findViewById(R.id.all_transaction_swipe_refresh);
            mSwipeRefresh.setColorSchemeColors(getResources()
                    .getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));
            mRecyclerView = getView().findViewById(R.id.all_transaction_recyclerview);

        }
    }

    private void getTransactionHistory() {
        // Offline, no request is sent: the refresh spinner stops and a snackbar offers retry,
        // which comes back here with the same mPagination.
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
        // The request bean carries the current page and the paid type and is AES-encrypted by
        // Utility into EncryptedRequestBean; Retrofit then runs the call asynchronously and
        // reports to the callback below.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(),getPaidTransactionRequest()));
        RestClient.getApis(true).viewTransaction(encryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                // Any exception thrown while decrypting or reading the response is caught here and
                // shown as a generic error snackbar.
                try {
                    if(mSwipeRefresh.isRefreshing()){
                        mSwipeRefresh.setRefreshing(false);
                    }
                    handlePaidTransactionResponse(response);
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
                // Page 1 is never decremented, so a failed first load stays at page 1 for the next
                // refresh or retry.
                if (mPagination > 1) {
                    mPagination--;
                    loading = false;
                }
                // The callback can arrive after the fragment has left its activity, so the
                // snackbar is shown only while getActivity() is non-null.
                if (getActivity() != null) {
                    Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                }
            }
        });
    }

    private void handlePaidTransactionResponse(Response<String> tResponse) {
        if (tResponse.isSuccessful()){
            if(tResponse.body()!=null){
                TransactionHistoryResponseBean historyResponseBean = Utility.getDecryptedObject(getActivity(),tResponse.body(), TransactionHistoryResponseBean.class);
                // A logout status shows the multi-login dialog. Any status other than logout or
                // success shows the server message with a dismiss action routed to this fragment's
                // onClick. A success status with isIsSuccess false changes nothing.
                if (historyResponseBean.getStatus() == AppConstants.STATUS_LOGOUT){
                    Utility.showMultiLoginLogoutDialog(getActivity(),historyResponseBean.getMessage());
                }else if (historyResponseBean.getStatus() == AppConstants.STATUS_SUCCESS){
                    if (historyResponseBean.isIsSuccess()){

                        // Page 1 means a first load or a refresh, so old rows are dropped only
                        // once the new page has arrived; later pages are appended.
                        if (mPagination==1)
                            mTransactionList.clear();

                        mTransactionList.addAll(historyResponseBean.getResult().getTransactionList());

                        updateListAdapter();

                        // When the list is still empty after the update, the server message is
                        // shown as the no-record text.
                        if (mTransactionList.size() == 0) {
                            mNoRecordTv.setVisibility(View.VISIBLE);
                            mNoRecordTv.setText(historyResponseBean.getMessage());
                        } else {
                            mNoRecordTv.setVisibility(View.GONE);
                        }
                    }
                }else{
                    Utility.showSnackBarWithActionButton(getActivity(),mParent,historyResponseBean.getMessage(),getString(R.string.dismiss),this);
                }
            }
            else{
                Utility.showSnackBarWithActionButton(getActivity(),mParent,getString(R.string.msg_something_went_wrong),getString(R.string.dismiss),this);
            }
        }else{
            // Non-2xx responses are passed to ErrorUtils with a generic fallback message.
            ErrorUtils.handleErrorBodyResponse(getActivity(),getString(R.string.msg_something_went_wrong),mParent);
        }
    }

    private void updateListAdapter() {
        // The adapter is created on the first successful response and only notified afterwards.
        if (mTransactionHistoryAdapter == null) {
            mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), this.mTransactionList);
            mRecyclerView.setAdapter(mTransactionHistoryAdapter);
        } else {
            mTransactionHistoryAdapter.notifyDataSetChanged();
        }
    }

    private CommonRequestBean getPaidTransactionRequest() {
        CommonRequestBean commonRequestBean = new CommonRequestBean();
        commonRequestBean.setPageNo(mPagination);
        // 1 = paid transactions
        commonRequestBean.setTransactionType(AppConstants.TRANSACTION_TYPE_PAID);
        return commonRequestBean;
    }


    @Override
    public void onRefresh() {
        // Resetting previousTotal to 0 lets the next scroll clear loading as soon as any items are
        // present, so paging resumes even if it had stopped on an empty page; the list itself is
        // cleared only when page 1 arrives.
        mPagination = 1;
        previousTotal = 0;
        getTransactionHistory();
    }


    @Override
    public void onClick(View v) {

    }


}
