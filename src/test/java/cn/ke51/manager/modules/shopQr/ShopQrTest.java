/*
 * Checks the pay QR screen, reached both from the main screen's more popup and by route, and the
 * delivery QR reached by route, decoding each shown code to compare its link. The helpers search a
 * view hierarchy, pull the loaded bitmap out of whichever drawable the image loader left, and
 * decode it with ZXing. picture and qrText are public so other tests reuse them. The test also
 * saves the code to the photo folder, and shares it through a share target registered with the
 * package manager, then checks the intent that was sent.
 */
package cn.ke51.manager.modules.shopQr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import java.io.File;
import java.util.Arrays;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.utils.RouteUtil;

public class ShopQrTest extends CustomerTestBase {

    /** The first view of this kind under the root. */
    private static <T extends View> T find(View root, Class<T> kind) {
        // Searches depth first, root before children and children in order, so the first match in
        // layout order wins. It returns null if nothing matches, which callers poll on.
        if (kind.isInstance(root)) return kind.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list (a group of rows) that shows this text. */
    private static View rowOf(ViewGroup rows, String text) {
        // Only direct children are checked, and shows decides whether a child displays the text. A
        // missing row fails the test instead of returning null.
        for (int i = 0; i < rows.getChildCount(); i++) if (shows(rows.getChildAt(i), text)) return rows.getChildAt(i);
        throw new AssertionError("no row showing " + text);
    }

    /** The picture an image view shows once it has loaded (by Picasso, or by Glide: faded in, squared), else null. */
    public static Bitmap picture(ImageView view) {
        // Returns null while the view shows a placeholder or nothing, which is what the waits poll
        // for.
        Drawable d = view.getDrawable();
        // A fade-in keeps the old and new pictures as layers 0 and 1, and layer 1 is the loaded
        // one. getCurrent unwraps a container drawable to the one being drawn.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1).getCurrent();
        // Glide's own drawable is not a BitmapDrawable, so it is unpacked separately before the
        // general case.
        if (d instanceof GlideBitmapDrawable) return ((GlideBitmapDrawable) d).getBitmap();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The text of the QR code in the picture, a white margin added for the reader. */
    public static String qrText(Bitmap qr) throws Exception {
        // Copies the picture into the middle of a white canvas 16 pixels wider on each side, so a
        // code drawn edge to edge still has the quiet zone the reader needs. For a 200 by 200 code
        // the canvas is 232 by 232, and source pixel (0,0) lands at index 16 * 232 + 16 = 3728.
        int margin = 16;
        int w = qr.getWidth() + 2 * margin;
        int h = qr.getHeight() + 2 * margin;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) pixels[(y + margin) * w + x + margin] = qr.getPixel(x, y);
        }
        // decode throws if no code is found, which fails the test rather than returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** A WeChat app on the phone that takes shared text. */
    private static void installWechat() {
        // Registers a resolve entry for plain-text ACTION_SEND aimed at that package, so the
        // package manager lists it as a share target without any app installed.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(send, info);
    }

    @Test public void payQr_fromTheMainPopupAndItsRoute_shownSavedShared_deliveryQrFromItsRoute() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        click(main, R.id.iv_more);
        // The more button opens a PopupWindow, not an activity, so the shadow application supplies
        // the last one shown.
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        rowOf((ViewGroup) popup.getContentView(), "扫码收款").performClick();
        ShopQrActivity qr = next(main, ShopQrActivity.class);
        ImageView picture = qr.findViewById(R.id.pay_qr);
        waitFor("the pay QR", () -> picture(picture) != null);
        assertEquals("http://pay.shop-service.example/scanpay/1", qrText(picture(picture)));
        assertEquals("示例餐厅（天河店）", text(qr, R.id.shop_name));

        // Saving writes into the public DCIM folder, so write permission is granted first.
        // Afterwards the folder is expected to hold exactly this one file.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(qr, R.id.btn_save);
        assertEquals("已保存到相册", lastToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);

        installWechat();
        clickMenu(qr, R.id.share);
        // The share menu shows its targets in a GridView inside the activity's own window, so the
        // test searches the decor view until the grid appears.
        waitFor("the share targets", () -> find(qr.getWindow().getDecorView(), GridView.class) != null);
        GridView targets = find(qr.getWindow().getDecorView(), GridView.class);
        // Position 1 is expected to be the target registered above, as the package check below
        // confirms. The sent text must contain the pay link.
        targets.performItemClick(targets.getChildAt(1), 1, 1);
        waitFor("the share", () -> "分享成功".equals(lastToast()));
        Intent sent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("scanpay"));

        // The route opens the same activity directly, and it must load its QR without the popup
        // step.
        ShopQrActivity routed = route("shopPayQr", ShopQrActivity.class);
        ImageView routedPicture = routed.findViewById(R.id.pay_qr);
        waitFor("the pay QR from the route", () -> picture(routedPicture) != null);

        // RouteUtil.open only starts an intent here, so the test takes that intent from the shadow
        // application and launches the activity itself. The delivery route reuses ShopQrActivity
        // but shows a delivery link.
        RouteUtil.open(main, "deliveryManage");
        ShopQrActivity delivery = start(ShopQrActivity.class, shadowOf((Application) app()).getNextStartedActivity());
        ImageView deliveryPicture = delivery.findViewById(R.id.pay_qr);
        waitFor("the delivery QR", () -> picture(deliveryPicture) != null);
        assertEquals("http://pay.shop-service.example/delivery/1", qrText(picture(deliveryPicture)));
    }
}
