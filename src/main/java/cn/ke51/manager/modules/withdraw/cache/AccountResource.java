/*
 * A fragment added to its host by tag that holds one AccountData and reports to a target activity
 * or fragment through Listener. When nothing is held, onStart reads the disk cache. load() fetches
 * fresh data over the network through RequestFragment. A cache hit and a successful response both
 * end in set(), which stores the value and calls onLoadAccountChanged. On stop the held value is
 * written back to the disk cache, so a later start can show it before any request is made.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.AccountData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

public class AccountResource extends ResourceFragment implements RequestFragment.Listener<AccountData, Object>{
	private static final String FRAGMENT_TAG_DEFAULT = AccountResource.class.getName();

	/**
	 * Set when a cache read starts, and cleared when a cache read or a network response completes.
	 */
	private boolean mLoading;
	/**
	 * True from onStop until the next onStart; a cache result that arrives in that window is
	 * dropped.
	 */
	private boolean mStopped;
	private Handler mHandler = new Handler();
	/**
	 * Null until a cache hit or a successful response arrives; once it is set, onStart skips the
	 * cache read.
	 */
	private AccountData mAccountData;

	private static AccountResource newInstance() {
		return new AccountResource();
	}

	public static AccountResource attachTo(FragmentActivity activity, String tag, int requestCode) {
		return attachTo(activity, tag, true, null, requestCode);
	}

	public static AccountResource attachTo(FragmentActivity activity) {
		return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
	}

	public static AccountResource attachTo(Fragment fragment, String tag, int requestCode) {
		return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
	}

	public static AccountResource attachTo(Fragment fragment) {
		return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
	}
	/**
	 * If a fragment is already added under the tag it is returned as is, keeping its earlier
	 * target and request code; the other arguments only shape a newly created instance.
	 */
	private static AccountResource attachTo(FragmentActivity activity, String tag, boolean activityTarget, Fragment target, int requestCode) {
		AccountResource headlineResource = FragmentUtils.findByTag(activity, tag);
		if (headlineResource == null) {
			headlineResource = newInstance();
			if (activityTarget) {
				headlineResource.targetAtActivity(requestCode);
			} else
		    {
				headlineResource.targetAtFragment(target, requestCode);
			}
			FragmentUtils.add(headlineResource, activity, tag); 
		}
		return headlineResource;
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	// /////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onStart() {
		super.onStart();
		mStopped = false;
		// Only an empty resource reads the cache, so data already held after a stop and restart is
		// not replaced by the disk copy.
		if (mAccountData == null) {
			loadOnStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mStopped = true;
		// Persisting here is what lets a later start show the last account without waiting for the
		// network.
		if (mAccountData != null) {
			AccountCache.put(mAccountData, getActivity());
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
		AccountCache.get(mHandler, new Callback<AccountData>() {

			@Override
			public void onValue(AccountData value) {
				onLoadFromCacheComplete(value);
			}
		}, getActivity());
	}
	private void onLoadFromCacheComplete(AccountData account) {
		mLoading = false;
		// Returning here leaves mAccountData null, so the next onStart reads the cache again.
		if (mStopped) {
			return;
		}
		// A null value is a miss and changes nothing; the listener hears of data only after load()
		// succeeds.
		boolean cacheHit = account != null;
		if (cacheHit) {
			set(account);
		}
	}
	/**
	 * Each call starts a request. The listener gets onLoadAccountData now, and later
	 * onLoadAccountDataComplete followed by either onLoadAccountChanged or onLoadAccountError.
	 */
	public void load() {

		if (getListener() != null) {
			getListener().onLoadAccountData(getRequestCode());
		}

		// No state object is passed because every response is handled the same way; the answer
		// comes back to this fragment in onVolleyResponse.
		RequestFragment.startRequest(ApiRequests.newAccountRequest(getActivity()), null,
				this);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// callback
	// /////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onVolleyResponse(int requestCode, boolean success, AccountData response,
			VolleyError error, Object state) {
		onLoadComplete(success, response, error);
	}

	private void onLoadComplete(boolean success, AccountData response, VolleyError error) {

		mLoading = false;

		// The complete callback comes before the result in both outcomes, so a target can end its
		// progress display first.
		if (getListener() != null) {
			getListener().onLoadAccountDataComplete(getRequestCode());
		}

		// On failure the held data stays as it was.
		if (success) {
			set(response);
		} else {
			if (getListener() != null) {
				getListener().onLoadAccountError(getRequestCode(), error);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// getter setter
	// /////////////////////////////////////////////////////////////////////////////////
	private void set(AccountData account) {
		mAccountData = account;
		if (getListener() != null) {
			getListener().onLoadAccountChanged(getRequestCode(), mAccountData);
		}
	}

	private Listener getListener() {
		// The target given to attachTo must implement Listener, or this cast throws; when there is
		// no target every caller skips its callback.
		return (Listener) getTarget();
	}

	public interface Listener {

		void onLoadAccountData(int requestCode);

		void onLoadAccountDataComplete(int requestCode);

		void onLoadAccountError(int requestCode, VolleyError error);

		void onLoadAccountChanged(int requestCode, AccountData account);
	}
}
