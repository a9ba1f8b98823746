/*
 * Sets up the router with a three-entry table that maps URL patterns to two empty activities, plus
 * the browser router, then opens URLs and reads the intents the application started. Placeholders
 * written as :{name} become string extras under that name. URLs that match no pattern start
 * nothing, and web links go to a view intent. Each test calls init first.
 */
package cn.sylenix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.sylenix.router.route.ActivityRoute;
import cn.sylenix.router.router.IActivityRouteTableInitializer;

/** Route patterns of KwyApplication's table, pointed at test activities (the real screens do not build yet). */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * The empty activities give the table real classes, and the started intents are checked
     * against their names.
     */
    public static class OrderDetail extends Activity {}
    public static class DataInfo extends Activity {}

    private Application init() {
        Application app = RuntimeEnvironment.getApplication();
        Router.initActivityRouter(app, new IActivityRouteTableInitializer() {
            @Override
            public void initRouterTable(Map<String, Class<? extends Activity>> routeTable) {
                routeTable.put("activity://orderDetail/no/:{no}", OrderDetail.class);
                routeTable.put("activity://dataInfo/type/:{type}", DataInfo.class);
                // Two patterns share DataInfo and differ in length, so a URL with an id segment
                // matches the longer one.
                routeTable.put("activity://dataInfo/type/:{type}/id/:{id}", DataInfo.class);
            }
        });
        Router.initBrowserRouter(app);
        Router.setDebugMode(true);
        return app;
    }

    @Test public void pathValuesBecomeExtrasOfTheRoutedActivity() {
        Application app = init();
        assertTrue(Router.open("activity://orderDetail/no/123"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("123", started.getStringExtra("no"));
        // The intent is started from the application, not from an activity, so it carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ((ActivityRoute) Router.getRoute("activity://dataInfo/type/shop/id/7")).withParams("authority", "x").open();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(DataInfo.class.getName(), started.getComponent().getClassName());
        assertEquals("shop", started.getStringExtra("type"));
        assertEquals("7", started.getStringExtra("id"));
        assertEquals("x", started.getStringExtra("authority"));
    }

    @Test public void unknownUrlsOpenNothingAndWebLinksGoToTheBrowser() {
        Application app = init();
        // A URL missing its value segment, or naming an unknown host, resolves to no route.
        assertNull(Router.getRoute("activity://orderDetail"));
        assertNull(Router.getRoute("activity://nowhere/no/1"));
        Router.open("activity://nowhere");
        assertNull(shadowOf(app).getNextStartedActivity());

        // A web URL is handled by the browser router, which starts an ACTION_VIEW intent with the
        // URL as its data.
        Router.open("https://help.example/guide");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://help.example/guide", started.getDataString());
    }
}
