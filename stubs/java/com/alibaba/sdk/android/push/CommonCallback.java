package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun push SDK's CommonCallback, written from the app's calls: the outcome
 * of a push service call.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
