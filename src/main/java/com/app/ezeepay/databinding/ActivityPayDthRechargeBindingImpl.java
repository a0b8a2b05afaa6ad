/*
 * Maps the inflated recharge layout into a 22-slot array and hands the slots, cast to their field
 * types, to the abstract binding's constructor. A dirty-flag word has one bit for the included
 * balance binding and one for the layout itself, and it is read and written under the instance
 * lock. The layout declares no variables, so a rebind only runs the balance binding's pending
 * work.
 */
package com.app.ezeepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

/**
 * Fills 22 slots: root 0, the included balance 1 (found anywhere under the root) and the views
 * with ids 2 to 21.
 */
public class ActivityPayDthRechargeBindingImpl extends ActivityPayDthRechargeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // The balance include is looked up under slot 0, the root, and lands in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"show_balance"},
            new int[] {1},
            new int[] {R.layout.show_balance});
        // Each view id maps to a slot, and these numbers must match the casts in the private
        // constructor; for example, id pay_service_submit goes to slot 21, which is cast to
        // Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mIsd_parent, 2);
        sViewsWithIds.put(R.id.pay_service_isd_name, 3);
        sViewsWithIds.put(R.id.layout_service, 4);
        sViewsWithIds.put(R.id.rel_service_fields, 5);
        sViewsWithIds.put(R.id.tv_select_service, 6);
        sViewsWithIds.put(R.id.spinner_select_service, 7);
        sViewsWithIds.put(R.id.rel_operator_fields, 8);
        sViewsWithIds.put(R.id.tv_select_operator, 9);
        sViewsWithIds.put(R.id.spinner_select_operator, 10);
        sViewsWithIds.put(R.id.layout_product, 11);
        sViewsWithIds.put(R.id.tv_select_bundle, 12);
        sViewsWithIds.put(R.id.spinner_select_bundle_product, 13);
        sViewsWithIds.put(R.id.pay_account_number, 14);
        sViewsWithIds.put(R.id.layout_comission, 15);
        sViewsWithIds.put(R.id.tv_commission_fee_amount, 16);
        sViewsWithIds.put(R.id.tv_net_payable_amount, 17);
        sViewsWithIds.put(R.id.pay_beneficiary_name, 18);
        sViewsWithIds.put(R.id.pay_service_desc, 19);
        sViewsWithIds.put(R.id.recent_transaction_view, 20);
        sViewsWithIds.put(R.id.pay_service_submit, 21);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    public ActivityPayDthRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 22-entry array, indexed by slot, from root downward using the two
        // tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityPayDthRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the single observed local field, the balance include. Arguments follow the abstract
        // constructor's parameter order, not slot order, so each slot must be paired with the
        // right parameter.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[5]
            , (com.app.ezeepay.databinding.ShowBalanceBinding) bindings[1]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then marks the root with this
        // binding so the binding can be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, so every field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the word to the layout's own bit alone; the balance include tracks its
                // own state through its invalidateAll.
                mDirtyFlags = 0x2L;
        }
        showBalance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending when only the balance include still has changes to apply.
        if (showBalance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same lifecycle owner, so its observers follow this screen's
        // lifecycle.
        showBalance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored, and any id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the balance include; any other id is ignored and reported as
                // unhandled.
                return onChangeShowBalance((com.app.ezeepay.databinding.ShowBalanceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowBalance(com.app.ezeepay.databinding.ShowBalanceBinding ShowBalance, int fieldId) {
        // 0 is the "all fields" id
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets the balance include's bit, and the true result reports the change as
                    // handled; other field ids change nothing.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so changes made during the pass
            // wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(showBalance);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showBalance
        flag 1 (0x2L): null
    flag mapping end*/
}
