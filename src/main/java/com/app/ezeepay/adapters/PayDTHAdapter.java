/*
 * Lists entries held as CountryCode objects by name and passes the name of a tapped row to an
 * IsdCallInterface. getView inflates pay_dth_list_item for new rows and caches the views in a
 * ViewHolder tag. On every bind it tags the parent with the row's name, so the click listener
 * reads the name from the clicked view. filterList replaces the shown list by reference. The
 * constructor also keeps a separate copy of the starting list.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;

import java.util.ArrayList;

public class PayDTHAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CountryCode> mCountryCodeArrayList;
    private ArrayList<CountryCode> mOldcountryCodeArrayList;
    private IsdCallInterface mIsdInterface;

    public PayDTHAdapter(Context context, ArrayList<CountryCode> countryCodeArrayList, IsdCallInterface isdCallInterface) {
        mContext = context;
        mCountryCodeArrayList = countryCodeArrayList;
        mIsdInterface = isdCallInterface;
        this.mOldcountryCodeArrayList = new ArrayList<>();
        // The elements are copied into a new list, so this copy is not affected when filterList
        // replaces the shown list.
        this.mOldcountryCodeArrayList.addAll(countryCodeArrayList);
    }

    @Override
    public int getCount() {
        return mCountryCodeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryCodeArrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.pay_dth_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.linParent = view.findViewById(R.id.linParent);
            viewHolder.pay_dth_name_list = view.findViewById(R.id.pay_dth_name_list);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.pay_dth_name_list.setText(mCountryCodeArrayList.get(position).getName());
        // The name tag is what the click listener casts back to String; it is refreshed on every
        // bind so a recycled row reports its current entry.
        viewHolder.linParent.setTag(mCountryCodeArrayList.get(position).getName());
        viewHolder.pay_dth_name_list.setTag(mCountryCodeArrayList.get(position).getName());
        viewHolder.linParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                // The callback gets the name, not a position or id, so two entries with the same
                // name send the same value.
                mIsdInterface.isdCallInterface(tag);
            }
        });
        return view;
    }

    public void filterList(ArrayList<CountryCode> filterArray) {
        // The new list replaces the shown one by reference, and notifyDataSetChanged makes the
        // list view rebuild its rows from it.
        mCountryCodeArrayList = filterArray;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView pay_dth_name_list;

        LinearLayout linParent;
    }
}
