/*
 * Keeps one TagListData in a fragment added to an activity under a tag, and reports its changes to
 * a Listener, which is the activity or fragment given at attach time. On start with nothing held,
 * it reads the disk cache. load() fetches from the network through RequestFragment, and both paths
 * end in set(), which stores the data and calls onLoadTagListChanged. While started it is
 * registered on the EventBus, so tag update, add and delete events edit the held list in place and
 * report positions. On stop the held data is written back to the cache.
 */
package cn.ke51.manager.modules.tag.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.Request;
import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.DeleteTagEvent;
import cn.ke51.manager.eventbus.TagAddEvent;
import cn.ke51.manager.eventbus.TagUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.tag.bean.Tag;
import cn.ke51.manager.modules.tag.bean.TagListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TagListResource extends ResourceFragment implements RequestFragment.Listener<TagListData, Object>{

    private static final String FRAGMENT_TAG_DEFAULT = TagListResource.class.getName();

    /**
     * Given to the disk cache read, which delivers its callback through this handler.
     */
    private Handler mHandler = new Handler();

    private boolean mLoading;
    /**
     * Toggled by onStart and onStop; a cache read that finishes after onStop is dropped.
     */
    private boolean mStopped;

    /**
     * Null until a cache read or a network load delivers data; onStart uses null to decide whether
     * to read the cache.
     */
    private TagListData mTagListData;

    private static TagListResource newInstance() {
        return new TagListResource();
    }

    public static TagListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static TagListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static TagListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static TagListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * An existing fragment found under the tag is reused, so repeated calls return the same
     * instance and its data. Only a newly created one gets a target and is added; an existing one
     * keeps its old target.
     */
    private static TagListResource attachTo(FragmentActivity activity, String tag, boolean targetActivity, Fragment targetFragment, int requestCode) {
        TagListResource tagListResource = FragmentUtils.findByTag(activity, tag);
        if (tagListResource == null) {
            tagListResource = TagListResource.newInstance();
            if (targetActivity) {
                tagListResource.targetAtActivity(requestCode);
            } else {
                tagListResource.targetAtFragment(targetFragment, requestCode);
            }
            FragmentUtils.add(tagListResource, activity, tag);
        }

        return tagListResource;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cleared before the cache read starts so that its result is not discarded.
        mStopped = false;
        if (mTagListData == null) {
            loadOnStart();
        }
        // Events are only received between onStart and onStop; changes posted while stopped are
        // not applied to the held list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;
        // Skipped when nothing is held, so an empty state never overwrites the cached list.
        if (mTagListData != null) {
            TagListDataCache.put(mTagListData, getActivity());
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        TagListDataCache.get(mHandler, new Callback<TagListData>() {
            @Override
            public void onValue(TagListData tagListData) {
                onLoadFromCacheComplete(tagListData);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(TagListData tagListData) {
        mLoading = false;
        // A read finishing after onStop is ignored, and a null result (nothing cached) leaves
        // mTagListData null.
        if (mStopped) {
            return;
        }
        if (tagListData != null) {
            set(tagListData);
        }
    }

    public void onEventMainThread(TagUpdateEvent e) {
        if (mTagListData != null && mTagListData.getLabelList() != null) {
            Tag tag = e.tag;
            for (int i = 0; i < mTagListData.getLabelList().size(); i++) {
                boolean changed = false;
                // Every entry with a matching id is replaced, and onTagChanged is called once for
                // each replaced index.
                if (mTagListData.getLabelList().get(i).getId().equals(tag.getId())) {
                    mTagListData.getLabelList().set(i, tag);
                    changed = true;
                }
                if (changed && getListener() != null) {
                    getListener().onTagChanged(getRequestCode(), i, tag);
                }
            }
        }

    }

    public void onEventMainThread(TagAddEvent e) {
        if (mTagListData != null && mTagListData.getLabelList() != null) {
            // The new tag is appended at the end without checking whether its id is already
            // present.
            mTagListData.getLabelList().add(e.tag);
            if (getListener() != null) {
                getListener().onTagListAdded(getRequestCode(), e.tag);
            }
        }
    }

    public void onEventMainThread(DeleteTagEvent e) {
        if (mTagListData != null && mTagListData.getLabelList() != null) {
            Tag tag = e.tag;
            // Removes every entry with a matching id. With ids [1,2,2,3] and 2 deleted: at i=1 the
            // entry is removed and position 1 is reported, i drops to 0 and is then incremented
            // back to 1, where the second 2 now sits; it is removed and position 1 is reported
            // again, leaving [1,3].
            for (int i = 0; i < mTagListData.getLabelList().size(); i++) {
                boolean changed = false;
                if (mTagListData.getLabelList().get(i).getId().equals(tag.getId())) {
                    mTagListData.getLabelList().remove(i);
                    changed = true;
                }
                if (changed && getListener() != null) {
                    getListener().onTagListRemoved(getRequestCode(), i);
                }
                // Stepping back keeps the loop on the index that the following element has just
                // moved into.
                if (changed) {
                    i--;
                }
            }
        }
    }

    /**
     * The single place where held data is replaced; both the cache and the network path go through
     * it.
     */
    private void set(TagListData tagListData) {
        mTagListData = tagListData;
        if (getListener() != null) {
            getListener().onLoadTagListChanged(getRequestCode(), mTagListData);
        }
    }

    /**
     * Unlike the cache path, mLoading is not set here. The listener is told before the request
     * starts, and the result arrives in onVolleyResponse.
     */
    public void load() {
        if (getListener() != null) {
            getListener().onLoadTagListData(getRequestCode());
        }
        Request<TagListData> request = ApiRequests.newTagListRequest(getActivity());
        RequestFragment.startRequest(request, null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, TagListData tagListData, VolleyError volleyError, Object extra) {
        onLoadComplete(success, tagListData, volleyError);
    }

    private void onLoadComplete(boolean success, TagListData tagListData, VolleyError error) {
        // onLoadTagListComplete fires on both outcomes, followed by either onLoadTagListChanged
        // through set or onLoadTagListError; a failure leaves the held data unchanged.
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadTagListComplete(getRequestCode());
        }
        if (success) {
            set(tagListData);
        } else {
            if (getListener() != null) {
                getListener().onLoadTagListError(getRequestCode(), error);
            }
        }
    }

    /**
     * Gives whatever getLabelList returns, or null while no data is held.
     */
    public List<Tag> get() {
        return mTagListData != null ? mTagListData.getLabelList() : null;
    }

    /**
     * A null target casts to null, which each caller checks; a target that does not implement
     * Listener makes this cast throw ClassCastException.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * Every callback receives getRequestCode(), so one target can tell several resources apart.
     */
    public interface Listener {
        void onLoadTagListData(int requestCode);

        void onLoadTagListChanged(int requestCode, TagListData tagListData);

        void onLoadTagListError(int requestCode, VolleyError error);

        void onLoadTagListComplete(int requestCode);

        void onTagListRemoved(int requestCode, int pos);

        void onTagListAdded(int requestCode, Tag tag);

        void onTagChanged(int requestCode, int pos, Tag tag);

    }
}
