/*
 * Shows help entries in a RecyclerView, pairing the title and description lists by index, so row n
 * shows title n over description n. The row count comes from the title list alone. The description
 * list therefore needs at least as many entries, or binding a row throws
 * IndexOutOfBoundsException.
 */
package com.app.ezeepay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;

import java.util.ArrayList;

public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> title;
    private ArrayList<String> description;

    public HelpListAdapter(Context context, ArrayList<String> title, ArrayList<String> description) {
        mContext = context;
        this.title = title;
        this.description = description;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // while leaving attachment to RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_help_list, viewGroup, false);

        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

        myViewHolder.title.setText(title.get(position));
        myViewHolder.description.setText(description.get(position));

    }

    @Override
    public int getItemCount() {
        return title.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, description;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding only has to set text.
            title = itemView.findViewById(R.id.txt_title);
            description = itemView.findViewById(R.id.txt_description);
        }
    }

}
