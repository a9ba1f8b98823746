package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * Stand-in for the Aliyun push SDK's MessageReceiver, written from the app's calls: the app
 * declares a subclass in its manifest for the action {@link #ACTION_RECEIVE}; the push channel
 * (PushServiceFactory) broadcasts each message it fetches for this device, and the receiver hands
 * it to {@link #onMessage}.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        CPushMessage message = new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID),
                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT));
        onMessage(context, message);
    }

    /** A message (not a notification) pushed to this device. */
    protected abstract void onMessage(Context context, CPushMessage message);
}
