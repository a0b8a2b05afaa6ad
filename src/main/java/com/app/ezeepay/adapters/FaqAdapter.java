/*
 * Feeds an expandable list in which each question string is a group, and its answers come from a
 * map keyed by that same string. Group and child ids are just their positions and are reported as
 * not stable. Both kinds of row are a single TextView from a framework layout, filled by one
 * shared helper.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FAQ questions as groups, each opening onto its answers; a question without answers has no
 * children.
 */
public class FaqAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private ArrayList<String> mQuestions;
    /**
     * Keyed by question text, so two questions with identical text share one answer list.
     */
    private HashMap<String, List<String>> mAnswers;

    public FaqAdapter(Context context, ArrayList<String> questions, HashMap<String, List<String>> answers) {
        mInflater = LayoutInflater.from(context);
        mQuestions = questions;
        mAnswers = answers;
    }

    @Override
    public int getGroupCount() {
        return mQuestions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question absent from the map counts as having no answers, so it shows no children.
        List<String> answers = mAnswers.get(mQuestions.get(groupPosition));
        return answers == null ? 0 : answers.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mQuestions.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // This lookup has no null check, so it is only valid for child positions below
        // getChildrenCount, where the answer list exists.
        return mAnswers.get(mQuestions.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindRow(getGroup(groupPosition), convertView, parent, android.R.layout.simple_expandable_list_item_1);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindRow(getChild(groupPosition, childPosition), convertView, parent, android.R.layout.simple_list_item_1);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are for display only, so no answer row can be selected.
        return false;
    }

    private View bindRow(String text, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row is reused as is and only its text is replaced; otherwise the given layout
        // is inflated without attaching it, and its root must be a TextView for the cast.
        TextView row = (TextView) (convertView != null ? convertView : mInflater.inflate(layoutId, parent, false));
        row.setText(text);
        return row;
    }
}
