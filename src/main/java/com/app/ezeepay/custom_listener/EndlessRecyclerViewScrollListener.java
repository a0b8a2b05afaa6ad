package com.app.ezeepay.custom_listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last visible row comes within VISIBLE_THRESHOLD rows of the
 * end. No further page is asked for until the item count has grown, so a last page that adds
 * nothing stops the paging.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager mLayoutManager;
    /**
     * Page 1 is already loaded, so the first onLoadMore asks for page 2.
     */
    private int mCurrentPage = 1;
    private int mPreviousTotalItemCount = 0;
    /**
     * Because this starts true, nothing is requested until the first page raises the item count.
     */
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        // A shrunk list (for example after a refresh) starts the paging over.
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 1;
            mPreviousTotalItemCount = totalItemCount;
            // An emptied list waits for items. A shorter non-empty one can request page 2 at once.
            mLoading = totalItemCount == 0;
        }
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // With 20 items this fires once the last visible position reaches 16.
        if (!mLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
