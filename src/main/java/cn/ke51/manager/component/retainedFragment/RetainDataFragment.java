package cn.ke51.manager.component.retainedFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.ke51.manager.utils.FragmentUtils;

import java.util.HashMap;
import java.util.Map;

/** Holds objects for an activity across configuration changes. */
public class RetainDataFragment extends Fragment {

    private static final String FRAGMENT_TAG = RetainDataFragment.class.getName();

    private final Map<String, Object> mData = new HashMap<>();

    public static RetainDataFragment attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG);
    }

    /** A fragment's data is kept apart from its activity's and from other fragments'. */
    public static RetainDataFragment attachTo(Fragment fragment) {
        return attachTo(fragment.getActivity(), FRAGMENT_TAG + "." + fragment.getClass().getName());
    }

    private static RetainDataFragment attachTo(FragmentActivity activity, String tag) {
        RetainDataFragment fragment = (RetainDataFragment) FragmentUtils.findByTag(activity, tag);
        if (fragment == null) {
            fragment = new RetainDataFragment();
            FragmentUtils.add(fragment, activity, tag);
        }
        return fragment;
    }

    /**
     * The one held for the fragment's activity: the fragments of a screen share it, each keeping
     * its entries under keys of its own.
     */
    public static RetainDataFragment attachTo(Fragment fragment) {
        return attachTo(fragment.getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void put(String key, Object value) {
        mData.put(key, value);
    }

    public Object remove(String key) {
        return mData.remove(key);
    }
}
