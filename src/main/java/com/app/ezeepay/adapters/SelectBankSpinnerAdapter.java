/*
 * Feeds a bank-picker spinner, always putting a placeholder item labelled with the select-bank
 * string at position 0 so real banks start at position 1. The constructor and setData apply the
 * same rule: a non-empty list gets the placeholder inserted at its front, while a null or empty
 * list is replaced by a new list holding only the placeholder.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.GetBankListResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectBankSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetBankListResponse.ResultItem> mResult;
    private LayoutInflater mInflater;

    public SelectBankSpinnerAdapter(Context context, List<GetBankListResponse.ResultItem> result) {
        mContext = context;
        mResult = result;
        mInflater = LayoutInflater.from(mContext);
        GetBankListResponse.ResultItem defaultResultItem = new GetBankListResponse.ResultItem();
        defaultResultItem.setBankName(mContext.getString(R.string.lbl_select_bank));
        if (result != null && result.size() > 0) {
            // The insert goes into the caller's own list, which must be mutable. With three banks
            // the count becomes four, and index 0 is the placeholder.
            mResult.add(0, defaultResultItem);
        } else {
            mResult = new ArrayList<>();
            mResult.add(defaultResultItem);
        }
    }

    @Override
    public int getCount() {
        return mResult.size();
    }

    @Override
    public Object getItem(int i) {
        return mResult.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, ignoring the recycled view. BaseAdapter's default
        // drop-down view also comes from this method.
        View convertView = mInflater.inflate(R.layout.item_money_method, null);
        TextView tvName = convertView.findViewById(R.id.textView_name);
        tvName.setText(mResult.get(i).getBankName());
        return convertView;
    }

    public void setData(List<GetBankListResponse.ResultItem> result) {
        mResult = result;
        GetBankListResponse.ResultItem defaultResultItem = new GetBankListResponse.ResultItem();
        defaultResultItem.setBankName(mContext.getString(R.string.lbl_select_bank));
        if (result != null && result.size() > 0) {
            mResult.add(0, defaultResultItem);
        } else {
            mResult = new ArrayList<>();
            mResult.add(defaultResultItem);
        }
        notifyDataSetChanged();
    }
}
