package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Stand-in for the Aliyun push SDK's PushServiceFactory, written from the app's calls.
 * init(Context) gives the install a device id (generated once, then kept in the app's
 * preferences, so it stays the same across starts), and register() answers its callback on the
 * main thread, as the SDK does, with success once init has run and with a failure before that.
 * Once registered, the device keeps a channel to the push service open, as the SDK does: here the
 * service is the one the stand-in server plays at the address the app is pointed at (the system
 * property cn.ke51.manager.server), asked every half second for this device's messages
 * (GET /push/poll?device_id=...). Each message is broadcast to the app's MessageReceiver (action
 * MessageReceiver.ACTION_RECEIVE). With the property unset, no message ever arrives.
 */
public final class PushServiceFactory {

    private static final String PREFS = "aliyun_push_standin";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final Service sService = new Service();

    /** Where the push service is found (the stand-in server's address). */
    private static final String SERVER_PROPERTY = "cn.ke51.manager.server";
    private static final long POLL_INTERVAL_MS = 500;
    private static final int TIMEOUT_MS = 3000;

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

        private Context appContext;
        private Thread channel;

        @Override
        public void register(Context context, final CommonCallback callback) {
            final String id = getDeviceId();
            if (id != null) {
                openChannel(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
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

        /** One channel per process; a later registration (a new start) takes it over. */
        private synchronized void openChannel(Context context) {
            appContext = context;
            if (channel != null) {
                return;
            }
            channel = new Thread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, "AliyunPushChannel");
            channel.setDaemon(true);
            channel.start();
        }

        private synchronized Context context() {
            return appContext;
        }

        private void poll() {
            while (true) {
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                String server = System.getProperty(SERVER_PROPERTY);
                String id = getDeviceId();
                if (server == null || server.isEmpty() || id == null) {
                    continue;
                }
                try {
                    deliver(fetch(server, id));
                } catch (IOException | JSONException e) {
                    // the service is away (e.g. between two runs): ask again next time
                }
            }
        }

        private JSONArray fetch(String server, String id) throws IOException, JSONException {
            URL url = new URL(server + "/push/poll?device_id=" + URLEncoder.encode(id, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return new JSONArray();
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                in.close();
                return new JSONArray(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        }

        /** Broadcasts each message to the app's MessageReceiver, on the main thread. */
        private void deliver(JSONArray messages) throws JSONException {
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                final Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE)
                        .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, message.optString("message_id"))
                        .putExtra(MessageReceiver.EXTRA_TITLE, message.optString("title"))
                        .putExtra(MessageReceiver.EXTRA_CONTENT, message.optString("content"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = context();
                        if (context == null) {
                            return;
                        }
                        intent.setPackage(context.getPackageName());
                        Log.i("AliyunPush", "message " + intent.getStringExtra(MessageReceiver.EXTRA_MESSAGE_ID));
                        context.sendBroadcast(intent);
                    }
                });
            }
        }
    }
}
