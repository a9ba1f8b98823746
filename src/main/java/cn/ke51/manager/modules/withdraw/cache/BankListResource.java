/*
 * Holds one BankListData for a target activity or fragment and reports to it through Listener.
 * When nothing is held, onStart reads the disk cache; load() fetches the list over the network
 * through RequestFragment. A cache hit and a successful response both go through set(), which
 * stores the data and calls onLoadBankListChanged. get() exposes the bank entries of whatever data
 * is held.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.BankListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.List;

public class BankListResource extends ResourceFragment implements RequestFragment.Listener<BankListData, Object>{
	private static final String FRAGMENT_TAG_DEFAULT = BankListResource.class.getName();
	/**
	 * Set when a cache read starts, and cleared when a cache read or a network response completes.
	 */
	private boolean mLoading;
	/**
	 * Cleared on each start; onLoadFromCacheComplete returns early whenever it is set.
	 */
	private boolean mStopped;
	private Handler mHandler = new Handler();
	/**
	 * Null until a cache hit or a successful response arrives; while it is null, each start reads
	 * the cache again.
	 */
	private BankListData mBankListData;

	private static BankListResource newInstance() {
		return new BankListResource();
	}

	public static BankListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
		return attachTo(activity, tag, true, null, requestCode);
	}

	public static BankListResource attachTo(FragmentActivity activity) {
		return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
	}

	public static BankListResource attachTo(Fragment fragment, String tag, int requestCode) {
		return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
	}

	public static BankListResource attachTo(Fragment fragment) {
		return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
	}
	/**
	 * An instance already added under the tag is returned unchanged, keeping its first target and
	 * request code; the arguments only shape a new instance.
	 */
	private static BankListResource attachTo(FragmentActivity activity, String tag, boolean activityTarget, Fragment target, int requestCode) {
		BankListResource ressource = FragmentUtils.findByTag(activity, tag);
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
		// Once data is held, restarts keep it instead of rereading the disk cache.
		if (mBankListData == null) {
			loadOnStart();
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// load
	// /////////////////////////////////////////////////////////////////////////////////

	private void loadOnStart() {
		loadFromCache();
	}

	private void loadFromCache() {
		mLoading = true;
		BankListCache.get(mHandler, new Callback<BankListData>() {

			@Override
			public void onValue(BankListData value) {
				onLoadFromCacheComplete(value);
			}
		}, getActivity());
	}
	private void onLoadFromCacheComplete(BankListData bankListData) {
		mLoading = false;
		if (mStopped) {
			return;
		}
		// A null read counts as a miss and sends no callback; the listener hears of data only
		// after load() succeeds.
		boolean cacheHit = bankListData != null;
		if (cacheHit) {
			set(bankListData);
		} 
	}
	/**
	 * Each call starts a request with no state object. The listener gets onLoadBankListData now,
	 * then onLoadBankListComplete followed by either onLoadBankListChanged or onLoadBankListError.
	 */
	public void load() {

		if (getListener() != null) {
			getListener().onLoadBankListData(getRequestCode());
		}

		RequestFragment.startRequest(ApiRequests.newBankListRequest(getActivity()), null,
				this);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// callback
	// /////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onVolleyResponse(int requestCode, boolean success, BankListData response,
			VolleyError error, Object state) {
		onLoadComplete(success, response, error);
	}

	private void onLoadComplete(boolean success, BankListData response, VolleyError error) {

		mLoading = false;

		// Complete is reported before the result whether or not the request succeeded.
		if (getListener() != null) {
			getListener().onLoadBankListComplete(getRequestCode());
		}

		// A failure leaves the held data as it is, so a cached list stays in place.
		if (success) {
			set(response);
		} else {
			if (getListener() != null) {
				getListener().onLoadBankListError(getRequestCode(), error);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// getter setter
	// /////////////////////////////////////////////////////////////////////////////////
	private void set(BankListData bankListData) {
		mBankListData = bankListData;
		if (getListener() != null) {
			getListener().onLoadBankListChanged(getRequestCode(), mBankListData);
		}
	}
	public List<BankListData.BanklistBean> get(){
		// Returns null while no data is held, so callers must check before reading entries.
		return mBankListData!=null?mBankListData.getBanklist():null;
	}
	private Listener getListener() {
		// The target given to attachTo must implement Listener, or this cast throws.
		return (Listener) getTarget();
	}

	public interface Listener {

		void onLoadBankListData(int requestCode);

		void onLoadBankListComplete(int requestCode);

		void onLoadBankListChanged(int requestCode, BankListData list);

		void onLoadBankListError(int requestCode, VolleyError error);
	}
}
