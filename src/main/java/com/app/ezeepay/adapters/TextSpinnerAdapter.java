/*
 * Builds its own list: the placeholder item first when placeholder text is given, then the
 * caller's items. The closed spinner and its dropdown rows both come from bindRow, which shows the
 * placeholder text at position 0 and getText for every other item. Example: a placeholder with
 * three items gives a count of 4, and position 2 shows the second item.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter showing one line of text per item in the framework's spinner rows. With a
 * placeholder, position 0 holds the placeholder item and shows the placeholder text; the
 * caller's list is copied, not changed.
 */
abstract class TextSpinnerAdapter<T> extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final String mPlaceholder;
    private final List<T> mItems = new ArrayList<>();

    TextSpinnerAdapter(Context context, String placeholder, T placeholderItem, List<T> items) {
        mInflater = LayoutInflater.from(context);
        mPlaceholder = placeholder;
        // Without placeholder text the placeholder item is ignored, so positions map straight onto
        // the caller's items.
        if (placeholder != null) {
            mItems.add(placeholderItem);
        }
        // A null list leaves only the placeholder, or an empty spinner when there is none.
        if (items != null) {
            mItems.addAll(items);
        }
    }

    protected abstract String getText(T item);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int layoutId) {
        TextView row = (TextView) (convertView != null ? convertView : mInflater.inflate(layoutId, parent, false));
        // Position 0 bypasses getText only when a placeholder exists, so subclasses never receive
        // the placeholder item.
        row.setText(position == 0 && mPlaceholder != null ? mPlaceholder : getText(mItems.get(position)));
        return row;
    }
}
