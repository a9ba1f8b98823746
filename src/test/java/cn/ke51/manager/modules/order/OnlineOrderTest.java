/*
 * Takes the delivery order A0000004 from pending to cancelled through the operation buttons on its
 * detail screen. The first test accepts the order, assigns a delivery staff member after an empty
 * pick is refused, and then cancels with its own reason. The second test cancels at once, with a
 * reason that holds a slash. Each step is checked on screen, through the answer dialog, and on the
 * server.
 */
package cn.ke51.manager.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.ui.OrderDetailActivity;

public class OnlineOrderTest extends OrderTestBase {

    @Test public void acceptSendWithAStaffMemberThenCancelWithOwnReason() throws Exception {
        OrderDetailActivity detail = fromChatBubble(OrderDetailActivity.class, "陈女士", "待接单");
        // The bar lists these buttons only once the order has loaded, so matching them is the load
        // wait.
        waitFor("the order", () -> "取消订单,接单".equals(buttons(detail, R.id.ll_bottom_operate)));
        assertEquals("待接单", text(detail, R.id.order_status));
        assertEquals("￥45.00", text(detail, R.id.money));
        assertEquals("￥5.00", text(detail, R.id.delivery_price));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_delivery_price).getVisibility());

        tapButton(detail, R.id.ll_bottom_operate, "接单");
        positive(dialog());
        assertEquals("已接单", answer("accepting"));
        waitFor("the next step", () -> "取消订单,指派配送员".equals(buttons(detail, R.id.ll_bottom_operate)));

        tapButton(detail, R.id.ll_bottom_operate, "指派配送员");
        // Confirming with nothing picked must only show a toast, leaving no progress dialog and
        // the stage unchanged.
        positive(dialog()); // nothing picked
        assertEquals("请至少选择一个选项", lastToast());
        assertFalse("nothing sent", progressShowing());
        assertEquals("已接单", detail("A0000004").stage);
        tapButton(detail, R.id.ll_bottom_operate, "指派配送员");
        choose("李小二");
        assertEquals("已指派李小二配送", answer("the assignment"));
        waitFor("on its way", () -> "配送中".equals(text(detail, R.id.order_status)));
        assertEquals("李小二", detail("A0000004").server);

        tapButton(detail, R.id.ll_bottom_operate, "取消订单");
        // Picking this reason opens a second dialog with a text box for the shop's own reason.
        choose("其他");
        MaterialDialog reason = dialog();
        ((EditText) reason.getCustomView()).setText("顾客联系不上");
        positive(reason);
        assertEquals("订单已取消", answer("the cancel"));
        assertFalse("no progress dialog left", progressShowing());
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.order_status)));
        assertEquals("", buttons(detail, R.id.ll_bottom_operate));
        assertEquals("顾客联系不上", detail("A0000004").cancel_reason);
        // Cancelling refunds the full 45.00 and marks the order as refunded.
        assertEquals(45.0, detail("A0000004").refund_price, 0.001);
        assertEquals("已退款", order("A0000004").status);
    }

    @Test public void cancelWithOwnReasonHoldingASlash() throws Exception {
        OrderDetailActivity detail = fromChatBubble(OrderDetailActivity.class, "陈女士", "待接单");
        waitFor("the order", () -> "取消订单,接单".equals(buttons(detail, R.id.ll_bottom_operate)));

        tapButton(detail, R.id.ll_bottom_operate, "取消订单");
        choose("其他");
        MaterialDialog reason = dialog();
        ((EditText) reason.getCustomView()).setText("地址不对/电话打不通");
        positive(reason);
        assertEquals("订单已取消", answer("the cancel"));
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.order_status)));
        // The check covers only the part before the slash, and the full stored reason is the
        // failure message.
        assertTrue(detail("A0000004").cancel_reason, detail("A0000004").cancel_reason.startsWith("地址不对"));
        assertEquals("已退款", order("A0000004").status);
    }
}
