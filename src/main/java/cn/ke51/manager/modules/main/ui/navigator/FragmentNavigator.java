package cn.ke51.manager.modules.main.ui.navigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one of the adapter's fragments at a time in a container: a fragment is made by the
 * adapter the first time its position is shown and added under the adapter's tag for that
 * position; from then on it is only shown and hidden, so each tab keeps its state. Fragments are
 * found again by tag, so after the activity is recreated the ones the FragmentManager restored
 * are used, and the one that was showing stays current.
 */
public class FragmentNavigator {

    private final FragmentManager mFragmentManager;
    private final FragmentNavigatorAdapter mAdapter;
    private final int mContainerViewId;

    private int mDefaultPosition;
    private int mCurrentPosition = -1;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        mFragmentManager = fragmentManager;
        mAdapter = adapter;
        mContainerViewId = containerViewId;
    }

    /**
     * The position onCreate shows when no fragment was restored.
     */
    public void setDefaultPosition(int defaultPosition) {
        mDefaultPosition = defaultPosition;
    }

    /**
     * Shows the first fragment: the restored one that was showing, if the activity is being
     * recreated, else the default position's.
     */
    public void onCreate(Bundle savedInstanceState) {
        int position = mDefaultPosition;
        if (savedInstanceState != null) {
            for (int i = 0; i < getFragmentCount(); i++) {
                Fragment fragment = getFragment(i);
                if (fragment != null && !fragment.isHidden()) {
                    position = i;
                    break;
                }
            }
        }
        showFragment(position);
    }

    /**
     * Shows the fragment of a position (adding it the first time) and hides every other one. The
     * change is made at once, so getCurrentFragment returns the fragment right after.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < getFragmentCount(); i++) {
            if (i == position) {
                continue;
            }
            Fragment other = getFragment(i);
            if (other != null && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        Fragment fragment = getFragment(position);
        if (fragment == null) {
            transaction.add(mContainerViewId, mAdapter.onCreateFragment(position), mAdapter.getTag(position));
        } else {
            transaction.show(fragment);
        }
        // A tab switch must not fail because the activity's state was already saved.
        transaction.commitNowAllowingStateLoss();
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * @return the fragment showing, or null before anything is shown
     */
    public Fragment getCurrentFragment() {
        return mCurrentPosition < 0 ? null : getFragment(mCurrentPosition);
    }

    /**
     * @return the fragment of a position, or null when it has not been shown yet
     */
    public Fragment getFragment(int position) {
        return mFragmentManager.findFragmentByTag(mAdapter.getTag(position));
    }

    public int getFragmentCount() {
        return mAdapter.getCount();
    }
}
