/*
 * Runs once per process at startup and sets up shared state before any screen opens. It keeps the
 * application context in a static field for getAppContext, then in onCreate initializes the
 * database, crash reporting, icon fonts, polling, screen metrics, image loading, URL routing and
 * push registration, in that order. The screen metrics are copied into DisplayUtil's static fields
 * so later code can read them without a Context. Push registration finishes asynchronously:
 * success posts a sticky event carrying the device id, and failure shows a toast at most once per
 * process.
 */
package cn.ke51.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.sylenix.router.Router;
import cn.sylenix.router.router.IActivityRouteTableInitializer;
import cn.ke51.manager.activity.ShopAuthActivity;
import cn.ke51.manager.component.polling.PollingLog;
import cn.ke51.manager.component.polling.PollingManager;
import cn.ke51.manager.eventbus.UploadDeviceInfoEvent;
import cn.ke51.manager.modules.Authentication.ui.AuthenticationActivity;
import cn.ke51.manager.modules.Authorization.ui.AuthorizationListActivity;
import cn.ke51.manager.modules.bonus.view.BonusActivity;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.coupon.ui.FirstCouponSetActivity;
import cn.ke51.manager.modules.coupon.ui.FocusShopSendCouponActivity;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.index.ui.CashierActivity;
import cn.ke51.manager.modules.index.ui.DataDetailActivity;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.main.ui.SwitchShopActivity;
import cn.ke51.manager.modules.memberLevel.ui.MemberLevelListActivity;
import cn.ke51.manager.modules.message.ui.CustomerMessageListActivity;
import cn.ke51.manager.modules.order.ui.CFOrderDetailActivity;
import cn.ke51.manager.modules.printer.ui.PrinterListActivity;
import cn.ke51.manager.modules.productManage.ui.ProductDetailActivity;
import cn.ke51.manager.modules.productManage.ui.ProductListActivity;
import cn.ke51.manager.modules.promotion.ui.PromotionListActivity;
import cn.ke51.manager.modules.promotion.ui.TemplateListActivity;
import cn.ke51.manager.modules.randomReduce.RandomReduceActivity;
import cn.ke51.manager.modules.recharge.ui.MemberCardListActivity;
import cn.ke51.manager.modules.scan.ui.MoneyInputActivity;
import cn.ke51.manager.modules.service.ui.ServiceListActivity;
import cn.ke51.manager.modules.settings.ui.SettingActivity;
import cn.ke51.manager.modules.shopManage.ui.ShopManageActivity;
import cn.ke51.manager.modules.shopQr.ShopQrActivity;
import cn.ke51.manager.modules.staffManage.ui.StaffListActivity;
import cn.ke51.manager.modules.statistics.StatisticsActivity;
import cn.ke51.manager.modules.table.ui.TableListActivity;
import cn.ke51.manager.modules.tag.ui.TagListActivity;
import cn.ke51.manager.modules.withdraw.ui.MyAccountActivity;
import cn.ke51.manager.modules.withdraw.ui.PromotionAwardActivity;

import com.activeandroid.ActiveAndroid;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuch.adlibrary.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class KwyApplication extends Application {

    /**
     * Log tag used only by the push-registration callbacks below.
     */
    private static final String TAG = "Init";
    /**
     * Set in onCreate, so getAppContext returns null to any caller that runs before the
     * Application has been created.
     */
    private static Context appContext;
    /**
     * Static and never reset, so once set it stays true for the life of the process and later push
     * failures are only logged.
     */
    private static boolean fristAlert = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before onCreate so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the later steps that take appContext (crash reporting, the router)
        // receive a non-null context.
        appContext = getApplicationContext();
        // Opens the database layer that onTerminate later disposes.
        ActiveAndroid.initialize(this);
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false);
        // Registers both icon font modules with Iconify so icon keys from either font can be
        // resolved.
        Iconify.with(new IoniconsModule())
                .with(new MaterialModule());
        PollingLog.log(false);
        PollingManager.setup(this);
        //初始化分辨率
        initDisplayOpinion();

        //初始化fresco
        Fresco.initialize(this);
        //路由初始化
        initAndRoute();

        // Push registration runs last; its callbacks can arrive after onCreate has returned.
        initCloudChannel(this);
    }

    /**
     * 路由表
     */
    private void initAndRoute() {
        /**
         * 本地应用路由，跳转带页面的
         */
        //初始化activity路由，并设置路由表
        Router.initActivityRouter(appContext, new IActivityRouteTableInitializer() {
            @Override
            public void initRouterTable(Map<String, Class<? extends Activity>> routeTable) {
                // Each key is a URL mapped to the activity it opens. A few classes appear under
                // several keys: MainActivity under orderNav, customerList, customerManage and
                // messageList, and ShopQrActivity under shopPayQr and deliveryManage. Those URLs
                // all open the same screen. Because these are Map puts, a repeated key would
                // replace the earlier class.
                routeTable.put("activity://printer", PrinterListActivity.class);//打印机设置
                // The ":{no}" segment is written in the route key after "no/", so the order number
                // is part of the URL path rather than a query parameter.
                routeTable.put("activity://orderDetail/no/:{no}", CFOrderDetailActivity.class);//订单详情
                routeTable.put("activity://setting", SettingActivity.class);//设置
                routeTable.put("activity://productList", ProductListActivity.class);//商品管理
                routeTable.put("activity://orderNav", MainActivity.class);//订单首页
                routeTable.put("activity://product/id/:{id}", ProductDetailActivity.class);//商品详情
                routeTable.put("activity://customerList", MainActivity.class);//顾客详情列表
                routeTable.put("activity://customerDetail", CustomerDetailActivity.class);//顾客详情
                routeTable.put("activity://tagList", TagListActivity.class);//典藏管理
                routeTable.put("activity://shopInfo", ShopManageActivity.class);//商家信息
                routeTable.put("activity://account", MyAccountActivity.class);//账户中心
                routeTable.put("activity://shareHistory", PromotionAwardActivity.class);//推广奖励
                routeTable.put("activity://shopPayQr", ShopQrActivity.class);//商家收款码
                routeTable.put("activity://shopList", SwitchShopActivity.class);//切换分店
                routeTable.put("activity://stafflist", StaffListActivity.class);//员工管理
                routeTable.put("activity://microPay", MoneyInputActivity.class);//付款码收款
                routeTable.put("activity://discount", RandomReduceActivity.class);//随机立减
                routeTable.put("activity://promotion", PromotionListActivity.class);//促销设置
                routeTable.put("activity://recharge", MemberCardListActivity.class);//会员卡管理
                routeTable.put("activity://customerManage", MainActivity.class);//顾客管理
                routeTable.put("activity://vipList", MemberLevelListActivity.class);//会员等级
                routeTable.put("activity://messageList", MainActivity.class);//消息中心
                routeTable.put("activity://interactive", CustomerMessageListActivity.class);//消息中心
                routeTable.put("activity://statistics", StatisticsActivity.class);//营收统计
                routeTable.put("activity://promotionTemplate", TemplateListActivity.class);//促销模板
                routeTable.put("activity://shopTableList", TableListActivity.class);//桌台管理
                routeTable.put("activity://shopcoupon", CouponListNewActivity.class);//优惠券列表
                //关注有礼
                routeTable.put("activity://subscribeCouponDetail", FocusShopSendCouponActivity.class);
                //订单菜关怀
                routeTable.put("activity://orderDinnerCouponDetail", FirstCouponSetActivity.class);
                //配送管理
                routeTable.put("activity://deliveryManage", ShopQrActivity.class);
                //商家认证
                routeTable.put("activity://shopAuthentication", ShopAuthActivity.class);

                //红包
                routeTable.put("activity://bonus", BonusActivity.class);

                //微信认证列表
                routeTable.put("activity://KwyAuthList", AuthenticationActivity.class);
                //开台
                routeTable.put("activity://Cashier", CashierActivity.class);

                //数据详情
                routeTable.put("activity://dataInfo/type/:{type}", DataDetailActivity.class);
                // Both a type-only form and a type-plus-id form are registered for
                // DataDetailActivity, so URLs with or without the id segment each have a matching
                // route.
                routeTable.put("activity://dataInfo/type/:{type}/id/:{id}", DataDetailActivity.class);

                routeTable.put("activity://myService", ServiceListActivity.class);//我的服务台

                routeTable.put("activity://authorization", AuthorizationListActivity.class);//第三方授权

            }
        });
        //初始化browser路由
        Router.initBrowserRouter(appContext);
        /**
         * 设置是否是debug模式（请在init之后调用）;
         * debug模式下，路由表非法时会抛异常;
         * 默认为Build.DEBUG
         */

        Router.setDebugMode(true);
    }

    /**
     * Returns the application context rather than an activity, so callers can keep it in static
     * fields without holding on to a screen.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        // Releases the database opened in onCreate. The platform calls onTerminate only in
        // emulated process environments, so this step is not reached when a device simply kills
        // the process.
        ActiveAndroid.dispose();
    }

    /**
     * Reads the display metrics once, from the configuration current at startup. Pixel sizes are
     * stored as given, and the dip sizes are converted with DisplayUtil.px2dip.
     */
    private void initDisplayOpinion() {
        Resources mResources = this.getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(), dm.heightPixels);

    }

    /**
     * PushServiceFactory.init must run before getCloudPushService is used, which is why it comes
     * first here.
     */
    private void initCloudChannel(Context applicationContext) {
        // 推送初始化
        PushServiceFactory.init(applicationContext);

        // Registration is asynchronous: exactly one of the two callbacks reports the result later.
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
                // The device id is read again from the push service only after registration
                // succeeds, when it is available. Sticky, so a main screen opened later gets it too.
                EventBus.getDefault().postSticky(new UploadDeviceInfoEvent(PushServiceFactory.getCloudPushService().getDeviceId()));
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                // Exceptions from building or showing the toast are caught, so a failure never
                // propagates back into the push service's callback.
                try {
                    // The flag is set only after show() returns. If showing throws, the flag stays
                    // false and the next failure tries the toast again.
                    if (!fristAlert) {
                        // The Application itself serves as the toast's context, so no activity has
                        // to be open.
                        Toast.makeText(KwyApplication.this, "初始化云通道错误，错误码：" + errorCode, Toast.LENGTH_SHORT).show();
                        fristAlert = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

}
