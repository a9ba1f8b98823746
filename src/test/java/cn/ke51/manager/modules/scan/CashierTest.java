/*
 * Follows the cashier screen opened from the main screen's more grid. It checks the list of the
 * shop's orders and the two entries that open the shop QR screen and the amount screen. The scan
 * entry is used twice: first with a coupon code that is written off, then with a pay code that
 * leads to the amount screen and a completed order. keys and dialog come from PayCodeTest, so both
 * tests share the keypad and the dialog lookup.
 */
package cn.ke51.manager.modules.scan;

import static cn.ke51.manager.modules.scan.PayCodeTest.dialog;
import static cn.ke51.manager.modules.scan.PayCodeTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.index.ui.CashierActivity;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.modules.scan.ui.MoneyInputActivity;
import cn.ke51.manager.modules.shopQr.ShopQrActivity;
import stubserver.State;

public class CashierTest extends ServerTestBase {

    @Test public void cashier_fromTheMoreGrid_showsTheOrders_entriesOpenTheirScreens_scanWritesOffACouponAndCollectsAPayCode() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        // Camera permission is granted before any scan entry is used.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView grid = moreGrid(main);
        waitFor("the grid", () -> tile(grid, "收银模式") != null);
        tile(grid, "收银模式").performClick();
        // The tile starts the cashier through the application, so the intent is taken from the
        // application's shadow and the activity is built from it.
        CashierActivity cashier = start(CashierActivity.class, shadowOf((Application) app()).getNextStartedActivity());
        RecyclerView orders = cashier.findViewById(R.id.order_list);
        // The wait is over once the adapter exists and holds more than one order; the empty view
        // must then be gone.
        waitFor("the shop's completed orders", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 1);
        assertTrue(orders.isShown() && orders.getChildCount() > 1);
        assertEquals(View.GONE, cashier.findViewById(R.id.empty_view).getVisibility());

        // Each of these entries is clicked and only the started screen is checked; the cashier
        // remains the screen that is clicked next.
        click(cashier, R.id.rl_qr_cash);
        next(cashier, ShopQrActivity.class);
        click(cashier, R.id.rl_scaned_qr_cash);
        next(cashier, MoneyInputActivity.class);

        click(cashier, R.id.rl_scaned);
        // A coupon code is written off at once: the dialog names the coupon, and the first coupon
        // code on the server gets a use_time.
        scan(cashier, ScanActivity.class, "8800000001");
        MaterialDialog done = dialog();
        assertEquals("核销成功：满100减10元券", done.getContentView().getText().toString());
        assertNotNull(server.state().coupon_codes.get(0).use_time);
        done.dismiss();

        click(cashier, R.id.rl_scaned);
        // A pay code opens the amount screen instead. Keys 2, 0 and OK collect 20.00, and the
        // newest order is completed for 20.
        scan(cashier, ScanActivity.class, "284567890123456789");
        waitFor("the amount screen", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        MoneyInputActivity money = next(cashier, MoneyInputActivity.class);
        keys(money, R.id.sk_num_2, R.id.sk_num_0, R.id.sk_ok);
        assertEquals("收款成功，支付宝支付20.00元", dialog().getContentView().getText().toString());
        State.Order order = server.state().orders.get(server.state().orders.size() - 1);
        assertEquals("已完成", order.status);
        assertEquals(20.0, order.price, 0.001);
    }
}
