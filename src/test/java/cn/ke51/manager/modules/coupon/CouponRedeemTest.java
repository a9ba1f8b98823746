/*
 * Redeems a coupon code scanned from the main screen's top-right menu, then scans the same code
 * again to see it refused as already used. The verification screen shows everything in one
 * ListView: a header with the coupon, the wrapped adapter's tips as strings, and a footer with the
 * confirm and back buttons. Rows are taken from the adapter by position. For header and footer
 * positions the HeaderViewListAdapter hands back the views the list itself holds, so changes made
 * after a click show on them.
 */
package cn.ke51.manager.modules.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.ui.VerificationCouponActivity;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;

public class CouponRedeemTest extends CouponTestBase {

    @Test public void redeem_aScannedCode_thenTheUsedCodeIsRefused() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        // Camera permission is granted on the application once, before either scan.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);

        VerificationCouponActivity verify = scanCoupon(main, "8800000001");
        View header = row(verify, 0);
        assertEquals("满100减10元券（￥10）", text(header, R.id.tv_amount));
        assertEquals("券码:8800000001", text(header, R.id.tv_coupon_code));
        assertEquals("满100元可用", text(header, R.id.tv_condition));
        // The holder's name and phone appear among the tips, the items of the wrapped adapter.
        assertTrue(tips(verify).contains("持券人：王先生（13900000001）"));
        Button confirm = footer(verify).findViewById(R.id.btn_confirm);
        // Before redemption the confirm button is enabled and reads confirm redemption.
        assertTrue(confirm.isEnabled());
        assertEquals("确认核销", confirm.getText().toString());

        confirm.performClick();
        // Redemption shows the used stamp on the header and disables the button, and the stub
        // server's first code gets a use time.
        waitFor("the redemption", () -> header.findViewById(R.id.imv_stamp).getVisibility() == View.VISIBLE);
        assertFalse(confirm.isEnabled());
        assertNotNull(onServer(() -> server.state().coupon_codes.get(0).use_time));

        // A second scan of the same code opens a new verification screen whose button is disabled
        // and reads used, whose other button reads back, and whose stamp shows from the start.
        VerificationCouponActivity again = scanCoupon(main, "8800000001");
        Button refused = footer(again).findViewById(R.id.btn_confirm);
        assertFalse(refused.isEnabled());
        assertEquals("已使用", refused.getText().toString());
        assertEquals("返回", ((Button) footer(again).findViewById(R.id.btn_cancle)).getText().toString());
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.imv_stamp).getVisibility());
    }

    /** "优惠券核销" in the main screen's top-right menu, the camera held before the code. */
    private VerificationCouponActivity scanCoupon(MainActivity main, String code) {
        click(main, R.id.iv_more);
        // The menu is the latest popup window; its third entry, whose second child is the label,
        // is checked before it is clicked.
        ViewGroup menu = (ViewGroup) shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        assertEquals("优惠券核销", ((TextView) ((ViewGroup) menu.getChildAt(2)).getChildAt(1)).getText().toString());
        menu.getChildAt(2).performClick();
        scan(main, ScanActivity.class, code);
        VerificationCouponActivity verify = next(main, VerificationCouponActivity.class);
        ListView list = verify.findViewById(R.id.lv_coupon);
        // The coupon list stays hidden until the scanned code has loaded, so the wait is on its
        // visibility.
        waitFor("the coupon", () -> list.getVisibility() == View.VISIBLE);
        return verify;
    }

    /**
     * Gets the row at a position straight from the adapter with no convertView; tip rows are built
     * fresh on each call.
     */
    private static View row(VerificationCouponActivity verify, int position) {
        ListView list = verify.findViewById(R.id.lv_coupon);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The footer is the adapter's last position, counted over header, tips and footer together.
     */
    private static View footer(VerificationCouponActivity verify) {
        ListView list = verify.findViewById(R.id.lv_coupon);
        return row(verify, list.getAdapter().getCount() - 1);
    }

    /**
     * Collects the tips from the adapter wrapped inside the header-and-footer adapter, casting
     * each item to String, so these positions leave out the header and footer.
     */
    private static List<String> tips(VerificationCouponActivity verify) {
        ListView list = verify.findViewById(R.id.lv_coupon);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<String> tips = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            tips.add((String) adapter.getWrappedAdapter().getItem(i));
        }
        return tips;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
