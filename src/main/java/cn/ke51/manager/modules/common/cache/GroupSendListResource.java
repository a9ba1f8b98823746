/*
 * Fragment that holds the paged group-send list and reports loading to a target Activity or
 * Fragment through the Listener interface. On a start with no list it fills from the disk cache,
 * and later calls to load request page 1 or the next page through RequestFragment.
 * onVolleyResponse then either replaces or appends the list and advances mPage. mLoading blocks
 * overlapping loads, and mStopped makes a cache result that arrives after onStop be dropped.
 * attachTo reuses an existing fragment with the same tag.
 */
package cn.ke51.manager.modules.common.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.bean.GroupSendListData;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

public class GroupSendListResource extends ResourceFragment
        implements RequestFragment.Listener<GroupSendListData, GroupSendListResource.State> {

    private static final int DEFAULT_COUNT_PER_LOAD = 20;
    private static final String FRAGMENT_TAG_DEFAULT = GroupSendListResource.class.getName();

    private static final int DEFAULT_PAGE = 1;
    /**
     * Cleared when a response returns fewer items than requested; while it is false, a load-more
     * call is ignored.
     */
    private boolean mCanLoadMore = true;
    /**
     * Next page to request on load-more, counted from 1, so after a fresh load it is 2.
     */
    protected int mPage = DEFAULT_PAGE;

    /**
     * True between onStop and onStart; a cache result that arrives while it is set is discarded.
     */
    private boolean mStopped;
    /**
     * True from the start of a cache or network load until its completion handler runs; new loads
     * are ignored meanwhile.
     */
    private boolean mLoading;
    private Handler mHandler = new Handler();
    private List<GroupSendListData.ListBean> mGroupList;

    private static GroupSendListResource newInstance() {
        return new GroupSendListResource();
    }

    public static GroupSendListResource attachTo(FragmentActivity fragmentActivity, String tag, int requestCode) {
        return attachTo(fragmentActivity, tag, true, null, requestCode);
    }

    public static GroupSendListResource attachTo(FragmentActivity fragmentActivity) {
        return attachTo(fragmentActivity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static GroupSendListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static GroupSendListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Looks up an existing fragment by tag first, so repeated calls return the same instance; only
     * a newly created one gets its target and request code before being added.
     */
    private static GroupSendListResource attachTo(FragmentActivity activity, String tag, boolean isActivityTarget, Fragment fragment, int requestCode) {
        GroupSendListResource res = FragmentUtils.findByTag(activity, tag);
        if (res == null) {
            res = newInstance();
            if (isActivityTarget)
                res.targetAtActivity(requestCode);
            else
                res.targetAtFragment(fragment, requestCode);
            FragmentUtils.add(res, activity, tag);
        }
        return res;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when nothing has been loaded yet, or when the list is empty but more pages
        // may exist.
        if (mGroupList == null || (mGroupList.isEmpty() && mCanLoadMore))
            loadOnStart();
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    private void loadOnStart() {
        loadFromCache();    // try to load from cache first
    }

    private void loadFromCache() {
        mLoading = true;
        GroupSendListCache.get(mHandler, new Callback<List<GroupSendListData.ListBean>>() {
            @Override
            public void onValue(List<GroupSendListData.ListBean> v) {
                onLoadFromCacheComplete(v);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(List<GroupSendListData.ListBean> value) {
        mLoading = false;
        if (mStopped)
            return;
        // An empty or missing cache leaves mGroupList unchanged and starts no network request.
        boolean success = value != null && value.size() > 0;
        if (success) {
            // Derives the next page from the cached count rounded up to whole pages: 25 items give
            // 1 + (25 + 19) / 20 = 3, and 20 items give 2.
            mPage = DEFAULT_PAGE + (value.size() + DEFAULT_COUNT_PER_LOAD - 1) / DEFAULT_COUNT_PER_LOAD;
            set(value);
        }
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    private void load(boolean loadMore, int count) {
        // Ignored while another load runs, and a load-more is ignored once the last page came back
        // short.
        if (mLoading || (loadMore && !mCanLoadMore))
            return;

        mLoading = true;
        // A fresh load asks for page 1; mPage is set only after a successful response.
        int page = loadMore ? mPage : DEFAULT_PAGE;

        if (getListener() != null)
            getListener().onLoadGroupList(getRequestCode(), loadMore);
        // State carries loadMore and count through the request, so the response handler knows how
        // to apply the result.
        RequestFragment.startRequest(ApiRequests.newGroupSendListRequest(getActivity(), page, count), new State(loadMore, count), this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isOk, GroupSendListData value, VolleyError error, State state) {
        onLoadComplete(isOk, value, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean isOk, GroupSendListData value, VolleyError error, boolean loadMore, int count) {
        mLoading = false;
        if (getListener() != null)
            getListener().onLoadGroupListComplete(getRequestCode(), loadMore);
        if (isOk) {
            // A fresh load served page 1, so the next is 2; a load-more moves one page on.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<GroupSendListData.ListBean> list = value.getList();
            // A page shorter than requested means no more pages: with count 20, a reply of 13
            // items clears mCanLoadMore.
            mCanLoadMore = value.getList().size() >= count;
            if (loadMore) {
                // Appends in place to the held list; the listener receives only the new items, as
                // an unmodifiable view.
                mGroupList.addAll(list);
                if (getListener() != null)
                    getListener().onGroupListAppended(getRequestCode(), Collections.unmodifiableList(list));
            } else
                set(list);
        } else {
            // On failure mPage and the list are left as they were, so the same page can be
            // requested again.
            if (getListener() != null)
                getListener().onGroupListError(getRequestCode(), loadMore, error);
        }
    }

    /**
     * Notifies the listener before storing, so during the callback get() still returns the
     * previous list.
     */
    private void set(List<GroupSendListData.ListBean> list) {
        if (getListener() != null)
            getListener().onGroupListChanged(getRequestCode(), list);
        mGroupList = list;
    }

    public List<GroupSendListData.ListBean> get() {
        return mGroupList;
    }

    private Listener getListener() {
        // The target must implement Listener, or this cast throws ClassCastException.
        return (Listener) getTarget();
    }

    /**
     * Per-request data that comes back with the response.
     */
    static class State {
        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }
    }

    public interface Listener {
        void onGroupListError(int requestCode, boolean loadMore, VolleyError error);
        void onLoadGroupList(int requestCode, boolean loadMore);
        void onLoadGroupListComplete(int requestCode, boolean loadMore);
        void onGroupListChanged(int requestCode, List<GroupSendListData.ListBean> list);
        void onGroupListAppended(int requestCode, List<GroupSendListData.ListBean> list);
    }
}
