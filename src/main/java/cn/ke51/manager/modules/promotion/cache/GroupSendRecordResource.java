/*
 * Holds a paged list of group-send records inside a retained helper fragment and reports loading
 * progress to a target Activity or Fragment through the Listener interface. On start it first
 * reads the disk cache. Later pages come from the server through load, and each response either
 * replaces the list or is appended to it. mPage, mCanLoadMore and mLoading together decide which
 * page is requested next and whether a request may start. On stop the current list is written back
 * to the cache, so the next start can show it before any network call.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.promotion.bean.GroupSendRecordData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

public class GroupSendRecordResource extends ResourceFragment implements
        RequestFragment.Listener<GroupSendRecordData, GroupSendRecordResource.State> {

    /**
     * Page size used both for requests and for working out mPage from the number of cached items.
     */
    private static final int DEFAULT_COUNT_PER_LOAD = 20;
    private static final int DEFAULT_PAGE = 1;

    private static final String FRAGMENT_TAG_DEFAULT = GroupSendRecordResource.class.getName();

    /**
     * Set while a cache read or network request is in flight; load refuses to start a second
     * request until the pending one completes.
     */
    private boolean mLoading;

    /**
     * Next page to request when loading more; 1-based, and set to 2 after a fresh first page.
     */
    protected int mPage = DEFAULT_PAGE;
    private boolean mCanLoadMore = true;
    private List<GroupSendRecordData.ListBean> mList;

    private Handler mHandler = new Handler();
    /**
     * Set in onStop and cleared in onStart; a cache read that finishes while stopped is dropped so
     * no listener is notified.
     */
    private boolean mStopped;

    public GroupSendRecordResource() {
    }

    private static GroupSendRecordResource newInstance() {
        return new GroupSendRecordResource();
    }

    public static GroupSendRecordResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static GroupSendRecordResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static GroupSendRecordResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static GroupSendRecordResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Reuses the fragment already registered under the tag; only a new instance gets a target and
     * requestCode, so the arguments of later calls with the same tag are ignored.
     */
    private static GroupSendRecordResource attachTo(FragmentActivity activity, String tag, boolean targetActivity,
                                                    Fragment fragment, int requestCode) {
        GroupSendRecordResource target = FragmentUtils.findByTag(activity, tag);
        if (target == null) {
            target = newInstance();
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

        // Loads on start only when nothing has been loaded yet, or when the list is empty and more
        // could still be fetched; an existing non-empty list is kept as it is.
        if (mList == null || (mList.isEmpty() && mCanLoadMore)) {
            loadOnStart();
        }

        mStopped = false;
    }

    protected void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        GroupSendRecordCache.get(mHandler, new Callback<List<GroupSendRecordData.ListBean>>() {
            @Override
            public void onValue(List<GroupSendRecordData.ListBean> list) {
                onLoadFromCacheComplete(list);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(List<GroupSendRecordData.ListBean> list) {
        mLoading = false;

        if (mStopped) {
            return;
        }

        boolean success = list != null && list.size() > 0;
        if (success) {
            // Derives the next page from the cached count by rounding up to whole pages: 25 items
            // give (25 + 19) / 20 = 2, so mPage becomes 3; 20 items give 1 page, so mPage becomes
            // 2.
            mPage = DEFAULT_PAGE + (list.size() + DEFAULT_COUNT_PER_LOAD - 1) / DEFAULT_COUNT_PER_LOAD;
            set(list);
        }
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    public void load(boolean loadMore, int count) {
        // A fresh load always runs unless a request is pending, but load-more also needs
        // mCanLoadMore, which the last response cleared if it came back short.
        if (!mLoading && (!loadMore || mCanLoadMore)) {
            mLoading = true;

            // A fresh load always asks for the first page, while load-more asks for mPage.
            int page = loadMore ? mPage : DEFAULT_PAGE;

            if (getListener() != null) {
                getListener().onLoadRecordList(getRequestCode(), loadMore);
            }

            // State carries loadMore and count through the request, so the response handler knows
            // how to merge the result and what size to compare against.
            RequestFragment.startRequest(
                    ApiRequests.newGroupSendRecordRequest(getActivity(), page, count),
                    new GroupSendRecordResource.State(loadMore, count),
                    this
            );
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;

        // Only a non-empty list is written, so stopping with nothing loaded leaves the earlier
        // cached records in place.
        if (mList != null && mList.size() > 0) {
            GroupSendRecordCache.put(mList, getActivity());
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, GroupSendRecordData response, VolleyError error, State state) {
        onLoadComplete(success, response, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, GroupSendRecordData response, VolleyError error, boolean loadMore, int count) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadRecordListComplete(getRequestCode(), loadMore);
        }

        if (success) {
            // After a fresh load the next page is 2; after load-more it moves one past the page
            // just fetched.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;

            List<GroupSendRecordData.ListBean> list = response.getList();
            // A full page (size equal to count) allows another load-more; for example 20 requested
            // and 13 returned marks the list as finished.
            mCanLoadMore = response.getList().size() == count;

            // Appending needs mList to be set already by a cache read or an earlier fresh load.
            if (loadMore) {
                mList.addAll(list);
                if (getListener() != null) {
                    // The listener receives only the newly fetched page, wrapped read-only, not
                    // the whole merged list.
                    getListener().onRecordListAppended(getRequestCode(), Collections.unmodifiableList(list));
                }
            } else {
                set(list);
            }
        } else if (getListener() != null) {
            getListener().onRecordListError(getRequestCode(), loadMore, error);
        }
    }

    private void set(List<GroupSendRecordData.ListBean> list) {
        mList = list;
        if (getListener() != null) {
            getListener().onRecordListChanged(getRequestCode(), mList);
        }
    }

    public List<GroupSendRecordData.ListBean> get() {
        return mList == null ? null : mList;
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * Request context handed to RequestFragment and returned unchanged with the response.
     */
    static class State {
        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }
    }

    /**
     * Callbacks the target must implement; getListener casts the target to this type, so a target
     * that doesn't implement it fails on that cast.
     */
    public interface Listener {
        void onLoadRecordList(int requestCode, boolean loadMore);
        void onLoadRecordListComplete(int requestCode, boolean loadMore);
        void onRecordListChanged(int requestCode, List<GroupSendRecordData.ListBean> list);
        void onRecordListAppended(int requestCode, List<GroupSendRecordData.ListBean> list);
        void onRecordListError(int requestCode, boolean loadMore, VolleyError error);
    }
}
