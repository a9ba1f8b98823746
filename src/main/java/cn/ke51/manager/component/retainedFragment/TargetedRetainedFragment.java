package cn.ke51.manager.component.retainedFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A headless fragment kept across configuration changes that reports to a target: the activity it
 * is attached to, or a fragment of that activity, together with the request code given.
 */
public class TargetedRetainedFragment extends Fragment {

    private boolean mTargetAtActivity;
    private Fragment mTargetFragment;
    private int mRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void targetAtActivity(int requestCode) {
        mTargetAtActivity = true;
        mTargetFragment = null;
        mRequestCode = requestCode;
    }

    public void targetAtFragment(Fragment fragment, int requestCode) {
        mTargetAtActivity = false;
        mTargetFragment = fragment;
        mRequestCode = requestCode;
    }

    /** The activity or fragment to report to, or null when it is gone. */
    public Object getTarget() {
        if (mTargetAtActivity) {
            return getActivity();
        }
        return mTargetFragment != null && !mTargetFragment.isRemoving() && !mTargetFragment.isDetached()
                ? mTargetFragment : null;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void detach() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        mTargetFragment = null;
    }
}
