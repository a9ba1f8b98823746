/*
 * Exercises the settings screens against the stub server, reaching them as a user does. The more
 * tab's menu opens the server-built settings list, and its 通用设置 row at position 1 opens
 * SettingActivity through the router. PushTest also uses the static helpers settingList, tap and
 * opened. Tests cover the list's persisted switches and its call row, cache size and clearing,
 * logout, about, feedback, and the update download after storage is allowed. They also cover
 * password change and the new-message switches. Questions are answered by confirm, which presses
 * the positive button of the last showing MaterialDialog.
 */
package cn.ke51.manager.modules.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.loginAndReg.ui.LoginActivity;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.modules.settings.ui.AboutActivity;
import cn.ke51.manager.modules.settings.ui.ChangePwdActivity;
import cn.ke51.manager.modules.settings.ui.FeedBackActivity;
import cn.ke51.manager.modules.settings.ui.NewMessageNotifyActivity;
import cn.ke51.manager.modules.settings.ui.NewSettingActivity;
import cn.ke51.manager.modules.settings.ui.SettingActivity;
import cn.ke51.manager.utils.DiskCacheHelper;
import stubserver.MainEndpoints;
import stubserver.StubServer;

/** Settings, from the main screen's settings list (the server's) and its 通用设置 row. */
public class SettingsTest extends ServerTestBase {

    @Test public void settingsList_fromTheServer_keepsItsSwitches_andOpensItsRows() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        NewSettingActivity list = settingList(main);
        // text(row) joins a row's visible texts with |, so a title and its hint compare as one
        // string.
        assertEquals("通用", text(row(list, 0)));
        assertEquals("免打扰|开启后新消息不再振动和语音提醒", text(row(list, 4)));

        // Turning on do-not-disturb also turns vibration and voice off, as the next asserts check.
        row(list, 4).findViewById(R.id.sb_setting).performClick();
        assertTrue(Settings.IS_DISTURB.getValue(app()));
        assertFalse(Settings.IS_VIBRATE.getValue(app()));
        assertFalse(Settings.IS_VOICE.getValue(app()));
        row(list, 5).findViewById(R.id.sb_setting).performClick();
        assertTrue(Settings.IS_AUTO_ACCEPT.getValue(app()));
        // Finishing the list and building it again shows whether both switches were stored, and
        // not only held by the first views.
        list.finish();

        NewSettingActivity again = settingList(main);
        assertTrue(((SwitchButton) row(again, 4).findViewById(R.id.sb_setting)).isChecked());
        assertTrue(((SwitchButton) row(again, 5).findViewById(R.id.sb_setting)).isChecked());
        // The dial intent is started by the list activity itself, unlike the router rows that go
        // through the application, so it is read from the activity's shadow.
        tap(again, 8);
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008005151", dial.getDataString());
        tap(again, 1);
        assertEquals(SettingActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test public void cache_sizeShown_andClearedAfterConfirming() throws Exception {
        SettingActivity settings = settings();
        // the main screen's first loads are in the cache once its size stops changing
        long[] last = {-1};
        // The size counts as settled once two consecutive samples match, about 700 ms apart. last
        // starts at -1, so the first sample never matches. For example, samples 0, 4096 and 4096
        // settle on the third call.
        waitFor("the first loads cached", () -> {
            long size = DiskCacheHelper.size(app());
            if (size == last[0]) return true;
            last[0] = size;
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed and retried.
                throw new AssertionError(e);
            }
            return false;
        });
        long before = DiskCacheHelper.size(app());
        assertTrue(before > 0);
        assertFalse("0 B".equals(text(settings, R.id.cache_size)));
        click(settings, R.id.rl_clear_cache);
        confirm();
        // After confirming, the label shows zero and a toast reports the clearing.
        assertEquals("0B", text(settings, R.id.cache_size));
        assertEquals("缓存已清除", lastToast());
        // the main screen below may cache a reply of its own meanwhile
        assertTrue(DiskCacheHelper.size(app()) < before);
    }

    @Test public void logout_afterConfirming_endsTheSessionAndOpensLogin() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.btn_exit);
        confirm();
        // the main screen below may also be sent to the launcher by a reply refused after the logout
        Intent[] login = {null};
        waitFor("the login screen", () -> {
            // Each poll drains every started intent and remembers a login one, because other
            // screens may be started in between. Draining also means no intent is looked at twice.
            for (Intent i; (i = shadowOf(settings).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) login[0] = i;
            }
            return login[0] != null;
        });
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole back stack.
        assertTrue((login[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AccountUtils.getInstance().isLogin());
        assertEquals(null, server.state().login);
        // Logout must clear the server session and empty every device's client id.
        assertTrue(server.state().devices.values().stream().allMatch(d -> d.client_id.isEmpty()));
    }

    @Test public void about_showsTheAppsNameAndVersion() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.rl_about);
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals(app().getString(R.string.app_name), text(about, R.id.tv_app_name));
        // The version text is passed as the failure message so a mismatch shows what was
        // displayed. Only containing 1.0 is required.
        assertTrue(text(about, R.id.tv_version), text(about, R.id.tv_version).contains("1.0"));
    }

    @Test public void feedback_emptyIsRefused_elseTheServerKeepsIt() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.rl_feedback);
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        // Whitespace-only content is treated as empty: nothing reaches the server and the screen
        // stays open.
        type(feedback, R.id.et_content, "   ");
        click(feedback, R.id.btn_submit);
        assertTrue(server.state().feedback.isEmpty());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.et_content, "希望能按月导出订单");
        click(feedback, R.id.btn_submit);
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("希望能按月导出订单", server.state().feedback.get(0).content);
        // ver_name carries the app's version name next to the content.
        assertEquals("1.0", server.state().feedback.get(0).ver_name);
    }

    @Test public void checkUpdate_offersTheNewVersion_andDownloadsItOnceStorageIsAllowed() throws Exception {
        SettingActivity settings = settings();
        // The release record is raised to version code 2, named 1.1, under the state's lock before
        // the check runs.
        synchronized (server.state()) {
            MainEndpoints.Release release = server.state().app_release;
            release.version_code = "2";
            release.version_name = "1.1";
            release.info = "新增按月统计";
            release.down_url = "/uploads/manager-1.1.apk";
        }
        click(settings, R.id.rl_check_version);
        waitFor("the new version", () -> shown("发现新版本 V1.1") != null);
        shown("发现新版本 V1.1").getActionButton(DialogAction.POSITIVE).performClick();

        // the system asks for storage; the user allows it
        assertEquals(111, shadowOf(settings).getLastRequestedPermission().requestCode);
        // The permission request also appears as a started activity. opened() consumes it here so
        // that it does not stand in front of the installer intent later.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, opened().getAction());
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("正在后台下载...", lastToast());
        // The download runs in the background after the toast. The installer intent is peeked
        // rather than taken, so opened() can take it next.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the installer", () -> shadowOf((Application) app()).peekNextStartedActivity() != null);
        Intent install = opened();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file lands in the package's download folder on external storage and must match the
        // uploaded bytes exactly.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "cn.ke51.manager/download/manager-1.1.apk");
        assertArrayEquals(server.state().uploads.get("manager-1.1.apk").bytes, Files.readAllBytes(apk.toPath()));
    }

    @Test public void changePassword_needsBothFields_andTheRightOldOne() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.rl_edit_pwd);
        ChangePwdActivity change = next(settings, ChangePwdActivity.class);
        type(change, R.id.et_origin_pwd, "000000");
        // Save stays disabled until both fields hold text.
        assertFalse(change.findViewById(R.id.btn_save).isEnabled());
        type(change, R.id.et_new_pwd, "654321");
        click(change, R.id.btn_save);
        // With 000000 as the old password the server refuses, and the toast says so.
        waitFor("the refusal", () -> "原密码不正确".equals(lastToast()));

        type(change, R.id.et_origin_pwd, PASSWORD);
        click(change, R.id.btn_save);
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(change.isFinishing());
        // The server stores the new password as StubServer.md5 of it, on account 1.
        assertEquals(StubServer.md5("654321"), server.state().account("1").password);
    }

    @Test public void newMessageNotify_switchesAreKept() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.rl_new_message_notify);
        NewMessageNotifyActivity notify = next(settings, NewMessageNotifyActivity.class);
        // Voice starts on. It is switched off, and the screen is reopened to check what was
        // stored.
        assertTrue(((SwitchButton) notify.findViewById(R.id.voiceSwitch)).isChecked());
        notify.findViewById(R.id.voiceSwitch).performClick();
        notify.finish();

        click(settings, R.id.rl_new_message_notify);
        NewMessageNotifyActivity again = next(settings, NewMessageNotifyActivity.class);
        assertFalse(((SwitchButton) again.findViewById(R.id.voiceSwitch)).isChecked());
        // Only the voice switch changed: vibration stays on, and the IS_VOICE setting follows the
        // switch.
        assertTrue(((SwitchButton) again.findViewById(R.id.vibrateSwitch)).isChecked());
        assertFalse(Settings.IS_VOICE.getValue(app()));
    }

    // ---- helpers ----

    /** The main screen's settings list (more tab, 设置), loaded from the server. */
    static NewSettingActivity settingList(MainActivity main) {
        // The bottom bar's last child holds the tab views, and index 4 is the more tab. The looper
        // is idled so that its menu exists before the settings item is clicked.
        ViewGroup bar = main.findViewById(R.id.bb_bottom_bar);
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.settings);
        NewSettingActivity list = next(main, NewSettingActivity.class);
        ListView rows = list.findViewById(R.id.list_view);
        // The adapter is set only after the server reply, so the wait lasts until it has at least
        // one row.
        waitFor("the settings list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return list;
    }

    /** SettingActivity, opened from the settings list's 通用设置 row. */
    SettingActivity settings() throws Exception {
        // Each call logs in afresh, so every test starts from a new main screen.
        NewSettingActivity list = settingList(loginAs(OWNER_TEL, PASSWORD));
        tap(list, 1);
        return start(SettingActivity.class, opened());
    }

    static View row(NewSettingActivity list, int position) {
        ListView rows = list.findViewById(R.id.list_view);
        // Asks the adapter for a new view of the position with no convertView, instead of finding
        // the on-screen child. This works even when the list has not been laid out.
        return rows.getAdapter().getView(position, null, rows);
    }

    static void tap(NewSettingActivity list, int position) {
        ListView rows = list.findViewById(R.id.list_view);
        // The position is passed as both the position and the id, and the looper is then idled so
        // the click's work runs.
        rows.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app opened through its router (from the application). */
    static Intent opened() {
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // returns the next one.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        return intent;
    }

    /** The showing material dialog with this title, or null. */
    private static MaterialDialog shown(String title) {
        // The shown-dialogs list can still hold dismissed dialogs, so isShowing is checked as well
        // as the title.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()
                    && title.equals(((MaterialDialog) d).getTitleView().getText().toString())) return (MaterialDialog) d;
        }
        return null;
    }

    /** Confirms the question shown last. */
    private static void confirm() {
        MaterialDialog dialog = null;
        // The loop keeps the last showing MaterialDialog, so the question shown most recently is
        // the one confirmed.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()) dialog = (MaterialDialog) d;
        }
        assertNotNull("no question shown", dialog);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets whatever the positive button queued, such as clearing or logging out, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of a row, joined by "|". */
    private static String text(View row) {
        StringBuilder texts = new StringBuilder();
        collect(row, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder into) {
        // A hidden view is skipped with its whole subtree, and empty texts are skipped too. The
        // separator goes only between texts, so a title and hint give title|hint.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(into.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
