/*
 * Holds one screen's list of withdrawal ways in a headless fragment that outlives its host's
 * start/stop cycles. attachTo either reuses the fragment already under a tag or creates one aimed
 * at an activity or a fragment, and every callback goes to that target as a Listener along with
 * its request code. On start, if nothing is held, data is read from WithdrawWayCache. load()
 * fetches fresh data through RequestFragment, and both paths store the result through set(), which
 * notifies the target. On stop the held data is written back to the cache, and a
 * WithdrawWayAddEvent triggers a delayed reload from the server.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.WithdrawWayAddEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WithdrawWayResource extends ResourceFragment implements RequestFragment.Listener<WithdrawData,Object> {

    /**
     * The class name serves as the tag for the single-argument attachTo overloads, so each
     * activity holds at most one default instance.
     */
    private static final String FRAGMENT_TAG_DEFAULT;
    /**
     * Stays null until a cache or network load succeeds. onStart uses null to decide whether to
     * read the cache, and get() returns null while it is unset.
     */
    private WithdrawData mWithdrawData;

    static {
        FRAGMENT_TAG_DEFAULT = WithdrawWayResource.class.getName();
    }

    /**
     * Created when the fragment is constructed, and passed to WithdrawWayCache so the cache result
     * is delivered through it.
     */
    private Handler mHandler = new Handler();
    private boolean mLoading;
    /**
     * Set in onStop and cleared in onStart. A cache result that arrives while this is true is
     * dropped.
     */
    private boolean mStopped;

    // Constructor
    // ================================================================================

    private static WithdrawWayResource newInstance() {
        return new WithdrawWayResource();
    }

    /**
     * Aims the resource at the activity itself; requestCode is handed back in every Listener
     * callback.
     */
    public static WithdrawWayResource attachTo(FragmentActivity activity,
                                               String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    /**
     * Uses the default tag with request code -1.
     */
    public static WithdrawWayResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * The resource is added to the fragment's activity but reports to the fragment.
     */
    public static WithdrawWayResource attachTo(Fragment fragment,
                                               String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static WithdrawWayResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * When a fragment already exists under the tag it is returned unchanged, keeping its original
     * target and request code, and the new arguments are ignored. Only a newly created instance is
     * targeted, and it is targeted before it is added.
     */
    private static WithdrawWayResource attachTo(FragmentActivity activity, String tag,
                                                boolean targetAtActivity,
                                                Fragment targetFragment, int requestCode) {
        WithdrawWayResource resource =
                FragmentUtils.findByTag(activity, tag);

        if (resource == null) {
            resource = newInstance();
            if (targetAtActivity) {
                resource.targetAtActivity(requestCode);
            } else {
                resource.targetAtFragment(targetFragment, requestCode);
            }
            FragmentUtils.add(resource, activity, tag);
        }

        return resource;
    }

    // Lifecycle
    // ================================================================================
    @Override
    public void onStart() {
        super.onStart();

        // Cleared before the cache read starts so that its callback is not discarded.
        mStopped = false;

        // The cache is read only when nothing is held, so a restart after onStop reuses the data
        // already in memory.
        if (mWithdrawData == null) {
            loadOnStart();
        }

        // Registered from the first start until destroyed, so ways added on screens opened from
        // the host reach the held list too.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;

        // Persisting on every stop lets a later instance, for example after the activity is
        // recreated, start from the cache.
        if (mWithdrawData != null) {
            WithdrawWayCache.put(mWithdrawData, getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, which is guarded so repeated starts register
        // only once.
        EventBus.getDefault().unregister(this);
    }

    // Load
    // ================================================================================

    private void loadOnStart() {
        // Start reads only the cache; a server request happens only through load(), whether a
        // caller invokes it or the add event triggers it.
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;

        WithdrawWayCache.get(mHandler, new Callback<WithdrawData>() {
            @Override
            public void onValue(WithdrawData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }
    private void onLoadFromCacheComplete(WithdrawData result) {
        mLoading = false;

        // The result is discarded while stopped. mWithdrawData stays null, so the next onStart
        // reads the cache again.
        if (mStopped) {
            return;
        }

        // A null result, meaning nothing was cached, changes nothing and triggers no listener
        // call.
        if (result != null) {
            set(result);
        }
    }

    /**
     * Each call tells the target a load began and then starts a new request; calls are not
     * deduplicated.
     */
    public void load() {
        if (getListener() != null) {
            getListener().onLoadWithDrawData(getRequestCode());
        }

        RequestFragment.startRequest(ApiRequests.newWithDrawRequest(getActivity()), null, this);
    }
    @Override
    public void onVolleyResponse(int requestCode, boolean successful, WithdrawData result, VolleyError error, Object extra) {
        // The response's request code is ignored; the listener receives this fragment's own
        // request code.
        onLoadComplete(successful, result, error);
    }

    /**
     * The target always gets onLoadWithDrawComplete first, then either onLoadWithDrawChanged on
     * success or onLoadWithDrawError on failure.
     */
    private void onLoadComplete(boolean successful, WithdrawData result, VolleyError error) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadWithDrawComplete(getRequestCode());
        }

        if (successful) {
            set(result);
        } else {
            if (getListener() != null) {
                getListener().onLoadWithDrawError(getRequestCode(), error);
            }
        }
    }

    // 提现方式添加成功
    @SuppressWarnings("unused")
    public void onEventMainThread(WithdrawWayAddEvent event) {

        // After 600 ms the whole list is reloaded from the server instead of inserting the event's
        // item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WithdrawWayResource.this.load();

            }
        }, 600);

    }
    // 更新提现方式
    private void set(WithdrawData result) {

        // The held object is replaced wholesale, and the target receives that same reference.
        mWithdrawData = result;

        if (getListener() != null) {
            getListener().onLoadWithDrawChanged(getRequestCode(), mWithdrawData);
        }
    }
    /**
     * Returns the held list, or null before any load has succeeded.
     */
    public List<WithdrawData.ListBean> get(){
        return mWithdrawData != null ? mWithdrawData.getList():null;
    }

    // Listener
    // ================================================================================

    private Listener getListener() {
        // The target set by attachTo must implement Listener, or this cast throws.
        return (Listener) getTarget();
    }

    /**
     * 业务相关接口
     */
    public interface Listener {
        // 加载提现列表
        void onLoadWithDrawData(int requestCode);

        // 提现列表加载完成
        void onLoadWithDrawComplete(int requestCode);

        // 提现列表加载失败
        void onLoadWithDrawError(int requestCode, VolleyError error);

        // 提现列表加载完成，更新显示
        void onLoadWithDrawChanged(int requestCode, WithdrawData withDrawData);

        //添加一项提现方式
        void onWithdrawAdded(int requestCode, WithdrawData.ListBean listBean);
    }

}
