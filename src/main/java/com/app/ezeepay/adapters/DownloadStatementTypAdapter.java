package com.app.ezeepay.adapters;

import android.app.Activity;

import java.util.Arrays;

/**
 * Statement transaction types; the selected position + 1 is the type sent to the server.
 */
public class DownloadStatementTypAdapter extends TextSpinnerAdapter<String> {

    public DownloadStatementTypAdapter(Activity activity, String[] types) {
        // There is no placeholder, so position i is types[i]. types itself must not be null.
        super(activity, null, null, Arrays.asList(types));
    }

    @Override
    protected String getText(String type) {
        return type;
    }
}
