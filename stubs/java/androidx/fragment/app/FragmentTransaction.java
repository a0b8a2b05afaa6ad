// Stand-in for androidx.fragment.app.FragmentTransaction: a list of add/replace/remove operations, reversible when on the back stack.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int ADD = 1, REPLACE = 2, REMOVE = 3;
    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;

    private static final class Op {
        final int cmd, containerId;
        final Fragment fragment;
        final ArrayList<Fragment> replaced = new ArrayList<>();

        Op(int cmd, int containerId, Fragment fragment) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(new Op(ADD, containerViewId, fragment));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(new Op(REPLACE, containerViewId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(REMOVE, 0, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is ignored here, so the entry cannot later be found or popped by name as in the
        // library.
        mAddToBackStack = true;
        return this;
    }

    public int commit() {
        return mManager.enqueue(this);
    }

    public int commitAllowingStateLoss() {
        // Same as commit here; in the library, commit throws once the activity's state is saved,
        // and only this variant allows it.
        return commit();
    }

    public void commitNow() {
        // Runs even when addToBackStack was called, and then pushes it on the back stack; the
        // library's commitNow throws in that case.
        mManager.run(this);
    }

    void apply() {
        for (Op op : mOps) {
            if (op.cmd == REMOVE) {
                mManager.remove(op.fragment, mAddToBackStack);
                continue;
            }
            if (op.cmd == REPLACE) {
                for (Fragment f : new ArrayList<>(mManager.mAdded)) {
                    if (f.mContainerId == op.containerId && f != op.fragment) {
                        mManager.remove(f, mAddToBackStack);
                        op.replaced.add(f);
                    }
                }
            }
            mManager.add(op.fragment, op.containerId);
        }
    }

    void reverse() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            if (op.cmd == REMOVE) {
                mManager.add(op.fragment, op.fragment.mContainerId);
                continue;
            }
            mManager.remove(op.fragment, false);
            for (Fragment f : op.replaced) mManager.add(f, f.mContainerId);
        }
    }
}
