/*
 * Lists DTH services by service name in a spinner, after a placeholder row at position 0.
 */
package com.app.ezeepay.adapters;

import android.app.Activity;

import com.app.ezeepay.R;
import com.app.ezeepay.model.GetServiceListResponse.Result.GetServiceListResultResponse.Services;

import java.util.List;

/**
 * DTH services after a "select service" placeholder whose service id is 0.
 */
public class DTHServicesSpinnerAdapter extends TextSpinnerAdapter<Services> {

    public DTHServicesSpinnerAdapter(Activity activity, List<Services> services) {
        // Position 0 holds a new, empty Services object; getText is never asked for it, since the
        // label is shown instead.
        super(activity, activity.getString(R.string.lbl_select_service), new Services(), services);
    }

    @Override
    protected String getText(Services service) {
        return service.getServiceName();
    }
}
