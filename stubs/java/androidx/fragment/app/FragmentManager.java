// Stand-in for androidx.fragment.app.FragmentManager: runs fragment transactions (posted on the main looper) and the back stack.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    static final int CREATED = 1, VIEW = 2, STARTED = 3, RESUMED = 4;
    private final FragmentActivity mHost;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExec = this::executePendingTransactions;
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>(), mBackStack = new ArrayList<>();
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private int mState;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) return mAdded.get(i);
        }
        return null;
    }

    public boolean executePendingTransactions() {
        boolean ran = !mPending.isEmpty();
        while (!mPending.isEmpty()) run(mPending.remove(0));
        return ran;
    }

    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (mBackStack.isEmpty()) return false;
        mBackStack.remove(mBackStack.size() - 1).reverse();
        return true;
    }

    int enqueue(FragmentTransaction t) {
        mPending.add(t);
        mHandler.removeCallbacks(mExec);
        mHandler.post(mExec);
        return t.mAddToBackStack ? mBackStack.size() : -1;
    }

    void run(FragmentTransaction t) {
        t.apply();
        if (t.mAddToBackStack) mBackStack.add(t);
    }

    void moveHost(int state) {
        mState = state;
        executePendingTransactions();
        for (Fragment f : new ArrayList<>(mAdded)) move(f, state);
    }

    void add(Fragment f, int containerId) {
        f.mContainerId = containerId;
        mAdded.add(f);
        move(f, mState);
    }

    // A fragment removed for the back stack keeps its instance (CREATED) so that popping can show it again.
    void remove(Fragment f, boolean keep) {
        mAdded.remove(f);
        move(f, keep ? Math.min(CREATED, mState) : 0);
    }

    private void move(Fragment f, int to) {
        if (f.mState < CREATED && to >= CREATED) {
            f.mActivity = mHost;
            f.onAttach(mHost);
            f.onCreate(null);
            f.mState = CREATED;
        }
        if (f.mState < VIEW && to >= VIEW) {
            ViewGroup container = null;
            if (f.mContainerId != 0) {
                container = mHost.findViewById(f.mContainerId);
                if (container == null) throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            f.mView = f.onCreateView(mHost.getLayoutInflater(), container, null);
            f.mState = VIEW;
            if (f.mView != null) {
                if (container != null) container.addView(f.mView);
                f.onViewCreated(f.mView, null);
            }
            // Fragment.onActivityCreated is never called on the way up here, whereas the library
            // calls it after onViewCreated and before onStart.
            if (f.mHasMenu) mHost.invalidateOptionsMenu();
        }
        if (f.mState < STARTED && to >= STARTED) {
            f.mState = STARTED;
            f.onStart();
        }
        if (f.mState < RESUMED && to >= RESUMED) {
            f.mState = RESUMED;
            f.onResume();
        }
        if (f.mState > STARTED && to < RESUMED) {
            f.mState = STARTED;
            f.onPause();
        }
        if (f.mState > VIEW && to < STARTED) {
            f.mState = VIEW;
            f.onStop();
        }
        if (f.mState > CREATED && to < VIEW) {
            f.onDestroyView();
            if (f.mView != null && f.mView.getParent() instanceof ViewGroup) ((ViewGroup) f.mView.getParent()).removeView(f.mView);
            f.mView = null;
            f.mState = CREATED;
            if (f.mHasMenu) mHost.invalidateOptionsMenu();
        }
        if (f.mState > 0 && to < CREATED) {
            f.onDestroy();
            f.mActivity = null;
            f.mState = 0;
        }
    }
}
