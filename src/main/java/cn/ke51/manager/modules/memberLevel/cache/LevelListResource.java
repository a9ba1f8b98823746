/*
 * A fragment that holds the member-level list for an activity or fragment target and reports
 * changes through its Listener. On its first start it fills itself from the disk cache, and every
 * stop writes the data back. load() refreshes the list from the network. While started it is
 * registered on the EventBus, so add, update and delete events edit the held list in place and are
 * forwarded to the listener with the request code.
 */
package cn.ke51.manager.modules.memberLevel.cache;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.MemberLevelAddEvent;
import cn.ke51.manager.eventbus.MemberLevelDeleteEvent;
import cn.ke51.manager.eventbus.MemberLevelUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.memberLevel.bean.Level;
import cn.ke51.manager.modules.memberLevel.bean.LevelListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LevelListResource
        extends ResourceFragment
        implements RequestFragment.Listener<LevelListData, Object> {

    /**
     * The overloads without a tag use this one, so repeated calls share one instance.
     */
    private static final String FRAGMENT_TAG_DEFAULT =
            LevelListResource.class.getName();

    private Handler mHandler = new Handler();
    private boolean mLoading;
    /**
     * Set in onStop so that a cache read finishing after the stop is discarded.
     */
    private boolean mStopped;

    /**
     * Null until data arrives from the cache or the network. It also decides whether onStart reads
     * the cache.
     */
    private LevelListData mLevelListData;

    private static LevelListResource newInstance() {
        return new LevelListResource();
    }

    public static LevelListResource attachTo(
            FragmentActivity activity,
            String tag,
            int requestCode) {

        return attachTo(activity, tag, true, null, requestCode);
    }

    public static LevelListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static LevelListResource attachTo(
            Fragment fragment,
            String tag,
            int requestCode) {

        // Attaches to the fragment's host activity, but reports to the fragment itself.
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static LevelListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    private static LevelListResource attachTo(
            FragmentActivity activity,
            String tag,
            boolean targetActivity,
            Fragment fragment,
            int requestCode) {

        // An existing resource under the tag is returned unchanged, keeping its original target
        // and request code. The arguments only apply when a new one is created.
        LevelListResource resource =
                FragmentUtils.findByTag(activity, tag);
        if(resource == null) {
            resource = newInstance();
            if(targetActivity) {
                resource.targetAtActivity(requestCode);
            } else {
                resource.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(resource, activity, tag);
        }
        return resource;
    }

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;

        // Only a start without data reads the cache, so after a stop the in-memory list is kept.
        // Nothing here calls load(), so a network refresh needs an explicit call.
        if(mLevelListData == null) {
            loadOnStart();
        }
        // Registration lasts only until onStop, so level events posted while stopped are not
        // applied to the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        // Saving on every stop lets a new instance start from the last known list.
        if(mLevelListData != null) {
            LevelListDataCache.put(mLevelListData, getActivity());
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        LevelListDataCache.get(
                mHandler,
                new Callback<LevelListData>() {
                    @Override
                    public void onValue(LevelListData value) {
                        onLoadFromCacheComplete(value);
                    }
                },
                getActivity());
    }

    private void onLoadFromCacheComplete(LevelListData levelListData) {
        mLoading = false;
        // A cache answer that arrives after onStop is dropped, and mLevelListData stays as it was.
        if(mStopped) {
            return;
        }
        boolean valid = levelListData != null;
        // A null result leaves the data unset and sends no notification.
        if(valid) {
            set(levelListData);
        }
    }

    public void onEventMainThread(MemberLevelUpdateEvent event) {
        if (mLevelListData != null && mLevelListData.getList() != null) {
            boolean isChanged = false;
            Level level = event.level;
            // Every entry whose id equals the event's id is replaced and reported with its index.
            // For example, a match at index 2 gives onLevelChanged(code, 2, level).
            for (int i = 0; i < mLevelListData.getList().size(); i++) {
                if (mLevelListData.getList().get(i).getId().equals(level.getId())) {
                    isChanged = true;
                    mLevelListData.getList().set(i, level);
                }
                if (isChanged && getListener() != null) {
                    getListener().onLevelChanged(getRequestCode(), i, level);
                    isChanged = false;
                }
            }
        }
    }

    public void onEventMainThread(MemberLevelDeleteEvent event) {
        if (mLevelListData != null && mLevelListData.getList() != null) {
            boolean isChanged = false;
            Level level = event.level;
            // Each matching entry is removed, and its index at the time of removal is passed to
            // onLevelRemoved.
            for (int i = 0; i < mLevelListData.getList().size(); i++) {
                if (mLevelListData.getList().get(i).getId().equals(level.getId())) {
                    isChanged = true;
                    mLevelListData.getList().remove(i);
                }
                if (isChanged && getListener() != null) {
                    getListener().onLevelRemoved(getRequestCode(), i);
                }
                if (isChanged) {
                    isChanged = false;
                    i--;
                }
            }
        }
    }

    public void onEventMainThread(MemberLevelAddEvent event) {
        if (mLevelListData != null && mLevelListData.getList() != null) {
            Level level = event.level;

            // New levels go to the end, so the listener gets the level but no index; its position
            // is the last one.
            mLevelListData.getList().add(level);
            if (getListener() != null) {
                getListener().onLevelAdded(getRequestCode(), level);
            }
        }
    }

    private void set(LevelListData levelListData) {
        mLevelListData = levelListData;
        if(getListener() != null) {
            getListener().onLoadLevelListChanged(getRequestCode(), mLevelListData);
        }
    }

    /**
     * 异步刷新
     **/
    public void load() {
        // The listener hears that loading started before the request is sent. The reply comes back
        // through onVolleyResponse because this fragment is the target.
        if (getListener() != null) {
            getListener().onLoadLevelListData(getRequestCode());
        }
        RequestFragment.startRequest(
                ApiRequests.newLevelListRequest(getActivity()),
                null/* cancel tag */,
                this/* target */);
    }

    @Override
    public void onVolleyResponse(
            int requestCode,
            boolean succeed,
            LevelListData response,
            VolleyError error,
            Object extra) {
        // requestCode is ignored, and every response is handled as the level-list reply.
        onLoadComplete(succeed, response, error);
    }

    private void onLoadComplete(
            boolean succeed,
            LevelListData response,
            VolleyError error) {
        mLoading = false;
        // onLoadLevelListComplete always comes first, followed by onLoadLevelListChanged on
        // success or onLoadLevelListError on failure.
        if (getListener() != null) {
            getListener().onLoadLevelListComplete(getRequestCode());
        }
        if(succeed) {
            set(response);
        } else {
            if (getListener() != null) {
                getListener().onLoadLevelListError(
                        getRequestCode(),
                        error);
            }
        }
    }

    @Nullable
    public List<Level> get() {
        // Returns null until data has come from the cache or the network.
        if (mLevelListData != null) {
            return mLevelListData.getList();
        }
        return null;
    }

    private Listener getListener() {
        // The target must implement Listener, or the cast throws ClassCastException. A null target
        // gives a null listener, which every caller checks for.
        return (Listener) getTarget();
    }

    /**
     * Every callback carries the request code given at attach time, so one target can tell several
     * resources apart.
     */
    public interface Listener {
        void onLoadLevelListData(int requestCode);
        void onLoadLevelListChanged(int requestCode, LevelListData value);
        void onLoadLevelListComplete(int requestCode);
        void onLoadLevelListError(int requestCode, VolleyError error);

        void onLevelChanged(int requestCode, int index, Level item);
        void onLevelAdded(int requestCode, Level item);
        void onLevelRemoved(int requestCode, int index);
    }
}
