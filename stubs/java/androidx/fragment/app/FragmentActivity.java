// Stand-in for androidx.fragment.app.FragmentActivity: an Activity that moves its fragments along its own lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    // A fragment's request code (activity result or permissions) goes out as (key << 16) | code; the key names the fragment that asked.
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mNextKey = 1;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments saved in savedInstanceState are not recreated here, whereas the library
        // restores the fragments of a recreated activity at this point.
        mFragments.moveHost(FragmentManager.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.moveHost(FragmentManager.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.moveHost(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.moveHost(FragmentManager.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.moveHost(FragmentManager.VIEW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.moveHost(0);
    }

    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean show = super.onCreateOptionsMenu(menu);
        for (Fragment f : new ArrayList<>(mFragments.mAdded)) {
            if (f.mHasMenu && f.mView != null) {
                f.onCreateOptionsMenu(menu, getMenuInflater());
                show = true;
            }
        }
        return show;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) return true;
        for (Fragment f : new ArrayList<>(mFragments.mAdded)) {
            if (f.mHasMenu && f.mView != null && f.onOptionsItemSelected(item)) return true;
        }
        return false;
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        int key = mNextKey++;
        mRequests.put(key, fragment);
        startActivityForResult(intent, (key << 16) | requestCode);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        // Unlike startActivityFromFragment and the library, this path does not reject a
        // requestCode that uses bits above the lower 16, so such bits are silently mixed into the
        // key.
        int key = mNextKey++;
        mRequests.put(key, fragment);
        requestPermissions(permissions, (key << 16) | requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment f = mRequests.get(requestCode >>> 16);
        mRequests.remove(requestCode >>> 16);
        if (f != null) f.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment f = mRequests.get(requestCode >>> 16);
        if (f == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        mRequests.remove(requestCode >>> 16);
        f.onActivityResult(requestCode & 0xffff, resultCode, data);
    }
}
