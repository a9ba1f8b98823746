/*
 * Keeps one promotion list in a fragment added to an activity by tag, and reports loading and
 * changes to a target that implements Listener. When the fragment starts with no data it reads
 * PromotionListDataCache. load(pageNo) fetches a page over the network, and set either replaces
 * the held data or appends a later page to it. While started it takes promotion update and delete
 * events from EventBus, changes the held list in place and reports each affected index to the
 * target. On stop the held data is written back to the cache, so a later start without data can
 * read it back.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.PromotionDeleteEvent;
import cn.ke51.manager.eventbus.PromotionUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.bean.PromotionListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PromotionListResource extends ResourceFragment implements RequestFragment.Listener<PromotionListData, Object> {
    /**
     * Default tag, the full class name, used by the one-argument attachTo overloads; those also
     * pass -1 as the request code.
     */
    private static final String FRAGMENT_TAG_DEFAULT = PromotionListResource.class.getName();
    /**
     * Handed to the cache read together with the callback; it is created on the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * Null until the cache or a response delivers data; after a page 2 or later it is still the
     * earlier object, with the new rows appended to its list.
     */
    private PromotionListData mPromotionListData;
    private boolean mLoading;
    /**
     * Set in onStop and cleared in onStart; a cache read that finishes in between is dropped.
     */
    private boolean mStopped;
    /**
     * Page number of the latest load call, read by set; it is 0 until load is called, so data from
     * the cache always replaces.
     */
    private int mPageNo;

    private static PromotionListResource newInstance() {
        return new PromotionListResource();
    }

    public static PromotionListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static PromotionListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static PromotionListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static PromotionListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Reuses a fragment already registered under tag; only a newly made one gets a target and
     * request code, so a later call with another target or code returns the old fragment
     * unchanged. activityTarget chooses the activity as target, otherwise fragmentTarget is used.
     */
    private static PromotionListResource attachTo(FragmentActivity activity, String tag, boolean activityTarget, Fragment fragmentTarget, int requestCode) {
        PromotionListResource instance = FragmentUtils.findByTag(activity, tag);
        if (instance == null) {
            instance = newInstance();

            if (activityTarget) {
                instance.targetAtActivity(requestCode);
            } else {
                instance.targetAtFragment(fragmentTarget, requestCode);
            }

            FragmentUtils.add(instance, activity, tag);
        }
        return instance;
    }

    private void loadOnStart() {
        loadFromCache();
    }

    @Override
    public void onStart() {
        super.onStart();

        mStopped = false;

        // Reads the cache only when nothing is held, so an instance that already has data keeps
        // its in-memory list, appended pages included.
        if (mPromotionListData == null) {
            loadOnStart();
        }
        // Update and delete events are received only between onStart and onStop, since onStop
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;
        if (mPromotionListData != null) {
            // Everything held is saved, appended pages included, for the next cache read.
            PromotionListDataCache.put(mPromotionListData, getActivity());
        }

        EventBus.getDefault().unregister(this);
    }

    private void loadFromCache() {
        mLoading = true;
        PromotionListDataCache.get(mHandler, new Callback<PromotionListData>() {
            @Override
            public void onValue(PromotionListData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(PromotionListData data) {
        mLoading = false;

        // A result arriving after onStop is not set; mPromotionListData stays null, so the next
        // onStart reads the cache again.
        if (mStopped) {
            return;
        }

        // A null value, as from an empty cache, leaves the state and the target untouched.
        boolean cached = data != null;
        if (cached) {
            set(data);
        }
    }

    /**
     * 更新列表中对应的活动
     *
     * @param data 活动更新事件
     */
    public void onEventMainThread(PromotionUpdateEvent data) {
        // Nothing to change before any data is held.
        if ((mPromotionListData == null) || (mPromotionListData.getList() == null)) {
            return;
        }

        Promotion promotion = data.promotion;

        // Scans the whole list without stopping at a match, so every row with the event's id is
        // replaced and reported with its own index; each row needs a non-null id, since equals is
        // called on it.
        for (int i = 0; i < mPromotionListData.getList().size(); i++) {
            Promotion tmp = mPromotionListData.getList().get(i);
            boolean replaced = false;

            if (tmp.getId().equals(promotion.getId())) {
                mPromotionListData.getList().set(i, promotion);
                replaced = true;
            }

            if (replaced && (getListener() != null)) {
                getListener().onPromotionChanged(getRequestCode(), i, promotion);
            }
        }
    }

    /**
     * 从列表中删除对应的活动
     *
     * @param data 活动删除事件
     */
    public void onEventMainThread(PromotionDeleteEvent data) {
        if ((mPromotionListData == null) || (mPromotionListData.getList() == null)) {
            return;
        }

        Promotion promotion = data.promotion;

        // After remove(i) the next element shifts into index i, so the index is stepped back and
        // that element is checked as well.
        for (int i = 0; i < mPromotionListData.getList().size(); i++) {
            Promotion tmp = mPromotionListData.getList().get(i);
            boolean removed = false;

            if (tmp.getId().equals(promotion.getId())) {
                mPromotionListData.getList().remove(i);
                removed = true;
            }

            if (removed && (getListener() != null)) {
                // For ids [a, b, b, c] and a delete of b: the row at 1 is removed and 1 reported,
                // i steps back, the second b has moved to 1 and is removed and 1 reported again,
                // then c is checked at 1.
                getListener().onPromotionRemoved(getRequestCode(), i);
            }

            if (removed) {
                i--;
            }
        }
    }

    /**
     * Hands the cached list or a fresh page to the target. A later page is kept after the rows
     * already held, as the screen shows them, so the indexes that the events report count the
     * list shown.
     */
    private void set(PromotionListData data) {
        PromotionListData shown = mPromotionListData;
        mPromotionListData = data;

        if (getListener() != null) {
            getListener().onLoadPromotionListChanged(getRequestCode(), mPromotionListData);
        }
        // Cache data comes with mPageNo 0 and a page-1 response with 1, so both replace. For a
        // page-2 response of 10 rows after 10 held, the target gets the 10-row page object while
        // the held list grows to 20 and stays the earlier object.
        if (mPageNo > 1 && shown != null && shown.getList() != null && data.getList() != null) {
            shown.getList().addAll(data.getList());
            mPromotionListData = shown;
        }
    }

    /**
     * Page 1 replaces the stored data; a later page is appended to it.
     */
    public void load(int pageNo) {
        // Stored before the request starts so that set can choose between replacing and appending
        // once the response arrives.
        mPageNo = pageNo;
        if (getListener() != null) {
            getListener().onLoadPromotionListData(getRequestCode());
        }

        // The response comes back through onVolleyResponse, with null as the user object.
        RequestFragment.startRequest(ApiRequests.newPromotionListRequest(getActivity(), pageNo), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, PromotionListData response, VolleyError error, Object userObject) {
        onLoadComplete(success, response, error);
    }

    /**
     * The target always hears Complete first, then either Changed through set or Error.
     */
    private void onLoadComplete(boolean success, PromotionListData data, VolleyError error) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadPromotionListComplete(getRequestCode());
        }

        if (success) {
            set(data);
        } else {
            if (getListener() != null) {
                getListener().onLoadPromotionListError(getRequestCode(), error);
            }
        }
    }

    public List<Promotion> get() {
        // Returns the held list itself, so later event changes and appended pages show through it;
        // null before any data arrives.
        return (mPromotionListData != null) ? mPromotionListData.getList() : null;
    }

    private Listener getListener() {
        // The target set in attachTo, cast to Listener; when it is null every call site skips its
        // callback.
        return (Listener) getTarget();
    }

    /**
     * onLoadPromotionListData is sent before each request, and the index callbacks are sent from
     * the EventBus handlers.
     */
    public static interface Listener {
        void onLoadPromotionListData(int requestCode);

        void onLoadPromotionListChanged(int requestCode, PromotionListData data);

        void onLoadPromotionListComplete(int requestCode);

        void onLoadPromotionListError(int requestCode, VolleyError error);

        void onPromotionAdded(int requestCode, Promotion promotion);

        void onPromotionRemoved(int requestCode, int index);

        void onPromotionChanged(int requestCode, int index, Promotion promotion);
    }
}
