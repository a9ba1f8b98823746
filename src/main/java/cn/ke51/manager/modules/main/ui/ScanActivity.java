package cn.ke51.manager.modules.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import cn.ke51.manager.R;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.IZXing;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * The code scanner: full screen camera preview with the viewfinder box over it. While the screen
 * is showing, the camera is open and each preview frame is decoded (QR codes and barcodes alike);
 * the first code found ends the screen with RESULT_OK and the code's text in the "newbarcode"
 * extra. Back ends it with RESULT_CANCELED. Started for a result by the screens that scan (pay
 * codes, coupon codes, shop and table QR codes, authorizations).
 */
public class ScanActivity extends AppCompatActivity implements IZXing {

    /** The result extra holding the scanned code's text, as the scanning screens read it. */
    private static final String RESULT_BARCODE = "newbarcode";

    private SurfaceView mPreviewView;
    private ViewfinderView mViewfinderView;
    private CameraManager mCameraManager;
    private CaptureActivityHandler mHandler;
    private boolean mHasSurface;

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!mHasSurface) {
                mHasSurface = true;
                startCamera(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mHasSurface = false;
        }
    };

    private void startCamera(SurfaceHolder holder) {
        mCameraManager.openDriver(holder);
        mHandler = new CaptureActivityHandler(this, null, null, mCameraManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, no action bar: the viewfinder box is placed in screen coordinates.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutResource());
        mPreviewView = (SurfaceView) findViewById(R.id.preview_view);
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    /**
     * The screen's layout: it holds the preview (preview_view) and the viewfinder (viewfinder_view).
     */
    protected int getLayoutResource() {
        return R.layout.activity_scan;
    }

    /**
     * The name of the result extra that carries the scanned code's text.
     */
    protected String getResultExtraName() {
        return RESULT_BARCODE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraManager = new CameraManager(getApplication());
        mViewfinderView.setCameraManager(mCameraManager);
        SurfaceHolder holder = mPreviewView.getHolder();
        if (mHasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(mSurfaceCallback);
        }
    }

    @Override
    protected void onPause() {
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        mCameraManager.closeDriver();
        if (!mHasSurface) {
            mPreviewView.getHolder().removeCallback(mSurfaceCallback);
        }
        super.onPause();
    }

    /**
     * The camera in use while the screen is resumed, null before.
     */
    @Override
    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * A code was found: shows the frame it was found in, and returns its text.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (barcode != null) {
            mViewfinderView.drawResultBitmap(barcode);
        }
        setResult(RESULT_OK, new Intent().putExtra(getResultExtraName(), rawResult.getText()));
        finish();
    }

    @Override
    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    @Override
    public Rect getFramingRect() {
        return mCameraManager.getFramingRect();
    }
}
