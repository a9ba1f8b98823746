/*
 * Keeps a member card list in a fragment added to the activity under a tag, so every caller that
 * attaches with the same tag gets the same instance and data. On start with nothing in memory it
 * reads the disk cache, and load() asks the network through RequestFragment; both results pass
 * through set(), which tells the target Listener. Between onStart and onStop it is registered on
 * EventBus, whose card add and delete events edit the held list in place and report each edit. On
 * stop it writes the current data back to the disk cache.
 */
package cn.ke51.manager.modules.recharge.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.MemberCardAddEvent;
import cn.ke51.manager.eventbus.MemberCardDeleteEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.recharge.bean.MemberCard;
import cn.ke51.manager.modules.recharge.bean.MemberCardListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MemberCardListResource extends ResourceFragment implements
        RequestFragment.Listener<MemberCardListData, Object> {
    /**
     * The default tag is the fully qualified class name, so callers that attach without a tag all
     * share one instance.
     */
    private static final String FRAGMENT_TAG_DEFAULT = MemberCardListResource.class.getName();

    /**
     * Every callback's first argument is getRequestCode(), so a target that listens to several
     * resources can tell them apart.
     */
    public interface Listener {
        public void onLoadMemberCardListData(int requestCode);

        public void onLoadMemberCardListComplete(int requestCode);

        public void onLoadMemberCardListChanged(int requestCode, MemberCardListData data);

        public void onLoadMemberCardListError(int requestCode, VolleyError error);

        public void onMemberCardChanged(int requestCode, int position, MemberCard memberCard);

        public void onMemberCardAdded(int requestCode, MemberCard memberCard);

        public void onMemberCardRemoved(int requestCode, int position);
    }

    /**
     * Created with the fragment, so it belongs to the creating thread's Looper; it is given to the
     * disk cache read along with the callback.
     */
    private Handler mHandler = new Handler();

    private MemberCardListData mMemberCardListData;

    /**
     * Set when the cache read starts and cleared when a cache or network result comes back.
     */
    private boolean mLoading;

    /**
     * Lets a cache read that finishes after onStop be dropped instead of being pushed to a stopped
     * target.
     */
    private boolean mStopped;

    private static MemberCardListResource newInstance() {
        return new MemberCardListResource();
    }

    /**
     * Activity overloads make the activity the target, fragment overloads make the fragment the
     * target; the short forms use the default tag and -1 as the request code.
     */
    public static MemberCardListResource attachTo(FragmentActivity activity, String tag,
                                                  int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static MemberCardListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static MemberCardListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static MemberCardListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Looks up the tag first and only creates, targets and adds a new instance when none is found;
     * on a later call with the same tag the existing instance is returned with its first target
     * and request code, and the new arguments are not applied.
     */
    private static MemberCardListResource attachTo(FragmentActivity activity, String tag,
                                                   boolean attachToActivity, Fragment fragment, int requestCode) {
        MemberCardListResource resource = FragmentUtils.findByTag(activity,
                tag);
        if (resource == null) {
            resource = newInstance();
            if (attachToActivity) {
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
        // The cache is read only when nothing is held, so restarting a fragment that kept its data
        // does not reread the disk.
        if (mMemberCardListData == null) {
            loadOnStart();
        }
        // Paired with the unregister in onStop, so card events are handled only while started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;

        // Saving here keeps the latest network result and any edits made by add or delete events
        // for the next cold start.
        if (mMemberCardListData != null) {
            MemberCardListDataCache.put(mMemberCardListData, getActivity());
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        MemberCardListDataCache.get(mHandler, new Callback<MemberCardListData>() {
            @Override
            public void onValue(MemberCardListData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(MemberCardListData data) {
        mLoading = false;

        // A result that lands after onStop is ignored, though the busy flag has already been
        // cleared.
        if (mStopped) {
            return;
        }

        boolean loaded = data != null;

        // A null read, meaning nothing was stored, leaves the data unset and sends the target no
        // callback.
        if (loaded) {
            set(data);
        }
    }

    /**
     * Removes every card whose id equals the event card's id and reports each one at its position
     * at that moment; with ids [5, 7, 5] and a delete of 5, it reports 0, then 1, leaving [7].
     * Events that arrive before any list is loaded are ignored.
     */
    public void onEventMainThread(MemberCardDeleteEvent event) {
        if (mMemberCardListData != null && mMemberCardListData.getList() != null) {
            MemberCard tempCard = event.memberCard;
            for (int i = 0; i < mMemberCardListData.getList().size(); i++) {
                boolean find = false;
                MemberCard card1 = mMemberCardListData.getList().get(i);
                if (card1.getId().equals(tempCard.getId())) {
                    // After removing index i the next card shifts into i, so the index is stepped
                    // back once the removal has been reported.
                    mMemberCardListData.getList().remove(i);
                    find = true;
                }

                if (find && getListener() != null) {
                    getListener().onMemberCardRemoved(getRequestCode(), i);
                }
                if (find) {
                    i--;
                }
            }
        }
    }

    /**
     * Appends at the end of the list, so the added card's position is the new last index; the
     * target receives the card but not that index.
     */
    public void onEventMainThread(MemberCardAddEvent event) {
        if (mMemberCardListData != null && mMemberCardListData.getList() != null) {
            MemberCard tempCard = event.memberCard;
            mMemberCardListData.getList().add(tempCard);
            if (getListener() != null) {
                getListener().onMemberCardAdded(getRequestCode(), tempCard);
            }
        }
    }

    /**
     * Replaces the whole data object and announces the new list.
     */
    private void set(MemberCardListData data) {
        mMemberCardListData = data;
        if (getListener() != null) {
            getListener().onLoadMemberCardListChanged(getRequestCode(), mMemberCardListData);
        }
    }

    /**
     * Tells the target a load has begun and then starts the network request with no extra state;
     * the result comes back through onVolleyResponse, and the disk cache is not consulted.
     */
    public void load() {
        if (getListener() != null) {
            getListener().onLoadMemberCardListData(getRequestCode());
        }

        RequestFragment.startRequest(ApiRequests.newMemberCardListRequest(getActivity()), null,
                this);
    }

    @Override
    public void onVolleyResponse(int actionId, boolean success, MemberCardListData result,
                                 VolleyError error, Object state) {
        onLoadComplete(success, result, error);
    }

    /**
     * The complete callback always comes first, followed by either the changed callback with the
     * new data or the error callback.
     */
    private void onLoadComplete(boolean success, MemberCardListData result, VolleyError error) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadMemberCardListComplete(getRequestCode());
        }

        if (success) {
            set(result);
        } else {
            if (getListener() != null) {
                getListener().onLoadMemberCardListError(getRequestCode(), error);
            }
        }
    }

    /**
     * Returns null until data has come from the cache or the network.
     */
    public List<MemberCard> get() {
        return mMemberCardListData != null ? mMemberCardListData.getList() : null;
    }

    /**
     * The target has to implement Listener or the cast fails; callers test the result for null
     * before each callback.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }
}
