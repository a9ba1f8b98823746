/*
 * Opens one payment's detail from a chat bubble and checks its figures. These are 60.00 gathered,
 * a 2.00 shop coupon and 58.00 real income, plus a 0.6% fee label. It then expands the discount
 * panel and sees printing refused because no printer is kept. Last, it refunds 8 of it and checks
 * both the screen and the stored order afterwards.
 */
package cn.ke51.manager.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.ui.OtherOrderDetailActivity;
import cn.ke51.manager.widget.dialog.RefundInputDialog;

public class PaymentOrderTest extends OrderTestBase {

    @Test public void paymentDetailWithItsDiscount_refundPartOfIt() throws Exception {
        OtherOrderDetailActivity detail = fromChatBubble(OtherOrderDetailActivity.class, "王先生", "扫码支付");
        // The figures are read only once the content view is visible, since the payment arrives
        // after the screen opens.
        waitFor("the payment", () -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("+60.00", text(detail, R.id.gathering));
        // Real income is the gathered amount less the shop discount: 60.00 − 2.00 = 58.00.
        assertEquals("+58.00", text(detail, R.id.real_income));
        assertEquals("-2.00", text(detail, R.id.tv_shop_discount));
        assertEquals("满50减2元券", text(detail, R.id.coupon_name));
        assertEquals("手续费(0.6%)", text(detail, R.id.commission));

        click(detail, R.id.rl_shop_discount);
        assertTrue(((ExpandableRelativeLayout) detail.findViewById(R.id.shop_discount_expandableLayout)).isExpanded());

        tapMenu(detail, R.id.print);
        assertEquals("暂无打印机", lastToast());

        click(detail, R.id.layout_refund);
        RefundInputDialog dialog = (RefundInputDialog) ShadowDialog.getLatestDialog();
        // The refund cap in the hint is the 58.00 real income, not the 60.00 gathered.
        assertEquals("输入不得超过58.00元", dialog.mEditText.getHint().toString());
        dialog.mEditText.setText("8");
        dialog.mOkButton.performClick();
        // After the refund the screen swaps its refund entry for the refund record, so the wait is
        // on that record appearing.
        waitFor("the refund shown", () -> detail.findViewById(R.id.layout_refund_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_refund).getVisibility());
        assertEquals("8.00", text(detail, R.id.tv_refund_money));
        assertEquals("RA0000001", text(detail, R.id.tv_refund_no));
        // The refund is checked in the stored order (status 已退款) as well as on screen, with
        // refund_price 8.0 within 0.001.
        assertEquals("已退款", order("A0000001").status);
        assertEquals(8.0, detail("A0000001").refund_price, 0.001);
    }
}
