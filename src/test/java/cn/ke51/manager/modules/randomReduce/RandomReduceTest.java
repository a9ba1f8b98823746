/*
 * Checks the random-reduction setting reached through the "discount" route. The setting loads
 * switched off, and it is then turned on. Saving is refused while the maximum is empty, and
 * threshold 50 and maximum 5 are then saved to the shop's marketing record. Turning the switch off
 * again sets both fields back to "0" on the server.
 */
package cn.ke51.manager.modules.randomReduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.CouponTestBase;
import stubserver.State;

public class RandomReduceTest extends CouponTestBase {

    @Test public void randomReduce_thresholdAndMaximum_thenSwitchedOff() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        RandomReduceActivity screen = route("discount", RandomReduceActivity.class);
        View loading = screen.findViewById(R.id.load_state_layout);
        waitFor("the setting", () -> loading.getVisibility() == View.GONE);
        SwitchButton on = screen.findViewById(R.id.switchButton);
        assertFalse(on.isChecked());
        // No toast after loading shows that reading a setting that is off saves nothing.
        assertNull("reading an off setting saves nothing", lastToast());

        on.performClick();
        // Turning the switch on reveals the inputs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.discount_content).getVisibility());
        type(screen, R.id.eet_sum, "50");
        type(screen, R.id.eet_max_reduce, "");
        click(screen, R.id.btn_save);
        // An empty maximum is refused with an error on that field.
        assertEquals("不能为空", ((android.widget.EditText) screen.findViewById(R.id.eet_max_reduce)).getError().toString());
        type(screen, R.id.eet_max_reduce, "5");
        click(screen, R.id.btn_save);
        waitFor("the saved setting", () -> "保存成功".equals(lastToast()));
        // Reads the shop's first marketing record through onServer; the same object is checked
        // again after the switch goes off.
        State.ShopMarketing shop = onServer(() -> server.state().marketing.get(0));
        assertEquals("50", shop.discount_price);
        assertEquals("5", shop.discount_max);

        on.performClick();
        // Switching off saves without the save button, and each check of the record goes through
        // onServer.
        waitFor("the setting switched off", () -> onServer(() -> "0".equals(shop.discount_price)));
        assertEquals("0", shop.discount_max);
    }
}
