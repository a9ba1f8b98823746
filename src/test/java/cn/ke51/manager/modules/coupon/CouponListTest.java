/*
 * Covers the coupon list screen and the screens it leads to: totals and kind tabs, deleting a
 * coupon, adding automatic and manual coupons, editing a manual coupon's fields and grant rules,
 * picking a coupon with a quantity for a calling screen, and the redemption records. Each test
 * starts from the stub server's coupons, mostly through openCouponList. It checks what the screens
 * show and, through serverCoupon or onServer, what reached the stub server. Form input goes
 * straight into the views with setText, followed by an idle of the main looper so the screens
 * react before the next check.
 */
package cn.ke51.manager.modules.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.FieldEditActivity;
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.modules.coupon.ui.AddCouponActivity;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.coupon.ui.EditManualCouponActivity;
import cn.ke51.manager.modules.coupon.ui.ExchangeRecordActivity;
import cn.ke51.manager.modules.coupon.ui.dialog.CouponRulesDialog;
import stubserver.State;

public class CouponListTest extends CouponTestBase {

    @Test public void list_showsTotalsAndKinds_deleteRemovesTheCouponAndItsCodes() throws Exception {
        CouponListNewActivity list = openCouponList();
        // The header shows 2 used and 3 unused codes worth 20.00; the first tab lists two coupons
        // and the second tab one.
        assertEquals("2", text(list, R.id.tv_coupon_used));
        assertEquals("3", text(list, R.id.tv_coupon_unused));
        assertEquals("20.00", text(list, R.id.tv_coupon_total_price));
        assertEquals(Arrays.asList("满100减10元券", "消费满50送5元券"), shownCoupons(list));

        ((TabLayout) list.findViewById(R.id.tab_coupon_kind)).getTabAt(1).select();
        assertEquals(Arrays.asList("免费饮品券"), shownCoupons(list));
        tapCoupon(list, "免费饮品券");
        // Tapping a coupon offers edit and delete, and choosing delete asks for confirmation
        // first.
        assertEquals(Arrays.asList("编辑", "删除"), dialogItems());
        choose("删除");
        confirm();
        waitFor("the deletion", () -> "已删除".equals(lastToast()));
        // After the deletion the list reloads, and the grant count reading 4 marks that reload.
        waitFor("the list again", () -> "4".equals(text(list, R.id.tv_coupon_grant)));
        assertTrue(shownCoupons(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        // The coupon is gone from the stub server too, so serverCoupon returns null.
        assertNull(serverCoupon("免费饮品券"));
    }

    @Test public void add_anAutomaticCoupon_thenAManualOneRefusedAtZeroValue() throws Exception {
        CouponListNewActivity list = openCouponList();
        menu(list, R.id.add);
        AddCouponActivity add = next(list, AddCouponActivity.class);
        Fragment auto = add.getSupportFragmentManager().findFragmentByTag("auto");
        fill(auto, R.id.eet_name, "满80送8元");
        fill(auto, R.id.eet_price, "8");
        fill(auto, R.id.eet_total, "100");
        // The total face value is price times count: 8 times 100 gives ￥800.0.
        assertEquals("￥800.0", ((TextView) auto.getView().findViewById(R.id.tv_total_price)).getText().toString());
        fill(auto, R.id.eet_price, ".");
        // A lone dot is not a number, and the total falls back to ￥0.00 instead of failing.
        assertEquals("￥0.00", ((TextView) auto.getView().findViewById(R.id.tv_total_price)).getText().toString());
        fill(auto, R.id.eet_price, "8");
        fill(auto, R.id.eet_validate_time, "20");
        fill(auto, R.id.eet_order_price, "80");
        auto.getView().findViewById(R.id.btn_save).performClick();
        waitFor("the saved coupon", add::isFinishing);
        back(list, add);
        waitFor("the list again", () -> shownCoupons(list).contains("满80送8元"));
        // The automatic coupon is saved with type on, and its count, spend limit and validity days
        // arrive as entered.
        State.ShopCoupon saved = serverCoupon("满80送8元");
        assertEquals("on", saved.type);
        assertEquals("100", saved.total);
        assertEquals("80", saved.price_limit);
        assertEquals("20", saved.validtime);

        menu(list, R.id.add);
        add = next(list, AddCouponActivity.class);
        ((TabLayout) add.findViewById(R.id.tab_add_kind)).getTabAt(AddCouponActivity.KIND_MANUAL).select();
        Fragment manual = add.getSupportFragmentManager().findFragmentByTag("manual");
        assertTrue(manual.isVisible());
        fill(manual, R.id.eet_name, "会员专享券");
        fill(manual, R.id.eet_price, "0");
        fill(manual, R.id.eet_validate_time, "7");
        fill(manual, R.id.eet_stock_num, "30");
        manual.getView().findViewById(R.id.btn_save).performClick();
        // A zero face value is refused with a toast and the form stays open; 5 is then accepted,
        // and the coupon is saved with type off and stock 30.
        assertEquals("面值金额不能为零", lastToast());
        fill(manual, R.id.eet_price, "5");
        manual.getView().findViewById(R.id.btn_save).performClick();
        waitFor("the saved coupon", add::isFinishing);
        State.ShopCoupon manualSaved = serverCoupon("会员专享券");
        assertEquals("off", manualSaved.type);
        assertEquals("5", manualSaved.price);
        assertEquals("30", manualSaved.stock_sum);
    }

    @Test public void edit_aManualCoupon_fieldAndGrantRules() throws Exception {
        CouponListNewActivity list = openCouponList();
        tapCoupon(list, "满100减10元券");
        choose("编辑");
        EditManualCouponActivity edit = next(list, EditManualCouponActivity.class);
        View detail = edit.findViewById(R.id.ll_coupon_detail);
        // The detail section turns visible once the coupon has loaded; its stock is 50 and its one
        // grant rule reads spend over 200.
        waitFor("the coupon", () -> detail.getVisibility() == View.VISIBLE);
        assertEquals("50", text(edit, R.id.stock_sum));
        LinearLayout rules = edit.findViewById(R.id.rule_layout);
        assertEquals("单笔消费满200元赠送", ruleText(rules, 0));

        click(edit, R.id.rl_validate_time_type);
        // The validity-type row refuses any change with a toast.
        assertEquals("不允许修改有效期类型", lastToast());

        // a refused value is dropped: the next save sends the coupon as confirmed, with the new stock
        String useLimit = text(edit, R.id.use_limit);
        click(edit, R.id.rl_use_limit);
        FieldEditActivity zero = next(edit, FieldEditActivity.class);
        type(zero, R.id.et_field, "0");
        menu(zero, R.id.save);
        back(edit, zero);
        // The zero is refused only after returning to the edit screen, and the use-limit row keeps
        // its earlier text.
        waitFor("the refusal", () -> "满多少使用金额不能为零".equals(lastToast()));
        assertEquals(useLimit, text(edit, R.id.use_limit));

        click(edit, R.id.rl_stock);
        FieldEditActivity field = next(edit, FieldEditActivity.class);
        type(field, R.id.et_field, "80");
        menu(field, R.id.save);
        back(edit, field);
        // The stock change is saved at once: the screen and the stub server both read 80.
        waitFor("the saved stock", () -> "80".equals(text(edit, R.id.stock_sum)));
        assertEquals("80", serverCoupon("满100减10元券").stock_sum);

        click(edit, R.id.rl_grant_rule);
        CouponRulesDialog dialog = (CouponRulesDialog) edit.getSupportFragmentManager()
                .findFragmentByTag(CouponRulesDialog.class.getSimpleName());
        RecyclerView kinds = dialog.getView().findViewById(R.id.recyclerView);
        // The grant-rule dialog offers three kinds; the second is the single-recharge kind, and
        // 300 entered there becomes the rule for recharges over 300.
        waitFor("the rule kinds", () -> kinds.getAdapter().getItemCount() == 3);
        tapRow(kinds, 1);
        assertEquals("单次充值满额赠送", text(dialog.getView(), R.id.tv_title));
        ((EditText) dialog.getView().findViewById(R.id.edit_text)).setText("300");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        waitFor("the new rule", () -> rules.getChildCount() == 2);
        assertEquals("单次充值满300元赠送", ruleText(rules, 1));

        ((LinearLayout) rules.getChildAt(0)).getChildAt(1).performLongClick();
        confirm();
        waitFor("the deleted rule", () -> rules.getChildCount() == 1);
        assertEquals("单次充值满300元赠送", ruleText(rules, 0));
        assertEquals(1, (int) onServer(() -> (int) server.state().coupon_grant_rules.stream()
                .filter(r -> r.coupon_id.equals("101")).count()));
    }

    @Test public void pick_aGiftWithAQuantity_forTheScreenThatAsks() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        // The select-with-number mode is set by an extra, so the activity is started directly
        // rather than through openCouponList; in this mode the totals are hidden and the add menu
        // item is absent.
        Intent intent = new Intent(app(), CouponListNewActivity.class)
                .putExtra(CouponListNewActivity.EXTRA_MODE, CouponListNewActivity.MODE_SELECT_WITH_NUMBER);
        CouponListNewActivity picker = start(CouponListNewActivity.class, intent);
        waitFor("the coupons", () -> shownCoupons(picker).size() == 2);
        assertEquals(View.GONE, picker.findViewById(R.id.ll_coupon_total).getVisibility());
        assertNull("no add menu while picking", shadowOf(picker).getOptionsMenu().findItem(R.id.add));

        ((TabLayout) picker.findViewById(R.id.tab_coupon_kind)).getTabAt(1).select();
        tapCoupon(picker, "免费饮品券");
        // Choosing a coupon opens a quantity dialog; 0 is refused with a toast and the picker
        // stays open, while 12 finishes it.
        latestDialog().getInputEditText().setText("0");
        confirm();
        assertEquals("请输入大于0的数量", lastToast());
        assertFalse(picker.isFinishing());
        latestDialog().getInputEditText().setText("12");
        confirm();
        assertTrue(picker.isFinishing());
        // The result carries the chosen coupon as a serialized CouponInfo with id 102 and the
        // quantity as the string 12.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("102", ((CouponInfo) result.getSerializableExtra("extra_select_result")).id);
        assertEquals("12", result.getStringExtra("extra_select_result_number_of"));
    }

    @Test public void exchangeRecords_newestRedemptionFirst() throws Exception {
        CouponListNewActivity list = openCouponList();
        menu(list, R.id.exchange_record);
        ExchangeRecordActivity records = next(list, ExchangeRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.recyclerView);
        // Two records come back newest first: the first row joins customer and coupon name, shows
        // the ￥10 value, and its time ends in 12:30:00.
        waitFor("the records", () -> rv.getAdapter().getItemCount() == 2);
        layout(rv);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("陈女士 满100减10元券", text(first, R.id.name));
        assertEquals("￥10", text(first, R.id.price));
        assertTrue(text(first, R.id.create_time).endsWith("12:30:00"));
        assertEquals("刘阿姨 满100减10元券",
                text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.name));
    }

    /**
     * Sets the form field's text, then idles the main looper so work the change posted runs before
     * the next read.
     */
    private static void fill(Fragment form, int id, String text) {
        ((EditText) form.getView().findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each rule row is a LinearLayout whose second child is the TextView holding the rule text.
     */
    private static String ruleText(LinearLayout rules, int index) {
        return ((TextView) ((LinearLayout) rules.getChildAt(index)).getChildAt(1)).getText().toString();
    }

    /**
     * The text helpers are static and package-visible, so other classes in this package can call
     * them.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
