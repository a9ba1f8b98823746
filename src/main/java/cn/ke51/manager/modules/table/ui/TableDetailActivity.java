/*
 * Shows one table's name and a QR code built from the table's image URL. A long press on the QR
 * area saves that area to the gallery, and a table whose current status is "占用" gets a button that
 * opens its order. The Table arrives as a parcelable extra under EXTRA_TABLE and is read again
 * from the intent on each button click. Saving first checks the write-storage permission. When it
 * is missing, the request goes through an optional rationale dialog and then the system result
 * callback, which calls the save again once the permission is granted.
 */
package cn.ke51.manager.modules.table.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylenix.router.Router;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.utils.ScreenShotTools;

import com.google.zxing.client.android.encode.QREncode;

/**
 * 查看二维码
 */
public class TableDetailActivity extends BaseActivity {
    /**
     * Prefixing the key with the class name keeps it apart from other activities' extra keys;
     * callers must put the Table under EXTRA_TABLE.
     */
    private static final String KEY_PREFIX = TableDetailActivity.class.getName() + ".";
    public static final String EXTRA_TABLE = KEY_PREFIX + "table";
    /**
     * Lets onRequestPermissionsResult tell this permission request apart from others.
     */
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 11;

    @Bind(R.id.qr_image)
    ImageView mQrImage;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.table_name)
    TextView mTableName;
    @Bind(R.id.bg_qr)
    LinearLayout bg_qr;
    @Bind(R.id.btn_look_order)
    Button btnLookOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_detail);
        ButterKnife.bind(this);
        // The extra must be present, and its name and status must be non-null, or the lines below
        // throw.
        Table table = getIntent().getParcelableExtra(EXTRA_TABLE);
        name.setText(table.getName());
        mTableName.setText(table.getName());

        // Only an exact status match shows the order button; every other status hides it.
        if (table.getCurrent_status().equals("占用")){
            btnLookOrder.setVisibility(View.VISIBLE);
        }else {
            btnLookOrder.setVisibility(View.GONE);
        }
        // Encodes the table's image URL as a black QR bitmap.
        Bitmap bitmap = QREncode.encodeQRWithoutWhite(new QREncode.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setContents(table.getImage_url())
                .build());
        mQrImage.setImageBitmap(bitmap);
        // Returning true consumes the long press, so no click fires after it.
        bg_qr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveToGallery();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void saveToGallery(Bitmap mScreenBitmap){
        long current = System.currentTimeMillis();
        String mFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + current + ".png";
        MediaStore.Images.Media.insertImage(getContentResolver(),mScreenBitmap,String.valueOf(current)," ");
        MediaScannerConnection.scanFile(this, new String[]{mFileName}, null, null);
        boolean result = ScreenShotTools.savePic(mScreenBitmap, mFileName);
        if (result) {
            Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveToGallery(){
        boolean hasPermissions = false;
        // Before Android M, permissions are granted at install time, so only newer versions need
        // the runtime check. The short circuit also keeps the M-only calls in requestPermission
        // from running on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            hasPermissions = true;
        else
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale_write_storage), REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);

        // If a request was just started, nothing is saved now; the save runs again from
        // onRequestPermissionsResult once the permission is granted.
        if (hasPermissions){
            // Captures the bg_qr view as it is laid out, not the QR bitmap alone.
            boolean result = ScreenShotTools.shotBitmap(this,bg_qr);
            if (result) {
                Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The rationale dialog appears only when the system asks for one. Cancelling it sends no
        // request, so nothing is saved.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
            // An empty result array means the request was interrupted. Only a grant of the first
            // permission runs the save again; a denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToGallery();
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.btn_look_order)
    public void onViewClicked() {
        Table table = getIntent().getParcelableExtra(EXTRA_TABLE);
        // A null or empty order number opens nothing.
        if (!TextUtils.isEmpty(table.getNo())){
            Router.open("activity://orderDetail/no/"+table.getNo());
        }

    }
}
