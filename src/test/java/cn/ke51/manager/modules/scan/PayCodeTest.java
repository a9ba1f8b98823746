/*
 * Tests collecting money by pay code. The amount is keyed on MoneyInputActivity, the scan screen
 * shows it, and the scanned code is sent for payment, with the outcome shown in a MaterialDialog.
 * The first test starts from the main screen's popup; it refuses a zero amount and an invalid
 * code, then ends paid after polling. The second starts from the "microPay" route, with an amount
 * ending in a point and a code containing letters. keys, peek and dialog are package-visible so
 * that CashierTest can use them.
 */
package cn.ke51.manager.modules.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.scan.ui.MoneyInputActivity;
import cn.ke51.manager.modules.scan.ui.SwipeCardGatherActivity;
import stubserver.State;

public class PayCodeTest extends ServerTestBase {

    @Test public void collect_byPayCode_fromTheMainPopup_pendingThenPaidByPolling() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.iv_more);
        ViewGroup menu = (ViewGroup) shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        // The popup's first item is a group whose second child is its label.
        assertEquals("刷码收款", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1)).getText().toString());
        menu.getChildAt(0).performClick();
        MoneyInputActivity money = next(main, MoneyInputActivity.class);

        // A lone 0 followed by OK is refused with a toast, and the backspace below removes that 0
        // before 350 is typed.
        keys(money, R.id.sk_num_0, R.id.sk_ok);
        assertEquals("金额不能为零", lastToast());

        keys(money, R.id.sk_backspace, R.id.sk_num_3, R.id.sk_num_5, R.id.sk_num_0, R.id.sk_ok);
        // peek builds the scan screen from the started intent to check that it shows the amount,
        // and leaves the intent for scan().
        SwipeCardGatherActivity swipe = (SwipeCardGatherActivity) peek(money, SwipeCardGatherActivity.class);
        assertTrue(((TextView) swipe.findViewById(R.id.price)).getText().toString().contains("350"));
        scan(money, SwipeCardGatherActivity.class, "990000000000000001");
        // A code of this form is refused as invalid and the amount stays keyed, so OK alone starts
        // another scan.
        MaterialDialog invalid = dialog();
        assertEquals("无效的二维码", invalid.getContentView().getText().toString());
        invalid.dismiss();

        keys(money, R.id.sk_ok);
        scan(money, SwipeCardGatherActivity.class, "134567890123456789");
        // 350 is over the password limit: pending (23), then the polling every 3 s finds it paid
        MaterialDialog paid = dialog();
        assertEquals("收款成功，微信支付350.00元", paid.getContentView().getText().toString());
        // The newest order on the server records the amount and the payment method.
        State.Order order = server.state().orders.get(server.state().orders.size() - 1);
        assertEquals("已完成", order.status);
        assertEquals(350.0, order.price, 0.001);
        assertEquals("微信支付", order.pay_method);

        // Closing the success dialog finishes the amount screen once the main looper has run.
        paid.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(money.isFinishing());
    }

    @Test public void collect_anAmountEndingInAPoint_isSentWhole_aCodeWithLettersIsRefused() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        MoneyInputActivity money = route("microPay", MoneyInputActivity.class);
        // The order count is taken first, so the refused code can be shown to add no order and the
        // paid one sits at that index.
        int orders = server.state().orders.size();

        // Keys 1, 2 and a point: the trailing point is dropped and 12.00 is collected.
        keys(money, R.id.sk_num_1, R.id.sk_num_2, R.id.sk_dot, R.id.sk_ok);
        scan(money, SwipeCardGatherActivity.class, "10ABCDEFGHIJKLMNOP");
        MaterialDialog invalid = dialog();
        assertEquals("无效的二维码", invalid.getContentView().getText().toString());
        assertEquals(orders, server.state().orders.size());
        invalid.dismiss();

        keys(money, R.id.sk_ok);
        scan(money, SwipeCardGatherActivity.class, "134567890123456789");
        assertEquals("收款成功，微信支付12.00元", dialog().getContentView().getText().toString());
        assertEquals(12.0, server.state().orders.get(orders).price, 0.001);
    }

    static void keys(Activity activity, int... ids) {
        // Clicks the given views in order, as taps on the keypad.
        for (int id : ids) click(activity, id);
    }

    /** The screen the given one has just started, built to look at it (the scan follows with scan()). */
    static Activity peek(Activity from, Class<? extends Activity> cls) {
        // Peeks at the next started intent rather than taking it, so it stays for scan(). It fails
        // if nothing was started or the intent is for another class.
        android.content.Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The material dialog shown last and still showing. */
    static MaterialDialog dialog() {
        // A one-element array lets the lambda set the result. The shown list is searched from its
        // end for a MaterialDialog that is still showing, and the loop stops at the first one
        // found.
        MaterialDialog[] found = new MaterialDialog[1];
        waitFor("a dialog", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i) instanceof MaterialDialog && shown.get(i).isShowing()) found[0] = (MaterialDialog) shown.get(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
