/*
 * Shows merchants in a RecyclerView with a name and profile image, and reports a tapped row's
 * position to an IsdCallInterface. Rows use the select_bank_adapter layout. Each image goes
 * through Utility.showImageUsingPicasso with default_merchant passed as its drawable. filterList
 * swaps the list by reference. The reported position indexes whichever list is current, so the
 * receiver must resolve it against that same list.
 */
package com.app.ezeepay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.MerchantListModel;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.ViewHolder> {

    private IsdCallInterface mIsdInterface;
    private Context mContext;
    private ArrayList<MerchantListModel> mMerchantListModelArrayList;

    public MerchantListAdapter(Context context, ArrayList<MerchantListModel> merchantListModelArrayList, IsdCallInterface isdInterface) {
        mMerchantListModelArrayList = merchantListModelArrayList;
        mIsdInterface = isdInterface;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_bank_adapter, viewGroup, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        viewHolder.merchant_name.setText(mMerchantListModelArrayList.get(position).getName());
        // Utility gets the image URL, the default_merchant drawable and the target view; how the
        // image is loaded is left to it.
        Utility.showImageUsingPicasso(mContext, mMerchantListModelArrayList.get(position).getProfileImage(), R.drawable.default_merchant, viewHolder.merchant_icon);

        // The listener captures the position at bind time; after filterList the rows rebind, so a
        // merchant at index 5 of the full list that is first in the filtered list reports "0".
        viewHolder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null interface a tap does nothing.
                if (mIsdInterface != null) {
                    mIsdInterface.isdCallInterface(position + "");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMerchantListModelArrayList.size();
    }

    public void filterList(ArrayList<MerchantListModel> filerList) {
        // The new list replaces the old one by reference, and notifyDataSetChanged rebinds every
        // row against it.
        mMerchantListModelArrayList = filerList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView merchant_name;
        ImageView merchant_icon;
        LinearLayout mParent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            merchant_name = itemView.findViewById(R.id.select_bank_adapter_name);
            merchant_icon = itemView.findViewById(R.id.select_bank_adapter_image);
            mParent = itemView.findViewById(R.id.select_bank_list_parent);
        }
    }

}
