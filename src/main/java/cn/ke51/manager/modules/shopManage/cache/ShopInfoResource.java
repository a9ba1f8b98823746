/*
 * Fragment that holds one ShopInfo for its host and reports to a Listener target. When it starts
 * with nothing held, it first reads the disk cache and passes any cached value to the listener,
 * then posts a network request; when it stops, it writes the current value back to the cache. The
 * mStopped flag, set in onStart and onStop, makes late cache results and posted loads do nothing
 * once the host has stopped. Every listener call carries the request code given at attach time, so
 * one host can tell several instances apart.
 */
package cn.ke51.manager.modules.shopManage.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.shopManage.bean.ShopInfo;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

public class ShopInfoResource extends ResourceFragment implements RequestFragment.Listener<ShopInfo, Object> {

  private static final String FRAGMENT_TAG_DEFAULT = ShopInfoResource.class.getName();

  /**
   * Used both to hand to the cache read and to post the follow-up network load.
   */
  private Handler mHandler = new Handler();
  /**
   * Null until a cache or network value arrives; a failed network load never clears it.
   */
  private ShopInfo mShopInfo;
  private boolean mLoading;
  private boolean mStopped;

  /**
   * Activity variants make the activity the target; fragment variants use fragment.getActivity()
   * as the host, so that fragment must already be attached.
   */
  public static ShopInfoResource attachTo(FragmentActivity activity, String tag, int requestCode) {
    return attachTo(activity, tag, true, null, requestCode);
  }

  public static ShopInfoResource attachTo(FragmentActivity activity) {
    return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
  }

  public static ShopInfoResource attachTo(Fragment fragment, String tag, int requestCode) {
    return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
  }

  public static ShopInfoResource attachTo(Fragment fragment) {
    return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
  }

  /**
   * Returns any fragment already registered under the tag, so repeated calls share one instance;
   * the target and request code are set only when a new instance is created and added.
   */
  private static ShopInfoResource attachTo(FragmentActivity activity,
      String tag, boolean activityTarget, Fragment fragment, int requestCode) {
    ShopInfoResource fragment_ = FragmentUtils.findByTag(
        activity, tag);
    if (fragment_ == null) {
      fragment_ = newInstance();
      if (activityTarget) {
        fragment_.targetAtActivity(requestCode);
      } else {
        fragment_.targetAtFragment(fragment, requestCode);
      }
      FragmentUtils.add(fragment_, activity, tag);
    }
    return fragment_;
  }

  private static ShopInfoResource newInstance() {
    return new ShopInfoResource();
  }

  @Override
  public void onStart() {
    super.onStart();

    mStopped = false;

    // Loads only when nothing is held, so a restart after a successful load does not fetch again.
    if (mShopInfo == null) {
      loadOnStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    mStopped = true;

    // Only a non-null value is written, so a stop before any load leaves the existing cache entry
    // untouched.
    if (mShopInfo != null) {
      saveShopInfoToCache();
    }
  }

  private void loadOnStart() {
    loadFromCache();
  }

  private void loadFromCache() {
    mLoading = true;
    ShopInfoCache.get(mHandler, new Callback<ShopInfo>() {
      @Override
      public void onValue(ShopInfo value) {
        onLoadFromCacheComplete(value);
      }
    }, getActivity());
  }

  private void onLoadFromCacheComplete(ShopInfo cache) {
    mLoading = false;

    // A cache result that arrives after onStop is dropped entirely, including the network load
    // that would follow it.
    if (mStopped) {
      return;
    }

    boolean success = cache != null;
    if (success) {
      set(cache);
    }

    // A network refresh follows whether or not the cache had data; posting defers it to a later
    // message, and the second mStopped check covers a stop in between.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (mStopped) {
          return;
        }

        load();
      }
    });
  }

  /**
   * Save the content to the cache
   */
  private void saveShopInfoToCache() {
    ShopInfoCache.put(mShopInfo, getActivity());
  }


  /**
   * Retrieves content information from the API
   */
  public void load() {
    // The listener hears about the request before it starts, then receives onLoadShopInfoComplete
    // from onLoadComplete when the reply comes back.
    if (getListener() != null) {
      getListener().onLoadShopInfoData(getRequestCode());
    }
    // Because this fragment is the request listener, the reply arrives in onVolleyResponse.
    RequestFragment.startRequest(ApiRequests.newShopInfoRequest(getActivity()), null, this);
  }

  private void set(ShopInfo shopInfo) {
    mShopInfo = shopInfo;
    if (getListener() != null) {
      getListener().onLoadShopInfoChanged(getRequestCode(), mShopInfo);
    }
  }


  @Override
  public void onVolleyResponse(int requestCode, boolean successful,
                               ShopInfo data, VolleyError volleyError, Object extra) {
    onLoadComplete(successful, data, volleyError);
  }

  private void onLoadComplete(boolean successful, ShopInfo contentWrapper,
                              VolleyError volleyError) {
    mLoading = false;
    if (getListener() != null) {
      getListener().onLoadShopInfoComplete(getRequestCode());
    }
    // On failure the held value is kept, so cached data stays in place; onLoadShopInfoComplete has
    // already fired before either the changed or the error callback.
    if (successful) {
      set(contentWrapper);
    } else {
      if (getListener() != null) {
        getListener().onLoadShopInfoError(getRequestCode(), volleyError);
      }
    }
  }

  /**
   * Casts whatever target was set at attach time, so a target that does not implement Listener
   * throws ClassCastException on the first callback.
   */
  private Listener getListener() {
    return (Listener) getTarget();
  }

  /**
   * @see #attachTo(android.support.v4.app.FragmentActivity)
   * @see #attachTo(android.support.v4.app.Fragment)
   */
  public interface Listener {
    /**
     * Called for each new value, whether it came from the cache or the network.
     */
    void onLoadShopInfoChanged(int requestCode, ShopInfo shopInfo);

    void onLoadShopInfoData(int requestCode);

    /**
     * Called after every network reply, successful or not, ahead of the changed or error call.
     */
    void onLoadShopInfoComplete(int requestCode);

    void onLoadShopInfoError(int requestCode, VolleyError volleyError);
  }
}
