/*
 * Keeps a full customer list and a current, filtered list; the count, items and rows all read the
 * current one. Typing runs performFiltering over the full list, collecting entries whose customer
 * number starts with the lowercased text, and publishResults swaps that result in as the current
 * list. Both lists start as the same list passed in, held by reference.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.ezeepay.db.model.WalletServicesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete adapter over the saved add-money customers, matching customer numbers that start
 * with the typed text, ignoring case.
 */
public class CustomerAutocompleteAdapter extends ArrayAdapter<WalletServicesEntity> implements Filterable {

    private List<WalletServicesEntity> mResultList;
    private List<WalletServicesEntity> mResultListCurrent;

    public CustomerAutocompleteAdapter(Context context, List<WalletServicesEntity> customers) {
        // No objects are handed to the base adapter; the overridden count and item methods supply
        // the rows, and the base only inflates the framework's one-line row.
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
        mResultList = customers;
        mResultListCurrent = customers;
    }

    @Override
    public int getCount() {
        return mResultListCurrent.size();
    }

    @Override
    public WalletServicesEntity getItem(int position) {
        return mResultListCurrent.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter fills text1 from the item first, and the next lines then overwrite it
        // with the customer number.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(getItem(position).getCustomer());
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * A chosen suggestion puts its customer number in the field.
     */
    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((WalletServicesEntity) resultValue).getCustomer();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint returns empty results with a count of 0, so publishResults takes
            // the invalidate branch.
            if (constraint != null) {
                String prefix = constraint.toString().toLowerCase();
                List<WalletServicesEntity> customers = new ArrayList<>();
                for (WalletServicesEntity customer : mResultList) {
                    // Entries with no customer number never match. Example: typed "Ab" becomes
                    // "ab", which matches "ABC12" but not "XAB".
                    if (customer.getCustomer() != null && customer.getCustomer().toLowerCase().startsWith(prefix)) {
                        customers.add(customer);
                    }
                }
                filterResults.values = customers;
                filterResults.count = customers.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // With no matches the current list is left as it was, and the adapter is only marked
            // invalidated.
            if (filterResults.count > 0) {
                mResultListCurrent = (List<WalletServicesEntity>) filterResults.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
}
