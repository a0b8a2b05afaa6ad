/*
 * Lists DTH products by product name in a spinner, with the bundle placeholder row at position 0.
 */
package com.app.ezeepay.adapters;

import android.app.Activity;

import com.app.ezeepay.R;
import com.app.ezeepay.model.DTHProductListResponse.Result.ProductListDisplayResponse;

import java.util.List;

/**
 * DTH products after a "select bundle" placeholder that has no product id.
 */
public class DTHProductSpinnerAdapter extends TextSpinnerAdapter<ProductListDisplayResponse> {

    public DTHProductSpinnerAdapter(Activity activity, List<ProductListDisplayResponse> products) {
        // A blank product object fills position 0, so getItem(0) returns it while its row shows
        // the label.
        super(activity, activity.getString(R.string.lbl_select_bundle), new ProductListDisplayResponse(), products);
    }

    @Override
    protected String getText(ProductListDisplayResponse product) {
        return product.getProductName();
    }
}
