package cn.ke51.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sylenix.router.Router;
import cn.sylenix.router.route.ActivityRoute;
import cn.ke51.manager.modules.announcement.AnnouncementActivity;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.modules.shopQr.ShopQrActivity;

public class RouteUtil {

    public static void open(Context context, String route) {
        String url;

        if (StringUtils.isEmpty(route))
            return;

        if (route.startsWith("http://") || route.startsWith("https://")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, route);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (route.startsWith("announcement/")) {
            // 公告详情: the screen reads heading and content from the whole route
            Intent intent = new Intent(context, AnnouncementActivity.class);
            intent.putExtra(AnnouncementActivity.EXTRA_URL, route);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("deliveryManage".equals(route)) {
            ((ActivityRoute)Router.getRoute("activity://" + route))
                    .withParams(ShopQrActivity.EXTRA_TYPE, "deliveryManage")
                    .open();
        } else if (route.contains("orderDetail")) {
            url = "activity://" + route;
            String authority = Uri.parse(url).getAuthority();
            ((ActivityRoute)Router.getRoute(url)).withParams("authority", authority).open();
        } else {
            Router.open("activity://" + route);
        }

    }
}
