/*
 * Binds notification rows through data binding, each showing the creation time reformatted from
 * UTC, the title, the alert message and an image. The image is loaded with Glide when the row has
 * a URL. onCreateViewHolder inflates row_notification and hands the binding to MyViewHolder.
 * onBindViewHolder works only through the holder's binding, while the adapter's own binding field
 * just keeps the most recently inflated row.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.databinding.RowNotificationBinding;
import com.app.ezeepay.model.NotificationListResponse;
import com.app.ezeepay.utils.Utility;
import com.bumptech.glide.Glide;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

    Context context;

    /**
     * This is overwritten on every onCreateViewHolder, so it refers only to the last row created;
     * binding must go through holder.binding.
     */
    RowNotificationBinding binding;
    List<NotificationListResponse.Result> result;

    public NotificationListAdapter(Context context, List<NotificationListResponse.Result> result) {
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_notification,
                parent,
                false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Converts the UTC creation time from the ISO-like pattern to the "dd/MM/yyyy hh:mm a"
        // display pattern.
        holder.binding.time.setText("" + Utility.parseDateTimeUtc(result.get(position).getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "dd/MM/yyyy hh:mm a"));

        // Prefixing "" makes a null title or message show as the text "null" instead of passing
        // null to setText.
        holder.binding.title.setText("" + result.get(position).getTitle());
        holder.binding.description.setText("" + result.get(position).getAlterMessage());

        // The image loads only when a URL exists; otherwise the row shows the default image.
        if (result != null && result.get(position) != null && result.get(position).getImageUrl() != null) {
            // Glide loads the URL asynchronously into the row's image view.
            Glide.with(context)
                    .load(result.get(position).getImageUrl())
                    .into(holder.binding.img);
        } else {
            // Setting the default resource also replaces any image left over from a recycled row.
            holder.binding.img.setImageResource(R.drawable.default_user_profile);
        }
    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        RowNotificationBinding binding;

        public MyViewHolder(RowNotificationBinding b) {
            super(b.getRoot());
            binding = b;
        }

    }
}
