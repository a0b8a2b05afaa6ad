/*
 * Shows recent receivers or services in a RecyclerView as a circular image with a name. The type
 * passed to the constructor chooses which fields fill each row and what text a click sends. A row
 * click hands that text to the IsdCallInterface set through setRecyclerClickListener.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecentTransactionAdapter extends RecyclerView.Adapter<RecentTransactionAdapter.MyViewHolder>{
    Context context;
    private List<RecentReceiverResponse.ResultBean> result;
    private IsdCallInterface isdCallInterface;
    /**
     * Type 1 shows the name and profile image, type 4 the service name and profile image, and any
     * other value the service name and image URL.
     */
    private int type;

    public RecentTransactionAdapter(Context context, List<RecentReceiverResponse.ResultBean> result,int type) {
        this.context = context;
        this.result = result;
        this.type=type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.raw_recent_transaction,parent,false);
        return new MyViewHolder(v);
    }
    /**
     * The listener is read at click time, so it must be set before a clickable row is clicked.
     */
    public void setRecyclerClickListener(IsdCallInterface isdCallInterface) {

        this.isdCallInterface = isdCallInterface;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null list binds nothing in the row.
        if(result!=null){
            if (type == 1) {
                // A null field clears the name or shows the default image, so a recycled holder
                // does not keep the previous row's.
                if (result.get(position).getName() != null) {
                    holder.textView.setText("" + result.get(position).getName());
                } else {
                    holder.textView.setText("");
                }
                if (result.get(position).getProfileImage() != null)
                    Glide.with(context).load(result.get(position).getProfileImage()).into(holder.imageView);
                else
                    holder.imageView.setImageResource(R.drawable.default_user_profile);
            }

            else if (type == 4) {
                if (result.get(position).getServiceName() != null) {
                    holder.textView.setText("" + result.get(position).getServiceName());
                } else {
                    holder.textView.setText("");
                }
                if (result.get(position).getProfileImage() != null)
                    Glide.with(context).load(result.get(position).getProfileImage()).into(holder.imageView);
                else
                    holder.imageView.setImageResource(R.drawable.default_user_profile);
            } else {
                if (result.get(position).getServiceName() != null) {
                    holder.textView.setText("" + result.get(position).getServiceName());
                } else {
                    holder.textView.setText("");
                }
                if (result.get(position).getImageUrl() != null)
                    Glide.with(context).load(result.get(position).getImageUrl()).into(holder.imageView);
                else
                    holder.imageView.setImageResource(R.drawable.default_user_profile);
            }
            // A click listener is attached only when both the mobile number and the STD code are
            // present and non-empty, even for types whose click does not send them. Otherwise the
            // row has none, and a recycled holder drops its old one.
            holder.linearLayout.setOnClickListener(null);
            if (result.get(position).getMobileNo() != null && !result.get(position).getMobileNo().isEmpty()) {
                if (result.get(position).getStdCode() != null && !result.get(position).getStdCode().isEmpty()) {
                    holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 1) {
                                // Type 1 sends the STD code and mobile number joined by a comma;
                                // for example, 44 and 12345 give "44,12345".
                                isdCallInterface.isdCallInterface(result.get(position).getStdCode() + "," + result.get(position).getMobileNo());

                            } else if (type == 4) {
                                // Type 4 sends the service name and receiver id joined by a comma.
                                isdCallInterface.isdCallInterface(result.get(position).getServiceName() + "," + result.get(position).getReceiverId());
                            } else {
                                // Any other type sends only the account number as text.
                                isdCallInterface.isdCallInterface("" + result.get(position).getAccountNo());
                            }
                        }
                    });
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        return result.size();
    }


    /**
     * Holds the row's image, name text and clickable parent layout, looked up once per inflated
     * row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        CircleImageView imageView;
        TextView textView;
        LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.name_recent_transaction);
            imageView=(CircleImageView) itemView.findViewById(R.id.img_recent_transaction);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.parent_recent_transaction);
}
    }

}
