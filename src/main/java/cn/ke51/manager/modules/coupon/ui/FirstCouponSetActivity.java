/*
 * Shows the current single-meal coupon settings, lets the user pick a coupon and switch it on or
 * off, saves the choice, and lets the two promotional images be saved to the device gallery.
 * onCreate binds the views and, after 500 ms, loadData requests the current detail through
 * RequestFragment. Every response comes back through onVolleyResponse, which routes by request
 * code either to fill the screen or to finish after a save. mSelectedCoupon is shared state: it is
 * set from the loaded detail or from the coupon picker in onActivityResult, and save reads it.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.GalleryActivity;
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.modules.coupon.bean.DinnerCouponDetail;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.BasicImageDownloader;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.ScreenShotTools;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.RatioImageView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;

public class FirstCouponSetActivity extends BaseActivity implements RequestFragment.Listener {
  /**
   * These codes only need to differ from one another: the first tags the picker activity result,
   * the next two tag RequestFragment requests, and the last is the permission request code.
   */
  private static final int REQUEST_CODE_SELECT_COUPON = 0x21;
  private static final int REQUEST_CODE_LOAD_DINNER_COUPON_DETAIL = 0x32;
  private static final int REQUEST_CODE_SET_DINNER_COUPON = 0x33;
  private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 0x42;
  /**
   * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate and
   * are null before that.
   */
  @Bind(R.id.iv_posters) RatioImageView mPostersImage;
  @Bind(R.id.iv_roll_up) RatioImageView mRollUpImage;
  @Bind(R.id.switchButton) SwitchButton mSwitchButton;
  @Bind(R.id.tv_coupon_select) TextView mCouponSelectText;
  @Bind(R.id.load_state_layout) RelativeLayout mLoadStateLayout;
  @Bind(R.id.ballRectangleView) BallRectangleView mBallRectangleView;
  @Bind(R.id.first_coupon_set_content) ScrollView mCouponSetContent;
  // 当前选择的优惠券
  private CouponInfo mSelectedCoupon;
  // 请求到的数据对象
  private DinnerCouponDetail mDinnerCouponDetail;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_first_coupon_set);
    ButterKnife.bind(this);
    initView();

    // 延时500ms后加载数据
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        loadData();
      }
    }, 500);
  }

  private void initView() {
    mPostersImage.setRatio(1.0f);
    mRollUpImage.setRatio(1.0f);
  }

  private void loadData() {
    // Shows the loading indicator. onLoadDinnerCouponDetailResponse hides it again whether the
    // request succeeds or fails.
    ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);

    // The result is delivered to this activity's onVolleyResponse, tagged with the load request
    // code.
    RequestFragment.startRequest(REQUEST_CODE_LOAD_DINNER_COUPON_DETAIL,
        ApiRequests.newDinnerCouponDetail(this), null, this);

  }

  /*
  * 优惠券选择
  * */
  @OnClick(R.id.rl_coupon_select) void couponSelectClick() {
    Intent intent = new Intent(FirstCouponSetActivity.this, CouponListNewActivity.class);
    // The picker opens in select mode, and the chosen coupon comes back to onActivityResult under
    // REQUEST_CODE_SELECT_COUPON.
    intent.putExtra(CouponListNewActivity.EXTRA_MODE, CouponListNewActivity.MODE_SELECT);
    startActivityForResult(intent, REQUEST_CODE_SELECT_COUPON);
  }

  /*
  * 保存
  * */
  @OnClick(R.id.btn_save) void save() {
    // The coupon may come from the loaded detail or from the picker. Without an id, no request is
    // sent.
    if (mSelectedCoupon == null || StringUtils.isEmpty(mSelectedCoupon.id)) {
      ToastUtils.show("请先选择优惠券", this);
      return;
    }

    // The progress dialog stays up until onSetDinnerCouponResponse dismisses it.
    DialogUtil.showProgressDialog(this, "保存中...");
    // The status is sent as the same on/off text that setDinnerCouponDetail compares against when
    // it sets the switch.
    String status = mSwitchButton.isChecked() ? "开启" : "关闭";
    RequestFragment.startRequest(REQUEST_CODE_SET_DINNER_COUPON,
        ApiRequests.newDinnerCouponSet(this, mSelectedCoupon.id, status), null, this);
  }

  @OnClick(R.id.iv_posters) void PosterImageClick() {
    // Until the detail has loaded, or if it has no poster URL, tapping does nothing.
    if (mDinnerCouponDetail != null && mDinnerCouponDetail.getList().getPosterUrl() != null) {
      DialogUtil.showConfirmDialog(this, "确认保存到相册吗",
          new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog,
                @NonNull DialogAction which) {
              // The URL is read again from the current detail at the moment the user confirms.
              downloadAndSaveImage(mDinnerCouponDetail.getList().getPosterUrl());
            }
          });
    }
  }

  @OnClick(R.id.iv_roll_up) void rollUpImageClick() {
    if (mDinnerCouponDetail != null && mDinnerCouponDetail.getList().getYlbUrl() != null) {
      DialogUtil.showConfirmDialog(this, "确认保存到相册吗",
          new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog,
                @NonNull DialogAction which) {
              downloadAndSaveImage(mDinnerCouponDetail.getList().getYlbUrl());
            }
          });
    }
  }

  /*
  * 下载网络图片并保存到相册
  * */
  private void downloadAndSaveImage(String urlLink) {
    new BasicImageDownloader(new BasicImageDownloader.OnImageLoaderListener() {
      @Override public void onError(BasicImageDownloader.ImageError error) {
        Toast.makeText(FirstCouponSetActivity.this, "图片下载异常", Toast.LENGTH_SHORT).show();
      }

      @Override public void onProgressChange(int percent) {

      }

      // Both the scan call and the broadcast ask the media scanner to index the new file so it
      // shows up in gallery apps.
      @Override public void onComplete(String path) {
        MediaScannerConnection.scanFile(FirstCouponSetActivity.this, new String[] { path }, null,
            null);
        //通知媒体库扫描文件
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://" + path)));
        ToastUtils.show("已保存到相册", FirstCouponSetActivity.this);
      }
    }).download(urlLink, false);
  }

  //设置过渡效果，并跳转到图片浏览控件
  private void showTemplateGalley(View view, String imageUrl) {
    //获取控件所在位置
    int[] location = new int[2];
    // On KitKat and later, the top of the visible display frame is added to the y position. For
    // example, a view at y 300 with a frame top of 50 is passed as 350.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Rect frame = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
      int statusBarHeight = frame.top;

      view.getLocationOnScreen(location);
      location[1] += statusBarHeight;
    } else {
      view.getLocationOnScreen(location);
    }
    view.invalidate();
    int width = view.getWidth();
    int height = view.getHeight();
    // Only one URL is passed, so the selected position is 0.
    int currentItem = 0;
    //跳转到新的Activity并实现过渡效果
    Intent intent = new Intent(this, GalleryActivity.class);
    Bundle bundle = new Bundle();
    // The gallery receives the single URL as an array, plus the view's on-screen position and size
    // under these keys.
    bundle.putStringArray("PHOTO_SOURCE_ID", new String[] { imageUrl });
    intent.putExtras(bundle);
    intent.putExtra("PHOTO_SELECT_POSITION", currentItem);
    intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
    intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
    intent.putExtra("PHOTO_SELECT_W_TAG", width);
    intent.putExtra("PHOTO_SELECT_H_TAG", height);
    startActivity(intent);
    //通知系统不执行动画
    overridePendingTransition(0, 0);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 选择了优惠券
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_COUPON) {
      // This key must match the one the coupon list puts in its result.
      mSelectedCoupon = (CouponInfo) intent.getSerializableExtra("extra_select_result");
      if (mSelectedCoupon != null) {
        mCouponSelectText.setText(mSelectedCoupon.name);
      }
    }
  }

  @Override public void onVolleyResponse(int requestCode, boolean success, Object t,
      VolleyError volleyError, Object errorbody) {
    // Request codes not listed here are ignored.
    switch (requestCode) {
      case REQUEST_CODE_SET_DINNER_COUPON:
        onSetDinnerCouponResponse(success, t, volleyError);
        break;
      case REQUEST_CODE_LOAD_DINNER_COUPON_DETAIL:
        // The cast relies on the detail request delivering a DinnerCouponDetail.
        onLoadDinnerCouponDetailResponse(success, (DinnerCouponDetail) t, volleyError);
        break;
    }
  }

  // 响应设置一餐一优惠的网络响应
  private void onSetDinnerCouponResponse(boolean success, Object t, VolleyError volleyError) {
    DialogUtil.dismissProgressDialog();
    if (success) {
      // The screen closes only after a successful save. On failure it stays open with the
      // selection kept, so the user can try again.
      finish();
    } else {
      ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
    }
  }

  // 响应请求一餐一优惠详情的网络响应
  private void onLoadDinnerCouponDetailResponse(boolean success,
      DinnerCouponDetail mDinnerCouponDetail, VolleyError volleyError) {
    if (success) {
      // The parameter has the same name as the field. setDinnerCouponDetail is what stores the
      // value in the field.
      setDinnerCouponDetail(mDinnerCouponDetail);
    } else {
      ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
    }
    // The indicator is hidden on both success and failure.
    ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
  }

  // 给相关的控件填充数据
  public void setDinnerCouponDetail(DinnerCouponDetail dinnerCouponDetail) {
    mDinnerCouponDetail = dinnerCouponDetail;
    // Pre-filling mSelectedCoupon means that saving without picking again resends the coupon
    // already configured. If the detail has no coupon, the earlier selection is left as it was.
    if (mDinnerCouponDetail.getList().getCoupon() != null) {
      mSelectedCoupon = new CouponInfo();
      mSelectedCoupon.id = mDinnerCouponDetail.getList().getCoupon().getId();
      mSelectedCoupon.name = mDinnerCouponDetail.getList().getCoupon().getName();
    }
    mCouponSetContent.setVisibility(View.VISIBLE);
    // The switch is on only when the status equals "开启" exactly. Any other value, including null,
    // leaves it off.
    mSwitchButton.setChecked("开启".equals(mDinnerCouponDetail.getList().getStatus()));
    // When no coupon is set, "选择" is shown as the prompt.
    mCouponSelectText.setText(mDinnerCouponDetail.getList().getCoupon() == null ?
        "选择" :
        mDinnerCouponDetail.getList().getCoupon().getName());
    ImageLoadUtils.loadImage(mPostersImage, mDinnerCouponDetail.getList().getPosterUrl(), this);
    ImageLoadUtils.loadImage(mRollUpImage, mDinnerCouponDetail.getList().getYlbUrl(), this);
  }

  /*
  * 保存图片到相册
  * */
  private void saveToGallery(View view) {
    // From Android M on, the storage permission must also be granted at runtime. When it is
    // missing, this call only asks for it and saves nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
          getString(R.string.mis_permission_rationale_write_storage),
          REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
    } else {
      // shotBitmap's boolean result picks which toast is shown.
      if (ScreenShotTools.shotBitmap(this, view)) {
        Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
      }
    }
  }

  private void requestPermission(final String permission, String rationale,
      final int requestCode) {
    // If a rationale should be shown for this permission, a dialog explains the request first. Its
    // cancel button closes it without asking for the permission.
    if (shouldShowRequestPermissionRationale(permission)) {
      new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title)
          .setMessage(rationale)
          .setPositiveButton(R.string.mis_permission_dialog_ok,
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // The same request code is passed through so the permission result can be
                  // matched to this request.
                  requestPermissions(new String[] { permission }, requestCode);
                }
              })
          .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
          .create()
          .show();
    } else {
      requestPermissions(new String[] { permission }, requestCode);
    }
  }
}
