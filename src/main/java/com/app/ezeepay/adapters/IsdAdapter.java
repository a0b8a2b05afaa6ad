/*
 * Lists countries with ISD code, name and flag, and passes the ISD code of a tapped row to an
 * IsdCallInterface. setAdapterUi inflates isd_list_item only when no recycled view is given and
 * keeps its child views in a ViewHolder tag. Each bind fills the text, tags the row's views with
 * the ISD code, loads the flag through CustomPicasso and attaches a click listener. That listener
 * reads the code back from the clicked view's tag rather than from a position.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;

import java.util.ArrayList;

public class IsdAdapter extends BaseAdapter {
    private IsdCallInterface mIsdInterface;
    private Context mContext;
    private ArrayList<CountryCode> mCountryCodeArrayList;

    public IsdAdapter(Context context, ArrayList<CountryCode> countryCodeArrayList, IsdCallInterface isdInterface) {
        mContext = context;
        mCountryCodeArrayList = countryCodeArrayList;
        mIsdInterface = isdInterface;
    }

    @Override
    public int getCount() {
        return mCountryCodeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCountryCodeArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return setAdapterUi(view, i);
    }

    private View setAdapterUi(View view, final int i) {
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.isd_list_item, null);
            }
            viewHolder = new ViewHolder();
            // setUpFindViewById skips the lookups when view is null, leaving the holder's fields
            // null.
            this.setUpFindViewById(viewHolder, view);
            if (view != null) {
                view.setTag(viewHolder);
            }

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        this.setTextOnView(viewHolder, i);
        // The click listener depends on the ISD code tag set here on every bind; without it a
        // recycled row would report the code of the row it showed before.
        this.setTagWithViewItem(viewHolder, i);
        this.setFlagIcon(i, viewHolder);

        // Each bind attaches a new listener in place of the old one; the (String) cast expects the
        // getIsdCode value stored as the tag.
        viewHolder.linParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                mIsdInterface.isdCallInterface(tag);
            }
        });
        return view;
    }

    private void setFlagIcon(int pos, ViewHolder viewHolder) {
        // The flag is loaded from the row's getCountryFlag value into its ImageView, and Picasso
        // shows the launcher icon if the load fails.
        CustomPicasso.getInstance(mContext).load(mCountryCodeArrayList.get(pos).getCountryFlag()).error(R.mipmap.ic_launcher).into(viewHolder.countryFlag);
    }

    private void setTagWithViewItem(ViewHolder viewHolder, int i) {
        // All five views carry the same ISD code tag, but only linParent has a click listener in
        // this adapter.
        viewHolder.linParent.setTag(mCountryCodeArrayList.get(i).getIsdCode());
        viewHolder.txtTitle.setTag(mCountryCodeArrayList.get(i).getIsdCode());
        viewHolder.textCountryName.setTag(mCountryCodeArrayList.get(i).getIsdCode());
        viewHolder.countryFlag.setTag(mCountryCodeArrayList.get(i).getIsdCode());
        viewHolder.bracketClose.setTag(mCountryCodeArrayList.get(i).getIsdCode());
    }

    private void setTextOnView(ViewHolder viewHolder, int i) {
        viewHolder.txtTitle.setText(mCountryCodeArrayList.get(i).getIsdCode());
        viewHolder.textCountryName.setText(mCountryCodeArrayList.get(i).getName());
    }

    private void setUpFindViewById(ViewHolder viewHolder, View view) {
        if (view != null) {
            viewHolder.linParent = view.findViewById(R.id.linParent);
            viewHolder.txtTitle = view.findViewById(R.id.isd_code);
            viewHolder.textCountryName = view.findViewById(R.id.isd_country_name);
            viewHolder.icon = view.findViewById(R.id.isd_drodown_arrow);
            viewHolder.countryFlag = view.findViewById(R.id.id_country_flag);
            viewHolder.bracketClose = view.findViewById(R.id.bracket_close);
        }
    }

    public void filterList(ArrayList<CountryCode> filterList) {
        // The new list replaces the shown one by reference, and the refresh makes every visible
        // row rebind against it.
        mCountryCodeArrayList = filterList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView txtTitle;
        TextView icon;

        TextView textCountryName;
        TextView bracketClose;
        LinearLayout linParent;
        ImageView countryFlag;
    }
}
