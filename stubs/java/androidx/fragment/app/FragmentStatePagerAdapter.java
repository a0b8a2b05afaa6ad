// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter: pager pages that are fragments, added to and removed from the pager as it needs them.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager mManager;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private Fragment mPrimary;

    @Deprecated
    public FragmentStatePagerAdapter(FragmentManager fm) {
        mManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        while (mFragments.size() <= position) mFragments.add(null);
        Fragment f = mFragments.get(position);
        if (f == null) {
            f = getItem(position);
            f.setUserVisibleHint(false);
            mFragments.set(position, f);
            mManager.beginTransaction().add(container.getId(), f).commitNow();
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment's saved state is dropped here, whereas the library saves it on destroy and
        // hands it back when the page is made again.
        mFragments.set(position, null);
        if (mPrimary == object) mPrimary = null;
        mManager.beginTransaction().remove((Fragment) object).commitNow();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == mPrimary) return;
        if (mPrimary != null) mPrimary.setUserVisibleHint(false);
        mPrimary = (Fragment) object;
        mPrimary.setUserVisibleHint(true);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
