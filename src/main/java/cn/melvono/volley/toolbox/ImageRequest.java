/*
 * Decodes downloaded image bytes into a Bitmap, optionally shrunk to fit maxWidth and maxHeight
 * while keeping its aspect ratio. parseNetworkResponse runs doParse under a lock shared by every
 * ImageRequest. doParse first reads only the bounds, then derives the target size for each axis
 * with getResizedDimension and picks a power-of-two inSampleSize with findBestSampleSize. If the
 * decoded image is still larger than the target, it is scaled down. The bitmap reaches the
 * listener through deliverResponse, together with cache data from HttpHeaderParser.
 */
package cn.melvono.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.melvono.volley.DefaultRetryPolicy;
import cn.melvono.volley.NetworkResponse;
import cn.melvono.volley.ParseError;
import cn.melvono.volley.Request;
import cn.melvono.volley.Response;

/**
 * 取一张图片并解码成 Bitmap。maxWidth/maxHeight 为 0 时保持原尺寸, 否则按比例缩到不超过它们。
 */
public class ImageRequest extends Request<Bitmap> {

    /** 图片超时短, 多试两次 */
    private static final int IMAGE_TIMEOUT_MS = 1000;
    /**
     * Passed to DefaultRetryPolicy as a 1000 ms timeout, at most two retries and a backoff
     * multiplier of 2.
     */
    private static final int IMAGE_MAX_RETRIES = 2;
    private static final float IMAGE_BACKOFF_MULT = 2f;

    /** 同一时刻只解码一张, 避免多线程同时解大图耗尽内存 */
    private static final Object sDecodeLock = new Object();

    private final Response.Listener<Bitmap> mListener;
    private final Bitmap.Config mDecodeConfig;
    private final int mMaxWidth;
    private final int mMaxHeight;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mListener = listener;
        mDecodeConfig = decodeConfig;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // The lock is static, so decodes from all ImageRequest instances run one at a time.
        synchronized (sDecodeLock) {
            try {
                return doParse(response);
            } catch (OutOfMemoryError e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    private Response<Bitmap> doParse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = mDecodeConfig;
        Bitmap bitmap;
        // Only when both limits are 0 is the image decoded at full size. With one limit of 0, that
        // axis is derived from the other.
        if (mMaxWidth == 0 && mMaxHeight == 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // 先只读尺寸, 算出目标大小和采样率
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            // The arguments are swapped for the height call so that each call treats its own axis
            // as primary. Example: limits 100x100 and an image of 400x200 give width 100 and
            // height 50.
            int desiredWidth = getResizedDimension(mMaxWidth, mMaxHeight, actualWidth, actualHeight);
            int desiredHeight = getResizedDimension(mMaxHeight, mMaxWidth, actualHeight, actualWidth);

            decodeOptions.inJustDecodeBounds = false;
            // For 400x200 down to 100x50 the ratio is 4, so inSampleSize 4 decodes straight to
            // 100x50 and no extra scaling is needed.
            decodeOptions.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            // The sample size keeps the decode at or above the target size. A larger result is
            // scaled to exactly desiredWidth x desiredHeight, and the intermediate bitmap is
            // recycled at once to free its pixels.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }
        // decodeByteArray returns null for bytes it cannot decode.
        if (bitmap == null) {
            return Response.error(new ParseError(response));
        }
        // The cache entry is null when the headers forbid caching.
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 主边不超过 maxPrimary、副边不超过 maxSecondary 且保持宽高比时主边的长度; 两个上限都是 0 时取原长。
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        // Only the other limit is set, so this side is scaled by the same factor. Example:
        // maxHeight 100 on a 400x200 image gives width 400*0.5 = 200.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }
        // Only this side's limit is set, so it alone decides this length.
        if (maxSecondary == 0) {
            return maxPrimary;
        }
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        // If filling the primary limit would push the secondary side past its own limit, the
        // secondary limit decides instead.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /** 不小于目标尺寸的最大 2 的幂采样率 */
    private static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        // The smaller ratio is used so that neither side falls below its target after sampling.
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        // Example: a ratio of 5 gives 4, and a ratio of 1.9 gives 1.
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
