/*
 * A fragment that loads one customer's consumption records page by page and reports every step to
 * the activity or fragment it targets, which must implement Listener. attachTo reuses an instance
 * already added under the same tag, so callers share its page and list state. A fresh load resets
 * to page one and replaces the list. A load-more requests the next page and appends it. Each
 * request carries its loadMore flag and count in a State, which comes back with the response so
 * onLoadComplete knows how to apply the result.
 */
package cn.ke51.manager.modules.customer.cache;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.customer.bean.ConsumeRecordData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsumeRecordResource extends ResourceFragment
        implements RequestFragment.Listener<ConsumeRecordData, ConsumeRecordResource.State> {

    private static final String FRAGMENT_TAG_DEFAULT = ConsumeRecordResource.class.getName();
    private static final int DEFAULT_COUNT_PER_LOAD = 20;
    private static final int DEFAULT_PAGE = 1;

    /**
     * This list is replaced by a successful fresh load. A successful load-more that arrives before
     * any such load starts a new list.
     */
    private List<ConsumeRecordData.ListBean> mList;
    /**
     * Set from the start of a request until its response arrives. While it is true, load ignores
     * every call.
     */
    private boolean mLoading;
    /**
     * Cleared when a page comes back shorter than requested. That blocks load-more until a later
     * successful response sets it again.
     */
    private boolean mCanLoadMore = true;
    /**
     * The page number of the next request. A fresh load resets it to 1, and each successful
     * response adds one.
     */
    protected int mPage = DEFAULT_PAGE;

    private static ConsumeRecordResource newInstance() {
        return new ConsumeRecordResource();
    }

    public static ConsumeRecordResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static ConsumeRecordResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static ConsumeRecordResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static ConsumeRecordResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    private static ConsumeRecordResource attachTo(
            FragmentActivity activity, String tag,
            boolean atActivity, Fragment fragment, int requestCode) {
        // Looks up by tag first. An existing instance is returned as is, and its listener target
        // is only set when a new instance is created.
        ConsumeRecordResource resource = FragmentUtils.findByTag(activity, tag);
        if (resource == null) {
            resource = newInstance();
            if (atActivity) {
                resource.targetAtActivity(requestCode);
            } else {
                resource.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(resource, activity, tag);
        }
        return resource;
    }

    public void load(boolean loadMore, String customerId) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD, customerId);
    }

    public void load(boolean loadMore, int count, String customerId) {
        // 防止重复加载
        if (mLoading || (loadMore && !mCanLoadMore)) return;

        mLoading = true;

        int page = loadMore ? mPage : DEFAULT_PAGE;

        // The listener hears of the load before the request starts, so it can show progress while
        // the request runs.
        if (getListener() != null) {
            getListener().onLoadConsumeRecord(getRequestCode(), loadMore);
        }

        // The State object holds this call's loadMore and count, because fields could change
        // before the response returns.
        RequestFragment.startRequest(
                ApiRequests.newConsumeRecordRequest(getActivity(), customerId, page, count),
                new State(loadMore, count),
                this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, ConsumeRecordData data, VolleyError error, State state) {
        onLoadComplete(success, data, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, ConsumeRecordData data, VolleyError e, boolean loadMore, int count) {
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadConsumeRecordComplete(getRequestCode(), loadMore);
        }

        if (success) {
            // The page advances only on success. After a fresh load of page 1, the next load-more
            // asks for page 2.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<ConsumeRecordData.ListBean> list = data.getList();
            // With the default count of 20, a full page of 20 allows another load-more, while a
            // page of 13 marks the end.
            mCanLoadMore = data.getList().size() == count;
            if (loadMore) {
                // The new page is added to the held list, but the listener receives only that
                // page, wrapped read-only, to append.
                if (mList == null) {
                    mList = new ArrayList<ConsumeRecordData.ListBean>();
                }
                mList.addAll(list);
                if (getListener() != null) {
                    getListener().onRecordListAppended(getRequestCode(), Collections.unmodifiableList(list));
                }
            } else {
                set(list);
                //  回调客户信息
                if (getListener() != null) {
                    // Customer details are delivered only with a fresh load. Load-more responses
                    // do not pass them on.
                    getListener().onCustomerInfoReceived(data.getCustomer());
                }
            }
        } else {
            // A failure leaves the page, the list and mCanLoadMore unchanged, so retrying requests
            // the same page again.
            if (getListener() != null) {
                getListener().onLoadConsumeRecordError(getRequestCode(), loadMore, e);
            }
        }
    }

    private void set(List<ConsumeRecordData.ListBean> list) {
        mList = list;
        if (getListener() != null) {
            getListener().onRecordListChanged(getRequestCode(), list);
        }
    }

    /**
     * The cast requires the attached target to implement Listener. With no target, this returns
     * null and callbacks are skipped.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }

    public interface Listener {

        void onCustomerInfoReceived(ConsumeRecordData.CustomerBean bean);

        void onLoadConsumeRecord(int requestCode, boolean loadMore);

        void onLoadConsumeRecordComplete(int requestCode, boolean loadMore);

        void onLoadConsumeRecordError(int requestCode, boolean loadMore, VolleyError error);

        void onRecordListAppended(int requestCode, List<ConsumeRecordData.ListBean> list);

        void onRecordListChanged(int requestCode, List<ConsumeRecordData.ListBean> list);
    }

    /**
     * Per-request data handed to RequestFragment and returned unchanged in onVolleyResponse.
     */
    static class State {
        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }
    }

}
