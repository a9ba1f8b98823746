package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption, written from the app's calls:
 * whether a result should carry its street address.
 */
public class LocationClientOption {

    private boolean mNeedAddress;

    public void setIsNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    boolean isNeedAddress() {
        return mNeedAddress;
    }
}
