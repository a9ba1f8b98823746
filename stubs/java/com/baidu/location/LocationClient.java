package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient, written from the app's calls. It asks
 * the device's LocationManager instead of Baidu's service: start() and then each
 * requestLocation() take the newest last known position of the enabled providers (a GPS one is
 * reported as a GPS fix, any other as a cached fix, or "no fix" when there is none or the
 * location permission is missing), look up its street with the platform Geocoder when the
 * option asks for the address, and hand it to the listeners on the main thread. Coordinates are
 * the device's own (WGS-84); no conversion to Baidu's coordinate system is made.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            requestLocation();
        }
    }

    public void stop() {
        mStarted = false;
    }

    /** Returns 0 when a request was made, 1 when the client is not started (the SDK's codes). */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        final boolean needAddress = mOption.isNeedAddress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(locate(needAddress));
            }
        }, "LocationClient").start();
        return 0;
    }

    private BDLocation locate(boolean needAddress) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    Log.w(TAG, "No location permission for " + provider);
                }
            }
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, new Address(null, null));
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeCacheLocation;
        Address address = new Address(null, null);
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(mContext)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = new Address(found.get(0).getThoroughfare(), found.get(0).getSubThoroughfare());
                }
            } catch (Exception e) {
                Log.w(TAG, "Address lookup failed", e);
            }
        }
        return new BDLocation(type, best.getLatitude(), best.getLongitude(), address);
    }

    private void deliver(final BDLocation location) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                List<BDLocationListener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<BDLocationListener>(mListeners);
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
