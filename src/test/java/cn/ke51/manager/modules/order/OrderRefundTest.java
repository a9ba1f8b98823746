/*
 * Refunds order A0000002 from the order tab's list and checks that the list then drops it. The
 * detail screen is reached through the router, and its refund button sits in the list's footer. A
 * tap beside that button must do nothing, and print with no printer only shows a toast. A refund
 * over the 32.50 limit is refused, while 12.50 goes through; the status then reloads to refunded
 * and the refund button is hidden.
 */
package cn.ke51.manager.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.order.ui.CFOrderDetailActivity;
import cn.ke51.manager.widget.dialog.RefundInputDialog;

public class OrderRefundTest extends OrderTestBase {

    /**
     * Each tap on the refund button shows a new dialog, so the latest one is taken.
     */
    private static RefundInputDialog refundDialog(CFOrderDetailActivity detail) {
        detail.findViewById(R.id.btn_first).performClick();
        return (RefundInputDialog) ShadowDialog.getLatestDialog();
    }

    @Test public void refundAnOrderFromTheOrderTab_theListRefreshes() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        RecyclerView list = orderTab(main);
        assertTrue(titles(list).contains("奶茶两杯"));
        tapRow(list, "奶茶两杯");
        CFOrderDetailActivity detail = routed(CFOrderDetailActivity.class);
        // the footer's buttons are in the list's views once it is laid out
        waitFor("the order", () -> detail.findViewById(R.id.btn_first) != null
                && detail.findViewById(R.id.btn_first).isShown()
                && "退款".equals(((Button) detail.findViewById(R.id.btn_first)).getText().toString()));
        Button refund = detail.findViewById(R.id.btn_first);
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());

        // a tap on the footer row beside its button does nothing
        ListView rows = detail.findViewById(R.id.lv_order_detail);
        // The footer is the last adapter position.
        int footer = rows.getCount() - 1;
        View footerRow = rows.getAdapter().getView(footer, null, rows);
        // Getting the same button instance shows that the adapter returns the footer view that is
        // on screen.
        assertSame(refund, footerRow.findViewById(R.id.btn_first));
        assertTrue("the footer row takes taps", rows.getAdapter().isEnabled(footer));
        // An item click on the footer row must leave the screen open.
        rows.performItemClick(footerRow, footer, rows.getItemIdAtPosition(footer));
        assertFalse(detail.isFinishing());

        tapMenu(detail, R.id.print);
        assertEquals("暂无打印机", lastToast());

        RefundInputDialog dialog = refundDialog(detail);
        assertEquals("输入不得超过32.50元", dialog.mEditText.getHint().toString());
        dialog.mEditText.setText("40");
        dialog.mOkButton.performClick();
        // 40 is over the 32.50 limit shown in the hint, so the toast repeats that limit.
        waitFor("the refusal", () -> "退款金额不能超过32.50元".equals(lastToast()));

        dialog = refundDialog(detail);
        dialog.mEditText.setText("12.5");
        dialog.mOkButton.performClick();
        waitFor("the refund", () -> "退款成功".equals(lastToast()));
        TextView status = detail.findViewById(R.id.tv_status);
        waitFor("the reload", () -> "已退款".equals(status.getText().toString()));
        assertFalse("no more refund", refund.isShown());

        // The tab's list is refreshed after the refund, and the refunded order leaves it.
        waitFor("the refreshed list", () -> !titles(list).contains("奶茶两杯"));
        assertEquals("已退款", order("A0000002").status);
        assertEquals(12.5, detail("A0000002").refund_price, 0.001);
    }
}
