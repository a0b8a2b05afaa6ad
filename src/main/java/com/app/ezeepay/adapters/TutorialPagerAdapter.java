/*
 * Shows one page per image resource id in a ViewPager. Each page is inflated from the tutorial
 * item layout when requested, and the inflated view itself is returned as the page key. That is
 * why isViewFromObject compares the view with the key and destroyItem removes the key from the
 * container.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.ezeepay.R;

import java.util.ArrayList;

public class TutorialPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private ArrayList<Integer> mImages;

    /**
     * Keeps the caller's list, so getCount reads its current size each time it is called.
     */
    public TutorialPagerAdapter(Context context, ArrayList<Integer> images) {
        this.mImages = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.tutorial_pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.row_image);
        // The list holds image resource ids, looked up by the page position.
        imageView.setImageResource(mImages.get(position));

        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
