// Stand-in for com.google.android.material.navigation.NavigationView: the headers (app:headerLayout) above one clickable row per visible item of the menu (app:menu).
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends FrameLayout {
    private final LinearLayout mHeaders, mRows;
    private final Menu mMenu;
    private final Runnable mRebuild = this::buildRows;
    private OnNavigationItemSelectedListener mListener;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        setClickable(true);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        mHeaders = new LinearLayout(context);
        mHeaders.setOrientation(LinearLayout.VERTICAL);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        list.addView(mHeaders);
        list.addView(mRows);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        addView(scroll);
        mMenu = new PopupMenu(context, this).getMenu();
        // Only app:menu and app:headerLayout are read; other styling attributes the library takes,
        // such as item colours, are ignored.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int res = attrs.getAttributeResourceValue(i, 0);
            if ("menu".equals(attrs.getAttributeName(i))) inflateMenu(res);
            else if ("headerLayout".equals(attrs.getAttributeName(i))) inflateHeaderView(res);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    public View getHeaderView(int index) {
        return mHeaders.getChildAt(index);
    }

    public View inflateHeaderView(int res) {
        View header = LayoutInflater.from(getContext()).inflate(res, mHeaders, false);
        mHeaders.addView(header);
        return header;
    }

    public void inflateMenu(int res) {
        new MenuInflater(getContext()).inflate(res, mMenu);
        buildRows();
    }

    // Items changed through the returned menu show up once the main looper has run.
    public Menu getMenu() {
        removeCallbacks(mRebuild);
        post(mRebuild);
        return mMenu;
    }

    private void buildRows() {
        mRows.removeAllViews();
        addRows(mMenu);
    }

    private void addRows(Menu menu) {
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(14);
            row.setTextColor(0xDE000000);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * dp));
            row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, (int) (24 * dp), (int) (24 * dp));
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding((int) (32 * dp));
            }
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                // The item is marked checked, but no row is highlighted, unlike the library's
                // background for the checked item.
                if (mListener != null && mListener.onNavigationItemSelected(item) && item.isCheckable()) item.setChecked(true);
            });
            mRows.addView(row);
            // Submenu items follow as plain rows, with no divider or subheader as in the library.
            if (item.hasSubMenu()) addRows(item.getSubMenu());
        }
    }
}
