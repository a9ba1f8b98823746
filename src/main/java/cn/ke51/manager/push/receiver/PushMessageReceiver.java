package cn.ke51.manager.push.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.HomeMessageUpdateEvent;
import cn.ke51.manager.eventbus.MessageBadgeUpdateEvent;
import cn.ke51.manager.eventbus.PushTestSuccessdEvent;
import cn.ke51.manager.modules.main.dao.Badge;
import cn.ke51.manager.modules.main.info.MessageListData;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.utils.BDTTS;
import de.greenrobot.event.EventBus;

/**
 * Takes the messages the server pushes to this device. The content is JSON: {"type": "testPush"}
 * answers the push test (PushTestSuccessdEvent "testPush"); any other message is a message to the
 * shop with the fields of a message-list row (customer_id, head_pic_url, title, content,
 * create_time, link_url). A customer's message marks that customer unread (a Badge row, once per
 * customer; the message tab's badge counts them) and updates the message list; every message is
 * shown as a notification whose tap goes through CommonNotificationReceiver to its link_url, with
 * a vibration (IS_VIBRATE) and the title read out (IS_VOICE) unless do-not-disturb is on.
 */
public class PushMessageReceiver extends MessageReceiver {

    private static final String TYPE_TEST_PUSH = "testPush";

    private static final String CHANNEL_ID = "messages";

    private static final long VIBRATE_MS = 500;

    /** The content's type, next to the message row's fields. */
    private static class PushContent {
        String type;
    }

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        String json = message.getContent();
        PushContent push;
        MessageListData.ListBean row;
        try {
            push = new Gson().fromJson(json, PushContent.class);
            row = new Gson().fromJson(json, MessageListData.ListBean.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (push == null || row == null) {
            return;
        }
        if (TYPE_TEST_PUSH.equals(push.type)) {
            EventBus.getDefault().post(new PushTestSuccessdEvent(TYPE_TEST_PUSH));
            return;
        }

        String customerId = row.getCustomer_id();
        if (!TextUtils.isEmpty(customerId)) {
            if (new Select().from(Badge.class).where("CustomerId = ?", customerId).count() == 0) {
                Badge badge = new Badge();
                badge.customer_id = customerId;
                badge.save();
            }
            EventBus.getDefault().post(new MessageBadgeUpdateEvent(new Select().from(Badge.class).count()));
            EventBus.getDefault().post(new HomeMessageUpdateEvent(row));
        }

        String title = TextUtils.isEmpty(message.getTitle()) ? row.getTitle() : message.getTitle();
        notify(context, message.getMessageId(), title, row.getContent(), row.getLink_url());
        remind(context, title);
    }

    private void notify(Context context, String messageId, String title, String text, String linkUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // the reminder (vibration, voice) follows the app's own settings, not the channel's
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
        }
        int id = messageId == null ? (int) System.currentTimeMillis() : messageId.hashCode();
        Intent tap = new Intent(context, CommonNotificationReceiver.class);
        tap.putExtra(CommonNotificationReceiver.EXTRA_LINK_URL, linkUrl);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.iv_about_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(id, builder.build());
    }

    private void remind(Context context, String title) {
        if (Settings.IS_DISTURB.getValue(context)) {
            return;
        }
        if (Settings.IS_VIBRATE.getValue(context)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
        if (Settings.IS_VOICE.getValue(context) && !TextUtils.isEmpty(title)) {
            BDTTS.getInstance(context.getApplicationContext()).speak(title);
        }
    }
}
