package cn.ke51.manager.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures of views to the photo album.
 */
public class ScreenShotTools {

    private ScreenShotTools() {
    }

    /**
     * Draws the view as it is laid out (on white) into a PNG in the album (DCIM) and lets the
     * media scanner know. Returns whether the file was written; a view not laid out yet gives
     * false.
     */
    public static boolean shotBitmap(Activity activity, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String path = new File(dir, System.currentTimeMillis() + ".png").getPath();
        boolean saved = savePic(bitmap, path);
        bitmap.recycle();
        if (saved) {
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
        }
        return saved;
    }

    /**
     * Writes the bitmap as a PNG to the path, making its folders. Returns whether it was written.
     */
    public static boolean savePic(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
