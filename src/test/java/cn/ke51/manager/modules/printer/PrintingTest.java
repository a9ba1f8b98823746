/*
 * Robolectric tests that save printer records on the device, log in against the stub server, print
 * from an order screen and read back what each printer received. Printers given an ip and port are
 * read through a NetPrinter's captured text and job count, and the others by device address
 * through ShadowPrinterDevice.text. Printing runs asynchronously, so every check waits with
 * waitFor until the expected output or toast appears and only then asserts.
 */
package cn.ke51.manager.modules.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.ui.CFOrderDetailActivity;
import cn.ke51.manager.modules.order.ui.DinnerOrderDetailActivity;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.ProductCategory;
import cn.ke51.manager.modules.printer.model.Tables;
import stubserver.OrderEndpoints;

/** Printing from the order screens to the printers kept on the phone. */
public class PrintingTest extends PrinterTestSupport {

    /**
     * Each saved printer gets its own address, so ShadowPrinterDevice.text can return that
     * printer's output apart from the others.
     */
    private static final String BAR = "00:11:22:33:44:01";
    private static final String CASHIER = "00:11:22:33:44:02";
    private static final String HALL = "00:11:22:33:44:03";

    @Test public void printOrderReceipt_fromTheOrderScreensMenu_reachesEveryPrinter() throws Exception {
        NetPrinter front = netPrinter();
        // The front printer is reached at the NetPrinter's ip and port; the test below expects its
        // receipt twice, inside a single job.
        new Printer("前台", 1, 1, front.ip(), front.port(), 0, 2, false, 0).save();
        new Printer("吧台", 0, BAR, 0, 0, 1, false, 0).save();
        new Printer("收银台", 0, CASHIER, 0, 0, 1, false, 0).save();
        loginAs(OWNER_TEL, PASSWORD);
        CFOrderDetailActivity order = route("orderDetail/no/A0000001", CFOrderDetailActivity.class);
        ListView lines = order.findViewById(R.id.lv_order_detail);
        // Printing only makes sense once the order is loaded, so the menu is used after the list
        // shows more than three rows.
        waitFor("the order", () -> lines.getAdapter() != null && lines.getAdapter().getCount() > 3);

        menu(order, R.id.print);
        // The -1 limit keeps trailing empty pieces, so two occurrences give exactly three pieces
        // even when the text ends with the order number, e.g. "x订单号:A0000001y订单号:A0000001" splits
        // into "x", "y" and "".
        waitFor("the receipts", () -> front.text().split("订单号:A0000001", -1).length == 3
                && ShadowPrinterDevice.text(BAR).contains("订单金额:60.00")
                && ShadowPrinterDevice.text(CASHIER).contains("订单金额:60.00"));
        // Network and address printers must print the same content: shop name, order number, every
        // dish and both totals.
        for (String receipt : new String[]{front.text(), ShadowPrinterDevice.text(BAR), ShadowPrinterDevice.text(CASHIER)}) {
            assertTrue(receipt, receipt.contains("示例餐厅（天河店）"));
            assertTrue(receipt, receipt.contains("订单号:A0000001"));
            assertTrue(receipt, receipt.contains("宫保鸡丁饭"));
            assertTrue(receipt, receipt.contains("冬瓜排骨汤"));
            assertTrue(receipt, receipt.contains("柠檬茶"));
            assertTrue(receipt, receipt.contains("订单金额:60.00"));
            assertTrue(receipt, receipt.contains("实付金额：58.00"));
        }
        assertEquals("two copies in one job", 1, front.jobs());
    }

    @Test public void sendingADineInOrderToTheKitchen_autoPrintsEachKitchenItsOwnDishes() throws Exception {
        NetPrinter kitchen = netPrinter();
        Printer hot = new Printer("热菜厨房", 1, 0, kitchen.ip(), kitchen.port(), 1, 1, true, 1);
        hot.save();
        // hot is saved before its id is read, so the category row points at that stored printer
        // and only its dishes are routed to the kitchen.
        new ProductCategory("1", String.valueOf(hot.getId()), "热菜").save();
        new Printer("前台", 0, BAR, 1, 0, 1, true, 0).save();
        // a front printer whose range is only the order's table, kept under the table's name
        Printer hall = new Printer("大厅前台", 0, HALL, 1, 0, 1, true, 1);
        hall.save();
        // Ties table "3" (A03) to the hall printer, so that printer's range covers only this
        // order's table.
        new Tables("3", hall.getId(), "A03").save();
        loginAs(OWNER_TEL, PASSWORD);
        DinnerOrderDetailActivity order = dineInOrder("D1");

        ViewGroup operations = order.findViewById(R.id.ll_bottom_operate);
        Button send = (Button) operations.getChildAt(0);
        assertEquals("下单到后厨", send.getText().toString());
        send.performClick();
        // Idling the main looper lets the confirmation dialog show before confirmDialog presses
        // it.
        ShadowLooper.idleMainLooper();
        confirmDialog();

        waitFor("the kitchen ticket", () -> kitchen.text().contains("下单时间"));
        String ticket = kitchen.text();
        // The kitchen ticket names the table and lists only the hot dishes; the cold dish and the
        // drink must stay off it.
        assertTrue(ticket, ticket.contains("桌位号：A03"));
        assertTrue(ticket, ticket.contains("宫保鸡丁"));
        assertTrue(ticket, ticket.contains("鱼香肉丝"));
        assertFalse(ticket, ticket.contains("凉拌黄瓜"));
        assertFalse(ticket, ticket.contains("鲜榨橙汁"));
        waitFor("the front tickets", () -> ShadowPrinterDevice.text(BAR).contains("下单时间")
                && ShadowPrinterDevice.text(HALL).contains("下单时间"));
        String front = ShadowPrinterDevice.text(BAR);
        // The front printer gets the whole order, all four dishes, plus the total 112.00.
        for (String dish : new String[]{"宫保鸡丁", "鱼香肉丝", "凉拌黄瓜", "鲜榨橙汁", "合计：", "112.00"}) {
            assertTrue(front, front.contains(dish));
        }
        waitFor("the kitchen's answer", () -> lastToast() != null && lastToast().contains("打印成功"));
        // Server state is read under its own lock because the stub server changes it while
        // handling the app's requests.
        synchronized (server.state()) {
            for (OrderEndpoints.Item line : server.state().orderDetail("D0000001").items) assertEquals("已下厨", line.status);
        }
        // After the send succeeds the order reloads, and the first bottom button no longer offers
        // to send to the kitchen.
        waitFor("the order reloaded, nothing left to send", () -> operations.getChildCount() > 0
                && !"下单到后厨".equals(((Button) operations.getChildAt(0)).getText().toString()));
    }

    @Test public void printingWithNoPrinter_saysThereIsNone() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        DinnerOrderDetailActivity order = dineInOrder("D1");
        menu(order, R.id.print);
        MaterialDialog kinds = materialDialog();
        // The print menu offers two kinds; with no printer saved, picking the first must end in
        // the "no printer" toast.
        assertEquals("[前台小票, 结账单]", kinds.getItems().toString());
        kinds.setSelectedIndex(0);
        kinds.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("暂无打印机", lastToast());
    }

    /** A dine-in order's screen, opened as the customer's message list opens it. */
    private DinnerOrderDetailActivity dineInOrder(String id) {
        // Opens the screen directly with an "id" extra rather than through a route, then waits
        // until the table number A03 shows the order has loaded.
        DinnerOrderDetailActivity order = start(DinnerOrderDetailActivity.class,
                new Intent(app(), DinnerOrderDetailActivity.class).putExtra("id", id));
        TextView table = order.findViewById(R.id.table_no);
        waitFor("the dine-in order", () -> "A03".equals(table.getText().toString()));
        return order;
    }
}
