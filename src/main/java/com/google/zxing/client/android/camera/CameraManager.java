package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * A stand-in for the camera of the scanner: no camera device is reached (there is none where the
 * app runs under test). The preview has the screen's size, and its frames come from pictures
 * handed to {@link #feedPicture(Bitmap)}, as if the picture were held in front of the camera so
 * that it fills the viewfinder box. Each picture makes one frame in the camera's format (NV21: the
 * luminance plane, then the colour plane), handed to whoever asked for the next preview frame.
 */
public final class CameraManager {
    private static final int MIN_FRAME_SIDE = 240;

    private final int screenWidth;
    private final int screenHeight;
    private Rect framingRect;
    private boolean open;
    private boolean previewing;

    private Handler previewHandler;
    private int previewMessage;
    private byte[] pendingFrame;

    public CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) {
        open = true;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void closeDriver() {
        stopPreview();
        open = false;
        pendingFrame = null;
    }

    public synchronized void startPreview() {
        previewing = true;
    }

    public synchronized void stopPreview() {
        previewing = false;
        previewHandler = null;
    }

    /**
     * Asks for one preview frame: it is sent to the handler as message {@code message}, with the
     * frame's bytes as obj and its width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (!previewing) {
            return;
        }
        previewHandler = handler;
        previewMessage = message;
        deliverFrame();
    }

    /**
     * The camera sees the picture: it is scaled, keeping its proportions, to fill the framing
     * rectangle of a white frame, and the frame goes to the next preview frame request.
     */
    public void feedPicture(Bitmap picture) {
        Rect frame = getFramingRect();
        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        int[] pixels = new int[pictureWidth * pictureHeight];
        picture.getPixels(pixels, 0, pictureWidth, 0, 0, pictureWidth, pictureHeight);

        float scale = Math.min(frame.width() / (float) pictureWidth, frame.height() / (float) pictureHeight);
        int drawnWidth = Math.round(pictureWidth * scale);
        int drawnHeight = Math.round(pictureHeight * scale);
        int left = frame.left + (frame.width() - drawnWidth) / 2;
        int top = frame.top + (frame.height() - drawnHeight) / 2;

        int frameSize = screenWidth * screenHeight;
        byte[] data = new byte[frameSize * 3 / 2];
        for (int y = 0; y < screenHeight; y++) {
            for (int x = 0; x < screenWidth; x++) {
                int argb = 0xFFFFFFFF;
                int px = x - left;
                int py = y - top;
                if (px >= 0 && py >= 0 && px < drawnWidth && py < drawnHeight) {
                    int sx = Math.min(pictureWidth - 1, (int) (px / scale));
                    int sy = Math.min(pictureHeight - 1, (int) (py / scale));
                    argb = pixels[sy * pictureWidth + sx];
                }
                data[y * screenWidth + x] = (byte) luminance(argb);
            }
        }
        // The colour plane carries no colour: the decoder reads only the luminance.
        for (int i = frameSize; i < data.length; i++) {
            data[i] = (byte) 128;
        }

        synchronized (this) {
            pendingFrame = data;
            deliverFrame();
        }
    }

    private void deliverFrame() {
        if (previewHandler != null && pendingFrame != null) {
            previewHandler.obtainMessage(previewMessage, screenWidth, screenHeight, pendingFrame).sendToTarget();
            previewHandler = null;
            pendingFrame = null;
        }
    }

    /**
     * Luminance as a camera delivers it (BT.601, 16..235), a transparent pixel seen as white.
     */
    private static int luminance(int argb) {
        int alpha = argb >>> 24;
        int r = ((argb >> 16) & 0xFF) * alpha / 255 + 255 - alpha;
        int g = ((argb >> 8) & 0xFF) * alpha / 255 + 255 - alpha;
        int b = (argb & 0xFF) * alpha / 255 + 255 - alpha;
        return ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
    }

    /**
     * The viewfinder box on the screen, where the code must be held: a centred square of 5/8 of
     * the screen's shorter side.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            int shorter = Math.min(screenWidth, screenHeight);
            int side = Math.min(shorter, Math.max(MIN_FRAME_SIDE, shorter * 5 / 8));
            int left = (screenWidth - side) / 2;
            int top = (screenHeight - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The viewfinder box in preview frame coordinates: the preview has the screen's size, so it is
     * the same box.
     */
    public synchronized Rect getFramingRectInPreview() {
        return new Rect(getFramingRect());
    }

    /**
     * @return the part of a preview frame inside the viewfinder box, null if the box is not inside
     * the frame
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect.left < 0 || rect.top < 0 || rect.right > width || rect.bottom > height) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
