package cn.ke51.manager.modules.scan;

import static cn.ke51.manager.modules.scan.PayCodeTest.dialog;
import static cn.ke51.manager.modules.scan.PayCodeTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.index.ui.CashierActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.modules.scan.ui.MoneyInputActivity;
import stubserver.State;

public class CashierTest extends ServerTestBase {

    @Test public void cashier_scanEntry_writesOffACouponAndCollectsAPayCode() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        CashierActivity cashier = route("Cashier", CashierActivity.class);
        RecyclerView orders = cashier.findViewById(R.id.order_list);
        waitFor("the shop's completed orders", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 1);

        click(cashier, R.id.rl_scaned);
        scan(cashier, ScanActivity.class, "8800000001");
        MaterialDialog done = dialog();
        assertEquals("核销成功：满100减10元券", done.getContentView().getText().toString());
        assertNotNull(server.state().coupon_codes.get(0).use_time);
        done.dismiss();

        click(cashier, R.id.rl_scaned);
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
