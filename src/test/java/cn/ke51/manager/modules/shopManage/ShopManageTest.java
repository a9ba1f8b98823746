/*
 * Drives the shop-profile screen through the UI and checks what the test server stored after each
 * step. shopInfo logs in as the owner, opens the screen by route and waits for the profile. edit
 * and pickPicture wrap the round trips to sub-screens. Each check reads the server's first shop
 * profile under a lock on its state. The first test edits contact, delivery fee, hours, avatar and
 * gallery in turn, and rechecks earlier fields to show each save keeps the others. The second test
 * decodes the QR in the shop's dialog.
 */
package cn.ke51.manager.modules.shopManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ke51.manager.R;
import cn.ke51.manager.component.multiImageSelector.MultiImageSelectorActivity;
import cn.ke51.manager.modules.common.FieldEditActivity;
import cn.ke51.manager.modules.common.ImageEditActivity;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.productManage.ui.BusinessTimeActivity;
import cn.ke51.manager.modules.shopManage.ui.ShopManageActivity;
import cn.ke51.manager.modules.shopManage.view.MyQrodeDialog;
import cn.ke51.manager.modules.shopQr.ShopQrTest;
import stubserver.State;

public class ShopManageTest extends CustomerTestBase {

    /**
     * Locks the shared server state while reading, so the read does not race the server thread
     * that answers the app's requests.
     */
    private State.ShopProfile profile() {
        synchronized (server.state()) {
            return server.state().shop_profiles.get(0);
        }
    }

    /**
     * Waits until the contact field shows the seeded contact name, so the profile has been fetched
     * and shown before a test starts editing.
     */
    private ShopManageActivity shopInfo() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ShopManageActivity shop = route("shopInfo", ShopManageActivity.class);
        waitFor("the profile", () -> "张老板".equals(text(shop, R.id.contact_person)));
        return shop;
    }

    /**
     * Opens the field editor behind a row, types the value, saves from the menu and returns to the
     * shop screen. It does not wait for the server, so callers wait for the saved value
     * themselves.
     */
    private static void edit(ShopManageActivity shop, int row, String value) {
        click(shop, row);
        FieldEditActivity field = next(shop, FieldEditActivity.class);
        type(field, R.id.et_field, value);
        clickMenu(field, R.id.save);
        back(shop, field);
    }

    /** Picks a new picture in the picker the screen opened, and waits for its upload. */
    private void pickPicture(Activity screen) throws Exception {
        // The picker is handed a result rather than driven: a 64 by 64 PNG is written to the
        // screen's cache dir and its path is returned under the picker's select_result extra.
        MultiImageSelectorActivity picker = next(screen, MultiImageSelectorActivity.class);
        File picture = new File(screen.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        picker.finish();
        // The upload count is taken before the result is delivered, so the wait below can tell a
        // new upload from earlier ones. Counting after delivery could miss an upload that had
        // already finished, and the wait would never end.
        int uploads = server.state().uploads.size();
        back(screen, picker);
        waitFor("the upload", () -> server.state().uploads.size() > uploads);
    }

    /** Drawn with native graphics, as the start (Launch) draws: the picture is decoded for real. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void editProfile_eachFieldSavedWithTheOthers() throws Exception {
        ShopManageActivity shop = shopInfo();
        edit(shop, R.id.rl_contact_person, "王店长");
        waitFor("the saved contact", () -> "王店长".equals(profile().contact_name));
        waitFor("the shown contact", () -> "王店长".equals(text(shop, R.id.contact_person)));
        // The fee is set after the contact, and the contact is asserted again, to check that
        // saving one field does not reset the other.
        edit(shop, R.id.rl_delivery_price, "6");
        waitFor("the saved fee", () -> "6".equals(profile().delivery_price));
        assertEquals("王店长", profile().contact_name);

        click(shop, R.id.rl_work_time);
        BusinessTimeActivity hours = next(shop, BusinessTimeActivity.class);
        assertEquals("09:00", text(hours, R.id.tv_start_time));
        click(hours, R.id.rl_start_time);
        // The start-time row opens a platform TimePickerDialog. Setting 8:30 and pressing OK turns
        // the 09:00 start into 08:30, and the saved hours keep the 21:00 end.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        clickMenu(hours, R.id.save);
        back(shop, hours);
        waitFor("the saved hours", () -> "08:30--21:00".equals(profile().worktime));
        assertEquals("6", profile().delivery_price);

        // Granted before the avatar row is tapped, since the row leads to picking a picture from
        // storage.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(shop, R.id.rl_shop_avatar);
        pickPicture(shop);
        // The avatar counts as saved once the shop's pic_url points at an uploaded file other than
        // the seeded shop1.png.
        waitFor("the saved avatar", () -> server.state().shops.get(0).pic_url.startsWith("/uploads/") && !"/uploads/shop1.png".equals(server.state().shops.get(0).pic_url));

        click(shop, R.id.rl_shop_image);
        ImageEditActivity pictures = next(shop, ImageEditActivity.class);
        click(pictures, R.id.image_add);
        pickPicture(pictures);
        // The gallery starts with one picture, so two items means the upload was added. The first
        // item stays the seeded shop1.png, as asserted after saving.
        waitFor("the added picture", () -> ((android.support.v7.widget.RecyclerView) pictures.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        clickMenu(pictures, R.id.save);
        back(shop, pictures);
        waitFor("the saved pictures", () -> profile().pic_urls.size() == 2);
        assertEquals("/uploads/shop1.png", profile().pic_urls.get(0));
        // Rechecking the hours last shows the gallery save kept the worktime saved earlier.
        assertEquals("08:30--21:00", profile().worktime);
    }

    @Test public void shopQr_shownInItsDialog() throws Exception {
        ShopManageActivity shop = shopInfo();
        click(shop, R.id.rl_shop_qr);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyQrodeDialog);
        ImageView qr = dialog.findViewById(R.id.iv_qrcode);
        // The QR image loads asynchronously, so the decode waits until a bitmap is present.
        // picture and qrText come from ShopQrTest.
        waitFor("the shop's QR", () -> ShopQrTest.picture(qr) != null);
        assertEquals("http://pay.shop-service.example/shop/1", ShopQrTest.qrText(ShopQrTest.picture(qr)));
    }
}
