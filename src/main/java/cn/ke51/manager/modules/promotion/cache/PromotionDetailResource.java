/*
 * Keeps one promotion's detail in a retained helper fragment and reports loads to a target
 * Activity through the Listener interface. On start it reads the per-id disk cache when no detail
 * is held yet, load fetches fresh data from the server, and both paths store the result through
 * set. The promotion id comes from the constructor or, after the fragment is recreated, from the
 * saved instance state. On stop the held detail is written back to the cache under that id.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.promotion.bean.PromotionDetailData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

public class PromotionDetailResource extends ResourceFragment implements RequestFragment
        .Listener<PromotionDetailData, Object> {

    private static final String FRAGMENT_TAG_DEFAULT = PromotionDetailResource.class.getName();
    /**
     * Bundle key that carries the promotion id across fragment recreation, because the system
     * recreates the fragment with the no-argument constructor.
     */
    private static final String STATE_PROMOTION_ID = PromotionDetailResource.class.getName()
            + ".state.PROMOTION_ID";
    private PromotionDetailData mPromotionDetailData;
    private Handler mHandler = new Handler();
    private boolean mLoading;

    private boolean mStopped;
    private String mPromotionId;

    public PromotionDetailResource() {
    }

    public PromotionDetailResource(String promotionId) {
        mPromotionId = promotionId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id only when the constructor did not supply one, so an id passed in
        // explicitly is never overwritten.
        if (mPromotionId == null && savedInstanceState != null) {
            mPromotionId = savedInstanceState.getString(STATE_PROMOTION_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PROMOTION_ID, mPromotionId);
    }

    private static PromotionDetailResource newInstance(String promotionId) {
        return new PromotionDetailResource(promotionId);
    }

    public static PromotionDetailResource attachTo(FragmentActivity activity, String tag, int requestCode, String
            promotionId) {
        return attachTo(activity, tag, true, null, requestCode, promotionId);
    }

    public static PromotionDetailResource attachTo(FragmentActivity activity, String promotionId) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1, promotionId);
    }


    private static PromotionDetailResource attachTo(FragmentActivity activity, String tag, boolean
            targetActivity, Fragment fragment, int requestCode, String promotionId) {
        // An existing fragment with this tag is returned as it is, even if it was created for a
        // different promotionId.
        PromotionDetailResource target = FragmentUtils.findByTag(activity, tag);
        if (target == null) {
            target = newInstance(promotionId);
            if (targetActivity) {
                target.targetAtActivity(requestCode);
            } else {
                target.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(target, activity, tag);
        }
        return target;
    }

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
        // Cached data is read only while nothing is held, so returning to a started screen keeps
        // the detail already loaded.
        if (mPromotionDetailData == null) {
            loadOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        // Writes under mPromotionId, so each promotion's detail lands in its own cache entry.
        if (mPromotionDetailData != null) {
            PromotionDetailCache.put(mPromotionDetailData, getActivity(), mPromotionId);
        }
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        PromotionDetailCache.get(mHandler, new Callback<PromotionDetailData>() {
            @Override
            public void onValue(PromotionDetailData s) {
                onLoadFromCacheComplete(s);
            }
        }, getActivity(), mPromotionId);
    }

    private void onLoadFromCacheComplete(PromotionDetailData s) {
        mLoading = false;

        // Drops a cache result that arrives after onStop so the listener isn't called while the
        // screen is stopped.
        if (mStopped) {
            return;
        }

        boolean success = s != null;
        if (success) {
            set(s);
        }

    }

    private void set(PromotionDetailData s) {
        mPromotionDetailData = s;
        if (getListener() != null) {
            getListener().onLoadPromotionDetailChanged(getRequestCode(), mPromotionDetailData);
        }
    }

    /**
     * Requests the id passed here rather than mPromotionId, and does not check mLoading, so
     * repeated calls each start a request.
     */
    public void load(String promotionId) {

        if (getListener() != null) {
            getListener().onLoadPromotionDetailData(getRequestCode());
        }

        RequestFragment.startRequest(
                ApiRequests.newPromotionDetailRequest(getActivity(), promotionId),
                null,
                this
        );
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, PromotionDetailData response, VolleyError error,
                                 Object state) {
        onLoadComplete(success, response, error);
    }

    /**
     * Notifies completion before success or error, so the listener can end its progress display
     * either way; on success the response replaces any cached detail.
     */
    private void onLoadComplete(boolean success, PromotionDetailData response, VolleyError error) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadPromotionDetailComplete(getRequestCode());
        }

        if (success) {
            set(response);
        } else if (getListener() != null) {
            getListener().onLoadPromotionDetailError(getRequestCode(), error);
        }
    }

    public PromotionDetailData get() {
        return mPromotionDetailData;
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    public interface Listener {
        void onLoadPromotionDetailData(int requestCode);

        void onLoadPromotionDetailChanged(int requestCode, PromotionDetailData data);

        void onLoadPromotionDetailComplete(int requestCode);

        void onLoadPromotionDetailError(int requestCode, VolleyError error);
    }
}
