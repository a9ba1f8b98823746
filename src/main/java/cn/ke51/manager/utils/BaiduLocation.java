package cn.ke51.manager.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu location client for a screen: the listener gets a result, with its street address,
 * for each start(); stop() ends it and drops results still on their way.
 */
public class BaiduLocation {

    private final LocationClient mLocationClient;

    public BaiduLocation(Context context, BDLocationListener listener) {
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * The client locates once when it starts; once started, each further call asks for a new
     * location.
     */
    public void start() {
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    public void stop() {
        mLocationClient.stop();
    }
}
