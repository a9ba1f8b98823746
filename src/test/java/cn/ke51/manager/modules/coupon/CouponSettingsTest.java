/*
 * Drives two coupon-setting screens as the shop owner. The first is the follow-shop gift screen:
 * it is filled through the coupon picker and a quantity dialog, then switched off. The second is
 * the dine-in coupon screen, which refuses to save until a coupon is picked. Each test reaches its
 * screen through route, checks the screen's fields, then reads the first marketing record of the
 * server state through onServer to see what was saved. The picker is a CouponListNewActivity
 * opened with next and left with back before the calling screen is checked.
 */
package cn.ke51.manager.modules.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;

import java.time.LocalDate;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.coupon.ui.FirstCouponSetActivity;
import cn.ke51.manager.modules.coupon.ui.FocusShopSendCouponActivity;
import stubserver.State;

public class CouponSettingsTest extends CouponTestBase {

    /**
     * The gift is absent at first, so the empty view shows. Its button opens the picker, where
     * tapping a coupon brings up a dialog whose text field takes the quantity, here 10.
     */
    @Test public void followShopGift_pickCouponAndQuantity_thenSwitchOff() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        FocusShopSendCouponActivity focus = route("subscribeCouponDetail", FocusShopSendCouponActivity.class);
        View empty = focus.findViewById(R.id.empty_view);
        waitFor("no gift yet", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无关注优惠券", text(focus, R.id.tv_empty));

        click(focus, R.id.btn_empty);
        CouponListNewActivity picker = next(focus, CouponListNewActivity.class);
        waitFor("the coupons", () -> shownCoupons(picker).size() == 2);
        tapCoupon(picker, "满100减10元券");
        // The quantity goes into the dialog's input field before confirm presses its positive
        // button.
        latestDialog().getInputEditText().setText("10");
        confirm();
        back(focus, picker);

        View content = focus.findViewById(R.id.content);
        waitFor("the gift", () -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("满100减10元券", text(focus, R.id.tv_coupon_name));
        assertEquals("30天", text(focus, R.id.tv_dateline_time));
        assertEquals("10", text(focus, R.id.tv_coupon_number));
        // The end date is today plus the 30 days shown above, printed in ISO year-month-day form
        // by LocalDate.toString.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(focus, R.id.tv_over_time));
        assertFalse("a new QR is not renewed yet", focus.findViewById(R.id.btn_reget_qr).isEnabled());
        SwitchButton on = focus.findViewById(R.id.switchButton);
        assertTrue(on.isChecked());
        // The record object is kept after the locked read. Its fields are read again later inside
        // onServer, so the switch-off check sees later writes to that same object.
        State.ShopMarketing shop = onServer(() -> server.state().marketing.get(0));
        // The picked coupon is stored by id and the quantity as a string.
        assertEquals("101", shop.subscribe_coupon_id);
        assertEquals("10", shop.subscribe_stock);

        on.performClick();
        waitFor("the gift switched off", () -> onServer(() -> "关闭".equals(shop.subscribe_status)));
    }

    @Test public void dineInCoupon_needsACoupon_thenSavesItSwitchedOn() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        FirstCouponSetActivity set = route("orderDinnerCouponDetail", FirstCouponSetActivity.class);
        View content = set.findViewById(R.id.first_coupon_set_content);
        waitFor("the setting", () -> content.getVisibility() == View.VISIBLE);
        assertEquals("选择", text(set, R.id.tv_coupon_select));
        SwitchButton on = set.findViewById(R.id.switchButton);
        // The switch starts off, so the single performClick below turns it on, which the server
        // then records as "开启".
        assertFalse(on.isChecked());

        // Pressing save before a coupon is picked only shows a toast and leaves the screen open.
        click(set, R.id.btn_save);
        assertEquals("请先选择优惠券", lastToast());

        click(set, R.id.rl_coupon_select);
        CouponListNewActivity picker = next(set, CouponListNewActivity.class);
        waitFor("the coupons", () -> shownCoupons(picker).size() == 2);
        tapCoupon(picker, "消费满50送5元券");
        back(set, picker);
        assertEquals("消费满50送5元券", text(set, R.id.tv_coupon_select));
        on.performClick();
        click(set, R.id.btn_save);
        // The save is taken as done once the screen begins finishing, and only then is the server
        // state checked.
        waitFor("the saved setting", set::isFinishing);
        State.ShopMarketing shop = onServer(() -> server.state().marketing.get(0));
        assertEquals("103", shop.dinner_coupon_id);
        assertEquals("开启", shop.dinner_status);
    }

    /**
     * Reads a TextView's shown text; it throws ClassCastException if the id names another kind of
     * view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
