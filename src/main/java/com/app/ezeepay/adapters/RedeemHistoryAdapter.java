/*
 * Shows a list of redeem-point history rows, each with a signed amount, a debit or credit tick and
 * a reformatted creation date. Rows appear only after setDataOnAdapter supplies a list; until then
 * the count is zero. Each bind runs setUpRedeemPoint for the amount and ticks, then
 * convertDateFormat, which leaves its result in the shared formattedDate field that
 * onBindViewHolder reads right after. Those two steps must stay together and in that order.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.RedeemPointsHitoryResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedeemHistoryAdapter extends RecyclerView.Adapter<RedeemHistoryAdapter.MyViewHolder> {
    /**
     * Holds the last formatted date across binds; if a row's date fails to parse, that row shows
     * the date as the server sent it.
     */
    private String formattedDate = "";
    private RecyclerOnItemClick onItemClick;
    private Context context;
    private List<RedeemPointsHitoryResponse.HistoryBean> result;

    public RedeemHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.points_redeem_list_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        setUpRedeemPoint(holder, position);
        // Must run before the date is set on the view, since it writes formattedDate as a side
        // effect.
        convertDateFormat(result.get(position).getCreatedDate());
        holder.redeemDate_time.setText(formattedDate);
    }

    private void setUpRedeemPoint(MyViewHolder holder, int position) {
        // The match ignores case, so "DEBIT" and "debit" both count as debits, and every other
        // type, including unknown ones, takes the credit branch. For a debit of 50 the row reads
        // "-50"; for any other type it reads "+50". The transaction type must be non-null here.
        if (result.get(position).getTransactionType().equalsIgnoreCase("DEBIT")) {
            // Both ticks are set on every bind because a recycled holder keeps whatever visibility
            // its previous row left.
            holder.debitTick.setVisibility(View.VISIBLE);
            holder.creditTick.setVisibility(View.GONE);
            holder.totalAmount.setText("-" + result.get(position).getRedeemAmount());
        } else {
            holder.creditTick.setVisibility(View.VISIBLE);
            holder.debitTick.setVisibility(View.GONE);
            holder.totalAmount.setText("+" + result.get(position).getRedeemAmount());
        }
    }

    public void setOnItemClick(RecyclerOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return result != null && !result.isEmpty() ? result.size() : 0;
    }

    public void setDataOnAdapter(List<RedeemPointsHitoryResponse.HistoryBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView totalAmount, debitTick, creditTick, redeemDate_time;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            totalAmount = itemView.findViewById(R.id.total_amount_earned);
            debitTick = itemView.findViewById(R.id.redeem_debit_tick);
            creditTick = itemView.findViewById(R.id.redeem_credit_tick);
            redeemDate_time = itemView.findViewById(R.id.redeem_date_time);
        }
    }

    private void convertDateFormat(String date) {
        formattedDate = date;
        // Parsing expects the server's timestamp with a literal T and a two-letter fraction field.
        // The output gives the full month name and a 12-hour clock with AM/PM. Both use the
        // device's default locale and time zone.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM d, yyyy | hh:mm a");
        Date dateObj = null;
        try {
            dateObj = simpleDate.parse(date);
            if (dateObj != null)
                formattedDate = outputFormat.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
