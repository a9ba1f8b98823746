/*
 * Logs in as the seeded owner and drives each bottom-bar tab, reading list rows back from laid-out
 * RecyclerViews and comparing them to the stub server's data. Between steps the tests change the
 * server's state under its lock to check that reloads pick up the change. The helpers read a row
 * as the "|"-joined texts of its visible TextViews and count rows minus a load-more footer. They
 * also settle a list before each tap so a pending reload cannot overwrite the result. Started
 * screens are read from the application's shadow, so routes started outside an activity are seen
 * too.
 */
package cn.ke51.manager.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.loginAndReg.ui.IndustryListActivity;
import cn.ke51.manager.modules.loginAndReg.ui.LoginAndRegisterActivity;
import cn.ke51.manager.modules.loginAndReg.ui.ShopRegActivity;
import cn.ke51.manager.modules.main.ui.CustomerListFragment;
import cn.ke51.manager.modules.main.ui.IndexFragment;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.main.ui.MessageListFragment;
import cn.ke51.manager.modules.main.ui.MoreFragment;
import cn.ke51.manager.modules.main.ui.OrderListFragment;
import cn.ke51.manager.modules.main.ui.SwitchShopActivity;
import cn.ke51.manager.modules.order.ui.CFOrderDetailActivity;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.widget.datePicker.WheelView;
import stubserver.MainEndpoints;
import stubserver.State;

/** The main screen's five tabs, the shop switcher and the forced logout, from a logged-in start. */
public class MainTabsTest extends ServerTestBase {

    @Test public void dashboard_showsTheShopsFigures_andReselectingTheTabRefreshesThem() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        RecyclerView tiles = view(fragment(main, IndexFragment.class), R.id.rv_function);
        waitFor("the tiles", () -> row(tiles, 0).contains("今日收入"));
        assertEquals("今日收入|210.50", row(tiles, 0));
        assertEquals("今日订单|3", row(tiles, 1));
        assertEquals("店主", text(main, R.id.main_toolbar_title_identity));

        // Completing order A0000004 adds it to today's figures: takings go from 210.50 to 255.50,
        // so its price counts 45.00, and orders go from 3 to 4.
        synchronized (server.state()) {
            order("A0000004").status = "已完成";
        }
        // Tapping the already selected dashboard tab reloads its figures.
        tab(main, 0);
        waitFor("the new takings", () -> "今日收入|255.50".equals(row(tiles, 0)));
        assertEquals("今日订单|4", row(tiles, 1));
    }

    @Test public void messages_pullToRefreshAndLoadMore_openTheLinkAndTheCustomer() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        tab(main, 1);
        assertEquals("消息", text(main, R.id.main_toolbar_title));
        MessageListFragment messages = fragment(main, MessageListFragment.class);
        RecyclerView list = view(messages, R.id.message_list);
        // A full first page is 20 messages.
        waitFor("the first page", () -> rows(list) == 20);
        assertTrue(row(list, 0), row(list, 0).startsWith("王先生的订单已退款|"));

        // A new message tied to order A0000004 and customer "2". It is stamped at today's last
        // second so it is the newest.
        MainEndpoints.Message left = new MainEndpoints.Message();
        left.id = "99";
        left.shop_id = "1";
        left.customer_id = "2";
        left.title = "陈女士催单";
        left.content = "外卖什么时候到？";
        left.link_url = "orderDetail/no/A0000004";
        left.create_time = LocalDate.now() + " 23:59:59";
        synchronized (server.state()) {
            server.state().messages.add(left);
        }
        PtrFrameLayout pull = view(messages, R.id.ptrFrameLayout);
        waitFor("the new message on top", () -> {
            if (row(list, 0).startsWith("陈女士催单|")) return true;
            pull.autoRefresh(); // a pull, while none is running
            return false;
        });
        // The refresh replaces the first page rather than appending, so the count stays 20.
        assertEquals(20, rows(list));

        settle(messages);
        // Scrolling far past the end triggers load-more; the second page brings 3 rows, for 23 in
        // all.
        list.scrollBy(0, 100000);
        waitFor("the next page", () -> rows(list) == 23);

        list.scrollToPosition(0);
        // Idling lays out the scrolled-to rows so position 0 has a view holder to click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The message's link "orderDetail/no/A0000004" is routed to the order detail, carrying the
        // order number and the route's first segment as extras.
        Intent detail = opened(CFOrderDetailActivity.class);
        assertEquals("A0000004", detail.getStringExtra("no"));
        assertEquals("orderDetail", detail.getStringExtra("authority"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.avatar).performClick();
        // The avatar opens the customer named in the message's customer_id.
        assertEquals("2", opened(CustomerDetailActivity.class).getStringExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID));
    }

    @Test public void orders_byStatusAndPayMethod_withDayAndMonthTotals_openTheDetail() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        tab(main, 2);
        OrderListFragment orders = fragment(main, OrderListFragment.class);
        RecyclerView list = view(orders, R.id.order_list);
        // The list starts on completed orders: 7 of them, today's total 210.50.
        waitFor("the completed orders", () -> rows(list) == 7);
        assertEquals("210.50", text(orders, R.id.tv_day_total));
        assertEquals(monthIncome(null), text(orders, R.id.tv_month_total));
        int textColor = ((TextView) view(orders, R.id.date_tip)).getCurrentTextColor();
        for (int card : new int[]{R.id.ll_day, R.id.ll_month}) {
            // getCurrent takes the layer the background shows in its current state; each card's
            // colour must differ from date_tip's text colour so that text stays readable on it.
            GradientDrawable background = (GradientDrawable) view(orders, card).getBackground().getCurrent();
            assertNotEquals("a card as white as its text", textColor, background.getColor().getDefaultColor());
        }

        TabLayout status = view(orders, R.id.tab_select_type);
        settle(orders);
        // Status tab 2 holds the refunded orders, here one.
        tapStatus(status, 2);
        waitFor("the refunded orders", () -> rows(list) == 1);
        assertTrue(row(list, 0), row(list, 0).startsWith("小食拼盘"));
        settle(orders);
        tapStatus(status, 0);
        waitFor("the completed orders", () -> rows(list) == 7);

        // The pay-method spinner has no id of its own here, so it is found as the first Spinner
        // under the toolbar.
        Spinner payMethods = find(main.findViewById(R.id.toolbar), Spinner.class);
        assertEquals("支付宝支付", payMethods.getItemAtPosition(2));
        settle(orders);
        payMethods.setSelection(2);
        // With the Alipay filter, today has 2 orders totalling 32.50.
        waitFor("the Alipay orders", () -> rows(list) == 2 && "32.50".equals(text(orders, R.id.tv_day_total)));
        assertEquals(monthIncome("支付宝支付"), text(orders, R.id.tv_month_total));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        settle(orders);
        // The wheels are indexed from a base: the year item is year minus 1900, and month and day
        // are one below their values, e.g. month 3 is item 2.
        click(main, R.id.ll_day);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(yesterday.getYear() - 1900);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(yesterday.getMonthValue() - 1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(yesterday.getDayOfMonth() - 1);
        picker.findViewById(R.id.finish).performClick();
        // The Alipay filter stays on across the date change, so yesterday shows one order of
        // 156.00.
        waitFor("yesterday's Alipay orders", () -> rows(list) == 1 && "156.00".equals(text(orders, R.id.tv_day_total)));
        assertEquals(yesterday.toString(), text(orders, R.id.date_tip));
        assertTrue(row(list, 0), row(list, 0).contains("商务午餐"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // That row is order A0000007.
        assertEquals("A0000007", opened(CFOrderDetailActivity.class).getStringExtra("no"));
    }

    @Test public void customers_sortedEachWay_countInTheTitle_openACustomer() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        tab(main, 3);
        CustomerListFragment customers = fragment(main, CustomerListFragment.class);
        RecyclerView list = view(customers, R.id.recyclerView);
        // The default order is by last purchase; the title shows the count once it loads.
        waitFor("the customers by last purchase", () -> "赵同学,刘阿姨,王先生,陈女士".equals(names(list)));
        waitFor("the count in the title", () -> "客户(4)".equals(text(main, R.id.main_toolbar_title)));

        // One click on the last-purchase column reverses the default order. Each column's second
        // click changes its order again; for amount, the two clicks give exact opposites.
        sortBy(customers, R.id.ll_consume_time, list, "陈女士,王先生,刘阿姨,赵同学");
        sortBy(customers, R.id.ll_shop_times, list, "王先生,陈女士,赵同学,刘阿姨");
        sortBy(customers, R.id.ll_shop_times, list, "刘阿姨,王先生,陈女士,赵同学");
        sortBy(customers, R.id.ll_amount, list, "王先生,赵同学,陈女士,刘阿姨");
        sortBy(customers, R.id.ll_amount, list, "陈女士,刘阿姨,赵同学,王先生");
        // After the last sort, the bottom row shows a balance of 100.00 and belongs to customer
        // "1".
        assertTrue(row(list, 3), row(list, 3).contains("余额 100.00"));

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("1", opened(CustomerDetailActivity.class).getStringExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID));
    }

    @Test public void moreGrid_fromTheServer_opensAFeatureByItsRoute_onTheRunningMainScreen() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        tab(main, 4);
        RecyclerView grid = view(fragment(main, MoreFragment.class), R.id.recyclerView);
        // More than 20 items means the server's grid has arrived.
        waitFor("the grid", () -> grid.getAdapter().getItemCount() > 20);
        assertTrue(row(grid, 0), row(grid, 0).contains("示例餐厅（天河店）"));
        // Row 0 is the shop header with its name, and row 1 is a section title.
        assertEquals("门店管理", row(grid, 1));

        int item = position(grid, "顾客管理");
        grid.scrollToPosition(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tile shows the customer count, 4, as a separate text after its label.
        assertTrue(row(grid, item), row(grid, item).contains("|4"));
        grid.findViewHolderForAdapterPosition(item).itemView.performClick();
        // The tile routes to MainActivity itself; landOnRunning then delivers that intent to the
        // running screen, which switches to the customer tab.
        Intent route = opened(MainActivity.class);
        landOnRunning(main, route);
        assertTrue(visible(main) instanceof CustomerListFragment);
        waitFor("the customers and their count", () -> "客户(4)".equals(text(main, R.id.main_toolbar_title)));
    }

    @Test public void switchShop_reloadsTheTabsForTheNewShop() throws Exception {
        // Waits for the first shop's name in the title so the later title wait cannot pass on
        // stale data.
        MainActivity main = dashboard(loginAs(OWNER_TEL, PASSWORD));
        tab(main, 1);
        RecyclerView messages = view(fragment(main, MessageListFragment.class), R.id.message_list);
        // Loads the message tab for shop 1 before the switch so its reload can be checked
        // afterwards.
        waitFor("the shop's messages", () -> rows(messages) == 20);
        tab(main, 0);

        click(main, R.id.main_toolbar_content);
        SwitchShopActivity switcher = next(main, SwitchShopActivity.class);
        RecyclerView shops = switcher.findViewById(R.id.recyclerView);
        // The owner has two shops; row 1 is the second one.
        waitFor("the shops", () -> shops.getAdapter().getItemCount() == 2);
        assertTrue(row(shops, 1), row(shops, 1).contains("示例餐厅（越秀店）"));
        shops.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("the switch", switcher::isFinishing);
        back(main, switcher);

        // The switch is made on the server: its session now holds shop "2".
        assertEquals("2", server.state().login.shop.id);
        waitFor("the new shop's dashboard", () -> "示例餐厅（越秀店）".equals(text(main, R.id.main_toolbar_title)));
        // The message list reloads for the new shop without its tab being reselected: one message.
        waitFor("the new shop's messages", () -> rows(messages) == 1);
        tab(main, 1);
        assertTrue(row(messages, 0), row(messages, 0).startsWith("孙先生下单了"));
        // The saved account info now names the new shop.
        assertTrue(Settings.ACCOUNT_INFO.getValue(app()).contains("示例餐厅（越秀店）"));
    }

    @Test public void createShop_fromTheSwitchScreen_joinsItsList() throws Exception {
        MainActivity main = dashboard(loginAs(OWNER_TEL, PASSWORD));
        click(main, R.id.main_toolbar_content);
        SwitchShopActivity switcher = next(main, SwitchShopActivity.class);
        RecyclerView shops = switcher.findViewById(R.id.recyclerView);
        waitFor("the shops", () -> shops.getAdapter().getItemCount() == 2);

        // A new shop is created from the switcher's menu, using the same form as sign-up.
        shadowOf(switcher).clickMenuItem(R.id.create_shop);
        ShopRegActivity reg = next(switcher, ShopRegActivity.class);
        type(reg, R.id.eet_shop_name, "示例餐厅（海珠店）");
        reg.findViewById(R.id.eet_shop_industry).performClick();
        IndustryListActivity industries = next(reg, IndustryListActivity.class);
        RecyclerView list = industries.findViewById(R.id.industryRecyclerView);
        waitFor("the industries", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        back(reg, industries);
        waitFor("the area picker", () -> {
            reg.findViewById(R.id.eet_shop_area).performClick();
            return reg.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment);
        });
        Dialog areas = reg.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).map(f -> ((DialogFragment) f).getDialog()).findFirst().get();
        ((AlertDialog) areas).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the accepted area fills the field before the address is typed.
        waitFor("the area", () -> text(reg, R.id.eet_shop_area).length() > 0);
        type(reg, R.id.eet_shop_address, "江南大道9号");
        click(reg, R.id.btn_commit);

        // The result appears as a MaterialDialog; its positive button closes the form.
        waitFor("the result", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(reg.isFinishing());
        back(switcher, reg);
        // On return the switcher's adapter already holds the third shop.
        assertEquals(3, shops.getAdapter().getItemCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor("the new row", () -> row(shops, 2).contains("示例餐厅（海珠店）"));
        // The server links the new shop to account "1", giving it three shops.
        assertEquals(3, server.state().account("1").shop_ids.size());
    }

    @Test public void sessionEndedOnTheServer_logsOutToTheLauncher() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        synchronized (server.state()) {
            // Clearing the server's session makes the next request fail as logged out.
            server.state().login = null;
        }
        // Reselecting the dashboard sends a request, which meets the ended session.
        tab(main, 0);
        waitFor("the way out", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), out.getComponent().getClassName());
        // The launcher is opened with FLAG_ACTIVITY_CLEAR_TASK so back cannot return to the main
        // screen.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        // The local login is cleared as well.
        assertFalse(AccountUtils.getInstance().isLogin());
        // Started from that intent with no saved login, the launcher stays open and shows its
        // buttons instead of forwarding.
        Activity start = start(LoginAndRegisterActivity.class, out);
        assertFalse(start.isFinishing());
        assertNotNull(start.findViewById(R.id.btn_login));
    }

    // ---- helpers ----

    /** The main screen once the shop's dashboard is in (its name in the title). */
    private static MainActivity dashboard(MainActivity main) {
        waitFor("the shop's dashboard", () -> "示例餐厅（天河店）".equals(text(main, R.id.main_toolbar_title)));
        return main;
    }

    /** Lets a list's loads and its delayed reloads finish, as a user waits before the next tap. */
    private static void settle(Fragment list) {
        // Waits both for at least 1.5 s of wall time, so delayed reloads get their chance to fire,
        // and for no pull refresh to be running.
        PtrFrameLayout pull = view(list, R.id.ptrFrameLayout);
        long until = System.currentTimeMillis() + 1500;
        waitFor("the list to settle", () -> System.currentTimeMillis() > until && !pull.isRefreshing());
    }

    /** Taps a status tab as a finger does: a disabled tab ignores it. */
    private static void tapStatus(TabLayout status, int position) {
        // The tab views are children of the TabLayout's first child, a strip in tab order.
        View tab = ((ViewGroup) status.getChildAt(0)).getChildAt(position);
        // Fails early rather than send touches a disabled tab would drop.
        assertTrue("status tab " + position + " disabled", tab.isEnabled());
        long now = android.os.SystemClock.uptimeMillis();
        // A down and up at (1,1), 50 ms apart, make a real tap. Unlike performClick, it is ignored
        // by a disabled view, as a finger's would be.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads without locking; throws AssertionError for an unknown order number.
     */
    private State.Order order(String no) {
        for (State.Order o : server.state().orders) if (o.no.equals(no)) return o;
        throw new AssertionError("no order " + no);
    }

    /** This month's income of the first shop's completed orders, of one pay method or all. */
    private String monthIncome(String payMethod) {
        // The "yyyy-MM" prefix of today's ISO date; an order counts when its create_time starts
        // with it.
        String month = LocalDate.now().toString().substring(0, 7);
        double sum = 0;
        synchronized (server.state()) {
            for (State.Order o : server.state().orders) {
                // Only paid orders of shop "1" count; a null payMethod counts every method.
                if (o.shop_id.equals("1") && o.paid() && o.create_time.startsWith(month)
                        && (payMethod == null || payMethod.equals(o.pay_method))) sum += o.price;
            }
        }
        // State.money gives the same two-decimal text the screen shows, e.g. "210.50".
        return State.money(sum);
    }

    /** Taps a tab of the bottom bar. */
    private static void tab(MainActivity main, int position) {
        ViewGroup bar = main.findViewById(R.id.bb_bottom_bar);
        // The bar's last child holds the tabs in order, so position 0 is the dashboard and 4 is
        // the grid.
        ViewGroup tabs = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        tabs.getChildAt(position).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment of the class, whether shown or not; throws
     * AssertionError when none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * The fragment shown in the main container, or null when none is visible there.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.container) return f;
        }
        return null;
    }

    /**
     * Asserts the view exists, so a wrong id fails with that id instead of a later
     * NullPointerException.
     */
    private static <T extends View> T view(Fragment fragment, int id) {
        T view = fragment.getView().findViewById(id);
        assertNotNull("no view " + id, view);
        return view;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /** Rows of a list whose adapter ends with the load-more footer. */
    private static int rows(RecyclerView list) {
        // Subtracting the footer gives 20 for a full page, but -1 for an empty adapter.
        return list.getAdapter().getItemCount() - 1;
    }

    /** The texts of a laid-out row, joined by "|"; "" when the row is not on screen. */
    private static String row(RecyclerView list, int position) {
        // Returns "" rather than failing, so a waitFor condition just stays false until the row is
        // laid out.
        View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(position);
        if (row == null) return "";
        List<String> texts = new ArrayList<>();
        texts(row, texts);
        return String.join("|", texts);
    }

    /**
     * Depth-first, parent before children. A hidden view skips its whole subtree, and empty
     * TextViews add nothing.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /**
     * row only reads laid-out rows, so each index is scrolled into view and laid out before it is
     * read.
     */
    private static int position(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (row(list, i).contains(text)) return i;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The customers' names, top to bottom. */
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row == null) return "";
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return String.join(",", names);
    }

    /**
     * Settles first so a pending reload cannot undo the sort before the order is checked.
     */
    private static void sortBy(Fragment customers, int column, RecyclerView list, String expected) {
        settle(customers);
        view(customers, column).performClick();
        waitFor("the customers in the order " + expected, () -> expected.equals(names(list)));
    }

    /**
     * Depth-first, the root first; returns the first match or null.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen the app asked to open last (from any screen or the router). */
    private static Intent opened(Class<? extends Activity> expected) {
        // The application's shadow sees starts from any context. getNextStartedActivity also
        // removes the intent, so each call checks a new one.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A route to the main screen while it runs: its manifest entry makes Android hand the intent
     * to the running screen (launchMode singleTask) through onNewIntent, as done here.
     */
    private static void landOnRunning(MainActivity main, Intent intent) throws Exception {
        // Asserts singleTask first, so this delivery matches what Android would do with the
        // intent. Calling onNewIntent reflectively then reaches the running screen.
        ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals("launchMode of MainActivity", ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, intent));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
