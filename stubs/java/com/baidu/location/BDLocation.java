package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation, written from the app's calls: one location
 * result. getLocType() tells how it was got, with the SDK's codes: 61 a GPS fix, 65 a cached
 * fix, 62 no fix could be had (no provider, no permission or no known position).
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeCacheLocation = 65;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final Address mAddress;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public Address getAddress() {
        return mAddress;
    }
}
