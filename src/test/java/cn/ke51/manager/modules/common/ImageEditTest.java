/*
 * The picture files are real PNGs written to the editor's cache directory, and the picker's own UI
 * is skipped by setting its result and finishing it by hand. Progress is checked on the grid's
 * adapter and, at the end, on the stub server's product record. The grid is measured and laid out
 * again before each view-holder lookup, since deletions and mode changes alter its rows.
 */
package cn.ke51.manager.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.component.multiImageSelector.MultiImageSelectorActivity;
import cn.ke51.manager.modules.productManage.ui.ProductDetailActivity;
import stubserver.ProductEndpoints;

/** The product's pictures, edited from its detail screen: add up to five, delete one, view full screen, save. */
public class ImageEditTest extends ServerTestBase {

    @Test public void productPictures_addUpToFive_deleteOne_viewFullScreen_andSave() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ProductDetailActivity detail = route("product/id/1", ProductDetailActivity.class);
        waitFor("the product", () -> ((TextView) detail.findViewById(R.id.product_name)).getText().length() > 0);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(detail, R.id.rl_product_image);
        ImageEditActivity edit = next(detail, ImageEditActivity.class);
        RecyclerView grid = edit.findViewById(R.id.recyclerView);

        click(edit, R.id.image_add);
        MultiImageSelectorActivity picker = next(edit, MultiImageSelectorActivity.class);
        // The editor passes 5 as the picker's selection limit.
        assertEquals(5, picker.getIntent().getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < 5; i++) chosen.add(picture(edit, "dish" + i + ".png"));
        // The result intent carries the five paths, and finishing the picker hands that result
        // back to the editor.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        picker.finish();
        back(edit, picker);
        waitFor("the five uploads", () -> grid.getAdapter().getItemCount() == 5);

        click(edit, R.id.image_add);
        // With five pictures the add button refuses with the over-five toast instead of opening
        // the picker.
        assertEquals("图片不能超过5个", lastToast());

        // Pending main-looper work runs first so the grid reflects the uploads before the long
        // press.
        shadowOf(Looper.getMainLooper()).idle();
        View first = holder(grid, 0).findViewById(R.id.image);
        first.performLongClick();
        // The long press shows the delete control on the row; holder lays the grid out again, so
        // the view is looked up anew.
        View delete = holder(grid, 0).findViewById(R.id.clearImage);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        delete.performClick(); // a second tap on the row already going deletes nothing more
        assertEquals(4, grid.getAdapter().getItemCount());
        holder(grid, 0).findViewById(R.id.image).performClick(); // leaves delete mode
        shadowOf(Looper.getMainLooper()).idle();

        holder(grid, 1).findViewById(R.id.image).performClick();
        GalleryActivity gallery = next(edit, GalleryActivity.class);
        // The gallery gets all four remaining paths, and tapping grid position 1 shows the
        // indicator 2/4, as it counts from one.
        assertEquals(4, gallery.getIntent().getStringArrayExtra(GalleryActivity.PHOTO_SOURCE_ID).length);
        assertEquals("2/4", ((TextView) gallery.findViewById(R.id.gallery_indicator)).getText().toString());

        shadowOf(edit).clickMenuItem(R.id.save);
        back(detail, edit);
        // Saving writes four pictures to the product; the first stored address must lie in the
        // stub server's uploads path, and the assert message shows it when it does not.
        waitFor("the saved pictures", () -> product("1").pic_urls.size() == 4);
        assertTrue(product("1").pic_urls.get(0), product("1").pic_urls.get(0).contains("/uploads/"));
    }

    /**
     * Writes a 48 by 48 ARGB PNG at full quality into the activity's cache directory under the
     * given name, replacing any file of that name, and returns its path for the picker result.
     */
    private static String picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Measures the grid at exactly 720 wide and at most 1280 high, then lays it out at its
     * measured height so holders exist for rows on screen; findViewHolderForAdapterPosition
     * returns null for a row that is not laid out, which would fail here with
     * NullPointerException.
     */
    private static View holder(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks up the stub server's product by id under the state object's lock and fails the test,
     * naming the id, when none matches.
     */
    private ProductEndpoints.Product product(String id) {
        synchronized (server.state()) {
            for (ProductEndpoints.Product p : server.state().products) if (p.id.equals(id)) return p;
        }
        throw new AssertionError("no product " + id);
    }
}
