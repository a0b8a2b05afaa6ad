/*
 * Binds a layout whose root is a LinearLayout holding three TextViews, with no data variables
 * behind them. The constructor finds the views once through mapBindings, hands the three TextViews
 * to the superclass and schedules a first rebind. The only mutable state is the dirty-flag field,
 * always read and written while synchronized on this. invalidateAll sets it, hasPendingBindings
 * tests it, and executeBindings clears it without writing anything to the views.
 */
package com.app.ezeepay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public class ShowBalanceBindingImpl extends ShowBalanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the array that mapBindings fills. Slots 1 to 3 are the
        // TextViews passed to the super constructor, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_balance_currency_symbol_tv, 1);
        sViewsWithIds.put(R.id.show_balance_header_balance_tv, 2);
        sViewsWithIds.put(R.id.show_balance_passbook_tv, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starting at -1, with every bit set, makes a new binding count as pending until
     * executeBindings first resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ShowBalanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the bindings array: the root in slot 0 plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ShowBalanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange never has a
        // field to react to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id and value, so callers get no signal that a
        // variable was ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock so that a concurrent invalidateAll is not
        // lost. Nothing then reads the copy.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
