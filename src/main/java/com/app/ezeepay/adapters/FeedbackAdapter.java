/*
 * Supplies rows for a feedback-type drop-down, each showing the type name at that position beside
 * an arrow whose typeface is set through Utility. getView hands off to setAdapterUi. It inflates
 * feedback_drop_down only when no recycled view is passed and caches the row's child views in a
 * ViewHolder stored as the view's tag. On reuse it reads that holder back instead of searching the
 * layout again.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.FeedBackTypeModel;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FeedBackTypeModel> feedbackTypeList;

    public FeedbackAdapter(Context context, ArrayList<FeedBackTypeModel> feedbackTypeList) {
        this.context = context;
        this.feedbackTypeList = feedbackTypeList;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, held by reference, so positions
        // index it directly.
        return feedbackTypeList.size();
    }

    @Override
    public Object getItem(int i) {
        return feedbackTypeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id only names the same entry while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return setAdapterUi(view, i);
    }

    private View setAdapterUi(View view, final int i) {
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.feedback_drop_down, null);
            }
            viewHolder = new ViewHolder();
            if (view != null) {
                // The holder is filled and tagged only when inflation produced a view; that tag is
                // what the else branch casts back on reuse.
                this.findViewById(viewHolder, view);
                view.setTag(viewHolder);
            }

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (viewHolder != null) {
            // The typeface is applied on every bind, for new and recycled rows alike.
            Utility.setFontIconTypeFace(context, viewHolder.dropDownArrow);
            viewHolder.txtTitle.setText(feedbackTypeList.get(i).getTypeName());


        }
        return view;
    }

    private void findViewById(ViewHolder viewHolder, View view) {

        viewHolder.parent = view.findViewById(R.id.feedback_parent);
        viewHolder.txtTitle = view.findViewById(R.id.feedback_code);
        viewHolder.dropDownArrow = view.findViewById(R.id.feedback_drodown_arrow);


    }

    private static class ViewHolder {
        RelativeLayout parent;
        TextView txtTitle;
        TextView dropDownArrow;
    }
}
