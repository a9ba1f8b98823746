package cn.ke51.manager.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Finds and adds the view-less fragments that hold a screen's data.
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * The fragment added to the activity under the tag, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findByTag(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Adds the fragment to the activity under the tag, without a view container.
     */
    public static void add(Fragment fragment, FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, tag)
                .commit();
    }
}
