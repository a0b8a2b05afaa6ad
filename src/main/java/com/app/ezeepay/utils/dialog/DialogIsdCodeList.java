/*
 * Shows a searchable list of country ISD codes in an AlertDialog as soon as it is constructed, and
 * returns the chosen entry to a DialogListener. initDialog inflates the layout and binds an
 * IsdAdapter with this object as its callback. The adapter reports a tapped row through
 * isdCallInterface, which closes the dialog and then forwards the value. Search text filters on
 * both the country name and the ISD code.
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
import com.app.ezeepay.adapters.IsdAdapter;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class DialogIsdCodeList implements IsdCallInterface {

    private final Context mContext;
    private final Activity mThis;
    //listener for the selected code
    private DialogListener isdCodeInterface;
    //array list of all Item
    private ArrayList<CountryCode> mCountryCodes;
    //country code adapter
    private IsdAdapter isdAdapter;
    /**
     * Search field; openSearchBar makes it visible, and each change to its text re-runs filter.
     */
    private EditText edt;
    /**
     * Set only at the end of initDialog; the close button and setSelectedIsdCode rely on a shown
     * dialog, so it is assigned before any click can reach them.
     */
    private AlertDialog mAlert;

    //Constructor
    public DialogIsdCodeList(Context mContext, Activity mThis, ArrayList<CountryCode> mCountryCodes, DialogListener isdCodeInterface) {
        this.mContext = mContext;
        this.mThis = mThis;
        this.isdCodeInterface = isdCodeInterface;
        this.mCountryCodes = mCountryCodes;
        // Building the object shows the dialog, so every field is stored before this call.
        initDialog();
    }

    //Initialize Dialog
    private void initDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mThis,R.style.AppTheme);
        final LayoutInflater inflater = mThis.getLayoutInflater();
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.search_spinner, null);
        builder.setView(view);

        final ImageView search = view.findViewById(R.id.search_isd);
        edt = view.findViewById(R.id.search_search_isd_dialog_et);
        final ImageView close = view.findViewById(R.id.search_isd_dialog_close);
        final ListView listView = view.findViewById(R.id.search_search_isd_lV);

        // Passing this as the callback sends row taps to isdCallInterface.
        isdAdapter = new IsdAdapter(mThis, mCountryCodes, this);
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
                // Every edit re-filters from the full list, so deleting characters widens the
                // results again.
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

        // Created after all listeners are attached and shown straight away.
        mAlert = builder.create();
        mAlert.show();
    }

    //show search Bar
    private void openSearchBar() {
        edt.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) mThis.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard toggle is skipped when no input service is returned, but focus still moves
        // to the field.
        if (imm!=null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        edt.requestFocus();
    }

    // Get Item when selected from list view from Dialog
    @Override
    public void isdCallInterface(String name) {
        setSelectedIsdCode(name);
    }

    //search item from the array list
    private void filter(String text) {
        // Filtering builds a new list and leaves mCountryCodes untouched; an empty query matches
        // every entry.
        ArrayList<CountryCode> filterList = new ArrayList<>();

        for (CountryCode item : mCountryCodes) {
            // An entry is kept if either its name or its ISD code contains the lowercased query,
            // so "44" keeps any entry whose code string contains 44, whatever its name.
            if (item.getName().toLowerCase().contains(text.toLowerCase()) ||
                    item.getIsdCode().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        isdAdapter.filterList(filterList);
    }

    //set selected Country code in the activity
    private void setSelectedIsdCode(String name) {
        // Here the dialog is dismissed before the listener runs, so the listener sees it already
        // closed; the guard skips the dismiss if it is no longer showing.
        if (mAlert != null && mAlert.isShowing()) {
            mAlert.dismiss();
        }
        isdCodeInterface.listenerDialog(name);
    }

    /**
     * Receives the value the adapter passed for the tapped row.
     */
    public interface DialogListener {
        void listenerDialog(String result);
    }
}
