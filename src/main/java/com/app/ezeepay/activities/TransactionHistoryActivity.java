package com.app.ezeepay.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.TransactionHistoryFragmentPagerAdapter;
import com.app.ezeepay.constants.AppConstants;

/**
 * The passbook: the All, Paid, Received and Added history pages under a strip of their titles,
 * starting on the tab the intent names; the toolbar opens the statement download.
 */
public class TransactionHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private LinearLayout mTabs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_history;
    }

    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.title_transaction_history), R.drawable.back, true);
        mViewPager = findViewById(R.id.transaction_history_pager);
        mTabs = findViewById(R.id.transaction_history_tabs);
        TransactionHistoryFragmentPagerAdapter adapter = new TransactionHistoryFragmentPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(this);
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(getIntent().getIntExtra(AppConstants.KEY_TAB_SELECTION_POSITION, 0), false);
        onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        mViewPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0x99FFFFFF);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_transaction_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.transaction_history_download) {
            startActivity(new Intent(this, DownLoadStatementActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
