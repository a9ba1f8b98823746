package cn.ke51.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.main.ui.MoreFragment;
import cn.ke51.manager.network.Volley;
import com.google.zxing.client.android.IZXing;
import com.google.zxing.client.android.encode.QREncode;
import stubserver.StubServer;

/**
 * Base of the job tests: each test gets a fresh stand-in server (seeded from stubs/server/seed.json)
 * that the app is pointed at, and helpers to follow the app from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ServerTestBase {

    protected static final String OWNER_TEL = "13800000001";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty(Volley.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // replies still on their way (network, images, disk cache) land while this test's app lives
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // the screens go away as on leaving the app, so nothing of theirs runs in the next test
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        started.clear();
        server.stop();
        System.clearProperty(Volley.SERVER_PROPERTY);
        // singletons that hold the previous test's application or subscribers
        reset("cn.ke51.manager.modules.account.AccountUtils", "accountManager");
        reset("de.greenrobot.event.EventBus", "defaultInstance");
    }

    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds (replies
     * arrive from the network threads; delayed steps come due).
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher activity of the manifest, started as a phone's launcher does. */
    protected static Activity launchApp() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        android.content.pm.ActivityInfo info = app().getPackageManager().resolveActivity(main, 0).activityInfo;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
        return start(cls, main.setClassName(info.packageName, info.name));
    }

    /** Logs in through the launcher and the login screen; returns the main screen with the shop loaded. */
    protected cn.ke51.manager.modules.main.ui.MainActivity loginAs(String tel, String password) throws Exception {
        Activity start = launchApp();
        click(start, R.id.btn_login);
        Activity login = next(start, cn.ke51.manager.modules.loginAndReg.ui.LoginActivity.class);
        type(login, R.id.edt_phone, tel);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.btn_login);
        waitFor("the login", login::isFinishing);
        cn.ke51.manager.modules.main.ui.MainActivity main = next(login, cn.ke51.manager.modules.main.ui.MainActivity.class);
        android.widget.TextView title = main.findViewById(R.id.main_toolbar_title);
        waitFor("the shop's dashboard", () -> title.getText().length() > 0);
        return main;
    }

    /** Opens an app route ("activity://..." or a server link_url) as the app does, and starts its screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T route(String url, Class<T> expected) {
        cn.sylenix.router.Router.open(url.contains("://") ? url : "activity://" + url);
        Intent intent = shadowOf((android.app.Application) app()).getNextStartedActivity();
        assertNotNull("the route opened nothing: " + url, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** The "more" tab's grid, once the main screen shows it. */
    protected static RecyclerView moreGrid(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.bb_bottom_bar);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        tabs.getChildAt(4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no more tab");
    }

    /** The grid's item of this name (scrolled into view), or null. */
    protected static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.moreTextView);
            if (title != null && name.equals(title.getText().toString())) return holder.itemView;
        }
        return null;
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** The screen the given one started last, started as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** Hands the result the child screen finished with back to the screen that started it. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Holds a QR code of the text before the scanner the given screen opened, and returns its result. */
    protected static <T extends Activity> void scan(Activity parent, Class<T> scanner, String text) {
        T scan = next(parent, scanner);
        // the device creates the preview's surface, which the scanner waits for before it opens the camera
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Bitmap qr = QREncode.encodeQR(new QREncode.Builder(scan).setColor(Color.BLACK).setContents(text).build());
        ((IZXing) scan).getCameraManager().feedPicture(qr);
        waitFor("the scan", scan::isFinishing);
        back(parent, scan);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
