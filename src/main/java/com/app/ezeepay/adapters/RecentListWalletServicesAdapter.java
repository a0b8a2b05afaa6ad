/*
 * Lists wallet service entries in a RecyclerView with single selection shown by a radio button.
 * Each bind fills the description, radio state, customer and amount, and sets a click listener
 * that toggles the selection. After every click all rows are rebound, so only the row at
 * mSelectedPos stays checked. Callers read the choice through getSelectedItemPosition or
 * getSelectedItem.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.db.model.WalletServicesEntity;

import java.util.List;

public class RecentListWalletServicesAdapter extends RecyclerView.Adapter<RecentListWalletServicesAdapter.ViewHolder> {

    private Context mContext;
    private List<WalletServicesEntity> mResultItems;
    /**
     * Index of the selected row, or -1 when none is selected.
     */
    private int mSelectedPos = -1;

    public RecentListWalletServicesAdapter(Context context, List<WalletServicesEntity> list) {
        mContext = context;
        mResultItems = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_recent_list_wallet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindView(holder, position);
    }

    /**
     * Binds the objects with the widgets.
     *
     * @param holder
     * @param position
     */
    private void bindView(final ViewHolder holder, final int position) {
        // An exception in any step is printed, and the later steps for that row are skipped.
        try {
            setUpDescription(holder, position);
            setUpRadioButton(holder, position);
            setUpAmountCustomerData(holder, position);
            setUpOnItemClickListener(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the selection of the clicked item.
     *
     * @param holder
     * @param position
     */
    private void setUpOnItemClickListener(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio button is not clickable, so this item click is the only toggle.
                // Clicking the checked row clears the selection.
                if (holder.mRdoBtn.isChecked()) {
                    holder.mRdoBtn.setChecked(false);
                    mSelectedPos = -1;
                } else {
                    holder.mRdoBtn.setChecked(true);
                    // Stores the position captured when this row was last bound.
                    mSelectedPos = position;
                }
                // Rebinding all rows lets setUpRadioButton uncheck the previously selected one.
                notifyDataSetChanged();
            }
        });
    }

    private void setUpAmountCustomerData(ViewHolder viewHolder, int position) {
        // The empty-string prefix turns the customer value into text for setText.
        viewHolder.mCustomer.setText("" + mResultItems.get(position).getCustomer());
        viewHolder.mAmount.setText(mContext.getString(R.string.ic_currency_symbol) + mResultItems.get(position).getAmount());
    }

    private void setUpRadioButton(ViewHolder viewHolder, int position) {
        if (mSelectedPos == position) {
            viewHolder.mRdoBtn.setChecked(true);
        } else {
            viewHolder.mRdoBtn.setChecked(false);
        }
    }

    private void setUpDescription(ViewHolder viewHolder, int position) {
        // A null or empty comment shows the lbl_na_caps text instead.
        if (mResultItems.get(position).getComment() == null || mResultItems.get(position).getComment().isEmpty()) {
            viewHolder.mDesc.setText("" + mContext.getString(R.string.lbl_na_caps));
        } else {
            viewHolder.mDesc.setText("" + mResultItems.get(position).getComment());
        }
    }

    @Override
    public int getItemCount() {
        return mResultItems.size();
    }

    /**
     * Replaces the list by reference and refreshes. mSelectedPos is left unchanged, so
     * getSelectedItem then reads that index from the new list.
     */
    public void setData(List<WalletServicesEntity> data) {
        mResultItems = data;
        notifyDataSetChanged();
    }

    public int getSelectedItemPosition() {
        return mSelectedPos;
    }

    public WalletServicesEntity getSelectedItem() {
        // Returns null when nothing is selected.
        if (mSelectedPos != -1) {
            return mResultItems.get(mSelectedPos);
        }
        return null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDesc, mCustomer, mAmount;
        RadioButton mRdoBtn;
        LinearLayout mLayoutRdoBtn;
        ImageView icon;

        public ViewHolder(View view) {
            super(view);
            mDesc = (TextView) view.findViewById(R.id.tv_desc);
            mCustomer = (TextView) view.findViewById(R.id.tv_customer);
            mAmount = (TextView) view.findViewById(R.id.tv_amount);
            mLayoutRdoBtn = (LinearLayout) view.findViewById(R.id.layout_rdoBtn);
            mRdoBtn = (RadioButton) view.findViewById(R.id.rdoBtn_selected);
            // The radio button only displays the selection; clicks go to the row's item view.
            mRdoBtn.setClickable(false);
        }
    }
}
