package com.app.ezeepay;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.databinding.ActivityNotificationsBindingImpl;
import com.app.ezeepay.databinding.ActivityPayDthRechargeBindingImpl;
import com.app.ezeepay.databinding.ActivityPayInternationalRechargeBindingImpl;
import com.app.ezeepay.databinding.ActivityPayServiceEdsaBindingImpl;
import com.app.ezeepay.databinding.RowNotificationBindingImpl;
import com.app.ezeepay.databinding.ShowBalanceBindingImpl;
import com.app.ezeepay.databinding.ToolbarNotificationBindingImpl;

/**
 * Maps a bound layout to its binding class. The root view of a bound layout must carry the tag
 * "layout/<layout name>_0"; a layout that is not bound gives null.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_notifications) {
            checkTag(view, "activity_notifications");
            return new ActivityNotificationsBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_pay_dth_recharge) {
            checkTag(view, "activity_pay_dth_recharge");
            return new ActivityPayDthRechargeBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_pay_service_edsa) {
            checkTag(view, "activity_pay_service_edsa");
            return new ActivityPayServiceEdsaBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_pay_international_recharge) {
            checkTag(view, "activity_pay_international_recharge");
            return new ActivityPayInternationalRechargeBindingImpl(component, view);
        }
        if (layoutId == R.layout.show_balance) {
            checkTag(view, "show_balance");
            return new ShowBalanceBindingImpl(component, view);
        }
        if (layoutId == R.layout.toolbar_notification) {
            checkTag(view, "toolbar_notification");
            return new ToolbarNotificationBindingImpl(component, view);
        }
        if (layoutId == R.layout.row_notification) {
            checkTag(view, "row_notification");
            return new RowNotificationBindingImpl(component, view);
        }
        return null;
    }

    private static void checkTag(View view, String layoutName) {
        Object tag = view.getTag();
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
    }
}
