/*
 * Shows a searchable country list in an AlertDialog as soon as it is constructed, and reports the
 * country the user picks. Constructing the object runs initDialog, which inflates the layout and
 * binds a GetCountryListAdapter over the supplied list with this object as its callback. Typing in
 * the search field re-filters that list by name. When the adapter reports a row through
 * getCountryListCallInterface, the name goes to the DialogListener and the dialog is closed.
 */
package com.app.ezeepay.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.GetCountryListAdapter;
import com.app.ezeepay.interfaces.GetCountryListInterface;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class DialogDTHIsdCode implements GetCountryListInterface {

    private final Context mContext;
    private final Activity mThis;
    //listener for the selected code
    private DialogListener dialogListener;
    //array list of all Item
    private ArrayList<CountryCode> mCountryCodes;
    //country code adapter
    private GetCountryListAdapter isdAdapter;
    /**
     * Search field; openSearchBar makes it visible, and each change to its text re-runs filter.
     */
    private EditText edt;
    /**
     * Assigned only at the end of initDialog, after the click listeners are wired; clicks can only
     * arrive once the dialog is shown, by which time this is set.
     */
    private AlertDialog mAlert;

    //Constructor
    public DialogDTHIsdCode(Context mContext, Activity mThis, ArrayList<CountryCode> mCountryCodes, DialogListener isdCodeInterface) {
        this.mContext = mContext;
        this.mThis = mThis;
        this.dialogListener = isdCodeInterface;
        this.mCountryCodes = mCountryCodes;
        // Called last so that the activity, listener and list are all stored before the dialog and
        // adapter use them.
        initDialog();
    }

    //Initialize Dialog
    private void initDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mThis, R.style.AppTheme);
        final LayoutInflater inflater = mThis.getLayoutInflater();
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.search_spinner, null);
        builder.setView(view);

        final ImageView search = view.findViewById(R.id.search_isd);
        edt = view.findViewById(R.id.search_search_isd_dialog_et);
        final ImageView close = view.findViewById(R.id.search_isd_dialog_close);
        final ListView listView = view.findViewById(R.id.search_search_isd_lV);

        // The adapter gets this dialog as its callback, so a row tap comes back through
        // getCountryListCallInterface.
        isdAdapter = new GetCountryListAdapter(mThis, mCountryCodes, this);
        listView.setAdapter(isdAdapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchBar();
            }
        });

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rebuilds the filtered list from the
                // full mCountryCodes.
                String text = s.toString();
                filter(text);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlert.dismiss();
                Utility.hideKeyboard(mThis);
            }
        });

        // Created only after every view listener is attached, then shown at once, with no separate
        // show call for the caller.
        mAlert = builder.create();
        mAlert.show();
    }

    //show search Bar
    private void openSearchBar() {
        edt.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) mThis.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard toggle is skipped in that case while
        // the field still gets focus.
        if (imm!=null)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        edt.requestFocus();
    }

    //search item from the array list
    private void filter(String text) {
        // A fresh list is built each time and mCountryCodes is never changed, so clearing the text
        // restores every entry because contains("") is true. Matching is a case-insensitive
        // substring test on the name only: "IN" becomes "in" and matches "India" and "Spain".
        ArrayList<CountryCode> filterList = new ArrayList<>();

        for (CountryCode item : mCountryCodes) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        isdAdapter.filterList(filterList);
    }

    //set selected Country code in the activity
    private void setSelectedIsdCode(String name) {
        // The listener is told first and the dialog is closed afterwards; the isShowing check
        // skips the dismiss when it is already closed.
        dialogListener.listenerDialog(name);
        if (mAlert != null && mAlert.isShowing()) {
            mAlert.dismiss();
        }
    }

    // Get Item when selected from list view from Dialog
    @Override
    public void getCountryListCallInterface(String name) {
        setSelectedIsdCode(name);
    }

    /**
     * Receives the selected country name.
     */
    public interface DialogListener {
        void listenerDialog(String result);
    }
}
