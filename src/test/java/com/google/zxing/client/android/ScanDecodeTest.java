/*
 * Encodes text into a QR bitmap with QREncode, passes it to a CameraManager as a frame, and lets
 * CaptureActivityHandler decode it. Host plays the scan screen and keeps what handleDecode
 * receives. The test thread idles the main looper until a result arrives or time runs out. The
 * handler is quit in finally, so it stops even when an assertion fails.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.encode.QREncode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A QR picture made by QREncode, held before the (stand-in) camera, is read back by the decode path. */
@RunWith(RobolectricTestRunner.class)
public class ScanDecodeTest {

    /** Plays the scan screen: the part of IZXing the decode path uses. */
    static class Host implements IZXing {
        /**
         * The fields are volatile because the decode path writes them and the test's polling loop
         * reads them, so the writes are visible to the test thread.
         */
        final CameraManager cameraManager;
        volatile Handler handler;
        volatile Result result;
        volatile Bitmap barcode;

        Host(CameraManager cameraManager) { this.cameraManager = cameraManager; }
        @Override public CameraManager getCameraManager() { return cameraManager; }
        /**
         * These return null, so the tests run with no activity and no viewfinder.
         */
        @Override public Activity getActivity() { return null; }
        @Override public ViewfinderView getViewfinderView() { return null; }
        @Override public Handler getHandler() { return handler; }
        /**
         * Only the result and the bitmap are kept; scaleFactor is not checked.
         */
        @Override public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
            this.result = rawResult;
            this.barcode = barcode;
        }
        @Override public void drawViewfinder() {}
        @Override public Rect getFramingRect() { return cameraManager.getFramingRect(); }
    }

    private static void runMainLooperFor(Host host, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Stops as soon as a result is set or the time is up. Each round idles the main looper and
        // sleeps 20 ms, so a 500 ms wait makes about 25 rounds.
        while (host.result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test public void qrPictureDecodesBackToItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String text = "桌台A1 https://shop.example/t?id=42";
        Bitmap qr = QREncode.encodeQR(new QREncode.Builder(app).setColor(0xFF000000).setContents(text).build());
        assertNotNull(qr);

        CameraManager camera = new CameraManager(app);
        camera.openDriver(null);
        Host host = new Host(camera);
        CaptureActivityHandler handler = new CaptureActivityHandler(host, null, null, camera);
        // The handler can only be set on the host after it is built, because building it needs the
        // host.
        host.handler = handler;
        try {
            // A frame with no code in it: nothing is reported, and the next frame is asked for.
            Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            // A plain white 100 by 100 frame holds no code, so after 500 ms the result must still
            // be null.
            blank.eraseColor(0xFFFFFFFF);
            camera.feedPicture(blank);
            runMainLooperFor(host, 500);
            assertNull(host.result);

            camera.feedPicture(qr);
            // The QR frame gets up to 5 seconds. The decoded text must match, non-ASCII part
            // included, and the format must be QR_CODE.
            runMainLooperFor(host, 5000);
            assertNotNull(host.result);
            assertEquals(text, host.result.getText());
            assertEquals(BarcodeFormat.QR_CODE, host.result.getBarcodeFormat());
            assertNotNull(host.barcode);
        } finally {
            handler.quitSynchronously();
        }
    }

    @Test public void codeWithoutWhiteBorderDecodesToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap qr = QREncode.encodeQRWithoutWhite(new QREncode.Builder(app).setColor(0xFF000000)
                .setContents("https://shop.example/table/7").build());
        // Without the white border, the top-left pixel is already the dark edge of the finder
        // pattern.
        assertEquals(0xFF000000, qr.getPixel(0, 0)); // the finder pattern starts at the edge

        CameraManager camera = new CameraManager(app);
        // This test feeds the frame without calling openDriver first.
        Host host = new Host(camera);
        CaptureActivityHandler handler = new CaptureActivityHandler(host, null, null, camera);
        host.handler = handler;
        try {
            camera.feedPicture(qr);
            runMainLooperFor(host, 5000);
            assertEquals("https://shop.example/table/7", host.result.getText());
        } finally {
            handler.quitSynchronously();
        }
    }
}
