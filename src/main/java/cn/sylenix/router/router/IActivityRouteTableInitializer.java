package cn.sylenix.router.router;

import android.app.Activity;

import java.util.Map;

/**
 * Fills the activity route table: each key is a route pattern such as "activity://printer" or
 * "activity://orderDetail/no/:{no}", each value the activity it opens.
 */
public interface IActivityRouteTableInitializer {

    void initRouterTable(Map<String, Class<? extends Activity>> routeTable);
}
