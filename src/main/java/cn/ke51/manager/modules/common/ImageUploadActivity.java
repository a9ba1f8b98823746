/*
 * Base class for screens that let the user pick images and get back processed URLs. pickImage
 * stores the picker settings, asks for storage read permission when needed, and then opens a
 * single or multi selector. When the permission is granted, the pick is replayed with the stored
 * settings. When the selector returns under REQUEST_IMAGE, the paths are kept, isCanClick is
 * cleared, and after one second the helper compresses them. Its success callback passes the URLs
 * to the subclass's onImageUploadSuccess along with the stored request code.
 */
package cn.ke51.manager.modules.common;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import cn.ke51.manager.R;
import cn.ke51.manager.component.multiImageSelector.MultiImageSelector;
import cn.ke51.manager.utils.ImageUploadHelper;
import cn.ke51.manager.utils.ImageUploadListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageUploadActivity extends BaseActivity implements ImageUploadListener {

    public static final int REQUEST_IMAGE = 999;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    public static final int CALLBACK_DELAY_TIME = 1000;

    public static final int DEFAULT_MAX_WIDTH = 1920;
    public static final int DEFAULT_MAX_HEIGHT = 1920;

    /**
     * Paths from the most recent selector result, which compressImages reads.
     */
    public ArrayList<String> mSelectPath;
    /**
     * Passed to compress. It starts true, but pickImage sets it to false, and nothing here sets it
     * back.
     */
    private boolean mIsScale = true;

    private ImageUploadHelper mImageUploadHelper = ImageUploadHelper.get(this);

    // 图片相关参数
    private boolean mShowCamera = false;
    /**
     * These picker settings are kept so onRequestPermissionsResult can repeat the same pick once
     * permission is granted.
     */
    private int mMode;
    private int mCount;
    private int mRequestCode;
    private int mMaxWidth;
    private int mMaxHeight;


    /**
     * Cleared when a pick result arrives. Subclasses decide when to set it back.
     */
    public boolean isCanClick = true;

    public void pickImage(boolean showCamera, int mode, int count, int requestCode) {
        pickImage(showCamera, mode, count, requestCode, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);
    }

    public void pickImage(boolean showCamera, int mode, int count, int requestCode, int maxWidth, int maxHeight) {
        this.mShowCamera = showCamera;
        this.mMode = mode;
        this.mCount = count;
        this.mRequestCode = requestCode;
        this.mMaxWidth = maxWidth;
        this.mMaxHeight = maxHeight;
        mIsScale = false;
        // 检查读取外部存储的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The pick is not opened yet. It resumes in onRequestPermissionsResult if the user
            // grants access.
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Any mode other than MODE_SINGLE or MODE_MULTI opens no selector.
            if (mode == MODE_SINGLE) {
                singleSelect();
            } else if (mode == MODE_MULTI) {
                multiSelect();
            }
        }
    }

    private void singleSelect() {
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(mShowCamera); // 是否显示相机
        selector.maxWidth(mMaxWidth);
        selector.maxHeight(mMaxHeight);
        selector.single(); // 单选模式
        selector.start(this, mRequestCode);
    }

    private void multiSelect() {
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(mShowCamera); // 是否显示相机
        selector.count(mCount); // 最大选择图片数量
        selector.maxWidth(mMaxWidth);
        selector.maxHeight(mMaxHeight);
        selector.multi(); // 多选模式
        selector.start(this, mRequestCode);
    }


    /**
     * 请求权限
     *
     * @param permission  权限
     * @param rationale   解释
     * @param requestCode 请求码
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When Android says a rationale is due, the dialog explains first and requests the
        // permission only if the user taps OK. Cancelling requests nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ImageUploadActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_IMAGE are handled, whatever code was passed to pickImage. This
        // method ignores all other results.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                isCanClick = false;
                // The selector returns its paths under select_result. Compression starts after
                // CALLBACK_DELAY_TIME, 1000 ms, not at once.
                mSelectPath = data.getStringArrayListExtra("select_result");
                // 延时后压缩图片
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        compressImages();
                    }
                }, CALLBACK_DELAY_TIME);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                // A denial does nothing, so the user has to start the pick again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The replay goes through the six-argument overload with the stored size
                    // limits.
                    pickImage(mShowCamera,mMode,mCount,mRequestCode,mMaxWidth,mMaxHeight);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * 压缩图片
     */
    public void compressImages() {
        // The listener is set again before each compress call. Its result is tagged with
        // mRequestCode from the most recent pickImage.
        mImageUploadHelper.setListener(new ImageUploadHelper.Listener() {
            @Override
            public void onSuccess(List<String> uploadUrls) {
                onImageUploadSuccess(uploadUrls, mRequestCode);
            }
        }).compress(mSelectPath, mIsScale);

    }

    @Override
    public void startUpload() {
        mImageUploadHelper.startUpload();
    }

    /**
     * Receives the helper's URLs. The parameter names match field names, but they carry the
     * callback's values.
     */
    public abstract void onImageUploadSuccess(List<String> mSelectPath, int mRequestCode);

}
