/*
 * Home-screen variant of the message list that fills itself from the disk cache on start instead
 * of requesting page 1, while still using the parent's load and reply handling. A cached list
 * replaces the shown list but leaves the parent's page number and can-load-more flag untouched.
 */
package cn.ke51.manager.modules.main.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.ke51.manager.modules.main.info.MessageListData.ListBean;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.List;

public class HomeMessageListResource extends MessageListResource {

    public static HomeMessageListResource attachTo(FragmentActivity activity, String tag,
        int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static HomeMessageListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static HomeMessageListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static HomeMessageListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Reuses the fragment found under the tag; only a new one gets a target, so later calls cannot
     * change it.
     */
    private static HomeMessageListResource attachTo(FragmentActivity activity, String tag,
        boolean fromActivity, Fragment fragment, int requestCode) {
        HomeMessageListResource result = FragmentUtils
            .findByTag(activity, tag);
        if (result == null) {
            result = newInstance();
            if (fromActivity) {
                result.targetAtActivity(requestCode);
            }
            else {
                result.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(result, activity, tag);
        }
        return result;
    }

    private static HomeMessageListResource newInstance() {
        return new HomeMessageListResource();
    }

    private static final String FRAGMENT_TAG_DEFAULT = HomeMessageListResource.class.getName();

    private Handler mHandler = new Handler();

    private boolean mStopped;

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart may already have started the cache read by the time the stopped flag is
        // cleared here.
        mStopped = false;
    }

    @Override
    protected void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        // Marks the parent as loading so load() is refused until the cached list has been
        // delivered.
        setLoading(true);
        HomeMessageListCache.get(mHandler,
            new Callback<List<ListBean>>() {

                @Override
                public void onValue(List<ListBean> value) {
                    onLoadFromCacheComplete(value);
                }
            },
            getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    private void onLoadFromCacheComplete(List<ListBean> value) {
        setLoading(false);
        // Replies that arrive after onStop are dropped; the loading flag was already cleared
        // above.
        if (mStopped) {
            return;
        }
        // A null or empty cache leaves the list as it was.
        boolean noCompleteCacheAvailable = value == null || value.size() <= 0;
        if (!noCompleteCacheAvailable) {
            set(value);
        }
    }
}
