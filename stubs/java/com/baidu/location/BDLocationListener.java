package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener, written from the app's calls:
 * receives each location result of a LocationClient, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
