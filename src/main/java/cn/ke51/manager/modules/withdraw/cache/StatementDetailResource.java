/*
 * Holds one statement detail in a fragment found or added by tag, and keeps the statement id
 * across recreation through the saved state. On start, if no detail is held, it reads the per-id
 * disk cache and publishes any hit. A network fetch happens only when a caller invokes load.
 * Results reach the target Listener through set or the error callback, and on stop the held detail
 * is written back to the cache under the same id.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.StatementDetail;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

public class StatementDetailResource extends ResourceFragment
        implements RequestFragment.Listener<StatementDetail, Object> {

    private static final String FRAGMENT_TAG_DEFAULT = StatementDetailResource.class.getName();

    /**
     * Bundle key under which the statement id is kept when the fragment is recreated.
     */
    private static final String STATE_STATEMENT_ID = StatementDetailResource.class.getName() + ".state.STATEMENT_ID";

    /**
     * Null until the cache or a request supplies a detail. onStart uses null to decide whether to
     * read the cache.
     */
    private StatementDetail mStatementDetail;
    private boolean mLoading;

    private boolean mStopped;
    private android.os.Handler mHandler = new android.os.Handler();

    private String mStatementId;

    /**
     * Used by newInstance. The id chooses the cache entry and is written out in
     * onSaveInstanceState.
     */
    public StatementDetailResource(String statementId) {
        mStatementId = statementId;
    }

    /**
     * Used when the system recreates the fragment; the id then comes back from the saved state.
     */
    public StatementDetailResource() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment is built with the no-argument constructor, so the id is restored
        // here before onStart reads the cache.
        if (savedInstanceState != null) {
            mStatementId = savedInstanceState.getString(STATE_STATEMENT_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_STATEMENT_ID, mStatementId);
    }

    private static StatementDetailResource newInstance(String statementId) {
        return new StatementDetailResource(statementId);
    }

    public static StatementDetailResource attachTo(FragmentActivity activity, String fragmentTag, int requestCode, String statementId) {
        return attachTo(activity, fragmentTag, true, null, requestCode, statementId);
    }

    public static StatementDetailResource attachTo(FragmentActivity activity, String statementId) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1, statementId);
    }

    public static StatementDetailResource attachTo(Fragment fragment, String fragmentTag, int requestCode, String statementId) {
        return attachTo(fragment.getActivity(), fragmentTag, false, fragment, requestCode, statementId);
    }

    /**
     * When a fragment already exists under the tag it is returned unchanged, and the statementId
     * passed here is not applied to it. Each statement that must be held at the same time needs
     * its own tag.
     */
    private static StatementDetailResource attachTo(FragmentActivity activity, String fragmentTag,
                                                    boolean targetActivity, Fragment fragment, int requestCode, String statementId) {
        StatementDetailResource mr = FragmentUtils.findByTag(
                activity, fragmentTag);
        if (mr == null) {
            mr = newInstance(statementId);
            if (targetActivity) {
                mr.targetAtActivity(requestCode);
            } else {
                mr.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(mr, activity, fragmentTag);
        }
        return mr;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before the cache read starts, so a cache result is not treated as arriving after
        // a stop.
        mStopped = false;
        if (mStatementDetail == null) {
            loadOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        // Only a non-null detail is written, so a start without any result leaves the cache entry
        // untouched.
        if (mStatementDetail != null) {
            saveIndexToCache();
        }
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        StatementDetailCache.get(mHandler, new Callback<StatementDetail>() {
            @Override
            public void onValue(StatementDetail statementDetail) {
                onLoadFromCacheComplete(statementDetail);
            }
        }, getActivity(), mStatementId);
    }

    private void onLoadFromCacheComplete(StatementDetail details) {
        mLoading = false;
        // Once the fragment is stopped, a late cache result is discarded and the listener is not
        // called.
        if (mStopped) {
            return;
        }
        // A cache miss leaves the state unchanged, and nothing here starts a request.
        boolean hasCache = details != null;
        if (hasCache) {
            set(details);
        }
    }

    private void saveIndexToCache() {
        StatementDetailCache.put(mStatementDetail, getActivity(), mStatementId);
    }

    /**
     * Requests the detail for the given id and reports the start to the listener. The reply
     * arrives in onVolleyResponse, and the request state is null because the response needs no
     * extra context.
     */
    public void load(String statementId) {
        if (getListener() != null) {
            getListener().onLoadStatementDetail(getRequestCode());
        }
        RequestFragment.startRequest(ApiRequests.newStatementDetailRequest(
                getActivity(), statementId
        ), null, this);
    }

    /**
     * Stores the detail and notifies the listener. It is shared by the cache path and by a
     * successful request.
     */
    private void set(StatementDetail statementDetail) {
        mStatementDetail = statementDetail;
        if (getListener() != null) {
            getListener().onLoadStatementDetailChanged(getRequestCode(), mStatementDetail);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, StatementDetail statementDetail, VolleyError error, Object fragmentTag) {
        // The last argument is the null state passed in load, and it is not read.
        onLoadComplete(success, statementDetail, error);
    }

    private void onLoadComplete(boolean success, StatementDetail details, VolleyError error) {
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadStatementDetailComplete(getRequestCode());
        }
        if (success) {
            set(details);
        } else {
            // On failure the held detail is kept and only the error callback fires.
            if (getListener() != null) {
                getListener().onLoadStatementDetailError(getRequestCode(), error);
            }
        }
    }

    public interface Listener {
        void onLoadStatementDetail(int requestCode);
        void onLoadStatementDetailComplete(int requestCode);
        void onLoadStatementDetailChanged(int requestCode, StatementDetail statementDetails);
        void onLoadStatementDetailError(int requestCode, VolleyError error);
    }

    /**
     * The target set in attachTo must implement Listener. With no target, every callback is
     * skipped.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }
}
