/*
 * Builds one full-size ImageView per banner when the pager asks for a page, stretches the image to
 * fill it, and removes the view when the pager drops that page. Each page's view is also its key
 * object, so isViewFromObject compares the two by identity. The banner list is held by reference,
 * so getCount reads its size afresh on every call.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.model.BannerImagesResponse;

import java.util.ArrayList;

/**
 * One page per banner: an ImageView filling the pager, loaded from the banner's image URL.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held as passed and not copied, so the page count follows this list's current size.
     */
    private ArrayList<BannerImagesResponse.ResultBean> mBanners;

    public BannerPagerAdapter(Context context, ArrayList<BannerImagesResponse.ResultBean> banners) {
        mContext = context;
        mBanners = banners;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String imageUrl = mBanners.get(position).getImageUrl();
        // A null or blank URL leaves the page as an empty ImageView and starts no load; a URL with
        // surrounding spaces is trimmed before loading.
        if (imageUrl != null && !imageUrl.trim().isEmpty()) {
            CustomPicasso.getInstance(mContext).load(imageUrl.trim()).into(imageView);
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
