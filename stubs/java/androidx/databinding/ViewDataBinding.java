// Stand-in for androidx.databinding.ViewDataBinding: base of the app's bindings; maps inflated views to binding slots and runs pending bindings on the main looper.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final WeakHashMap<View, ViewDataBinding> sBound = new WeakHashMap<>();
    private final View mRoot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebind = this::executePendingBindings;
    private ViewDataBinding mContainer;
    private boolean mRebindPending;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // Both bindingComponent and localFieldCount are ignored here; the library keeps the
        // component and one observer slot per local field, through which observable changes reach
        // onFieldChange.
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Empty here, so the owner is not kept; the library stores it and observes its lifecycle,
     * which LiveData-bound expressions rely on.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    protected void setRootTag(View view) {
        sBound.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return sBound.get(view);
    }

    // An included binding runs as part of the binding that contains it.
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.mContainer = this;
    }

    protected void requestRebind() {
        if (mContainer != null) {
            mContainer.requestRebind();
        } else if (!mRebindPending) {
            mRebindPending = true;
            // The rebind is posted to the main-looper Handler at once; the library posts it as a
            // Choreographer frame callback where available and skips it while a set lifecycle
            // owner is not yet started.
            mHandler.post(mRebind);
        }
    }

    public void executePendingBindings() {
        if (mContainer != null) mContainer.executePendingBindings();
        else executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        mRebindPending = false;
        mHandler.removeCallbacks(mRebind);
        if (hasPendingBindings()) executeBindings();
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    // Slot 0 is the root; a view tagged "binding_N" goes to slot N, a view whose id is in viewsWithIds to its slot,
    // and an included root (tagged "layout/<name>_0") is bound with its own layout into the slot that includes names.
    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        map(component, root, bindings, includes, viewsWithIds, 0, true);
        return bindings;
    }

    private static void map(DataBindingComponent component, View view, Object[] bindings, IncludedLayouts includes, SparseIntArray ids, int slot, boolean isRoot) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        int index = -1;
        if (isRoot) {
            index = 0;
        } else if (tag.startsWith("layout/") && includes != null && tag.lastIndexOf('_') > 7) {
            String name = tag.substring(7, tag.lastIndexOf('_'));
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < includes.layouts.length; i++) {
                    if (includes.layouts[i] == null || (pass == 0 && i != slot)) continue;
                    for (int k = 0; k < includes.layouts[i].length; k++) {
                        if (includes.layouts[i][k].equals(name) && bindings[includes.indexes[i][k]] == null) {
                            bindings[includes.indexes[i][k]] = DataBindingUtil.bind(component, view, includes.layoutIds[i][k]);
                            return;
                        }
                    }
                }
            }
        } else if (tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring(8));
        } else if (ids != null && view.getId() != View.NO_ID) {
            index = ids.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
            slot = index;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) map(component, g.getChildAt(i), bindings, includes, ids, slot, false);
        }
    }

    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
