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
        RetainDataFragment fragment = FragmentUtils.findByTag(activity, FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RetainDataFragment();
            FragmentUtils.add(fragment, activity, FRAGMENT_TAG);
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
