/*
 * Binds a flat list of transaction history beans into a RecyclerView. Items whose data type is 1
 * become header rows showing their row label, and every other item becomes a transaction row. For
 * a transaction row, onBindViewHolder first fills the fields every row shares, then dispatches on
 * the transaction code to one, two or three of paidDataUpdate, dataReceivedUpdate and
 * updateAddedData. Each helper switches on the transaction type info and writes the sign, title,
 * counterpart, commission, comment and status views of the same holder, so when several helpers
 * run, the later call's text replaces the earlier one's. The only state is the context and the
 * caller's list, which the adapter keeps by reference.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.TransactionHistoryResponseBean;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import java.util.List;

/**
 * Transaction History Adapter
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Transaction type info values matched by the helper switches. Types 5, 6 and 7 appear in
     * dataReceivedUpdate, which shows them as money in, and also in paidDataUpdate, which shows
     * them as money out. Type 8 appears only in paidDataUpdate.
     */
    private static final int EWALLET_TO_EWALLET_TRANSACTIONS_PAYMONEY = 5;
    private static final int EWALLET_TO_EWALLET_TRANSACTIONS_MAKE_PAYMENT_REQUEST = 6;
    private static final int EWALLET_TO_EWALLET_TRANSACTIONS_MERCHANT_PAYMENT = 7;
    private static final int EWALLT_TO_BANK_TRANSACTIONS = 8;

    /**
     * These four values double as transaction codes in onBindViewHolder. Value 4 is also a type
     * info case in paidDataUpdate, and 1 and 2 are the only type info cases in updateAddedData.
     */
    private static final int PAID_BY_PAY_SERVICES = 4;
    private static final int ADDED_BY_MOBILEMONEY = 2;
    private static final int ADDED_BY_CARD = 1;
    public static final int RECEIVE = 3;

    private final Context mContext;
    /**
     * Assigned straight from the constructor argument without a copy, and read directly by the
     * item count, the view types and every bind. A caller that changes the list must notify the
     * adapter.
     */
    private final List<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList;
    /**
     * These match the data type rule in getItemViewType: a data type of 1 maps to TYPE_HEADER, and
     * any other value maps to TYPE_CHILD.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_CHILD = 2;

    /**
     * @param context           context
     * @param transactionInfoDO transactionInfoDO
     */
    public TransactionHistoryAdapter(Context context, List<TransactionHistoryResponseBean.ResultItem.TransactionListBean> transactionInfoDO) {

        this.mContext = context;
        this.mTransactionList = transactionInfoDO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Picks the layout and holder class from the value returned by getItemViewType for this
        // position.
        switch (viewType) {
            case TYPE_HEADER: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_transaction_header, parent, false);
                return new ParentTypeDataObjectHolder(view);
            }
            case TYPE_CHILD: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_transaction_child, parent, false);
                return new ChildTypeDataObjectHolder(view);
            }
        }
        // getItemViewType yields only the two types above, so this adapter's own rows never reach
        // this return.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ParentTypeDataObjectHolder parentObjectHolder = (ParentTypeDataObjectHolder) holder;
                // A header row sets nothing but its label, taken from the item at the holder's
                // current adapter position.
                parentObjectHolder.headerYearMonthTv.setText(mTransactionList.get(holder.getAdapterPosition()).getRowLabel());
                break;


            case TYPE_CHILD:
                final ChildTypeDataObjectHolder childObjectHolder = (ChildTypeDataObjectHolder) holder;

                // The icon typeface is applied to the sign view on every bind, because the helpers
                // later write the currency symbol string into it.
                Utility.setFontIconTypeFace(mContext, childObjectHolder.currencySymbolTv);

                childObjectHolder.txnAmountTv.setText(mTransactionList.get(holder.getAdapterPosition()).getTransactionAmount());

                String walletId = mTransactionList.get(holder.getAdapterPosition()).getWalletTransactionId();
                // Sets the default id line to the wallet label plus the wallet transaction id.
                // Later, updateAddedData for type 1 and paidDataUpdate for types 7 and 8 overwrite
                // this line.
                childObjectHolder.txnId.setText(mContext.getString(R.string.wallet_transaction_xliff) + " " + walletId);
                final String convertedDate = Utility.parseDateToddMMyyyy(mTransactionList.get(position).getCreatedDate());
                childObjectHolder.txnTime.setText(convertedDate);
                String currencySymbol = mContext.getString(R.string.ic_currency_symbol);
                // Hidden on every bind so that a recycled holder does not keep a provider name
                // from an earlier row. Only paidDataUpdate, called with code 4 for a type 4 item,
                // makes it visible again.
                childObjectHolder.transactionProviderName.setVisibility(View.GONE);

                //Handled Transactions
                switch (mTransactionList.get(holder.getAdapterPosition()).getTransactionCode()) {
                    //paid
                    case ADDED_BY_CARD:
                        // For code 1, paidDataUpdate covers type infos 4 to 8 and updateAddedData
                        // covers types 1 and 2, so at most one of them sets the title and sign.
                        // For example, a type 4 item shows a '-' sign with the provider line in
                        // bankTxnId, while a type 1 item gets the card display from
                        // updateAddedData.
                        paidDataUpdate(holder, childObjectHolder, position, convertedDate, currencySymbol, ADDED_BY_CARD);
                        updateAddedData(holder, childObjectHolder, position, convertedDate, currencySymbol);
                        break;

                    case PAID_BY_PAY_SERVICES:
                        // Code 4 runs all three helpers in this order. For types 5, 6 and 7, both
                        // dataReceivedUpdate and paidDataUpdate match, and paidDataUpdate runs
                        // second, so its sent title and '-' sign are what the row shows. For type
                        // 5 the sign can still be '+' when the current user is the receiver.
                        dataReceivedUpdate(holder, childObjectHolder, position, convertedDate, currencySymbol);
                        paidDataUpdate(holder, childObjectHolder, position, convertedDate, currencySymbol, PAID_BY_PAY_SERVICES);
                        updateAddedData(holder, childObjectHolder, position, convertedDate, currencySymbol);

                        break;


                    case RECEIVE:
                        // Code 3 uses only the received display. Type infos other than 5, 6 and 7
                        // get just the commission, comment and status from that helper.
                        dataReceivedUpdate(holder, childObjectHolder, position, convertedDate, currencySymbol);
                        break;

                    case ADDED_BY_MOBILEMONEY:
                        // Code 2 uses only the added display, which writes fields only for type
                        // infos 1 and 2.
                        updateAddedData(holder, childObjectHolder, position, convertedDate, currencySymbol);
                        break;
                }

                // A transaction code outside 1 to 4 matches no case, so such a row gets only the
                // fields set before the switch.
                break;

        }

    }

    /**
     * @param holder            holder
     * @param childObjectHolder childObjectHolder
     * @param position          position
     * @param convertedDate     convertedDate
     * @param currencySymbol    currencySymbol
     */
    private void updateAddedData(RecyclerView.ViewHolder holder, ChildTypeDataObjectHolder childObjectHolder, int position, String convertedDate, String currencySymbol) {

        // Handles only type infos 1 and 2. For any other type this method writes nothing, so
        // whatever the earlier helper in onBindViewHolder wrote stays on screen.
        switch (mTransactionList.get(position).getTransactionTypeInfo()) {

            case ADDED_BY_CARD: {
                // Overwrites the id line set in onBindViewHolder, pairing the bank transaction
                // label with the item's wallet transaction id.
                childObjectHolder.txnId.setText(mContext.getString(R.string.bank_transaction_xliff) + " " + mTransactionList.get(holder.getAdapterPosition()).getWalletTransactionId());
                childObjectHolder.mCommsnTv.setText(mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount());
                // A '+ ' prefix with a trailing space marks money added to the wallet. The same
                // prefix appears in the mobile money case and in the received display.
                childObjectHolder.currencySymbolTv.setText("+ " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_added_to_ewallet));
                // Hidden so that a recycled holder does not keep a provider line shown by an
                // earlier row.
                childObjectHolder.bankTxnId.setVisibility(View.GONE);
                // The counterpart line is the card label followed by the item's account number.
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.card) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());
                // comment
                String comment = mTransactionList.get(holder.getAdapterPosition()).getComments();
                // Visibility is set in both branches because holders are reused. A null or empty
                // comment hides the view, and any other text shows it.
                if (comment != null && !comment.isEmpty()) {
                    childObjectHolder.commentTv.setVisibility(View.VISIBLE);
                    childObjectHolder.commentTv.setText(comment);
                } else
                    childObjectHolder.commentTv.setVisibility(View.GONE);

                // Status

                switch (mTransactionList.get(holder.getAdapterPosition()).getTransactionStatus()) {
                    // Status mapping shared by all three helpers: 1 is completed (green), 2
                    // pending and 4 under process (yellow), 3 rejected and 5 failed (red). Any
                    // other value leaves the text and colour from the previous bind of this
                    // holder.
                    case 1:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                        break;
                    case 2:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                        break;
                    case 3:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                        break;
                    case 4:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                        break;
                    case 5:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_failed));
                        break;
                }


                break;
            }
            case ADDED_BY_MOBILEMONEY: {
                childObjectHolder.mCommsnTv.setText(mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount());
                childObjectHolder.currencySymbolTv.setText("+ " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_added_to_ewallet));
                // For mobile money, the account number follows the from label rather than the card
                // label.
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());
                // The provider label and service name are joined by a colon with no spaces, and
                // the line is made visible, the opposite of the card case.
                childObjectHolder.bankTxnId.setText(mContext.getString(R.string.provider_name) + ":" + mTransactionList.get(holder.getAdapterPosition()).getServiceName());
                childObjectHolder.bankTxnId.setVisibility(View.VISIBLE);

                String comment = mTransactionList.get(holder.getAdapterPosition()).getComments();
                // Same null-or-empty rule as the card case: hide the comment view, otherwise show
                // it with the text.
                if (!(comment == null || comment.isEmpty())) {
                    childObjectHolder.commentTv.setVisibility(View.VISIBLE);
                    childObjectHolder.commentTv.setText(comment);
                } else
                    childObjectHolder.commentTv.setVisibility(View.GONE);

                // STATUS
                switch (mTransactionList.get(position).getTransactionStatus()) {
                    case 1:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                        break;
                    case 2:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                        break;
                    case 3:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                        break;
                    case 4:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                        break;
                    case 5:
                        childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                        childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_failed));
                        break;
                }
                break;
            }
        }
    }

    /**
     * @param holder            holder
     * @param childObjectHolder childObjectHolder
     * @param position          position
     * @param convertedDate     convertedDate
     * @param currencySymbol    currencySymbol
     */
    private void dataReceivedUpdate(RecyclerView.ViewHolder holder, ChildTypeDataObjectHolder childObjectHolder, int position, String convertedDate, String currencySymbol) {
        // Types 5, 6 and 7 all get the same received display: a '+ ' sign, the received title, and
        // the from label followed by the sender's mobile number. Any other type skips straight to
        // the shared fields below.
        switch (mTransactionList.get(position).getTransactionTypeInfo()) {
            case EWALLET_TO_EWALLET_TRANSACTIONS_MERCHANT_PAYMENT: {
                childObjectHolder.currencySymbolTv.setText("+ " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;
            }
            case EWALLET_TO_EWALLET_TRANSACTIONS_MAKE_PAYMENT_REQUEST: {
                childObjectHolder.currencySymbolTv.setText("+ " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;
            }
            case EWALLET_TO_EWALLET_TRANSACTIONS_PAYMONEY: {
                childObjectHolder.currencySymbolTv.setText("+ " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;
            }

        }

        // Everything from here on runs for every type info, so commission, comment and status are
        // always refreshed when this helper is called.
        childObjectHolder.mCommsnTv.setText(mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount());

        // bankTxnId is hidden for every received row. When onBindViewHolder calls paidDataUpdate
        // afterwards for code 4, that helper may show it again.
        childObjectHolder.bankTxnId.setVisibility(View.GONE);

        childObjectHolder.commentTv.setVisibility(View.GONE); // set visibility gone for first time
        //comment
        String commentMessage = mTransactionList.get(position).getComments();
        // A null or empty comment keeps the view hidden. Otherwise the view is shown with the
        // comment text.
        if (commentMessage == null || commentMessage.isEmpty()) {
            childObjectHolder.commentTv.setVisibility(View.GONE);
        } else {
            childObjectHolder.commentTv.setVisibility(View.VISIBLE);
            childObjectHolder.commentTv.setText(commentMessage);
        }

        // STATUS
        switch (mTransactionList.get(holder.getAdapterPosition()).getTransactionStatus()) {
            // Same five-value status mapping as in updateAddedData.
            case 1:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                break;
            case 2:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                break;
            case 3:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                break;
            case 4:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                break;
            case 5:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_failed));
                break;
        }
    }

    /**
     * @param holder            holder
     * @param childObjectHolder childObjectHolder
     * @param position          position
     * @param convertedDate     convertedDate
     * @param currencySymbol    currencySymbol
     * @param whichTrancCode    whichTrancCode
     */
    private void paidDataUpdate(RecyclerView.ViewHolder holder, ChildTypeDataObjectHolder childObjectHolder, int position, String convertedDate, String currencySymbol, int whichTrancCode) {

        // whichTrancCode is the code that onBindViewHolder was dispatching, which is 1 or 4. It
        // affects only the type 4 case; every other case depends on the type info alone.
        switch (mTransactionList.get(holder.getAdapterPosition()).getTransactionTypeInfo()) {
            case EWALLET_TO_EWALLET_TRANSACTIONS_MAKE_PAYMENT_REQUEST: {
                // A '- ' prefix marks money leaving the wallet. The counterpart line is the to
                // label followed by the receiver's mobile number.
                childObjectHolder.currencySymbolTv.setText("- " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getToMobileNo());
                childObjectHolder.bankTxnId.setVisibility(View.GONE);
                break;
            }
            case EWALLT_TO_BANK_TRANSACTIONS: {
                childObjectHolder.currencySymbolTv.setText("- " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                // The id line becomes the bank transaction id appended directly to its label. Both
                // the account number line and the service name line are then made visible.
                childObjectHolder.txnId.setText(mContext.getString(R.string.bank_txn_id) + mTransactionList.get(holder.getAdapterPosition()).getBankTransactionId());
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.label_acc_no) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());
                childObjectHolder.bankTxnId.setText("" + mTransactionList.get(holder.getAdapterPosition()).getServiceName());
                childObjectHolder.bankTxnId.setVisibility(View.VISIBLE);
                childObjectHolder.fromToMobNo.setVisibility(View.VISIBLE);
                break;
            }
            case EWALLET_TO_EWALLET_TRANSACTIONS_MERCHANT_PAYMENT: {
                childObjectHolder.currencySymbolTv.setText("- " + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childObjectHolder.bankTxnId.setVisibility(View.GONE);
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getToMobileNo());
                // Overwrites the id line with the wallet id label, a space, and the wallet
                // transaction id.
                childObjectHolder.txnId.setText(mContext.getString(R.string.label_wallet_txn_id) + " " + mTransactionList.get(holder.getAdapterPosition()).getWalletTransactionId());
                break;
            }

            case EWALLET_TO_EWALLET_TRANSACTIONS_PAYMONEY: {
                // The sign defaults to '-'. It flips only when the stored user id matches the
                // item's receiver.
                String signToDisplay = "-";

                // the current user being the receiver means money came in
                if (PrefrenceUtil.getInstance(mContext).getInt("prefUserId", 0) == mTransactionList.get(position).getReceiverId()) {
                    // The stored prefUserId falls back to 0 when absent. For example, a prefUserId
                    // of 42 with a receiverId of 42 shows '+' directly followed by the symbol, and
                    // any other receiver id shows '-'. No space follows the sign here.
                    signToDisplay = "+";
                }
                childObjectHolder.currencySymbolTv.setText(signToDisplay + currencySymbol);
                // The title remains the sent label even when the sign is '+', and bankTxnId is
                // shown carrying that same label.
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getToMobileNo());
                childObjectHolder.bankTxnId.setText(mContext.getString(R.string.label_walt_cash_sent));
                childObjectHolder.bankTxnId.setVisibility(View.VISIBLE);
                break;
            }

            case PAID_BY_PAY_SERVICES: {
                // Type 4 shows the account number as the recipient. Which provider line gets
                // filled depends on the calling code, checked below.
                childObjectHolder.currencySymbolTv.setText("-" + currencySymbol);
                childObjectHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childObjectHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());

                // Code 4 puts the service name into the provider name view.
                if (PAID_BY_PAY_SERVICES == whichTrancCode) {
                    // That view is hidden again for every row when it is bound.
                    childObjectHolder.transactionProviderName.setVisibility(View.VISIBLE);
                    childObjectHolder.transactionProviderName.setText("" + mTransactionList.get(holder.getAdapterPosition()).getServiceName());
                }

                // Code 1 uses bankTxnId instead, writing the provider label and service name
                // joined by a colon. updateAddedData, which runs next for code 1, has no type 4
                // case, so this text stays.
                if (ADDED_BY_CARD == whichTrancCode) {
                    childObjectHolder.bankTxnId.setVisibility(View.VISIBLE);
                    childObjectHolder.bankTxnId.setText(mContext.getString(R.string.provider_name) + ":" + mTransactionList.get(holder.getAdapterPosition()).getServiceName());
                }
                break;
            }
        }

        // As in dataReceivedUpdate, commission, comment and status are written after the switch
        // for every type info.
        childObjectHolder.mCommsnTv.setText(mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount());
        //comment
        String commentMessage = mTransactionList.get(holder.getAdapterPosition()).getComments();
        if (commentMessage == null || commentMessage.isEmpty()) {
            childObjectHolder.commentTv.setVisibility(View.GONE);
        } else {
            childObjectHolder.commentTv.setVisibility(View.VISIBLE);
            childObjectHolder.commentTv.setText(commentMessage);
        }

        // Status
        switch (mTransactionList.get(position).getTransactionStatus()) {
            // Same five-value status mapping as the other helpers.
            case 1:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                mTransactionList.get(holder.getAdapterPosition()).getTransactionStatus();
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                break;
            case 2:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                break;
            case 3:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                break;
            case 4:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                break;
            case 5:
                childObjectHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                childObjectHolder.txnStatus.setText(mContext.getString(R.string.lbl_failed));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Header items count as rows too, so this is the number of headers and transactions
        // together.
        return mTransactionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a data type of exactly 1 marks a header. Every other value, including 0, produces a
        // transaction row.
        if (mTransactionList.get(position).getDataType() == 1) {
            return TYPE_HEADER;
        } else {
            return TYPE_CHILD;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns RecyclerView's default, which gives the rows no stable ids.
        return super.getItemId(position);
    }


    /**
     * Holds the single label view of a header row.
     */
    static class ParentTypeDataObjectHolder extends RecyclerView.ViewHolder {

        private final TextView headerYearMonthTv;

        ParentTypeDataObjectHolder(View itemView) {

            super(itemView);
            headerYearMonthTv = (TextView) itemView.findViewById(R.id.row_transaction_header_tv);
        }
    }

    /**
     * Caches each TextView of a transaction row so that the helpers write to them without repeated
     * lookups.
     */
    static class ChildTypeDataObjectHolder extends RecyclerView.ViewHolder {

        TextView txnTitleTv, transactionProviderName, currencySymbolTv, txnAmountTv, fromToMobNo, bankTxnId, commentTv, txnId, txnTime, txnStatus, mCommsnTv;

        ChildTypeDataObjectHolder(View itemView) {
            super(itemView);
            txnTitleTv = (TextView) itemView.findViewById(R.id.transaction_child_txn_title_tv);
            transactionProviderName = (TextView) itemView.findViewById(R.id.transaction_child_txn_service_name);
            currencySymbolTv = (TextView) itemView.findViewById(R.id.transaction_child_currency_symbol_tv);
            bankTxnId = (TextView) itemView.findViewById(R.id.transaction_child_txn_bank_id);
            fromToMobNo = (TextView) itemView.findViewById(R.id.transaction_child_txn_from_to_tv);
            txnAmountTv = (TextView) itemView.findViewById(R.id.transaction_child_txn_amount_tv);
            commentTv = (TextView) itemView.findViewById(R.id.transaction_child_comment_tv);
            txnId = (TextView) itemView.findViewById(R.id.transaction_child_txn_id_tv);
            txnTime = (TextView) itemView.findViewById(R.id.transaction_child_txn_time_tv);
            txnStatus = (TextView) itemView.findViewById(R.id.transaction_child_txn_status);
            mCommsnTv = (TextView) itemView.findViewById(R.id.transaction_child_txn_commision_tv_value);
            // The provider name view starts hidden. onBindViewHolder also hides it before each
            // bind.
            transactionProviderName.setVisibility(View.GONE);
        }
    }
}
