/*
 * Works the dine-in order A0000011, opened from its bubble in a customer's chat, through deleting
 * dishes, adding dishes and checking out in cash. Each edit goes through the edit screen or the
 * add-food screen. It ends with a fresh detail screen for order id "11" started with
 * FLAG_ACTIVITY_CLEAR_TOP, which backOnTheOrder checks and waits to load. Totals are checked on
 * screen and on the server: 86.00 at the start, 48.00 after removing the first dish, and 160.00
 * after adding two of one product and one of another.
 */
package cn.ke51.manager.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.ui.AddFoodActivity;
import cn.ke51.manager.modules.order.ui.DinnerEditActivity;
import cn.ke51.manager.modules.order.ui.DinnerOrderDetailActivity;
import stubserver.OrderEndpoints;

public class DinnerOrderTest extends OrderTestBase {

    /** The dine-in order at table A02 as its bubble in the customer's chat opens it, loaded. */
    private DinnerOrderDetailActivity dinner() throws Exception {
        return loaded(fromChatBubble(DinnerOrderDetailActivity.class, "赵同学", "点单"));
    }

    private static DinnerOrderDetailActivity loaded(DinnerOrderDetailActivity detail) {
        // The content view turns visible once the order has loaded, so this is the wait for the
        // load.
        waitFor("the dine-in order", () -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static DinnerEditActivity edit(DinnerOrderDetailActivity detail) {
        click(detail, R.id.edit);
        DinnerEditActivity edit = next(detail, DinnerEditActivity.class);
        RecyclerView dishes = edit.findViewById(R.id.recyclerView);
        // The edit screen fills its list from the server; waiting for a nonzero item count keeps
        // the taps off an empty list.
        waitFor("the dishes", () -> dishes.getAdapter().getItemCount() > 0);
        return edit;
    }

    /** Back on the order's detail, a fresh one on top of the old (the chain is cleared). */
    private static DinnerOrderDetailActivity backOnTheOrder(Activity from) {
        // The new detail screen starts only after the edit has been processed, so the wait is for
        // any started activity before next() takes it.
        waitFor("the detail again", () -> shadowOf(from).peekNextStartedActivity() != null);
        DinnerOrderDetailActivity detail = next(from, DinnerOrderDetailActivity.class);
        assertEquals("11", detail.getIntent().getStringExtra(DinnerOrderDetailActivity.EXTRA_ORDER_ID));
        assertTrue((detail.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return loaded(detail);
    }

    private OrderEndpoints.Item line(String name) {
        // Returns the server's item line with this name in order A0000011, or null once the dish
        // is gone.
        for (OrderEndpoints.Item item : detail("A0000011").items) if (item.name.equals(name)) return item;
        return null;
    }

    @Test public void deleteDishes_aCookedOneAfterAConfirm() throws Exception {
        DinnerOrderDetailActivity detail = dinner();
        assertEquals("￥86.00元", text(detail, R.id.total_consume_price));
        DinnerEditActivity edit = edit(detail);
        RecyclerView dishes = edit.findViewById(R.id.recyclerView);
        assertFalse("nothing ticked", edit.findViewById(R.id.delete).isEnabled());

        // Ticking the first dish enables delete and puts the count in its label. That dish has
        // already been cooked, so a confirm dialog that mentions this comes first.
        row(dishes, 0).performClick();
        assertEquals("删除(1)", text(edit, R.id.delete));
        click(edit, R.id.delete);
        assertTrue(dialog().getContentView().getText().toString().contains("已下厨"));
        positive(dialog());

        DinnerOrderDetailActivity again = backOnTheOrder(edit);
        assertEquals("￥48.00元", text(again, R.id.total_consume_price));
        // 86.00 minus the removed 宫保鸡丁 leaves 48.00, both on screen and in the stored order price.
        assertNull(line("宫保鸡丁"));
        assertEquals(48.0, order("A0000011").price, 0.001);
    }

    @Test public void addDishes_fromTheShopsProducts() throws Exception {
        DinnerEditActivity edit = edit(dinner());
        tapMenu(edit, R.id.add_food);
        AddFoodActivity add = next(edit, AddFoodActivity.class);
        RecyclerView products = add.findViewById(R.id.recyclerView);
        waitFor("the shop's products", () -> products(products).containsAll(Arrays.asList("鱼香肉丝", "柠檬茶")));
        MenuItem complete = menu(add).findItem(R.id.complete);
        // The complete item stays disabled until a product is picked, so it is read from the menu
        // as the screen prepares it now.
        assertFalse("nothing picked", complete.isEnabled());

        plus(products, "鱼香肉丝");
        plus(products, "鱼香肉丝");
        plus(products, "柠檬茶");
        // Two taps on one product and one tap on another give a count of 3 in the title.
        assertEquals("完成(3)", menu(add).findItem(R.id.complete).getTitle().toString());
        tapMenu(add, R.id.complete);

        DinnerOrderDetailActivity again = backOnTheOrder(add);
        assertEquals("￥160.00元", text(again, R.id.total_consume_price));
        // The two taps make one line with num 2, and the new line is stored as not yet sent to the
        // kitchen.
        assertEquals(2, line("鱼香肉丝").num);
        assertEquals("未下厨", line("柠檬茶").status);
    }

    /** The names of the product rows, top to bottom. */
    private static List<String> products(RecyclerView products) {
        List<String> names = new ArrayList<>();
        // Rows with no product_name view are skipped, so the list holds only product names.
        for (int pos = 0; pos < products.getAdapter().getItemCount(); pos++) {
            TextView name = row(products, pos).findViewById(R.id.product_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** Taps + on the product's row. */
    private static void plus(RecyclerView products, String name) {
        for (int pos = 0; pos < products.getAdapter().getItemCount(); pos++) {
            View row = row(products, pos);
            TextView title = row.findViewById(R.id.product_name);
            if (title != null && name.equals(title.getText().toString())) {
                ((ViewGroup) row.findViewById(R.id.shopping_view)).getChildAt(2).performClick();
                return;
            }
        }
        // Failing here, instead of returning quietly, keeps a missing product from letting the
        // test pass.
        throw new AssertionError("no product " + name);
    }

    @Test public void checkOut_paidInCash() throws Exception {
        DinnerOrderDetailActivity detail = dinner();
        // Button labels are joined with commas, in the order they are shown.
        assertEquals("下单到后厨,撤单,结账", buttons(detail, R.id.ll_bottom_operate));
        assertEquals("￥86.00元", text(detail, R.id.unpay_price));

        tapButton(detail, R.id.ll_bottom_operate, "结账");
        // The first confirm answers the checkout prompt; the payment method is chosen next.
        positive(dialog());
        choose("现金支付");
        assertEquals("已收款￥86.00（现金）", answer("the cash payment"));
        waitFor("paid", () -> "已支付".equals(text(detail, R.id.pay_status_1)) && "已完成".equals(text(detail, R.id.order_status)));
        // Once the order is paid and completed, the whole operation bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom_operate).getVisibility());
        assertEquals("已完成", order("A0000011").status);
        assertEquals("现金支付", order("A0000011").pay_method);
    }
}
