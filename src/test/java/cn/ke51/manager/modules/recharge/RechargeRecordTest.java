/*
 * Walks from the card list's menu to the recharge records and into one order. It checks the day
 * and month totals and the newest-first order. It then confirms the cash of a pending order
 * through two dialogs and checks that the order is paid, on screen and on the server.
 * paidThisMonth recomputes the month total from the seeded data, so the test holds on any day of
 * the month. dialog() returns the last MaterialDialog among those shown, and text() reads a
 * TextView from a view or an activity.
 */
package cn.ke51.manager.modules.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.recharge.ui.MemberCardListActivity;
import cn.ke51.manager.modules.recharge.ui.RechargeDetailActivity;
import cn.ke51.manager.modules.recharge.ui.RechargeRecordActivity;
import stubserver.State;

public class RechargeRecordTest extends ServerTestBase {

    @Test public void records_withTodaysAndTheMonthsTotals_openTheOrder_whoseCashIsConfirmed() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MemberCardListActivity cards = route("recharge", MemberCardListActivity.class);
        shadowOf(cards).clickMenuItem(R.id.recharge_record);
        RechargeRecordActivity records = next(cards, RechargeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor("the shop's four recharges", () -> list.getChildCount() == 4);
        assertEquals("80.00", text(records, R.id.tv_day_total));
        // The month total is compared with the seed's paid recharges of this month, formatted by
        // State.money.
        assertEquals(State.money(paidThisMonth()), text(records, R.id.tv_month_total));
        // newest first: the cash recharge waiting for the shop, then the paid one of today
        assertEquals("刘阿姨", text(list.getChildAt(0), R.id.name));
        assertEquals("王先生", text(list.getChildAt(1), R.id.name));
        assertEquals("卡内余额 100.00", text(list.getChildAt(1), R.id.amount));

        // The first row is the pending cash recharge, whose detail offers one operation.
        list.getChildAt(0).performClick();
        RechargeDetailActivity detail = next(records, RechargeDetailActivity.class);
        LinearLayout operations = detail.findViewById(R.id.ll_bottom_operate);
        // The single bottom button appears once the order has loaded.
        waitFor("the order", () -> operations.getChildCount() == 1);
        assertEquals("R0000002", text(detail, R.id.no));
        assertEquals("+120.00", text(detail, R.id.original_price));
        assertEquals("等待收款", text(detail, R.id.tv_status));

        Button confirm = (Button) operations.getChildAt(0);
        assertEquals("确认收款", confirm.getText().toString());
        confirm.performClick();
        // Two dialogs follow, a question and then the server's answer, each closed with its
        // positive button. dialog() finds each in turn.
        assertEquals("确认收款?", dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the server's answer", () -> dialog().getContentView().getText().toString().startsWith("已确认收款"));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the paid order", () -> "充值成功".equals(text(detail, R.id.tv_status)));
        // Once the order is paid the operation bar hides. On the server, recharge 1 is paid and
        // customer 3's balance becomes the 120.00 recharged.
        assertEquals(View.GONE, operations.getVisibility());
        assertEquals("已支付", text(detail, R.id.pay_status));
        synchronized (server.state()) {
            assertEquals("已支付", server.state().recharges.get(1).pay_status);
            assertEquals(120.00, server.state().customers.get(3).balance, 0.001);
        }
    }

    /** What the seed's paid recharges of shop 1 add up to this month (the month may have begun days ago). */
    private double paidThisMonth() {
        double sum = 0;
        synchronized (server.state()) {
            for (State.Recharge r : server.state().recharges) {
                // Matches the month by prefix, since YearMonth prints as yyyy-MM and create_time
                // must start the same way; paid() leaves out the pending recharges.
                if (r.shop_id.equals("1") && r.paid() && r.create_time.startsWith(YearMonth.now().toString())) sum += r.price;
            }
        }
        return sum;
    }

    /**
     * Keeps the last MaterialDialog in the shown list, whether or not it is still showing, and
     * returns null if there is none.
     */
    private static MaterialDialog dialog() {
        MaterialDialog latest = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog) latest = (MaterialDialog) d;
        }
        return latest;
    }

    private static String text(Object in, int id) {
        // Anything that is not a View is cast to Activity, so any other type fails with a
        // ClassCastException.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
