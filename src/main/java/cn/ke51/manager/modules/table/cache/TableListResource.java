/*
 * Holds the shop's table list for an activity or fragment in a helper fragment attached under a
 * tag. It loads the list from the disk cache on start and from the network when load() is called.
 * While started, it is registered on the default EventBus and applies table updates, deletions,
 * additions and dinner status changes to the held list in place. Each change is reported to the
 * target's Listener using positions in that list. onStop unregisters and writes the held data to
 * the cache, so edits made through events are saved there.
 */
package cn.ke51.manager.modules.table.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.DinnerStatusChangeEvent;
import cn.ke51.manager.eventbus.TableAddEvent;
import cn.ke51.manager.eventbus.TableDeleteEvent;
import cn.ke51.manager.eventbus.TableUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.modules.table.bean.TableListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TableListResource extends ResourceFragment implements RequestFragment.Listener<TableListData, Object>{
    /**
     * The class name serves as the default tag, shared by the overloads without a tag along with
     * request code -1.
     */
    private static final String FRAGMENT_TAG_DEFAULT = TableListResource.class.getName();

    private Handler mHandler = new Handler();

    private TableListData mTableListData;
    private boolean mLoading;
    private boolean mStopped;

    private static TableListResource newInstance() {
        return new TableListResource();
    }

    public static TableListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static TableListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static TableListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static TableListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * An existing fragment under tag is returned as is, keeping its original target and request
     * code; only a newly created one gets the target passed here.
     */
    private static TableListResource attachTo(FragmentActivity activity, String tag,
                                                                 boolean targetAtActivity, Fragment targetFragment, int requestCode) {
        TableListResource fragment = FragmentUtils.findByTag(activity, tag);
        if (fragment == null) {
            fragment = newInstance();
            if (targetAtActivity) {
                fragment.targetAtActivity(requestCode);
            } else {
                fragment.targetAtFragment(targetFragment, requestCode);
            }
            FragmentUtils.add(fragment, activity, tag);
        }
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
        // The cache is read only when nothing is held; fresh data comes only from load().
        if (mTableListData == null) {
            loadOnStart();
        }
        // Registering here and unregistering in onStop means events are applied only between start
        // and stop, and events posted while stopped are not seen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        if (mTableListData != null) {
            // Overwrites the status the last DinnerStatusChangeEvent set, so the cached copy does
            // not carry it.
            mTableListData.setStatus("");
            TableListDataCache.put(mTableListData, getActivity());
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        TableListDataCache.get(mHandler, new Callback<TableListData>() {

            @Override
            public void onValue(TableListData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(TableListData value) {
        mLoading = false;
        // A read that finishes after onStop is dropped and the list stays null, so the next
        // onStart tries the cache again.
        if (mStopped) {
            return;
        }
        boolean hasData = value != null;
        if (hasData) {
            set(value);
        }
    }

    private void set(TableListData indexData) {
        this.mTableListData = indexData;
        if (getListener() != null) {
            getListener().onLoadTableListChanged(getRequestCode(), mTableListData);
        }
    }

    public void load() {
        if (getListener() != null) {
            getListener().onLoadTableListData(getRequestCode());
        }
        RequestFragment.startRequest(ApiRequests.newShopTableList(getActivity()), null, this);
    }

    /**
     * Null until data has arrived from the cache or the network.
     */
    public List<Table> get() {
        return mTableListData != null ? mTableListData.getList() : null;
    }

    @Override
    public void onVolleyResponse(int requestId, boolean success, TableListData indexData, VolleyError error, Object tag) {
        onLoadComplete(success, indexData, error);
    }

    private void onLoadComplete(boolean success, TableListData tableListData, VolleyError error) {
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadTableListComplete(getRequestCode());
        }
        // A failed request keeps whatever list was held before.
        if (success) {
            set(tableListData);
        } else {
            if (getListener() != null) {
                getListener().onLoadTableListError(getRequestCode(), error);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TableUpdateEvent event) {
        // Events that arrive before any data is held are ignored.
        if (mTableListData == null || mTableListData.getList() == null) return;
        final Table table = event.table;
        // Every entry with a matching id is replaced and reported on its own, so a table listed
        // twice triggers onLoadTableChanged twice.
        for (int i = 0; i < mTableListData.getList().size(); i++) {
            boolean indexChanged = false;
            Table t = mTableListData.getList().get(i);
            if (t.getId().equals(table.getId())) {
                mTableListData.getList().set(i, table);
                indexChanged = true;
            }
            if (indexChanged && getListener() != null) {
                getListener().onLoadTableChanged(getRequestCode(), i, table);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TableDeleteEvent event) {
        if (mTableListData == null || mTableListData.getList() == null) return;
        final Table table = event.table;
        // Example: deleting A from [A, B, A] removes index 0 and reports 0, steps back so index 0
        // (now B) is checked, then removes the A at index 1 and reports 1, leaving [B].
        for (int i = 0; i < mTableListData.getList().size(); i++) {
            boolean indexRemoved = false;
            Table t = mTableListData.getList().get(i);
            if (t.getId().equals(table.getId())) {
                // Removing shifts later entries down, so i is stepped back below to check the
                // entry right after; the reported position is the one it had before removal.
                mTableListData.getList().remove(i);
                indexRemoved = true;
            }
            if (indexRemoved && getListener() != null) {
                getListener().onTableListRemoved(getRequestCode(), i);
            }
            if (indexRemoved) {
                i--;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TableAddEvent event) {
        final Table table = event.table;
        // Nothing is loaded yet, so there is no list to add to.
        if (mTableListData == null || mTableListData.getList() == null) return;
        // Appended at the end with no check for an existing id, so a table already present appears
        // twice.
        mTableListData.getList().add(table);
        if(getListener() != null){
            getListener().onTableListAdded(getRequestCode(), table);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DinnerStatusChangeEvent event){
        // Nothing is loaded yet, so there is no list to set the status on.
        if (mTableListData == null) return;
        // Only the status changes and no listener is told; onStop overwrites it again before
        // caching.
        mTableListData.setStatus(event.status);
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * Every method carries the request code given at attach time so one target can tell several
     * resources apart.
     */
    public static interface Listener {

        /**
         * Called by load() before the request is sent.
         */
        void onLoadTableListData(int requestCode);

        void onLoadTableListChanged(int requestCode, TableListData indexData);

        void onLoadTableListComplete(int requestCode);

        /**
         * position is the index of the replaced entry in the held list.
         */
        void onLoadTableChanged(int requestCode, int position, Table table);

        void onLoadTableListError(int requestCode, VolleyError error);

        /**
         * position is the index the entry had before it was removed.
         */
        void onTableListRemoved(int requestCode, int position);

        void onTableListAdded(int requestCode, Table table);

    }

}
