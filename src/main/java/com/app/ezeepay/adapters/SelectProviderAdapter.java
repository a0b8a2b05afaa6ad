/*
 * Lists provider channels in a RecyclerView, showing each one's display name and icon, and reports
 * a tap to the ChannelSelectionCallback. The list is taken once in the constructor and is not
 * replaced anywhere in this adapter. The activity passed in serves as the context for inflation
 * and image loading.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.interfaces.ChannelSelectionCallback;
import com.app.ezeepay.model.ChannelListResponse;
import com.app.ezeepay.utils.Utility;

import java.util.List;

public class SelectProviderAdapter extends RecyclerView.Adapter<SelectProviderAdapter.ViewHolder> {
    private Context mContext;
    private List<ChannelListResponse.ResultItem> mResultItems;
    private ChannelSelectionCallback mCallback;

    public SelectProviderAdapter(SelectProviderActivity selectProviderActivity, List<ChannelListResponse.ResultItem> resultItems, ChannelSelectionCallback callback) {
        mContext = selectProviderActivity;
        mResultItems = resultItems;
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_provider_channel, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(mResultItems.get(position).getDisplayServiceName());
        // An image is loaded only when the URL contains "http". Otherwise the row shows the
        // default icon.
        if (mResultItems.get(position).getImageUrl() != null&&mResultItems.get(position).getImageUrl().contains("http")) {
            Utility.showImageUsingPicasso(mContext, mResultItems.get(position).getImageUrl(), R.drawable.default_merchant, holder.icon);
        } else {
            // Setting the default explicitly keeps a recycled row from showing the previous row's
            // image.
            holder.icon.setImageResource(R.drawable.default_merchant);
        }

        // The listener is reset on every bind and captures this bind's position, so a recycled row
        // reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    // The callback receives the wallet service id, the service name rather than
                    // the displayed name, and the category id. With no callback set, a tap does
                    // nothing.
                    mCallback.onChannelSelected(mResultItems.get(position).getWalletServiceId(),
                            mResultItems.get(position).getServiceName(), mResultItems.get(position).getServiceCategoryId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return mResultItems.size();
    }

    /**
     * Looks up the name and icon views once per row view, so binds do not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_provider_name);
            icon = itemView.findViewById(R.id.img_provider);
        }
    }
}
