package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Stand-in for the Aliyun push SDK's PushServiceFactory, written from the app's calls. There is
 * no push server here: init(Context) gives the install a device id (generated once, then kept
 * in the app's preferences, so it stays the same across starts), and register() answers its
 * callback on the main thread, as the SDK does, with success once init has run and with a
 * failure before that. No messages are ever delivered.
 */
public final class PushServiceFactory {

    private static final String PREFS = "aliyun_push_standin";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final Service sService = new Service();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        synchronized (sService) {
            sService.deviceId = id;
        }
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    private static final class Service implements CloudPushService {
        private String deviceId;

        @Override
        public void register(Context context, final CommonCallback callback) {
            final String id = getDeviceId();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    if (id == null) {
                        callback.onFailed("NOT_INITIALIZED", "PushServiceFactory.init(Context) has not been called");
                    } else {
                        callback.onSuccess(id);
                    }
                }
            });
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }
    }
}
