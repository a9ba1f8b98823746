/*
 * Keeps the staff list in a headless fragment that an activity or fragment attaches by tag, and
 * reports every change to it through Listener. Data comes from the disk cache on start when none
 * is held, or from the network when load() is called, and is saved to disk on each stop. Through
 * EventBus it also applies staff updates, deletions and additions to the held list in place. Each
 * edit is reported with its position or with the added staff, not as a new list.
 */
package cn.ke51.manager.modules.staffManage.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.StaffAddEvent;
import cn.ke51.manager.eventbus.StaffDeleteEvent;
import cn.ke51.manager.eventbus.StaffUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.staffManage.bean.Staff;
import cn.ke51.manager.modules.staffManage.bean.StaffListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StaffListResource extends ResourceFragment implements RequestFragment.Listener<StaffListData, Object> {

    private static final String FRAGMENT_TAG_DEFAULT = StaffListResource.class.getName();
    private StaffListData mStaffListData;
    private boolean mStopped;
    private Handler mHandler = new Handler();
    private boolean mLoading;

    private static StaffListResource newInstance() {
        return new StaffListResource();
    }

    public static StaffListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static StaffListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static StaffListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static StaffListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * If a fragment already exists under tag, it is returned as it is, with its target and request
     * code. A new one is pointed at the activity or the given fragment and added under tag.
     */
    private static StaffListResource attachTo(FragmentActivity activity, String tag, boolean isActivity, Fragment fragment, int requestCode) {
        StaffListResource resource = FragmentUtils.findByTag(activity, tag);
        if (resource == null) {
            resource = newInstance();
            if (isActivity) {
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
        // With a list already held, a restart skips the cache read.
        if (mStaffListData == null) {
            loadOnStart();
        }
        // Registered from the first start until destroyed, so staff added, changed or deleted on
        // screens opened from the host reach the held list too.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        if (mStaffListData != null) {
            // The bus handlers change the held list itself, so this save also writes their edits
            // to disk.
            StaffListDataCache.put(mStaffListData, getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here means events posted while stopped still edit the list, and those
        // edits reach disk at the following stop.
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        StaffListDataCache.get(mHandler, new Callback<StaffListData>() {
            @Override
            public void onValue(StaffListData data) {
                StaffListResource.this.onLoadFromCacheComplete(data);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(StaffListData data) {
        mLoading = false;
        // Drops a cache result that arrives after onStop; since nothing was stored, the next
        // onStart reads the cache again.
        if (mStopped) {
            return;
        }
        boolean changed = data != null;
        if (changed) {
            set(data);
        }
    }

    private void set(StaffListData data) {
        mStaffListData = data;
        // Replaces the whole held object; the listener receives the new data, not a diff.
        getListener().onLoadStaffListChanged(getRequestCode(), mStaffListData);
    }

    public void load() {
        if (getListener() != null) {
            getListener().onLoadStaffListData(getRequestCode());
        }
        RequestFragment.startRequest(ApiRequests.newStaffListRequest(getActivity()), null, this);
    }

    public List<Staff> get() {
        return mStaffListData != null ? mStaffListData.getStafflist() : null;
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean ok, StaffListData response, VolleyError volleyError, Object extTag) {
        onLoadComplete(ok, response, volleyError);
    }

    private void onLoadComplete(boolean ok, StaffListData data, VolleyError volleyError) {
        mLoading = false;
        // The completion notice comes first; then the data goes through set, or the VolleyError
        // goes to the error callback.
        getListener().onLoadStaffListComplete(getRequestCode());
        if (ok) {
            set(data);
        } else {
            getListener().onLoadStaffListError(getRequestCode(), volleyError);
        }
    }


    /**
     * Replaces every entry whose id equals the event staff's id with the event object, and reports
     * each replaced index. For example, a match at index 2 of 5 gives onLoadStaffListChanged(code,
     * 2, staff). Nothing happens until a list is held, and listed staff need non-null ids because
     * equals is called on them.
     */
    public void onEventMainThread(StaffUpdateEvent event) {
        boolean changed;
        if (mStaffListData != null && mStaffListData.getStafflist() != null) {
            Staff staff = event.staff;
            for (int i = 0; i < mStaffListData.getStafflist().size(); i++) {
                // Reset at each index, so a notice goes out only for positions that matched.
                changed = false;
                if (mStaffListData.getStafflist().get(i).getId().equals(staff.getId())) {
                    mStaffListData.getStafflist().set(i, staff);
                    changed = true;
                }
                if (changed) {
                    getListener().onLoadStaffListChanged(getRequestCode(), i, staff);
                }
            }
        }
    }

    /**
     * Removes every entry with the event staff's id. With ids [a, b, b, c] and b deleted, a
     * removal at 1 is reported, index 1 is checked again, and a second removal at 1 is reported,
     * leaving [a, c].
     */
    public void onEventMainThread(StaffDeleteEvent event) {
        boolean changed;
        if (mStaffListData != null && mStaffListData.getStafflist() != null) {
            Staff staff = event.staff;
            // After remove(i) the index is stepped back, so the item that moved into i is checked
            // too.
            for (int i = 0; i < mStaffListData.getStafflist().size(); i++) {
                changed = false;
                if (mStaffListData.getStafflist().get(i).getId().equals(staff.getId())) {
                    mStaffListData.getStafflist().remove(i);
                    changed = true;
                }
                if (changed) {
                    // Reported before the index steps back, so the position is the removed entry's
                    // old index.
                    getListener().onStaffListRemoved(getRequestCode(), i);
                    i--;
                }
            }
        }
    }

    /**
     * Ignored if no list is loaded yet.
     */
    public void onEventMainThread(StaffAddEvent event) {
        if (mStaffListData == null || mStaffListData.getStafflist() == null) {
            return;
        }
        Staff staff = event.staff;
        // Appended at the end; the listener gets the staff rather than a position, and that
        // position is the new last index.
        mStaffListData.getStafflist().add(staff);

        getListener().onStaffListAdded(getRequestCode(), staff);
    }


    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * The two onLoadStaffListChanged overloads differ: one carries a whole new list, the other a
     * single replaced entry with its position.
     */
    public interface Listener {
        void onLoadStaffListChanged(int requestCode, StaffListData data);

        void onLoadStaffListChanged(int requestCode, int position, Staff staff);

        void onLoadStaffListData(int requestCode);

        void onLoadStaffListError(int requestCode, VolleyError volleyError);

        void onLoadStaffListComplete(int requestCode);

        void onStaffListRemoved(int requestCode, int position);

        void onStaffListAdded(int requestCode, Staff staff);
    }
}
