/*
 * Keeps one statistics result for an activity or fragment in a helper fragment added to it under a
 * tag, filled first from the disk cache and then from the network on request. attachTo finds or
 * creates that fragment and points it at the caller. onStart reads the cache when nothing is held,
 * and load() sends a request whose answer arrives in onVolleyResponse. onStop writes whatever is
 * held back to the cache. Each step is reported to the target through Listener, tagged with the
 * request code given at attach time.
 */
package cn.ke51.manager.modules.statistics;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

public class StatisticsDataResource extends ResourceFragment implements RequestFragment.Listener<StatisticsData, Object> {
    /**
     * The class name serves as the default tag, so the overloads without a tag share one instance
     * per activity.
     */
    private static final String FRAGMENT_TAG_DEFAULT = StatisticsDataResource.class.getName();

    /**
     * Passed to the cache read together with the callback that receives the result.
     */
    private Handler mHandler = new Handler();

    private StatisticsData mStatisticsData;
    private boolean mLoading;
    /**
     * Set in onStop and cleared in onStart; a cache result that arrives while it is true is
     * dropped.
     */
    private boolean mStopped;

    private static StatisticsDataResource newInstance() {
        return new StatisticsDataResource();
    }

    public static StatisticsDataResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static StatisticsDataResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static StatisticsDataResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static StatisticsDataResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * A fragment already registered under tag is returned unchanged, so targetAtActivity,
     * targetFragment and requestCode are then ignored and the first caller's target stays. Only a
     * newly created fragment gets its target set, and that happens before it is added.
     */
    private static StatisticsDataResource attachTo(FragmentActivity activity, String tag,
                                                                 boolean targetAtActivity, Fragment targetFragment, int requestCode) {
        StatisticsDataResource fragment = FragmentUtils.findByTag(activity, tag);
        if (fragment == null) {
            fragment = newInstance();
            if (targetAtActivity) {
                fragment.targetAtActivity(requestCode);
            } else {
                fragment.targetAtFragment(targetFragment, requestCode);
            }
            FragmentUtils.add(fragment, activity, tag);
        }
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
        // Only a fragment holding no data reads the cache, and the network is never contacted
        // here, so callers that want fresh data must call load().
        if (mStatisticsData == null) {
            loadOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        // Skipped when nothing has loaded, so a start that found no data never writes null over an
        // existing cache entry.
        if (mStatisticsData != null) {
            saveIndexToCache();
        }
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        StatisticsDataCache.get(mHandler, new Callback<StatisticsData>() {

            @Override
            public void onValue(StatisticsData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(StatisticsData value) {
        mLoading = false;
        // The read can finish after onStop; its result is then discarded and mStatisticsData stays
        // null, so the next onStart reads the cache again.
        if (mStopped) {
            return;
        }
        boolean hasData = value != null;
        if (hasData) {
            set(value);
        }
    }

    private void saveIndexToCache() {
        StatisticsDataCache.put(mStatisticsData, getActivity());
    }

    /**
     * Tells the target a load has begun, then starts the request with this fragment as its
     * listener; the answer comes back through onVolleyResponse.
     */
    public void load() {
        if (getListener() != null) {
            getListener().onLoadStatisticsData(getRequestCode());
        }
        RequestFragment.startRequest(ApiRequests.newStatistics(getActivity()), null, this);
    }

    private void set(StatisticsData statisticsData) {
        this.mStatisticsData = statisticsData;
        if (getListener() != null) {
            getListener().onLoadStatisticsDataChanged(getRequestCode(), mStatisticsData);
        }
    }

    @Override
    public void onVolleyResponse(int requestId, boolean success, StatisticsData statisticsData, VolleyError error, Object tag) {
        onLoadComplete(success, statisticsData, error);
    }

    /**
     * The completion callback fires for both success and failure, before the new data or the error
     * is reported, so a target can stop progress UI in one place.
     */
    private void onLoadComplete(boolean success, StatisticsData statisticsData, VolleyError error) {
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadStatisticsDataComplete(getRequestCode());
        }
        // On failure the held data is left as it was, so earlier cached statistics stay in place.
        if (success) {
            set(statisticsData);
        } else {
            if (getListener() != null) {
                getListener().onLoadStatisticsDataError(getRequestCode(), error);
            }
        }
    }

    /**
     * The target set in attachTo must implement Listener, or this cast throws ClassCastException;
     * a null target gives null, and every call site checks for that.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }

    public static interface Listener {

        void onLoadStatisticsData(int requestCode);

        void onLoadStatisticsDataChanged(int requestCode, StatisticsData statisticsData);

        void onLoadStatisticsDataComplete(int requestCode);

        void onLoadStatisticsDataError(int requestCode, VolleyError error);
    }

}
