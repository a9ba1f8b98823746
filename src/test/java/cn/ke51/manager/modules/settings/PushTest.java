/*
 * Drives server-sent pushes end to end against the stub server after logging in as the owner. Each
 * test first waits in registered until some device record on the server holds a non-empty push
 * client id. The first test opens the push test from the settings list and waits for its success
 * state. The second test puts a customer message and then an announcement into the server state.
 * It checks the tab badge, the stored Badge row and the vibration, and that each notification's
 * content intent opens the linked screen.
 */
package cn.ke51.manager.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;

import org.junit.Test;

import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.announcement.AnnouncementActivity;
import cn.ke51.manager.modules.main.dao.Badge;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.order.ui.CFOrderDetailActivity;
import cn.ke51.manager.modules.settings.ui.SettingActivity;
import cn.ke51.manager.modules.settings.ui.TestPushActivity;
import cn.ke51.manager.widget.bottombar.BottomBarDragBadge;
import stubserver.MainEndpoints;
import stubserver.SettingsEndpoints;

/** Pushes from the server reach the phone: the push test, and a customer's message or an announcement. */
public class PushTest extends ServerTestBase {

    @Test public void pushTest_reportsSuccessWhenTheTestPushArrives() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        registered();
        // Row 1 of the settings list opens SettingActivity through the router, so opened() takes
        // that intent and start builds the screen from it.
        SettingsTest.tap(SettingsTest.settingList(main), 1);
        SettingActivity settings = start(SettingActivity.class, SettingsTest.opened());
        click(settings, R.id.rl_testpush);
        TestPushActivity test = next(settings, TestPushActivity.class);
        click(test, R.id.pushBtn);
        // The state text changes only after the push has gone round through the server, so it is
        // polled.
        waitFor("the test push", () -> "推送成功".equals(text(test, R.id.pushState)));
        // Only the prefix is checked, because the measured delay differs from run to run.
        assertTrue(text(test, R.id.delayTime).startsWith("延迟时间:"));
    }

    @Test public void customersMessage_badgesTheMessageTab_andItsNotificationOpensTheLink() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        registered();
        MainEndpoints.Message message = new MainEndpoints.Message();
        message.shop_id = "1";
        message.customer_id = "3";
        message.title = "赵同学下单了";
        message.content = "双人套餐 ¥88.00";
        message.link_url = "orderDetail/no/A0000003";
        // The endpoint changes the server state under the same lock that the test's reads of that
        // state take.
        synchronized (server.state()) {
            SettingsEndpoints.customerMessage(server.state(), message);
        }
        // badge(main) stays null until the bottom bar shows a visible badge, so it is checked
        // before its count is read.
        waitFor("the badge", () -> badge(main) != null && "1".equals(badge(main).getText().toString()));
        // The message is also kept locally, as exactly one Badge row for customer 3.
        assertEquals(1, new Select().from(Badge.class).where("CustomerId = ?", "3").count());
        // The vibrator shadow records the last vibration's length, which must be 500 ms.
        assertEquals(500, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        Notification shown = notification("赵同学下单了");
        // Sending the content intent only queues work on the main looper, so the looper is idled
        // before opened() reads what was started.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The message's link_url orderDetail/no/A0000003 arrives as the no extra of the order
        // detail screen.
        assertEquals("A0000003", start(CFOrderDetailActivity.class, SettingsTest.opened()).getIntent().getStringExtra("no"));

        synchronized (server.state()) {
            SettingsEndpoints.announce(server.state(), "1", "春节营业安排", "除夕营业至18点");
        }
        waitFor("the announcement", () -> notificationOrNull("春节营业安排") != null);
        notification("春节营业安排").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        AnnouncementActivity announcement = start(AnnouncementActivity.class, SettingsTest.opened());
        assertEquals("春节营业安排", text(announcement, R.id.tv_heading));
        assertEquals("除夕营业至18点", text(announcement, R.id.tv_content));
        // The announcement adds no Badge row; the one row is still the customer message's.
        assertEquals(1, new Select().from(Badge.class).count());
    }

    // ---- helpers ----

    /** Waits until the main screen has registered this phone for push with the server. */
    private void registered() {
        // Polls until any device on the server has a non-empty client id. The lambda locks the
        // state because it reads it from the test thread.
        waitFor("the push registration", () -> {
            synchronized (server.state()) {
                return server.state().devices.values().stream().anyMatch(d -> d.client_id != null && !d.client_id.isEmpty());
            }
        });
    }

    private static BottomBarDragBadge badge(MainActivity main) {
        return find(main.findViewById(R.id.bb_bottom_bar));
    }

    /**
     * Depth-first search that returns the first visible BottomBarDragBadge. A hidden badge is
     * skipped, but the children of any ViewGroup are still searched, even when the group itself is
     * hidden.
     */
    private static BottomBarDragBadge find(View view) {
        if (view instanceof BottomBarDragBadge && view.getVisibility() == View.VISIBLE) return (BottomBarDragBadge) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BottomBarDragBadge found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first notification recorded by the shadow whose EXTRA_TITLE equals the title.
     * String.valueOf turns a missing title into "null" instead of throwing.
     */
    private static Notification notificationOrNull(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        for (Notification n : all) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }

    /**
     * Fails with the missing title named, for callers that need the notification to be there
     * already.
     */
    private static Notification notification(String title) {
        Notification n = notificationOrNull(title);
        if (n == null) throw new AssertionError("no notification " + title);
        return n;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
