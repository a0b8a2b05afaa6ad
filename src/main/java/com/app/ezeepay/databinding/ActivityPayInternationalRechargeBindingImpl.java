/*
 * Concrete binding for the international recharge layout; it finds every view in one pass and
 * feeds them to the parent constructor. The static tables map view ids, and the included
 * show_balance layout, to slots of a 27-element array that mapBindings fills from the root. The
 * private constructor then casts those slots into the parent's fields. Pending work is a bit mask
 * guarded by synchronized(this): invalidateAll and a change reported by showBalance set bits,
 * hasPendingBindings reads them, and executeBindings clears them and runs the nested binding. No
 * variables are bound, so showBalance is the only thing ever executed.
 */
package com.app.ezeepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public class ActivityPayInternationalRechargeBindingImpl extends ActivityPayInternationalRechargeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 27 is the total slot count: the root at 0, the header at 1, the included binding at 2
        // and the 24 id-mapped views at 3 to 26.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The show_balance include sits inside the view in slot 1, and its binding goes into slot
        // 2; the string is the include's layout name.
        sIncludes.setIncludes(1, 
            new String[] {"show_balance"},
            new int[] {2},
            new int[] {R.layout.show_balance});
        // Each id maps to the array slot its view lands in. Slots 0 and 1 are absent because those
        // views are located by their binding tags instead of by ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pay_service_parent, 3);
        sViewsWithIds.put(R.id.country_code_layout, 4);
        sViewsWithIds.put(R.id.mIsd_parent, 5);
        sViewsWithIds.put(R.id.pay_service_isd_name, 6);
        sViewsWithIds.put(R.id.pay_services_phone_image, 7);
        sViewsWithIds.put(R.id.pay_service_phno_parent, 8);
        sViewsWithIds.put(R.id.pay_service_phone_no, 9);
        sViewsWithIds.put(R.id.pay_services_phone_pick, 10);
        sViewsWithIds.put(R.id.rel_pay_fields, 11);
        sViewsWithIds.put(R.id.layout_bundle, 12);
        sViewsWithIds.put(R.id.spinner_select_bundle, 13);
        sViewsWithIds.put(R.id.drop_down_img, 14);
        sViewsWithIds.put(R.id.tv_select_bundle, 15);
        sViewsWithIds.put(R.id.layout_comission, 16);
        sViewsWithIds.put(R.id.tv_commission_fee, 17);
        sViewsWithIds.put(R.id.tv_commission_fee_amount, 18);
        sViewsWithIds.put(R.id.tv_net_payable, 19);
        sViewsWithIds.put(R.id.tv_net_payable_amount, 20);
        sViewsWithIds.put(R.id.pay_service_name, 21);
        sViewsWithIds.put(R.id.pay_beneficiary_name, 22);
        sViewsWithIds.put(R.id.pay_service_desc, 23);
        sViewsWithIds.put(R.id.lin_recent_pay, 24);
        sViewsWithIds.put(R.id.recent_transaction_view, 25);
        sViewsWithIds.put(R.id.pay_service_submit, 26);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks the root once and returns the filled array, which the private constructor
     * below consumes; the 27 matches the size given to IncludedLayouts.
     */
    public ActivityPayInternationalRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityPayInternationalRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable slot, id 0, held by showBalance. The
        // casts follow the parent constructor's parameter order, so for example slot 4
        // (country_code_layout) goes first and slot 2 becomes showBalance.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[23]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[21]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.AutoCompleteTextView) bindings[9]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.app.ezeepay.databinding.ShowBalanceBinding) bindings[2]
            , (com.app.ezeepay.custom_ui.IspBundleSpinner) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root and the header carried binding tags so that mapBindings could find them;
        // clearing those tags leaves both views with a null tag.
        this.mboundView0.setTag(null);
        this.payServiceHeader.setTag(null);
        // Associates this binding with the root view, so a later bind on the same root finds it
        // again.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind; it comes last, once all fields are
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) stands for a full invalidation. This assigns rather than ORs, so a
                // stale bit 0 is dropped.
                mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated too, so a full refresh also redraws the balance part.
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
        // Pending work in the included binding also counts, so the answer is true even when this
        // binding's own mask is 0.
        if (showBalance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        showBalance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout; nothing is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only local field, so any other id reports no change.
                return onChangeShowBalance((com.app.ezeepay.databinding.ShowBalanceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowBalance(com.app.ezeepay.databinding.ShowBalanceBinding ShowBalance, int fieldId) {
        // 0 is the "all fields" id
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 0 (0x1). For example, after invalidateAll has left 0x2, a change
                    // here gives 0x3, and executeBindings later resets the mask to 0.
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
            // The copy and the reset happen under one lock, so a flag set right after this point
            // stays in the mask for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work in the same pass.
        executeBindingsOn(showBalance);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showBalance
        flag 1 (0x2L): null
    flag mapping end*/
}
