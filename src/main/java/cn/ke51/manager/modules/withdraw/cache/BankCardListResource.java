/*
 * Holds one BankCardListData for a target activity or fragment and reports to it through Listener.
 * On start the list comes from the disk cache; it comes from the network when load() is called,
 * and both paths go through set(). While registered on the EventBus, the fragment also applies
 * card add and delete events to the held list in place and reports each change. On stop the list,
 * with those edits applied, is written back to disk.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.BankCardAddEvent;
import cn.ke51.manager.eventbus.BankCardDeleteEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.BankCard;
import cn.ke51.manager.modules.withdraw.bean.BankCardListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BankCardListResource extends ResourceFragment implements RequestFragment.Listener<BankCardListData, Object>{
	private static final String FRAGMENT_TAG_DEFAULT = BankCardListResource.class.getName();
	/**
	 * Set when a cache read starts, and cleared when a cache read or a network response completes.
	 */
	private boolean mLoading;
	/**
	 * True from onStop until the next onStart; cache results that arrive then are dropped.
	 */
	private boolean mStopped;
	private Handler mHandler = new Handler();
	/**
	 * Null until a cache hit or a successful response arrives; the event handlers edit its list in
	 * place.
	 */
	private BankCardListData mBankCardListData;

	private static BankCardListResource newInstance() {
		return new BankCardListResource();
	}
	public static BankCardListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
		return attachTo(activity, tag, true, null, requestCode);
	}

	public static BankCardListResource attachTo(FragmentActivity activity) {
		return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
	}

	public static BankCardListResource attachTo(Fragment fragment, String tag, int requestCode) {
		return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
	}

	public static BankCardListResource attachTo(Fragment fragment) {
		return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
	}
	/**
	 * An instance already added under the tag is returned as is, keeping its first target and
	 * request code; only a new instance is targeted and added.
	 */
	private static BankCardListResource attachTo(FragmentActivity activity, String tag, boolean activityTarget, Fragment target, int requestCode) {
		BankCardListResource ressource = FragmentUtils.findByTag(activity, tag);
		if (ressource == null) {
			ressource = newInstance();
			if (activityTarget) {
				ressource.targetAtActivity(requestCode);
			} else
		    {
				ressource.targetAtFragment(target, requestCode);
			}
			FragmentUtils.add(ressource, activity, tag);
		}
		return ressource;
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	// /////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onStart() {
		super.onStart();
		mStopped = false;
		// A list that is already held is not replaced by the disk copy on restart.
		if (mBankCardListData == null) {
			loadOnStart();
		}
		// Registered from the first start until destroyed, so cards added on screens opened from
		// the host reach the held list too.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		mStopped = true;
		// The list is saved with any add and delete events applied, so the disk copy matches what
		// the listener was last told.
		if (mBankCardListData != null) {
			BankCardListCache.put(mBankCardListData, getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the registration made in onStart; events sent after this no longer touch the list.
		EventBus.getDefault().unregister(this);
	}


	// /////////////////////////////////////////////////////////////////////////////////
	// load
	// /////////////////////////////////////////////////////////////////////////////////

	private void loadOnStart() {
		loadFromCache();
	}

	private void loadFromCache() {
		mLoading = true;
		BankCardListCache.get(mHandler, new Callback<BankCardListData>() {

			@Override
			public void onValue(BankCardListData value) {
				onLoadFromCacheComplete(value);
			}
		}, getActivity());
	}
	private void onLoadFromCacheComplete(BankCardListData bankCardListData) {
		mLoading = false;
		// Leaves the list null, so the next start reads the cache again.
		if (mStopped) {
			return;
		}
		// A null read is a miss and sends no callback.
		boolean cacheHit = bankCardListData != null;
		if (cacheHit) {
			set(bankCardListData);
		} 
	}
	/**
	 * Each call starts a request. The listener gets onLoadBankCardListData now, and later
	 * onLoadBankCardListComplete followed by either onLoadBankCardListChanged or
	 * onLoadBankCardListError.
	 */
	public void load() {

		if (getListener() != null) {
			getListener().onLoadBankCardListData(getRequestCode());
		}

		RequestFragment.startRequest(ApiRequests.newBankCardListRequest(getActivity()), null,
				this);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// callback
	// /////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onVolleyResponse(int requestCode, boolean success, BankCardListData response,
			VolleyError error, Object state) {
		onLoadComplete(success, response, error);
	}

	private void onLoadComplete(boolean success, BankCardListData response, VolleyError error) {

		mLoading = false;

		// Complete is reported before the result in both outcomes.
		if (getListener() != null) {
			getListener().onLoadBankCardListComplete(getRequestCode());
		}

		// A successful response replaces the whole list, including any edits made by events; a
		// failure keeps the current list.
		if (success) {
			set(response);
		} else {
			if (getListener() != null) {
				getListener().onLoadBankCardListError(getRequestCode(), error);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// getter setter
	// /////////////////////////////////////////////////////////////////////////////////
	public List<BankCard> get(){
		// Returns the held data's list, or null while no data is held.
		return mBankCardListData!=null?mBankCardListData.getList():null;
	}
	private void set(BankCardListData bankCardListData) {
		mBankCardListData = bankCardListData;
		if (getListener() != null) {
			getListener().onLoadBankCardListChanged(getRequestCode(), mBankCardListData);
		}
	}
	// /////////////////////////////////////////////////////////////////////////////////
	// event bus
	// /////////////////////////////////////////////////////////////////////////////////
	public void onEventMainThread(BankCardDeleteEvent event){
		// With no list held there is nothing to remove from; the event is dropped and is not
		// applied later.
		if(mBankCardListData==null||mBankCardListData.getList()==null){
			return;
		}
		BankCard bankCard=event.bankCard;
		// After a removal the next element moves to index i, so i is stepped back to check it;
		// the listener gets the index the card had when it was removed.
		for(int i=0;i<mBankCardListData.getList().size();i++){
			boolean found=false;
			// Cards are matched by id rather than by object, so the event may carry a different
			// instance. Example: for ids [7, 3, 7] and an event id of 7, index 0 is removed and
			// reported as 0, the scan goes on over [3, 7], and the second 7 is removed and
			// reported as 1.
			if(mBankCardListData.getList().get(i).getId().equals(bankCard.getId())){
				mBankCardListData.getList().remove(i);
				found=true;
			}
			if(found&&getListener()!=null){
				getListener().onBankCardListRemoved(getRequestCode(),i);
			}
			if(found){
				i--;
			}
		}
	}
	public void onEventMainThread(BankCardAddEvent event){
		BankCard bankCard=event.bankCard;
		// As in the delete handler, the event is ignored while no list is held.
		if(mBankCardListData==null||mBankCardListData.getList()==null){
			return;
		}
		// New cards go to the end, so a target can insert at its last position.
		mBankCardListData.getList().add(bankCard);
		if(getListener()!=null){
			// This callback gets the card itself, not a position.
			getListener().onBankCardListAdded(getRequestCode(), bankCard);
		}
	}
	private Listener getListener() {
		// The target given to attachTo must implement Listener, or this cast throws.
		return (Listener) getTarget();
	}

	/**
	 * Every callback carries the request code given to attachTo, so one target can tell several
	 * resources apart.
	 */
	public interface Listener {

		void onLoadBankCardListData(int requestCode);

		void onLoadBankCardListComplete(int requestCode);

		void onLoadBankCardListChanged(int requestCode, BankCardListData list);

		void onLoadBankCardListError(int requestCode, VolleyError error);
		
		void onBankCardListAdded(int requestCode, BankCard bankCard);
		
		void onBankCardListRemoved(int requestCode, int position);
		
	}
}
