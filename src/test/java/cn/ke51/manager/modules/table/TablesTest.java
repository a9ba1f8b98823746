/*
 * Tests the dining-table screens opened by the shopTableList route. It covers listing with status,
 * adding by name or with a scanned QR, renaming, deleting, the table's QR detail and the first-use
 * guide. openTables logs in and waits for the four seeded tables. row scrolls to a position and
 * waits for its holder, so rows below the screen can be used. Each change is checked in the list
 * and against the server's tables, read under a lock on the shared state.
 */
package cn.ke51.manager.modules.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.common.FieldEditActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.modules.order.ui.CFOrderDetailActivity;
import cn.ke51.manager.modules.table.ui.DinnerGuideActivity;
import cn.ke51.manager.modules.table.ui.TableDetailActivity;
import cn.ke51.manager.modules.table.ui.TableListActivity;
import stubserver.State;

/** Tables and the start of dine-in, from the "shopTableList" route. */
public class TablesTest extends ServerTestBase {

    // ---- helpers ----

    private State.DiningTable table(String name) {
        // Linear search by name under the state lock. It returns null when there is no match,
        // which the rename and delete checks use.
        synchronized (server.state()) {
            for (State.DiningTable t : server.state().tables) if (t.name.equals(name)) return t;
        }
        return null;
    }

    private TableListActivity openTables() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        TableListActivity list = route("shopTableList", TableListActivity.class);
        // Four rows is the seeded count. Later checks count from it: five after an add, four again
        // after a delete.
        waitFor("the tables", () -> rows(list).getAdapter().getItemCount() == 4);
        return list;
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView has holders only for rows it has laid out, so this scrolls to the
        // position and waits for the holder before returning its view.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types a name in the add-table dialog the menu opens and presses one of its buttons. */
    private static void addInDialog(TableListActivity list, String name, int button) {
        // The menu item opens the add-table dialog, which is then the latest dialog. The button
        // passed in decides whether the name is added directly or after a scan.
        shadowOf(list).clickMenuItem(R.id.add_table);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_table_name)).setText(name);
        dialog.findViewById(button).performClick();
    }

    /** Picks an entry of the long-press menu of a row. */
    private static void longPressAndChoose(View row, int index) {
        row.performLongClick();
        // The long press opens a MaterialDialog list whose items lay out later in a RecyclerView,
        // so the wait is needed before clicking one.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        waitFor("the menu", () -> items.findViewHolderForAdapterPosition(index) != null);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** The text of the QR code an image view shows (a white margin added for the reader). */
    private static String qrText(ImageView view) throws Exception {
        // Casts straight to BitmapDrawable, so the image must already be loaded; any other
        // drawable throws ClassCastException.
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int margin = 16;
        int w = qr.getWidth() + 2 * margin;
        int h = qr.getHeight() + 2 * margin;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) pixels[(y + margin) * w + x + margin] = qr.getPixel(x, y);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // PURE_BARCODE tells the reader the image holds only the code, upright and unskewed, so it
        // reads the modules directly instead of searching for finder patterns.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
    }

    // ---- jobs ----

    @Test public void tables_listedWithStatus_addedByName_renamed_deleted() throws Exception {
        TableListActivity list = openTables();
        // Row 0 is a free table and row 2 a taken one; row 2 is also the table whose order the
        // detail test opens.
        assertEquals("A01", text(row(rows(list), 0), R.id.table_name));
        assertEquals("空闲", text(row(rows(list), 0), R.id.table_status));
        assertEquals("占用", text(row(rows(list), 2), R.id.table_status));

        // A name already in use is refused with a toast and the count stays at four, so the next
        // add uses a fresh name.
        addInDialog(list, "A01", R.id.btn_table_add);
        waitFor("the refusal", () -> "桌号已存在".equals(lastToast()));
        addInDialog(list, "B1", R.id.btn_table_add);
        waitFor("the new table", () -> rows(list).getAdapter().getItemCount() == 5);
        assertEquals("B1", text(row(rows(list), 4), R.id.table_name));
        // The new table is stored under shop "1".
        assertEquals("1", table("B1").shop_id);

        // Entry 1 of the long-press menu renames. The new table is last, so it is still at
        // position 4 after renaming.
        longPressAndChoose(row(rows(list), 4), 1); // 修改
        FieldEditActivity edit = next(list, FieldEditActivity.class);
        type(edit, R.id.et_field, "B2");
        shadowOf(edit).clickMenuItem(R.id.save);
        back(list, edit);
        waitFor("the new name", () -> "B2".equals(text(row(rows(list), 4), R.id.table_name)));
        // Renaming replaces the name in place, so no table remains under the old one.
        assertEquals(null, table("B1"));

        // Entry 0 deletes, after which the list falls back to four rows and the server no longer
        // has the table.
        longPressAndChoose(row(rows(list), 4), 0); // 删除
        waitFor("the delete", () -> rows(list).getAdapter().getItemCount() == 4);
        assertEquals(null, table("B2"));
    }

    @Test public void addTable_bindingAScannedQrCode() throws Exception {
        TableListActivity list = openTables();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        // The scan button keeps the typed name and opens the scanner. scan feeds it a link, and
        // the table is created with that link as its qr.
        addInDialog(list, "B5", R.id.btn_table_scan);
        scan(list, ScanActivity.class, "https://qr.merchant.example/t/K2002");
        waitFor("the bound table", () -> rows(list).getAdapter().getItemCount() == 5);
        assertEquals("B5", text(row(rows(list), 4), R.id.table_name));
        assertEquals("https://qr.merchant.example/t/K2002", table("B5").qr);

        row(rows(list), 4).performClick();
        TableDetailActivity detail = next(list, TableDetailActivity.class);
        // The detail draws the bound link as a QR, so decoding it returns the scanned text.
        assertEquals("https://qr.merchant.example/t/K2002", qrText(detail.findViewById(R.id.qr_image)));
    }

    @Test public void tableQr_savedByLongPress_andTheTakenTablesOrderOpens() throws Exception {
        TableListActivity list = openTables();
        row(rows(list), 2).performClick();
        TableDetailActivity detail = next(list, TableDetailActivity.class);
        // The name is read from the decor view, which takes the first view with that id anywhere
        // in the window.
        assertEquals("A03", text(detail.getWindow().getDecorView(), R.id.table_name));
        // A seeded table with no bound link shows a QR built from the server's base URL, shop 1
        // and table 3.
        assertEquals(server.baseUrl() + "/dinner/shop/1/table/3", qrText(detail.findViewById(R.id.qr_image)));

        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Long-pressing the QR background saves the picture, which is why write permission is
        // granted first.
        detail.findViewById(R.id.bg_qr).performLongClick();
        assertEquals("已保存到相册", lastToast());

        // Row 2 is a taken table, so the order button is shown. Clicking it starts the order
        // detail with the order number under "no".
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_look_order).getVisibility());
        click(detail, R.id.btn_look_order);
        Intent order = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(CFOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("D0000001", order.getStringExtra("no"));
    }

    @Test public void firstUse_guideStartsDineIn() throws Exception {
        synchronized (server.state()) {
            // Removing shop 1 from dinner_shops makes dine-in look never started, so opening the
            // tables leads to the guide.
            server.state().dinner_shops.remove("1");
        }
        TableListActivity list = openTables();
        DinnerGuideActivity guide = next(list, DinnerGuideActivity.class);
        View start = guide.findViewById(R.id.btn_start);
        // The start button stays hidden until the last of the four pages, index 3, is shown.
        assertEquals(View.GONE, start.getVisibility());
        ViewPager pages = guide.findViewById(R.id.viewPager);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());

        click(guide, R.id.btn_start);
        // Starting adds shop 1 back to dinner_shops and finishes the guide, while the table list
        // stays open.
        waitFor("dine-in to start", guide::isFinishing);
        synchronized (server.state()) {
            assertTrue(server.state().dinner_shops.contains("1"));
        }
        assertFalse(list.isFinishing());
    }
}
