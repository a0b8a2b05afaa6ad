/*
 * Shows incoming payment requests in a RecyclerView, one row per entry of the shared list, with
 * the requester's phone number, name, amount, comment and formatted creation time. Each row has a
 * Pay and a Reject button. Both open a confirmation dialog through DialogUtil, and on OK they
 * report to the PayRejectCallback with the row position, true for pay or false for reject, and an
 * amount. The list and callback are kept by reference from the constructor. The rate can be
 * replaced later through setRate and is read only when a button is clicked.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.interfaces.PayRejectCallback;
import com.app.ezeepay.model.ViewPaymentRequestResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Utility;

import java.util.List;

public class PaymentRequestAdapter extends RecyclerView.Adapter<PaymentRequestAdapter.ViewHolder> {

    private Context mContext;
    private List<ViewPaymentRequestResponseBean.ResultEntity.PaymentRequestsEntity> mPaymentRequestList;
    private PayRejectCallback mPayRejectCallback;
    /**
     * Charge shown in the pay confirmation and sent to the callback. Reject sends it alone, and
     * pay adds it to the request amount.
     */
    private double mRate;
    private Boolean requestAuth;

    public PaymentRequestAdapter(Context context,
                                 List<ViewPaymentRequestResponseBean.ResultEntity.PaymentRequestsEntity> paymentRequestList,
                                 PayRejectCallback payRejectClickListener, double rate, Boolean requestAuth) {

        mContext = context;
        mPaymentRequestList = paymentRequestList;
        mPayRejectCallback = payRejectClickListener;
        mRate = rate;
        this.requestAuth = requestAuth;
    }

    /**
     * The click listeners read mRate when clicked, so a new rate applies to the next confirmation
     * without rebinding any row.
     */
    public void setRate(double rate) {
        mRate = rate;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.payment_request_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        bindView(viewHolder, position);
    }

    /**
     * Bind the view holder with the object.
     *
     * @param viewHolder
     * @param position
     */
    private void bindView(final ViewHolder viewHolder, final int position) {
        // Every field is read by index from the same list that getItemCount sizes, so any position
        // RecyclerView passes here is in range.
        viewHolder.payment_request_phone_number.setText(mPaymentRequestList.get(position).getStdCode() + " " + mPaymentRequestList.get(position).getMobileNo());
        // Sets the font icon typeface before the text, which begins with the ic_currency_symbol
        // string.
        Utility.setFontIconTypeFace(mContext, viewHolder.payment_request_amount);
        viewHolder.payment_request_amount.setText(mContext.getString(R.string.ic_currency_symbol) + " " + mPaymentRequestList.get(position).getAmount());
        viewHolder.payment_request_name.setText(mPaymentRequestList.get(position).getFirstName() + " " + mPaymentRequestList.get(position).getLastName());
        viewHolder.payment_request_description.setText("" + mPaymentRequestList.get(position).getComments());
        // The created date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and rewritten as
        // 12-hour time with AM/PM, followed by day, short month name and year.
        String time = Utility.parseDateTimeUtc("" + mPaymentRequestList.get(position).getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy ");
        viewHolder.payment_request_time.setText(time);
        // Listeners are set on every bind, replacing those of a recycled holder. Each captures the
        // bind-time position, and that is the index the callback receives.
        setOnClickOnRejectPaymentBttn(viewHolder.payment_request_reject, position);
        acceptPaymentOnClickListener(viewHolder.payment_request_pay, position);

    }

    @Override
    public int getItemCount() {
        return mPaymentRequestList.size();
    }

    private void acceptPaymentOnClickListener(TextView payment_request_pay, final int adapterPosition) {
        payment_request_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(mContext);
                // The message joins the string resources with the request amount, the requester's
                // name and the rate followed by the currency symbol, so the charge is shown before
                // the user confirms.
                String message = v.getResources().getString(R.string.txt_are_you_sure_u_want_to_pay)
                        + mPaymentRequestList.get(adapterPosition).getAmount() + " "
                        + v.getResources().getString(R.string.to)
                        + mPaymentRequestList.get(adapterPosition).getFirstName() + " "
                        + mPaymentRequestList.get(adapterPosition).getLastName() + " "
                        + v.getResources().getString(R.string.txt_with) +
                        mRate + " " +
                        v.getResources().getString(R.string.ic_currency_symbol) + " " +
                        v.getResources().getString(R.string.txt_charge);
                // The buttons are labelled with label_pay and cancel. Cancel does nothing.
                DialogUtil.showAlertDialogWithCallbackAndText(mContext, message, new OkCancelCallback() {
                    @Override
                    public void onOkClicked() {
                        // The callback is optional; when it is null, confirming has no effect.
                        if (mPayRejectCallback != null) {
                            // Pay sends the rate plus the trimmed amount parsed as a double. For
                            // example, amount " 100.5" and rate 2.0 give 102.5. A non-numeric
                            // amount makes parseDouble throw NumberFormatException here.
                            mPayRejectCallback.payRejectClicked(adapterPosition, true,
                                    mRate + Double.parseDouble(mPaymentRequestList.get(adapterPosition).getAmount().trim()));
                        }
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                }, mContext.getString(R.string.label_pay), mContext.getString(R.string.cancel));
            }
        });

    }

    /**
     * Add onclick listener on reject bttn on each list item.
     *
     * @param textView
     * @param adapterPosition
     */
    private void setOnClickOnRejectPaymentBttn(TextView textView, final int adapterPosition) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(mContext);
                DialogUtil.showAlertDialogWithCallbackAndText(mContext, mContext.getString(R.string.alert_msg_reject_payment), new OkCancelCallback() {
                    @Override
                    public void onOkClicked() {
                        if (mPayRejectCallback != null) {
                            // Reject sends false and the rate alone, without the request amount.
                            mPayRejectCallback.payRejectClicked(adapterPosition, false, mRate);
                        }
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                }, mContext.getString(R.string.label_reject), mContext.getString(R.string.cancel));
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView payment_request_reject, payment_request_pay, payment_request_amount, payment_request_phone_number,
                payment_request_name, payment_request_description, payment_request_time;
        LinearLayout parent_;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            payment_request_reject = itemView.findViewById(R.id.payment_request_reject);
            payment_request_pay = itemView.findViewById(R.id.payment_request_pay);
            payment_request_amount = itemView.findViewById(R.id.payment_request_amount);
            payment_request_phone_number = itemView.findViewById(R.id.payment_request_phone_number);
            payment_request_name = itemView.findViewById(R.id.payment_request_name);
            payment_request_description = itemView.findViewById(R.id.payment_request_description);
            payment_request_time = itemView.findViewById(R.id.payment_request_time);
            parent_ = itemView.findViewById(R.id.payment_request_parent);
        }
    }
}
