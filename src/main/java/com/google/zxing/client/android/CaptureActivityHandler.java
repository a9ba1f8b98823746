package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.decode.DecodeThread;

import java.util.Collection;

/**
 * The scanner host's handler (the one IZXing.getHandler returns), made on the host's main thread
 * once the camera is open: it starts the preview and the decode thread, asks for a frame, and
 * asks again after each frame that held no code. A decoded code goes to
 * {@link IZXing#handleDecode(Result, Bitmap, float)}; call {@link #restartPreviewAndDecode()} to
 * scan again, and {@link #quitSynchronously()} before closing the camera.
 */
public final class CaptureActivityHandler extends Handler {
    public static final int RESTART_PREVIEW = 1;
    public static final int DECODE = 2;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int DECODE_FAILED = 4;
    public static final int QUIT = 5;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final IZXing zxing;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    /**
     * @param decodeFormats formats to look for, null for all
     * @param characterSet  character set of the codes' text, null to guess
     */
    public CaptureActivityHandler(IZXing zxing, Collection<BarcodeFormat> decodeFormats, String characterSet,
                                  CameraManager cameraManager) {
        this.zxing = zxing;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(zxing, decodeFormats, characterSet);
        decodeThread.start();
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = null;
                float scaleFactor = 1.0f;
                if (bundle != null) {
                    barcode = bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                    scaleFactor = bundle.getFloat(DecodeThread.BARCODE_SCALED_FACTOR, 1.0f);
                }
                zxing.handleDecode((Result) message.obj, barcode, scaleFactor);
                break;
            case DECODE_FAILED:
                // No code in that frame: look at the next one.
                if (state == State.PREVIEW) {
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                }
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            zxing.drawViewfinder();
        }
    }
}
