/*
 * Feeds a spinner of ISP bundles in which position 0 shows only its name and later positions show
 * bundle details. The format of the other rows depends on the channel given to setChannel. For
 * "busy" or "surfline" a row reads amount, comma, name; for any other channel it shows the
 * bundle's display content. setData swaps in a new list. showProgressDialog forwards mLoading to
 * the progress dialog when the host is a PayServiceActivity.
 */
package com.app.ezeepay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.PayServiceActivity;
import com.app.ezeepay.model.GetIspBundlesResponse;

import java.util.ArrayList;
import java.util.List;

public class IspBundlesSpinnerAdapter extends BaseAdapter {
    private Activity mActivity;

    public boolean mLoading;
    /**
     * setChannel stores this in lower case; it starts empty, which selects the display-content
     * format.
     */
    private String mChannel = "";
    private List<GetIspBundlesResponse.ResultBean> mResult;
    private LayoutInflater mInflater;

    public IspBundlesSpinnerAdapter(Activity activity) {
        mActivity = activity;
        mResult = new ArrayList<>();
        mInflater = LayoutInflater.from(activity);
        // Empty first entry, shown at position 0
        GetIspBundlesResponse.ResultBean resultBean = new GetIspBundlesResponse.ResultBean();

        mResult.add(resultBean);
    }

    public IspBundlesSpinnerAdapter(Activity activity, List<GetIspBundlesResponse.ResultBean> result) {
        mActivity = activity;
        mResult = result;
        mInflater = LayoutInflater.from(activity);
        GetIspBundlesResponse.ResultBean resultBean = new GetIspBundlesResponse.ResultBean();
        resultBean.setName(mActivity.getString(R.string.lbl_select_amount));
    }

    @Override
    public int getCount() {
        return mResult.size();
    }

    @Override
    public Object getItem(int position) {
        return mResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no state carries
        // over between rows.
        convertView = mInflater.inflate(R.layout.item_money_method, null);
        TextView name = convertView.findViewById(R.id.textView_name);

        return validateView(name, convertView, position);
    }

    private View validateView(TextView name, View convertView, int position) {
        // Example: setChannel("Busy") stores "busy", so a row with amount 500 and name Daily shows
        // "500, Daily".
        if (mChannel.equals("busy") || mChannel.equals("surfline")) {
            if (position == 0) {
                name.setText(mResult.get(position).getName());
            } else {
                name.setText(mResult.get(position).getAmount() + ", " + mResult.get(position).getName());
            }
        } else {
            if (position == 0) {
                // Position 0 shows only its name in both branches.
                name.setText(mResult.get(position).getName());
            } else {
                name.setText(mResult.get(position).getDisplayContent());
            }
        }
        return convertView;
    }

    public void setData(List<GetIspBundlesResponse.ResultBean> result) {
        // The list is replaced by reference, and position 0 is always shown by name alone,
        // whatever entry the new list holds there.
        mResult = result;
        notifyDataSetChanged();
    }

    public void setChannel(String channel) {
        // Lower-casing makes the channel match ignore case; a null channel throws
        // NullPointerException here.
        mChannel = channel.toLowerCase();
    }

    public void showProgressDialog() {
        // For any other Activity type the call does nothing.
        if (mActivity instanceof PayServiceActivity) {
            ((PayServiceActivity) mActivity).showHideProgressDialog(mLoading);
        }
    }
}
