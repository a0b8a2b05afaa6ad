/*
 * Lists stored payment records in a swipeable RecyclerView, with a radio button marking at most
 * one selected row. A row click toggles the selection and rebinds all rows so only the selected
 * index is checked. A left swipe deletes the record from the local database through
 * DbManagerPayTrans, removes it from the list and shifts the selection so it stays on the same
 * item. Callers read the choice through getSelectedItemPosition or getSelectedItem, and setData
 * swaps the list and clears the selection.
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

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.db.DbManagerPayTrans;
import com.app.ezeepay.payement_api.PaymentReq;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;
import com.peldeno.recyclerviewslideitem.SwipeAdapter;
import com.peldeno.recyclerviewslideitem.SwipeConfiguration;

import java.util.List;

public class RecentListPayServicesAdapter extends SwipeAdapter {

    private Context mContext;
    /**
     * Held by reference, so removals in onSwipe also change the caller's list.
     */
    private List<PaymentReq> mResultItems;
    /**
     * Index of the selected row, or -1 when no row is selected. It follows the row when rows
     * above it are removed.
     */
    private int mSelectedPos = -1;

    public RecentListPayServicesAdapter(Context context, List<PaymentReq> list) {
        mContext = context;
        mResultItems = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_list_pay_services, parent, true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindSwipeViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type is left unbound.
        if (holder instanceof ViewHolder) {
            bindView(holder, position);
        }
    }

    /**
     * Bind the objects with the widgets.
     *
     * @param holder
     * @param position
     */
    private void bindView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The setters run in order inside one try. An exception in any of them is printed, and the
        // remaining setters for that row are skipped.
        try {
            setDescription(viewHolder, position);
            setRadioButton(viewHolder, position);
            setCustomerChannelView(viewHolder, position);
            setImage(viewHolder, position);
            setAmount(viewHolder, position);
            setUpOnClickListener(viewHolder, position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpOnClickListener(final ViewHolder holder, final int position) {
        holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio button is not clickable, so a click on this row layout is the only way
                // to toggle. Clicking the checked row clears the selection.
                if (holder.mRdoBtn.isChecked()) {
                    holder.mRdoBtn.setChecked(false);
                    mSelectedPos = -1;
                } else {
                    holder.mRdoBtn.setChecked(true);
                    // The holder's current position, which a swipe removal above it moves.
                    mSelectedPos = holder.getAdapterPosition();
                }
                // Rebinding every row lets setRadioButton uncheck the previously selected row,
                // which keeps at most one row checked.
                notifyDataSetChanged();
            }
        });
    }

    private void setAmount(ViewHolder viewHolder, int position) {
        viewHolder.mAmount.setText(mContext.getString(R.string.ic_currency_symbol) + mResultItems.get(position).getAmount());
    }

    private void setImage(ViewHolder viewHolder, int position) {
        Utility.showImageUsingPicasso(mContext, mResultItems.get(position)
                .getImage(), R.drawable.default_user_profile, viewHolder.icon);
    }

    private void setCustomerChannelView(ViewHolder viewHolder, int position) {
        viewHolder.mCustomer.setText(mResultItems.get(position).getCustomer());
        viewHolder.mChannel.setText(mResultItems.get(position).getChannel());
    }

    private void setRadioButton(ViewHolder viewHolder, int position) {
        // Sets the checked state explicitly both ways, because a recycled holder may still show
        // another row's check.
        if (mSelectedPos == position) {
            viewHolder.mRdoBtn.setChecked(true);
        } else {
            viewHolder.mRdoBtn.setChecked(false);
        }
    }

    private void setDescription(ViewHolder viewHolder, int position) {
        // A null or empty comment shows the lbl_na_caps text instead.
        if (mResultItems.get(position).getComment() == null || mResultItems.get(position).getComment().isEmpty()) {
            viewHolder.mDesc.setText(mContext.getString(R.string.lbl_na_caps));
        } else {
            viewHolder.mDesc.setText(mResultItems.get(position).getComment());
        }
    }

    @Override
    public int getItemCount() {
        return mResultItems.size();
    }

    @Override
    public SwipeConfiguration onCreateSwipeConfiguration(Context context, int position) {

        // Only left swipes are enabled, with a red background, a white delete icon and no undo.
        // Right swipes are set to NO_SWIPE.
        return new SwipeConfiguration.Builder(context)
                .setLeftBackgroundColorResource(R.color.red_color)
                .setRightBackgroundColorResource(R.color.red_color)
                .setDrawableResource(R.drawable.ic_delete_white)
                .setLeftUndoable(false)
                .setLeftDescription(R.string.action_delete)
                .setLeftUndoDescription(R.string.action_deleted)
                .setDescriptionTextColorResource(android.R.color.white)
                .setLeftSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.NORMAL_SWIPE)
                .setRightSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.NO_SWIPE)
                .build();
    }

    @Override
    public void onSwipe(int position, int direction) {
        // Direction -1 is the left swipe that the configuration enables; any other direction is
        // ignored.
        if (direction == -1) {
            try {
                // The stored record is deleted first. If that throws, the list and selection stay
                // unchanged and the exception is printed.
                DbManagerPayTrans.instance(mContext).delete(mResultItems.get(position));
                mResultItems.remove(position);
                // Keeps the selection on the same item. With row 3 selected, deleting row 1 gives
                // 2, deleting row 3 gives -1, and deleting row 5 keeps 3.
                mSelectedPos = position == mSelectedPos ? -1 : position < mSelectedPos ? mSelectedPos - 1 : mSelectedPos;
                // Notifies only the removed row, so the rows below shift up without a full rebind.
                notifyItemRemoved(position);
                Lg.d("Deleted item at position ", position + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The new list replaces the old one by reference, and the selection is cleared.
     */
    public void setData(List<PaymentReq> data) {
        mResultItems = data;
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    public int getSelectedItemPosition() {
        return mSelectedPos;
    }

    public PaymentReq getSelectedItem() {
        // Returns null when nothing is selected; otherwise it reads the index from the current
        // list.
        if (mSelectedPos != -1) {
            return mResultItems.get(mSelectedPos);
        }
        return null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDesc, mAmount, mCustomer, mChannel;
        RadioButton mRdoBtn;
        LinearLayout mLayoutRdoBtn, mLayoutItem;
        ImageView icon;

        public ViewHolder(View view) {
            super(view);
            mDesc = (TextView) view.findViewById(R.id.tv_desc);
            mCustomer = (TextView) view.findViewById(R.id.tv_customer);
            mChannel = (TextView) view.findViewById(R.id.tv_channel);
            mAmount = (TextView) view.findViewById(R.id.tv_amount);
            icon = (ImageView) view.findViewById(R.id.icon);
            mLayoutRdoBtn = (LinearLayout) view.findViewById(R.id.layout_rdoBtn);
            mLayoutItem = (LinearLayout) view.findViewById(R.id.layout_recent);
            mRdoBtn = (RadioButton) view.findViewById(R.id.rdoBtn_selected);
            // The radio button only displays the selection, so clicks fall through to the row
            // layout.
            mRdoBtn.setClickable(false);
        }
    }
}
