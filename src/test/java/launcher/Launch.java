/*
 * Finds the app's MAIN/LAUNCHER activity through the package manager instead of naming it, then
 * builds and resumes it with Robolectric against a StubServer. It drains the main looper and draws
 * the decor view into an ARGB_8888 bitmap, which it saves as a PNG. The server is stopped in the
 * finally block even when any step fails.
 */
package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The host's part only: start the stand-in server, point the app at it, start the app the way a
 * phone's launcher does and write its first screen to target/launch.png.
 * Run: mvn test -Dtest=Launch   (not matched by surefire's *Test pattern, so `mvn test` skips it)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test public void launch() throws Exception {
        StubServer server = StubServer.start();
        // Set before the activity is built, so the value is already in place for code that runs
        // during its creation.
        System.setProperty("cn.ke51.manager.server", server.baseUrl());
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ctx.getPackageName());
            ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
            if (ri == null) throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
            ActivityInfo ai = ri.activityInfo;
            Intent start = new Intent(main).setClassName(ai.packageName, ai.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ai.name);
            // setup() drives the activity through create, start, postCreate, resume and visible,
            // so it is attached to a window and laid out before drawing.
            Activity activity = Robolectric.buildActivity(cls, start).setup().get();
            // Runs tasks posted to the main thread during startup so their effects show in the
            // drawn screen.
            ShadowLooper.idleMainLooper();

            View root = activity.getWindow().getDecorView();
            // createBitmap throws when either size is 0; at xhdpi (2 px per dp), a decor view
            // filling the 360x640 dp screen gives a 720x1280 pixel bitmap.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File("target/launch.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("SDK " + android.os.Build.VERSION.SDK_INT + ": started " + ctx.getApplicationInfo().className
                    + " / " + ai.name + " against " + server.baseUrl() + "; first screen: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
