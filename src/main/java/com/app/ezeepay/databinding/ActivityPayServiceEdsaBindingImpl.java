/*
 * Concrete binding for activity_pay_service_edsa; it locates all views in a single walk and hands
 * them to the parent constructor. mapBindings fills a 27-slot array using the static id table and
 * the show_balance include description, and each slot is then cast into the parent's fields. A
 * dirty bit mask, read and written under synchronized(this), records pending work. invalidateAll
 * and a show_balance change set bits, hasPendingBindings tests them together with the nested
 * binding, and executeBindings clears them before running the nested binding. The layout has no
 * variables, so the nested binding is the only work executed.
 */
package com.app.ezeepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public class ActivityPayServiceEdsaBindingImpl extends ActivityPayServiceEdsaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 27 covers root slot 0, header slot 1, include slot 2 and the id-mapped slots 3 to
        // 26.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The include lives under the slot-1 view, and its binding is stored at slot 2, identified
        // by the layout name show_balance.
        sIncludes.setIncludes(1, 
            new String[] {"show_balance"},
            new int[] {2},
            new int[] {R.layout.show_balance});
        // Twenty-four ids, one per slot from 3 to 26; slots 0 and 1 are filled from binding tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pay_service_parent, 3);
        sViewsWithIds.put(R.id.layout_select_channel, 4);
        sViewsWithIds.put(R.id.tv_select_provider, 5);
        sViewsWithIds.put(R.id.pay_service_phno_parent, 6);
        sViewsWithIds.put(R.id.mIsd_parent, 7);
        sViewsWithIds.put(R.id.pay_services_phone_image, 8);
        sViewsWithIds.put(R.id.pay_service_isd_name, 9);
        sViewsWithIds.put(R.id.pay_service_phone_no, 10);
        sViewsWithIds.put(R.id.pay_services_phone_pick, 11);
        sViewsWithIds.put(R.id.layout_acc_no, 12);
        sViewsWithIds.put(R.id.lay_account_number, 13);
        sViewsWithIds.put(R.id.pay_service_meter_no, 14);
        sViewsWithIds.put(R.id.layout_pay_service_amount, 15);
        sViewsWithIds.put(R.id.pay_service_amount, 16);
        sViewsWithIds.put(R.id.layout_comission, 17);
        sViewsWithIds.put(R.id.tv_commission_fee, 18);
        sViewsWithIds.put(R.id.tv_commission_fee_amount, 19);
        sViewsWithIds.put(R.id.tv_net_payable, 20);
        sViewsWithIds.put(R.id.tv_net_payable_amount, 21);
        sViewsWithIds.put(R.id.pay_beneficiary_name, 22);
        sViewsWithIds.put(R.id.pay_service_desc, 23);
        sViewsWithIds.put(R.id.lin_recent_pay, 24);
        sViewsWithIds.put(R.id.recent_transaction_view, 25);
        sViewsWithIds.put(R.id.pay_service_submit, 26);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityPayServiceEdsaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the populated array; the 27 equals the IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityPayServiceEdsaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable id 0 for showBalance. Slots are passed in
        // the parent's parameter order: for example, slot 13 (lay_account_number) goes first, slot
        // 16 becomes payServiceAmount and slot 5 goes last as tvSelectProvider.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[23]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.AutoCompleteTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[10]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (com.app.ezeepay.databinding.ShowBalanceBinding) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tags that let mapBindings find the root and the header, leaving both
        // tags null.
        this.mboundView0.setTag(null);
        this.payServiceHeader.setTag(null);
        // Links the root view back to this binding for later lookups.
        setRootTag(root);
        // Schedules the first bind once all fields are ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, the full-invalidation bit, discarding any earlier bits.
                mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation into the nested balance binding.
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
        // Returns true even with this mask at 0 if only the nested binding has work.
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
        // Stores nothing; any variable id gets true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only id 0 is registered, so every other id returns false.
                return onChangeShowBalance((com.app.ezeepay.databinding.ShowBalanceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowBalance(com.app.ezeepay.databinding.ShowBalanceBinding ShowBalance, int fieldId) {
        // 0 is the "all fields" id
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 marks showBalance. For example, 0x2 becomes 0x3 here and is later
                    // cleared to 0 by executeBindings.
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
            // The snapshot and the reset happen under one lock, so a flag set right after stays in
            // the mask for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Executes the nested binding's pending work in the same pass.
        executeBindingsOn(showBalance);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showBalance
        flag 1 (0x2L): null
    flag mapping end*/
}
