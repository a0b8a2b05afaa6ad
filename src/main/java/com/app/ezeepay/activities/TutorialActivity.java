package com.app.ezeepay.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.TutorialPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shown after the first log-in: the tutorial pages in a pager; Next turns the page and, on the
 * last page, opens the home screen.
 */
public class TutorialActivity extends BaseActivity {
    private ViewPager mPager;
    private TextView mNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    public void initializeUi() {
        mPager = findViewById(R.id.tutorial_pager);
        mNext = findViewById(R.id.tutorial_next_bt);
        final ArrayList<Integer> images = new ArrayList<>(Arrays.asList(R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3));
        mPager.setAdapter(new TutorialPagerAdapter(this, images));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mNext.setText(position == images.size() - 1 ? R.string.lbl_get_started : R.string.lbl_next);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mPager.getCurrentItem() < mPager.getAdapter().getCount() - 1) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
