/*
 * Finds a code in camera preview frames on the decode thread and reports each outcome to the
 * host's handler. Each DECODE message carries a frame's bytes, with its width in arg1 and height
 * in arg2. The camera manager turns the frame into a luminance source, which is binarized and
 * given to one MultiFormatReader that is reused across frames. A QUIT message stops the thread's
 * looper, and a flag makes any later message do nothing.
 */
package com.google.zxing.client.android.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.IZXing;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Runs on the decode thread: looks for a code in each preview frame it is sent, and tells the
 * host's handler whether one was found (with the code, a small picture of the frame and its scale).
 */
final class DecodeHandler extends Handler {
    private final IZXing zxing;
    private final MultiFormatReader multiFormatReader;
    /**
     * Set to false on QUIT so that any message handled afterwards is ignored.
     */
    private boolean running = true;

    DecodeHandler(IZXing zxing, Map<DecodeHintType, Object> hints) {
        this.zxing = zxing;
        multiFormatReader = new MultiFormatReader();
        // The hints are set once here, and decodeWithState reuses them for every frame.
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case CaptureActivityHandler.DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.QUIT:
                running = false;
                // This handler runs on the decode thread, so this quits that thread's looper and
                // lets its run method return.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = zxing.getCameraManager().buildLuminanceSource(data, width, height);
        // When the camera manager gives no source, nothing is decoded and the frame is reported as
        // failed.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                // The reader is reset whether or not a code was found, so no state from this frame
                // reaches the next.
                multiFormatReader.reset();
            }
        }

        Handler handler = zxing.getHandler();
        // If the host has no handler, the outcome is dropped.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // Source is non-null here, because rawResult is only set after a source was built.
            int[] pixels = source.renderThumbnail();
            int thumbnailWidth = source.getThumbnailWidth();
            int thumbnailHeight = source.getThumbnailHeight();
            Bitmap thumbnail = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, thumbnailHeight,
                    Bitmap.Config.ARGB_8888);
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, thumbnail);
            // The scale is the thumbnail width over the frame width: a 200-pixel-wide thumbnail of
            // an 800-pixel-wide source gives 0.25.
            bundle.putFloat(DecodeThread.BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
