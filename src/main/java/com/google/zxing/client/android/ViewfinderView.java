/*
 * Draws the scanner overlay from the framing rectangles of a CameraManager. Each draw darkens the
 * area around the box, then either paints the last result picture into the box and stops, or draws
 * corners, a blinking laser and candidate points and schedules a redraw of the box alone 80 ms
 * later. Candidate points arrive from the decode thread into a list guarded by this view's lock.
 * Each draw takes that list whole, so a point appears large once and small on the following draw.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the viewfinder box, draws the box's
 * corners and a sweeping laser line, and the points of a code being found; after a scan it shows
 * the decoded frame in the box until drawViewfinder() is called.
 */
public final class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_COLOR = 0xB0000000;
    private static final int CORNER_COLOR = 0xFF00C853;
    private static final int LASER_COLOR = 0xFF00C853;
    private static final int POINT_COLOR = 0xC0FFBD21;
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY = 80L;
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per density-independent pixel, used to size the corners.
     */
    private final float density;
    private CameraManager cameraManager;
    private Bitmap resultBitmap;
    private int scannerAlpha;
    /**
     * Replaced, not cleared, on each draw that finds points, so the decode thread never touches a
     * list once a draw holds it.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<>(5);
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until setCameraManager is called nothing is drawn and no redraw is scheduled.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setAlpha(255);
        paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
        // Four strips cover everything outside the box: full-width bands above and below, and the
        // two sides between them.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // A result picture ends the draw before the delayed redraw is posted, so the animation
        // stops until drawViewfinder invalidates the view.
        if (resultBitmap != null) {
            paint.setAlpha(0xA0);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }

        // At density 2.0 each corner is two 32 by 8 pixel bars meeting at a corner of the box.
        int cornerLength = (int) (16 * density);
        int cornerWidth = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // A laser line across the middle of the box, fading in and out.
        paint.setColor(LASER_COLOR);
        paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        // Steps through the eight alphas, one step per draw, and wraps from the last back to index
        // 0.
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        int middle = frame.height() / 2 + frame.top;
        // A 3 pixel band: for a box with top 100 and height 400 the middle is 300, and the band
        // spans 299 to 302.
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

        // Result points are in preview coordinates, relative to the box there.
        float scaleX = frame.width() / (float) previewFrame.width();
        // With the CameraManager shown, the preview box equals the screen box, so both scales are
        // 1.
        float scaleY = frame.height() / (float) previewFrame.height();
        List<ResultPoint> currentPossible;
        List<ResultPoint> currentLast;
        synchronized (this) {
            currentPossible = possibleResultPoints;
            currentLast = lastPossibleResultPoints;
            // When there are no new points, the previous ones are drawn faded this once and then
            // dropped.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
            }
        }
        paint.setColor(POINT_COLOR);
        paint.setAlpha(0xA0);
        for (ResultPoint point : currentPossible) {
            canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6.0f, paint);
        }
        if (currentLast != null) {
            paint.setAlpha(0x50);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 3.0f, paint);
            }
        }

        // Only the box is invalidated every 80 ms; the dark mask outside it is redrawn when the
        // whole view is invalidated.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Back to scanning: drops the picture of the last scan.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Shows the frame a code was found in, over the box.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    /**
     * Called from the decode thread.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                // Past 20 points the oldest are cut: at 21 points the first 11 go, leaving the
                // newest 10.
                possibleResultPoints.subList(0, possibleResultPoints.size() - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }
}
