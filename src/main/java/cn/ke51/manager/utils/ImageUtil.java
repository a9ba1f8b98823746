/*
 * Makes an upload copy of a photo. It reads the image size without decoding pixels, then decodes
 * the image subsampled by a power of two. One matrix turns it upright and scales it to the exact
 * limit, and the result is written as an 80-quality JPEG to a cache subfolder. Each bitmap made
 * along the way is recycled once it is no longer needed.
 */
package cn.ke51.manager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Prepares picked photos for upload.
 */
public class ImageUtil {

    /**
     * Longest side of a scaled image, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality of the written copy, on the 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 80;

    private ImageUtil() {
    }

    /**
     * Writes a JPEG copy of the image at srcPath into the app's cache, turned upright as its
     * EXIF data says and, with isScale, shrunk so its longest side is at most 1280 pixels.
     * Returns the copy's path, or null when the image cannot be read or written. Runs on the
     * calling thread, so call it off the main thread.
     */
    public static String compressImage(Context context, String srcPath, boolean isScale) {
        if (StringUtils.isEmpty(srcPath) || !new File(srcPath).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels; when the
        // file is not a decodable image, they are not positive and the method returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        if (isScale) {
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            // Takes the largest power-of-two sample that keeps the decoded longest side at 1280 or
            // more, which saves memory, and leaves the exact shrink to the matrix. For a 4000 px
            // side, 4000/2 = 2000 passes, so the sample becomes 2; 4000/4 = 1000 fails, so the
            // loop stops and decoding gives about 2000 px.
            while (longest / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int degrees = readRotation(srcPath);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (isScale) {
            // Measured on the decoded bitmap: 2000 px gives a scale of 0.64 and 1280 px. Rotating
            // does not change the longest side, so the order with postRotate doesn't matter.
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest > MAX_SIDE) {
                float scale = (float) MAX_SIDE / longest;
                matrix.postScale(scale, scale);
            }
        }
        // With no rotation and no scale needed, the decoded bitmap is written as is, without a
        // copy.
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // createBitmap can return the source itself; recycling it then would destroy the
            // bitmap still being written.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        File dir = new File(context.getCacheDir(), "compressed_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        // The time prefix keeps copies of one file made at different moments apart, as in
        // 1500000000000_IMG_1.jpg.jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(srcPath).getName() + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                return null;
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycled on every way out of the try, success included, because only the file's path
            // is returned.
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the three pure rotation orientations give degrees; mirrored ones, missing tags and
     * unreadable EXIF give 0, which leaves the image as decoded.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
