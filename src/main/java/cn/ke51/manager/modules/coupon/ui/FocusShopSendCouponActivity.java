/*
 * Shows one coupon setting fetched from the server: price, name, validity, stock, recipient count,
 * QR code and an on/off status. It lets the user replace the coupon, refresh or save the QR image,
 * and toggle the status. Each server call goes through RequestFragment with its own request code,
 * and onVolleyResponse routes each reply by that code to a handler. The load, add and refresh
 * replies all end in setSubscribeDetail, which redraws the screen from the returned data. The
 * coupon choice comes back through onActivityResult, and saving the image may first pass through a
 * runtime storage permission request.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.modules.coupon.bean.SubscribeCouponDetailData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.ScreenShotTools;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.kyleduo.switchbutton.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FocusShopSendCouponActivity extends BaseActivity implements RequestFragment.Listener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the coupon picker activity, checked in onActivityResult. It is separate
     * from the network codes below, which RequestFragment reports back through onVolleyResponse.
     */
    private static final int REQUEST_CODE_SELECT_COUPON = 33;  //选择优惠券

    /**
     * Each network request code selects one handler in onVolleyResponse, so the four values must
     * stay distinct.
     */
    private static final int REQUEST_CODE_LOAD_SUBSCRIBE_DETAIL = 41; //请求关注优惠券详情
    private static final int REQUEST_CODE_ADD_FOCUS_COUPON = 42; //添加关注优惠券
    private static final int REQUEST_CODE_REFRESH_QR = 43; //重新刷新二维码
    private static final int REQUEST_CODE_OPEN_OR_CLOSE_SUBSCRIBE = 44;  // 开启或者关闭订阅

    /**
     * Filled by the generated view binder when ButterKnife.bind runs in onCreate; they are null
     * before that.
     */
    @Bind(R.id.empty_view) View mEmptyView;
    @Bind(R.id.tv_empty) TextView mEmptyText;
    @Bind(R.id.btn_empty) Button mEmptyButton;
    @Bind(R.id.btn_change_coupon) Button mChangeButton;
    @Bind(R.id.content) ScrollView mContent;
    @Bind(R.id.load_state_layout) RelativeLayout mLoadStateLayout;
    @Bind(R.id.ballRectangleView) BallRectangleView mBallRectangleView;

    @Bind(R.id.tv_coupon_price) TextView mCouponPriceText;
    @Bind(R.id.tv_coupon_name) TextView mCouponNameText;
    @Bind(R.id.tv_dateline_time) TextView mDateLineTimeText;
    @Bind(R.id.tv_coupon_number) TextView mCouponNumberText;
    @Bind(R.id.tv_coupon_recipients) TextView mCouponRecipients;
    @Bind(R.id.iv_qr) ImageView mQrImage;
    @Bind(R.id.tv_over_time) TextView mOverTimeText;
    @Bind(R.id.btn_reget_qr)
    Button mReGetQrButton;
    @Bind(R.id.btn_download_qr)
    Button mDownloadQrButton;
    @Bind(R.id.switchButton)
    SwitchButton mSwitchButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_shop_send_coupon);
        ButterKnife.bind(this);

        initViews();

        // The first load is posted 500 ms after onCreate instead of starting at once. The Handler
        // is created on the main thread, so loadData runs there.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                loadData();
            }
        }, 500);
    }



    /**
     * Shows the ball loading animation over the content. onLoadSubscribeDetailResponse hides it
     * again on success and failure alike. No progress dialog is opened here, which is why that
     * handler does not dismiss one.
     */
    private void loadData() {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout,mBallRectangleView,true);
        RequestFragment.startRequest(REQUEST_CODE_LOAD_SUBSCRIBE_DETAIL,
                ApiRequests.newSubscribeCouponDetail(FocusShopSendCouponActivity.this),null,FocusShopSendCouponActivity.this);
    }

    /**
     * The empty-state button and the change button open the same coupon picker, so adding the
     * first coupon and replacing the current one follow one path.
     */
    private void initViews() {
        mEmptyText.setText("暂无关注优惠券");
        mEmptyButton.setText("添加关注优惠券");

        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//选择优惠券
                selectCoupon();
            }
        });

        mChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {//修改优惠券
                selectCoupon();
            }
        });
    }

    /**
     * Bound to the download button by the view binder; it saves whatever mQrImage currently shows.
     */
    void downloadQr() {
        saveToGallery(mQrImage);
    }

    /**
     * Bound to the re-get button. The progress dialog shown here is dismissed in
     * onRefreshQrResponse on both success and failure.
     */
    void resetQr() {
        DialogUtil.showProgressDialog(this, "正在获取...");
        RequestFragment.startRequest(REQUEST_CODE_REFRESH_QR,
                ApiRequests.newQrRefresh(this), null, this);

    }

    // 选择一个优惠券
    private void selectCoupon() {
        Intent intent = new Intent(FocusShopSendCouponActivity.this, CouponListNewActivity.class);
        // The picker is opened in its mode 2. Its result is read back under the extra keys used in
        // onActivityResult.
        intent.putExtra(CouponListNewActivity.EXTRA_MODE, 2);
        startActivityForResult(intent, REQUEST_CODE_SELECT_COUPON);
    }

    // 添加优惠券
    private void addFocusCoupon(String coupon_id, String stock) {
        // The dialog is dismissed in onAddFocusCouponResponse. The stock is passed on exactly as
        // the string the picker returned, without parsing.
        DialogUtil.showProgressDialog(this, "加载中...");
        RequestFragment.startRequest(REQUEST_CODE_ADD_FOCUS_COUPON,
                ApiRequests.newSubscribeCouponSet(this, coupon_id, stock), null, this);
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that does not return RESULT_OK is ignored, and the current coupon stays on
        // screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_COUPON) {
                // The picker returns the chosen CouponInfo and the entered quantity as a string.
                // Only the coupon id and that string are sent on.
                final CouponInfo coupon = (CouponInfo) data.getSerializableExtra(
                        "extra_select_result");

                final String number = data.getStringExtra(
                        "extra_select_result_number_of");

                // The add request starts 500 ms after the result arrives. coupon and number are
                // final so the delayed Runnable can read them.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        addFocusCoupon(coupon.id, number);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object tag) {
        // An unknown request code matches no case and is ignored. Each case casts the result, so
        // every request except the status change must yield a SubscribeCouponDetailData.
        switch (requestCode) {

            case REQUEST_CODE_LOAD_SUBSCRIBE_DETAIL:  //加载关注优惠券回调
                onLoadSubscribeDetailResponse(success, (SubscribeCouponDetailData) result, error);
                break;
            case REQUEST_CODE_ADD_FOCUS_COUPON:  //添加关注优惠券回调
                onAddFocusCouponResponse(success, (SubscribeCouponDetailData) result, error);
                break;
            case REQUEST_CODE_REFRESH_QR://重新刷新二维码
                onRefreshQrResponse(success, (SubscribeCouponDetailData) result, error);
                break;
            case REQUEST_CODE_OPEN_OR_CLOSE_SUBSCRIBE:// 开启或者关闭关注推荐
                onOpenOrCloseSubscribe(success,result,error);
                break;
        }
    }

    private void onOpenOrCloseSubscribe(boolean success,Object subscribeCouponDetailData,VolleyError volleyError){
        String hint = null;
        // On success nothing changes on screen, because the switch already shows the new state. On
        // failure the switch is put back to its previous state without sending another request.
        if (success) {}
          else {
            hint = ApiError.getErrorString(this,volleyError);
            ToastUtils.show(hint,FocusShopSendCouponActivity.this);
            mSwitchButton.setOnCheckedChangeListener(null);
            mSwitchButton.setChecked(!mSwitchButton.isChecked());
            mSwitchButton.setOnCheckedChangeListener(this);
        }

        // Closes the dialog opened in onCheckedChanged, whichever way the request ended.
        DialogUtil.dismissProgressDialog();

    }

    /**
     * On success the reply, including the new QR ticket and expiry time, redraws the screen
     * through setSubscribeDetail. On failure the old screen stays and only a toast shows the error
     * text from ApiError.
     */
    private void onRefreshQrResponse(boolean success,SubscribeCouponDetailData subscribeCouponDetailData,VolleyError volleyError){
        DialogUtil.dismissProgressDialog();

        String hint = null;
        if (success) {
            setSubscribeDetail(subscribeCouponDetailData);
        } else {
            hint = ApiError.getErrorString(this,volleyError);
            ToastUtils.show(hint,FocusShopSendCouponActivity.this);
        }

    }


    /**
     * Handled like a QR refresh: the server's reply to setting the coupon is used directly as the
     * new detail, so no separate reload is needed.
     */
    private void onAddFocusCouponResponse(boolean success,SubscribeCouponDetailData subscribeCouponDetailData,VolleyError volleyError){
        DialogUtil.dismissProgressDialog();

        String hint = null;
        if (success) {
            setSubscribeDetail(subscribeCouponDetailData);
        } else {
            hint = ApiError.getErrorString(this,volleyError);
            ToastUtils.show(hint,FocusShopSendCouponActivity.this);
        }

    }


    /**
     * Runs for the initial load started by loadData. The loading animation is hidden at the end on
     * either outcome.
     */
    private void onLoadSubscribeDetailResponse(boolean success,SubscribeCouponDetailData subscribeCouponDetailData,VolleyError volleyError){
        String hint = null;

        if (success) {
            setSubscribeDetail(subscribeCouponDetailData);
        } else {
            hint = ApiError.getErrorString(this,volleyError);
            ToastUtils.show(hint,FocusShopSendCouponActivity.this);
        }

        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout,mBallRectangleView,false);
    }

    //设置关注详情
    private void setSubscribeDetail(SubscribeCouponDetailData subscribeCouponDetailData) {
        // A null subscribe means no coupon is set. The empty view and its add button are shown,
        // and the content view's visibility is left unchanged.
        final SubscribeCouponDetailData.SubscribeBean subscribeBean = subscribeCouponDetailData.getSubscribe();
        if (subscribeBean == null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyButton.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);

            // Once subscribe is non-null, these calls read getCoupon and getQr without null
            // checks.
            mCouponPriceText.setText(subscribeBean.getCoupon().getPrice());
            mCouponNameText.setText(subscribeBean.getCoupon().getName());
            // Validity is shown as a count with the day unit appended.
            mDateLineTimeText.setText(subscribeBean.getCoupon().getValidtime() + "天");
            mCouponNumberText.setText(subscribeBean.getStock_sum());
            mOverTimeText.setText(subscribeBean.getQr().getOverdue_time());
            mCouponRecipients.setText(subscribeBean.getSubscribe_num());

            ImageLoadUtils.loadImage(mQrImage, subscribeBean.getQr().getTicket(), this);

            // isFive is true when the QR code expires within five days or has already expired. In
            // that case re-get is enabled and download disabled; otherwise it is the reverse. An
            // expiry date that cannot be parsed gives false, leaving only download enabled.
            boolean isFive = isExpireDate(subscribeBean.getQr().getOverdue_time(),5);
            mReGetQrButton.setEnabled(isFive);
            mDownloadQrButton.setEnabled(!isFive);

            // The listener is detached while the state is set, so the programmatic setChecked
            // does not send a status request. The server's "开启" value means on.
            mSwitchButton.setOnCheckedChangeListener(null);
            mSwitchButton.setChecked("开启".equals(subscribeBean.getStatus()));
            mSwitchButton.setOnCheckedChangeListener(this);
        }
    }





    // 比较日期
    private boolean isExpireDate(String url, int daysFromExpire) {
        // Parses the date as local midnight in the device's time zone. It returns true when that
        // moment is at most daysFromExpire days away, which includes dates already past. With 5:
        // an expiry 3 days ahead leaves about 259,200,000 ms, not above the 432,000,000 ms limit,
        // so true. One 6 days ahead leaves about 518,400,000 ms, so false.
        Date expireDate = null;
        try {
            expireDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(url);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Date currentDate = new Date();
        long milliseconds = expireDate.getTime() - currentDate.getTime();
        // The limit is computed in int arithmetic; with 5 it is 432,000,000 ms.
        if (milliseconds <= daysFromExpire * 24 * 60 * 60 * 1_000) return true;

        return false;
    }

    //保存图片到本地
    private void saveToGallery(View view) {
        // On API 23 and above, storage write permission must be granted at run time. Without it
        // the save is skipped here and retried from onRequestPermissionsResult once the user
        // grants it.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale_write_storage),
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            // shotBitmap reports success as a boolean, which chooses between the two toasts.
            if (ScreenShotTools.shotBitmap(this, view)) Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Matched in onRequestPermissionsResult; any other request code goes to the superclass.
     */
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 123;

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // shouldShowRequestPermissionRationale is true after an earlier denial without "don't ask
        // again". In that case a dialog explains the need first, the request is sent only on OK,
        // and cancel does nothing. These Activity methods exist from API 23, and the only caller
        // reaches here after that version check.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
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

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
            // An empty result array, as for an interrupted request, or a denial ends silently. A
            // grant repeats the save of mQrImage.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToGallery(mQrImage);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    //更改接口状态(开启关闭)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires only for changes the user makes, because setSubscribeDetail and
        // onOpenOrCloseSubscribe detach this listener while they set the switch. The new state is
        // sent as one of the two status strings, and onOpenOrCloseSubscribe dismisses the dialog.
        DialogUtil.showProgressDialog(FocusShopSendCouponActivity.this,"加载中...");
        RequestFragment.startRequest(REQUEST_CODE_OPEN_OR_CLOSE_SUBSCRIBE,
                ApiRequests.newSubscribeCouponStatus(FocusShopSendCouponActivity.this,isChecked?"开启":"关闭"),null,
                FocusShopSendCouponActivity.this
        );

    }
}
