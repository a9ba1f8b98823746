/*
 * Drives the printer screens the way a user would, then checks both what they show and the
 * ActiveAndroid rows read back with Select. The tests cover the list grouped by kind, editing and
 * deleting, adding a network printer, and adding a Bluetooth printer found by a scan and bonded.
 * They also limit a printer's range to some dish categories or tables. Each test logs in, opens
 * the list by route and acts through the shared steps for pickers, menus and dialogs. scanAndBond
 * feeds the two Bluetooth tests, and tables() turns the saved table rows into a sorted string so
 * the order they are stored in does not matter.
 */
package cn.ke51.manager.modules.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.ProductCategory;
import cn.ke51.manager.modules.printer.model.Tables;
import cn.ke51.manager.modules.printer.ui.AddBtPrinterActivity;
import cn.ke51.manager.modules.printer.ui.AddNetPrinterActivity;
import cn.ke51.manager.modules.printer.ui.PrinterDetailActivity;
import cn.ke51.manager.modules.printer.ui.PrinterListActivity;
import cn.ke51.manager.modules.printer.ui.SearchBtPrinterActivity;
import cn.ke51.manager.modules.printer.ui.SelectProductCateActivity;
import cn.ke51.manager.modules.printer.ui.SelectTableActivity;
import cn.ke51.manager.modules.printer.ui.TableSettingActivity;

/** The printers kept on the phone: listing, adding both kinds, and the range each prints. */
public class PrintersTest extends PrinterTestSupport {

    /**
     * The loopback host address as text; it is used as every network printer's IP and is what the
     * list shows under the name.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

    /**
     * One Bluetooth and one network printer are saved straight into the database, then edited and
     * deleted through the screens.
     */
    @Test public void printerList_showsEachKindUnderItsHeader_andOpensOneToEditOrDelete() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        PrinterListActivity none = route("printer", PrinterListActivity.class);
        TextView empty = none.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("暂无打印机"));

        // The second argument is the kind, which the later "Type=?" query and the saved records
        // read as 1 for network and 0 for Bluetooth.
        new Printer("吧台打印机", 0, "00:11:22:33:44:55", 0, 0, 1, true, 0).save();
        new Printer("厨房打印机", 1, 1, LOOPBACK, 9100, 1, 1, true, 0).save();
        PrinterListActivity list = route("printer", PrinterListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals("吧台打印机", text(row(rows, 0), R.id.textView1));
        assertEquals("00:11:22:33:44:55", text(row(rows, 0), R.id.textView2));
        assertEquals("厨房打印机", text(row(rows, 1), R.id.textView1));
        assertEquals(LOOPBACK, text(row(rows, 1), R.id.textView2));
        // The sticky header decoration sits at index 1 of the list's decorations; headers show
        // Bluetooth rows first, then network ones.
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) rows.getItemDecorationAt(1);
        assertEquals("蓝牙打印机", text(headers.getHeaderView(rows, 0), R.id.textView));
        assertEquals("网络打印机", text(headers.getHeaderView(rows, 1), R.id.textView));

        // edit the network printer: a new name and two copies
        row(rows, 1).performClick();
        PrinterDetailActivity detail = next(list, PrinterDetailActivity.class);
        assertEquals("网络打印机", text(detail, R.id.eet_type));
        // The detail screen shows a network printer's address as ip:port, built from the IP and
        // port the record was saved with.
        assertEquals(LOOPBACK + ":9100", text(detail, R.id.eet_address));
        assertEquals("后厨", text(detail, R.id.eet_receipt_type));
        assertEquals("全部菜品", text(detail, R.id.eet_print_range));
        type(detail, R.id.eet_name, "厨房一号");
        pick(detail, R.id.eet_print_num, "2份");
        menu(detail, R.id.save);
        assertEquals("已保存", lastToast());
        assertTrue(detail.isFinishing());
        // The wait is needed because the list reloads after the detail screen finishes; row()
        // itself also waits for layout.
        waitFor("the renamed printer", () -> "厨房一号".equals(text(row(rows, 1), R.id.textView1)));
        Printer kitchen = new Select().from(Printer.class).where("Type=?", 1).executeSingle();
        assertEquals("厨房一号", kitchen.getName());
        // Picking 2份 on the wheel is stored as a print count of 2.
        assertEquals(2, kitchen.getPrint_num());

        // delete the Bluetooth one
        row(rows, 0).performClick();
        PrinterDetailActivity bt = next(list, PrinterDetailActivity.class);
        assertEquals("00:11:22:33:44:55", text(bt, R.id.eet_address));
        click(bt, R.id.btn_delete);
        confirmDialog();
        assertTrue(bt.isFinishing());
        // Once deletion is confirmed the list drops to one item, and the network printer moves up
        // to position 0.
        waitFor("the list without it", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("厨房一号", text(row(rows, 0), R.id.textView1));
        assertEquals(1, new Select().from(Printer.class).count());
    }

    /**
     * Validation runs in order: an empty name is flagged first, then an invalid IP, and the screen
     * stays open while either fails.
     */
    @Test public void addNetworkPrinter_checksNameAndAddress_refusesASecondOneAtTheSameAddress() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        PrinterListActivity list = route("printer", PrinterListActivity.class);
        menu(list, R.id.add);
        chooseInDialog("网络打印机");
        AddNetPrinterActivity add = next(list, AddNetPrinterActivity.class);

        click(add, R.id.save);
        assertEquals("不能为空", error(add, R.id.eet_name));
        type(add, R.id.eet_name, "前台打印机");
        // 300 is outside the 0–255 range of an IPv4 part, so the address is rejected.
        type(add, R.id.eet_ip, "300.1.1.1");
        click(add, R.id.save);
        assertEquals("不合法的IP地址", error(add, R.id.eet_ip));
        assertFalse(add.isFinishing());

        type(add, R.id.eet_ip, LOOPBACK);
        type(add, R.id.eet_port, "9101");
        pick(add, R.id.eet_pager_specification, "80mm");
        pick(add, R.id.eet_print_num, "2份");
        pick(add, R.id.eet_auto_print, "否");
        click(add, R.id.save);
        assertTrue(add.isFinishing());
        Printer saved = new Select().from(Printer.class).executeSingle();
        assertEquals("前台打印机", saved.getName());
        assertEquals(1, saved.getType());
        assertEquals(LOOPBACK, saved.getIp());
        assertEquals(9101, saved.getPort());
        // 80mm is stored as paper size 1; the receipt type was never picked, and its default is
        // stored as 0.
        assertEquals(1, saved.getPager_specification());
        assertEquals(0, saved.getReceipt_type());
        assertEquals(2, saved.getPrint_num());
        assertFalse(saved.isAuto_print());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals("前台打印机", text(row(rows, 0), R.id.textView1));

        // A second printer with the same IP as the saved one is refused with a toast, leaves the
        // screen open and adds no row.
        menu(list, R.id.add);
        chooseInDialog("网络打印机");
        AddNetPrinterActivity again = next(list, AddNetPrinterActivity.class);
        type(again, R.id.eet_name, "另一台");
        type(again, R.id.eet_ip, LOOPBACK);
        click(again, R.id.save);
        assertEquals("ip不能重复", lastToast());
        assertFalse(again.isFinishing());
        assertEquals(1, new Select().from(Printer.class).count());
    }

    /**
     * The scan finds XP-58, which is then bonded and limited to two of the shop's four dish
     * categories; the save must return to the list with the printer shown.
     */
    @Test public void addBluetoothPrinter_scannedBondedAndSaved_forTheChosenDishCategories() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        PrinterListActivity list = route("printer", PrinterListActivity.class);
        AddBtPrinterActivity add = scanAndBond(list);

        assertEquals("XP-58", text(add, R.id.eet_name));
        pick(add, R.id.eet_receipt_type, "后厨");
        assertEquals("全部菜品", text(add, R.id.eet_tables));
        // Choosing 部分菜品 starts the category chooser, which is built here by hand so it can be torn
        // down before its delayed load.
        pick(add, R.id.eet_tables, "部分菜品");
        // left at once: the chooser's first load, due 500 ms later, must not run on the gone screen
        ActivityController<SelectProductCateActivity> left =
                Robolectric.buildActivity(SelectProductCateActivity.class, shadowOf(add).getNextStartedActivity()).setup();
        // The screen is finished before pause, stop and destroy so its teardown matches a user
        // leaving it.
        left.get().finish();
        left.pause().stop().destroy();
        // Idling 600 ms passes the 500 ms delay, so a load queued by the gone screen would run
        // here.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        back(add, left.get());
        // The chooser is opened again, this time to make the real choice.
        pick(add, R.id.eet_tables, "部分菜品");
        SelectProductCateActivity cates = next(add, SelectProductCateActivity.class);
        RecyclerView cateRows = cates.findViewById(R.id.recyclerView);
        waitFor("the shop's dish categories", () -> cateRows.getAdapter().getItemCount() == 4);
        assertEquals("热菜", text(row(cateRows, 0), R.id.name));
        row(cateRows, 0).performClick();
        row(cateRows, 1).performClick();
        // The confirm item's title counts the ticked categories: two taps give 确定(2).
        assertEquals("确定(2)", optionsMenu(cates).findItem(R.id.confirm).getTitle().toString());
        menu(cates, R.id.confirm);
        back(add, cates);
        click(add, R.id.save);

        Printer saved = new Select().from(Printer.class).executeSingle();
        assertEquals("XP-58", saved.getName());
        assertEquals(0, saved.getType());
        assertEquals("00:11:22:AA:BB:CC", saved.getMac());
        assertEquals(1, saved.getReceipt_type());
        // 后厨 is stored as receipt type 1, and a partial range as print area 1.
        assertEquals(1, saved.getPrint_area());
        List<String> categories = new ArrayList<>();
        // Each chosen category is its own ProductCategory row tied to the printer by PrinterId,
        // read back as "id name".
        for (ProductCategory c : new Select().from(ProductCategory.class).where("PrinterId=?", saved.getId()).<ProductCategory>execute()) {
            categories.add(c.getCategory_id() + " " + c.getCategory_name());
        }
        categories.sort(null);
        assertEquals("[1 热菜, 2 凉菜]", categories.toString());
        // back to the list it was added from, which shows it
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(PrinterListActivity.class.getName(), back.getComponent().getClassName());
        // Saving opens the list with FLAG_ACTIVITY_CLEAR_TOP, so the screens above it close.
        assertNotEquals(0, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("the new printer in the list", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("XP-58", text(row(rows, 0), R.id.textView1));
    }

    /**
     * Tables are chosen first and the receipt type is switched to 后厨 afterwards; the switch resets
     * the range to all dishes, so print area 0 and no table rows are saved.
     */
    @Test public void addBluetoothPrinter_someTablesThenKitchenReceipt_savedForAllDishes() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        PrinterListActivity list = route("printer", PrinterListActivity.class);
        AddBtPrinterActivity add = scanAndBond(list);
        pick(add, R.id.eet_tables, "部分桌号");
        SelectTableActivity select = next(add, SelectTableActivity.class);
        RecyclerView tableRows = select.findViewById(R.id.recyclerView);
        waitFor("the shop's tables", () -> tableRows.getAdapter().getItemCount() == 4);
        row(tableRows, 0).performClick();
        menu(select, R.id.confirm);
        back(add, select);
        pick(add, R.id.eet_receipt_type, "后厨");
        assertEquals("全部菜品", text(add, R.id.eet_tables));
        click(add, R.id.save);

        Printer saved = new Select().from(Printer.class).executeSingle();
        assertEquals(1, saved.getReceipt_type());
        assertEquals(0, saved.getPrint_area());
        assertEquals("[]", tables(saved));
    }

    /**
     * A network printer keeps its default 前台 receipt type and is limited to tables A01 and A03;
     * its range is later changed from its detail screen.
     */
    @Test public void limitAFrontDeskPrinterToSomeTables_thenChangeThemLater() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        PrinterListActivity list = route("printer", PrinterListActivity.class);
        menu(list, R.id.add);
        chooseInDialog("网络打印机");
        AddNetPrinterActivity add = next(list, AddNetPrinterActivity.class);
        type(add, R.id.eet_name, "大厅打印机");
        type(add, R.id.eet_ip, LOOPBACK);
        assertEquals("前台", text(add, R.id.eet_receipt_type));
        pick(add, R.id.eet_tables, "部分桌号");
        SelectTableActivity select = next(add, SelectTableActivity.class);
        RecyclerView tableRows = select.findViewById(R.id.recyclerView);
        waitFor("the shop's tables", () -> tableRows.getAdapter().getItemCount() == 4);
        row(tableRows, 0).performClick();
        row(tableRows, 2).performClick();
        assertEquals("确定(2)", optionsMenu(select).findItem(R.id.confirm).getTitle().toString());
        menu(select, R.id.confirm);
        back(add, select);
        click(add, R.id.save);
        assertTrue(add.isFinishing());
        Printer saved = new Select().from(Printer.class).executeSingle();
        assertEquals(1, saved.getPrint_area());
        // Rows 0 and 2 of the four tables are saved as ids 1 and 3.
        assertEquals("[1 A01, 3 A03]", tables(saved));

        // later: the printer's range, from its settings
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        row(rows, 0).performClick();
        // The detail screen runs under a controller so it can be paused while the table settings
        // screen is open and resumed after it closes.
        ActivityController<PrinterDetailActivity> detailScreen =
                Robolectric.buildActivity(PrinterDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        PrinterDetailActivity detail = detailScreen.get();
        // The detail shows a table range as the chosen names joined with 、.
        assertEquals("A01、A03", text(detail, R.id.eet_print_range));
        click(detail, R.id.eet_print_range);
        detailScreen.pause();
        TableSettingActivity setting = next(detail, TableSettingActivity.class);
        RecyclerView settingRows = setting.findViewById(R.id.recyclerView);
        // The ticks arrive after the rows, so the wait also needs row 2 checked before reading any
        // state.
        waitFor("the tables with the chosen ones ticked", () -> settingRows.getAdapter().getItemCount() == 4
                && ((android.widget.Checkable) row(settingRows, 2)).isChecked());
        assertTrue(((android.widget.RadioButton) setting.findViewById(R.id.part_table)).isChecked());
        assertTrue(((android.widget.Checkable) row(settingRows, 0)).isChecked());
        // Unticking A01 and ticking 包间1 at position 3 leaves two chosen, A03 and 包间1.
        row(settingRows, 0).performClick();
        row(settingRows, 3).performClick();
        assertEquals("确定(2)", optionsMenu(setting).findItem(R.id.confirm).getTitle().toString());
        menu(setting, R.id.confirm);
        assertTrue(setting.isFinishing());
        // Resuming the detail screen is what lets it show the range as saved by the settings
        // screen.
        detailScreen.resume();
        assertEquals("A03、包间1", text(detail, R.id.eet_print_range));
        // The printer's table rows are read fresh by its id, so the dropped A01 is gone and 包间1 is
        // added.
        assertEquals("[3 A03, 4 包间1]", tables(saved));
    }

    /** Adds a Bluetooth printer from the list: the scan finds it, it is bonded, the add screen opens. */
    private static AddBtPrinterActivity scanAndBond(PrinterListActivity list) {
        // Permissions and an enabled adapter must be in place before the add menu, or the search
        // screen has no scan to start.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        menu(list, R.id.add);
        chooseInDialog("蓝牙打印机");
        SearchBtPrinterActivity search = next(list, SearchBtPrinterActivity.class);
        assertTrue("the scan starts", adapter.isDiscovering());

        // The found device gets a name, a bond that succeeds when asked, and a device class set
        // through BluetoothClass's int constructor via reflection.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("XP-58");
        shadowOf(printer).setCreatedBond(true);
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING | 0x80)));
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // The same device is reported twice; the list still shows one row, so a repeated find is
        // listed once.
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        waitFor("the scan's result", () -> ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        View found = row(search.findViewById(R.id.recyclerView), 0);
        assertEquals("XP-58", text(found, R.id.device_name));
        assertEquals("00:11:22:AA:BB:CC", text(found, R.id.device_address));
        assertEquals("绑定", text(found, R.id.btn_bond));
        found.findViewById(R.id.btn_bond).performClick();
        // Tapping 绑定 bonds the device at once, and the add screen is opened for it.
        assertEquals(BluetoothDevice.BOND_BONDED, printer.getBondState());
        AddBtPrinterActivity add = next(search, AddBtPrinterActivity.class);
        java.util.Set<BluetoothDevice> bonded = new java.util.HashSet<>();
        bonded.add(printer);
        // The bonded set is updated before the bond-change broadcast, after which the search
        // screen finishes.
        shadowOf(adapter).setBondedDevices(bonded);
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        waitFor("the scan screen to close", search::isFinishing);
        return add;
    }

    /**
     * Lists the printer's saved tables as sorted "id name" entries, for example "[1 A01, 3 A03]",
     * and gives "[]" when none are saved.
     */
    private static String tables(Printer printer) {
        List<String> names = new ArrayList<>();
        for (Tables t : new Select().from(Tables.class).where("PrinterId=?", printer.getId()).<Tables>execute()) {
            names.add(t.getTable_id() + " " + t.getName());
        }
        names.sort(null);
        return names.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field shows no error, so a missing error fails the equality check
     * instead of throwing.
     */
    private static String error(android.app.Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
