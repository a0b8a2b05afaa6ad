/*
 * Fills a spinner with DTH operators by name through TextSpinnerAdapter, whose position 0 is the
 * selection placeholder.
 */
package com.app.ezeepay.adapters;

import android.app.Activity;

import com.app.ezeepay.R;
import com.app.ezeepay.model.DTHOperatorResponse.Result.OperatorListReqponse;

import java.util.List;

/**
 * DTH operators after a "select operator" placeholder whose operator id is 0.
 */
public class DTHOperatorSpinnerAdapter extends TextSpinnerAdapter<OperatorListReqponse> {

    public DTHOperatorSpinnerAdapter(Activity activity, List<OperatorListReqponse> operators) {
        // The placeholder item is a fresh, empty operator object; its row shows the label instead
        // of a name.
        super(activity, activity.getString(R.string.lbl_select_operator), new OperatorListReqponse(), operators);
    }

    @Override
    protected String getText(OperatorListReqponse operator) {
        return operator.getOperatorName();
    }
}
