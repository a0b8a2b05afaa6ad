/*
 * Lists countries by name and reports the country id of a tapped row, as a string, to a
 * GetCountryListInterface callback. getView inflates country_list_item for new rows and caches the
 * name and parent views in a ViewHolder tag. On every bind it stores the country id as an Integer
 * tag on the parent layout, and the click listener reads it back, so the listener holds no
 * position. filterList swaps the shown list for one the caller supplies. The constructor also
 * keeps its own copy of the starting list.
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
import com.app.ezeepay.interfaces.GetCountryListInterface;
import com.app.ezeepay.model.CountryCode;

import java.util.ArrayList;

public class GetCountryListAdapter extends BaseAdapter {
    private GetCountryListInterface mCountryListInterface;
    private Context mContext;
    private ArrayList<CountryCode> mCountryDataArrayList;
    /**
     * The constructor copies the elements into a new ArrayList, so this list is not affected when
     * filterList replaces the shown one.
     */
    private ArrayList<CountryCode> mOldcountryDataArrayList;

    public GetCountryListAdapter(Context context, ArrayList<CountryCode> countryCodeArrayList, GetCountryListInterface countryListInterface) {
        mContext = context;
        mCountryDataArrayList = countryCodeArrayList;
        mCountryListInterface = countryListInterface;
        mOldcountryDataArrayList = new ArrayList<>();
        mOldcountryDataArrayList.addAll(countryCodeArrayList);
    }

    @Override
    public int getCount() {
        return mCountryDataArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCountryDataArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.country_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.countryName = view.findViewById(R.id.country_name);
            viewHolder.linParent = view.findViewById(R.id.linParent);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.countryName.setText(mCountryDataArrayList.get(i).getName());
        // The id is boxed as an Integer because the click listener casts the tag with (int); a tag
        // of any other type would throw ClassCastException there.
        viewHolder.linParent.setTag(Integer.valueOf(mCountryDataArrayList.get(i).getCountryId()));
        viewHolder.countryName.setTag(mCountryDataArrayList.get(i).getName());
        viewHolder.linParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // Concatenating with an empty string turns the id into text; id 12 is sent as
                // "12".
                mCountryListInterface.getCountryListCallInterface(tag + "");
            }
        });
        return view;
    }

    public void filterList(ArrayList<CountryCode> filterArray) {
        // The given list replaces the shown one by reference, and notifyDataSetChanged makes the
        // list view call getCount and getView again.
        mCountryDataArrayList = filterArray;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView countryName;

        LinearLayout linParent;
    }
}
