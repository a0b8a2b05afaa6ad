/*
 * Suggests payment contacts by customer name for an auto-complete field. mResultList is the full
 * set the filter searches, and mResultListCurrent holds the matches shown. getCount, getItem and
 * getView read only the current list. The filter matches names by prefix, ignoring case, and
 * publishes the matches. convertResultToString puts the customer name into the field when an item
 * is picked.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.ezeepay.payement_api.PaymentReq;

import java.util.ArrayList;
import java.util.List;

public class PayContactAutocompleteAdapter extends ArrayAdapter<PaymentReq> implements Filterable {

    private List<PaymentReq> mResultList;
    private List<PaymentReq> mResultListCurrent;

    public PayContactAutocompleteAdapter(Context context, List<PaymentReq> paymentReqList) {
        // The super constructor gets no items, so the getCount and getItem overrides supply all
        // the data.
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
        mResultList = paymentReqList;
        mResultListCurrent = paymentReqList;
    }

    @Override
    public int getCount() {
        return mResultListCurrent.size();
    }

    @Override
    public PaymentReq getItem(int position) {
        return mResultListCurrent.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates simple_list_item_1 and fills it from the item's toString; the
        // lines below overwrite that text with the customer name.
        View view = super.getView(position, convertView, parent);
        PaymentReq item = getItem(position);
        TextView textView = view.findViewById(android.R.id.text1);
        if (item != null) {
            textView.setText(item.getCustomer());
        }
        return view;
    }

    public void setData(List<PaymentReq> paymentReqList) {
        // Both fields point to the same list until a filter result replaces the current one.
        mResultList = paymentReqList;
        mResultListCurrent = paymentReqList;
        notifyDataSetChanged();

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((PaymentReq) resultValue).getCustomer();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this off the main thread; a null constraint gives empty results with
            // count 0.
            if (constraint != null) {
                List<PaymentReq> contacts = new ArrayList<>();
                for (PaymentReq contact : mResultList) {
                    // Example: the constraint "Jo" matches "john" and "Joanna" but not "Mojo",
                    // since the lower-cased name must start with the lower-cased constraint.
                    if (contact.getCustomer().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        contacts.add(contact);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = contacts;
                filterResults.count = contacts.size();

                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            List<PaymentReq> resultList = (List<PaymentReq>) filterResults.values;
            // With no matches, mResultListCurrent keeps its previous contents and the data is
            // invalidated instead of refreshed; a null constraint takes this path too.
            if (filterResults.count > 0) {
                mResultListCurrent = resultList;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
}
