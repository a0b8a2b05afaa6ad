/*
 * Supplies the four transaction history tabs of a ViewPager (all, paid, received and added),
 * creating a fresh fragment for each page. The titles array built in the constructor sets both the
 * page count and the tab labels. getItem's positions 0 to 3 follow the same order, so adding or
 * reordering a tab means changing both places together.
 */
package com.app.ezeepay.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.ezeepay.R;
import com.app.ezeepay.fragments.AddedTransactionsHistoryFragment;
import com.app.ezeepay.fragments.AllTransactionsHistoryFragment;
import com.app.ezeepay.fragments.PaidTransactionsHistoryFragment;
import com.app.ezeepay.fragments.ReceivedTransactionsHistoryFragment;

/**
 * Transaction History Fragment Pager Adapter
 */
public class TransactionHistoryFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private String mTabTitles[];

    public TransactionHistoryFragmentPagerAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);

        mTabTitles = new String[]{
                context.getString(R.string.label_ALL),
                context.getString(R.string.label_PAID),
                context.getString(R.string.label_RECEIVED),
                context.getString(R.string.label_ADDED)
        };
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null. getCount keeps the pager within the four titles.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AllTransactionsHistoryFragment();
                break;
            case 1:
                fragment = new PaidTransactionsHistoryFragment();
                break;
            case 2:
                fragment = new ReceivedTransactionsHistoryFragment();
                break;
            case 3:
                fragment = new AddedTransactionsHistoryFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array built in the constructor, in the same order as getItem.
        return mTabTitles[position];
    }
}
