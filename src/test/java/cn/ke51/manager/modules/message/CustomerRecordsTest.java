/*
 * Checks a customer's red-envelope and coupon records from their detail screen, then sends a
 * coupon through the coupon picker and checks the result on the server. The picker is opened from
 * the print menu item of the coupon records. It is switched to its second tab, and a coupon is
 * tapped by name; the pick finishes the picker. Server reads go through onServer, so they hold the
 * state's lock.
 */
package cn.ke51.manager.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.message.ui.CouponSendRecordActivity;
import cn.ke51.manager.modules.message.ui.RedPackRecordActivity;
import stubserver.State;

/** Job: a customer's red-envelope and coupon records, and sending a coupon from the latter. */
public class CustomerRecordsTest extends MessageTestBase {

    @Test public void redEnvelopeAndCouponRecords_sendACoupon() throws Exception {
        CustomerDetailActivity detail = detailOf("王先生");
        click(detail, R.id.red_pack_layout);
        RedPackRecordActivity envelopes = next(detail, RedPackRecordActivity.class);
        RecyclerView envelopeList = envelopes.findViewById(R.id.rv_red_pack);
        View envelope = row(envelopeList, "欢迎再次光临 5.00元");
        assertTrue(shows(envelope, "已领取"));
        // Each list fits on one screen, so its child count equals its record count: three
        // envelopes here, then two coupons.
        assertEquals("rows on one screen", 3, envelopeList.getChildCount());

        click(detail, R.id.coupon_send_layout);
        CouponSendRecordActivity coupons = next(detail, CouponSendRecordActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_coupon_send);
        row(list, "满100减10元券");
        assertEquals("rows on one screen", 2, list.getChildCount());

        clickMenu(coupons, R.id.print);
        CouponListNewActivity picker = next(coupons, CouponListNewActivity.class);
        ListView lv = picker.findViewById(R.id.lv_coupon);
        waitFor("the coupons", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        ((TabLayout) picker.findViewById(R.id.tab_coupon_kind)).getTabAt(1).select();
        tapCoupon(lv, "免费饮品券");
        waitFor("the pick", picker::isFinishing);
        back(coupons, picker);

        row(list, "免费饮品券");
        // Sending the coupon takes one from its stock, which must then read "19", and gives
        // customer "1" exactly one code for coupon 102.
        assertEquals("19", stock("102"));
        assertEquals(1L, (long) onServer(() -> server.state().coupon_codes.stream()
                .filter(c -> "1".equals(c.customer_id) && "102".equals(c.coupon_id)).count()));
    }

    /**
     * Returns the stock_sum of the shop coupon with this id, or null if no shop coupon has it.
     */
    private String stock(String couponId) {
        return onServer(() -> {
            for (State.ShopCoupon c : server.state().shop_coupons) if (c.id.equals(couponId)) return c.stock_sum;
            return null;
        });
    }

    /**
     * The tap is retried until the coupon shows, since switching tabs can change the list's
     * contents.
     */
    private static void tapCoupon(ListView lv, String name) {
        waitFor("coupon " + name, () -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Builds a fresh row view for each adapter position instead of using on-screen
                // children, so rows off screen are checked too.
                View row = lv.getAdapter().getView(i, null, lv);
                if (((TextView) row.findViewById(R.id.tv_coupon_name)).getText().toString().equals(name)) {
                    lv.performItemClick(row, i, i);
                    // Runs the main-thread work the item click posts, so the pick takes effect
                    // before the wait ends.
                    ShadowLooper.idleMainLooper();
                    return true;
                }
            }
            return false;
        });
    }
}
