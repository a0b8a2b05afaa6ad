/*
 * Maps the inflated notifications layout into a five-slot array and passes the slots to the
 * abstract binding's constructor. A dirty-flag word holds one bit per included binding plus one
 * for the layout itself. invalidateAll, the change callbacks and executeBindings read or write
 * that word under the instance lock, and each rebind runs the toolbar binding and then the balance
 * binding.
 */
package com.app.ezeepay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

/**
 * Fills 5 slots: root 0, the included toolbar 1 and balance 2 (found anywhere under the root),
 * and the views with ids 3 and 4.
 */
public class ActivityNotificationsBindingImpl extends ActivityNotificationsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The two includes are looked up under slot 0, the root, and land in slots 1 and 2 in the
        // order listed.
        sIncludes.setIncludes(0,
            new String[] {"toolbar_notification", "show_balance"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar_notification, R.layout.show_balance});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.no_data_found, 4);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    public ActivityNotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root with the two tables above and returns a 5-entry
        // array indexed by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityNotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, one per included binding; each cast must match
        // the view's real type or construction fails.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.app.ezeepay.databinding.ShowBalanceBinding) bindings[2]
            , (com.app.ezeepay.databinding.ToolbarNotificationBinding) bindings[1]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then marks the root with this
        // binding so the binding can be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the word rather than OR-ing into it, leaving only the layout's own bit
                // set; the includes are invalidated through their own calls.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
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
        // A pending change in either include also counts as pending here.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (showBalance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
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
                return onChangeIncluded(0x1L, fieldId);
            case 1 :
                return onChangeIncluded(0x2L, fieldId);
        }
        return false;
    }
    private boolean onChangeIncluded(long flag, int fieldId) {
        // 0 is the "all fields" id
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a change that arrives during
            // binding stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
        executeBindingsOn(showBalance);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): showBalance
        flag 2 (0x4L): null
    flag mapping end*/
}
