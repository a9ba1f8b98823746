/*
 * Shows a QR image with the shop name, in one of two modes chosen by the EXTRA_TYPE intent string.
 * With "deliveryManage" it fetches a delivery QR whose reply also carries the share data; with any
 * other value it fetches the shop payment QR and fetches share data only when sharing is first
 * used. All network replies come back through onVolleyResponse and are routed by request code. The
 * share menu opens a bottom grid dialog that uses whatever shareInfo currently holds, and the save
 * button screenshots the QR frame into the gallery, asking for storage permission first on API 23
 * and above.
 */
package cn.ke51.manager.modules.shopQr;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.share.ShareInfo;
import cn.ke51.manager.component.share.ShareUtils;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ScreenShotTools;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.RatioFrameLayout;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopQrActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * The class-name prefix keeps this extra key apart from other activities' extras.
     */
    private static final String EXTRA_KEY = ShopQrActivity.class.getName() + ".";
    public static final String EXTRA_TYPE = EXTRA_KEY + "type";
    /**
     * These codes let onVolleyResponse tell replies apart; they only need to differ from one
     * another, not from the permission code, which is used in a separate callback.
     */
    private static final int REQUEST_CODE_GET_SHOP_QR = 0;
    private static final int REQUEST_CODE_SHARE = 2;
    private static final int REQUEST_CODE_GET_DELIVERY_MANAGE = 3;
    /**
     * These view fields are filled by the ViewBinder during ButterKnife.bind and cleared in
     * onDestroy; they stay non-private so the binder can assign them directly.
     */
    RatioFrameLayout mRatioFrameLayout;
    ImageView qrImageView;
    TextView shopNameTextView;
    ImageView ivBackgraoud;
    Button btnSave;
    private ShareAdapter mShareAdapter;
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 1;
    /**
     * Assigned in onCreateOptionsMenu and null before the menu is built.
     */
    MenuItem actionShare;
    /**
     * Null until share data arrives, either from the delivery reply or from the share request;
     * once set, it is reused for every later share.
     */
    private ShareInfo shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_qr);
        // Binding must come before initView, which sets a listener on btnSave.
        ButterKnife.bind(this);
        initView();
        // ShareSDK is set up here, before any share call can run from the dialog.
        ShareSDK.initSDK(this);
        // The order of this list matters: the dialog maps positions 0 to 3 to moments, WeChat
        // friend, QQ and Alipay, in this order.
        List<ShareItem> shareItems = new ArrayList<>();
        ShareItem shareItemPyq = new ShareItem(R.drawable.ic_share_moments, "朋友圈");
        ShareItem shareItemWxHy = new ShareItem(R.drawable.ic_share_wechat, "微信好友");
        ShareItem shareItemQQHy = new ShareItem(R.drawable.ic_share_qq, "QQ好友");
        ShareItem shareItemZhiFuBao = new ShareItem(R.drawable.ic_share_alipayshare, "支付宝好友");
        shareItems.add(shareItemPyq);
        shareItems.add(shareItemWxHy);
        shareItems.add(shareItemQQHy);
        shareItems.add(shareItemZhiFuBao);

        mShareAdapter = new ShareAdapter(ShopQrActivity.this, shareItems);

        loadQr();
    }

    private void initView() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGalley();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void loadQr() {
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Comparing with the constant first means a missing extra (null) falls through to the shop
        // payment QR.
        if ("deliveryManage".equals(type)) {
            loadDeliveryQr();
        } else {
            ivBackgraoud.setBackgroundResource(R.drawable.bg_shop_pay_qr);
            // The shop path shows no progress dialog; its reply handler only shows the image or an
            // error toast.
            RequestFragment.startRequest(REQUEST_CODE_GET_SHOP_QR, ApiRequests.newShopQrRequest(this), null, this);
        }
    }

    private void loadDeliveryQr() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("外送二维码");
        }
        ivBackgraoud.setBackgroundResource(R.drawable.bg_delivery_pay_qr);
        RequestFragment.startRequest(REQUEST_CODE_GET_DELIVERY_MANAGE, ApiRequests.newDeliveryManageRequest(this), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful,
                                 Object data, VolleyError volleyError, Object extra) {
        switch (requestCode) {
            case REQUEST_CODE_GET_SHOP_QR:
                onGetShopQrResponse(successful, (ShopQr) data, volleyError);
                break;
            case REQUEST_CODE_GET_DELIVERY_MANAGE:
                onGetDeliveryResponse(successful, (DeliveryManage) data, volleyError);
                break;
            case REQUEST_CODE_SHARE:
                onGetShareResponse(successful, (ShareInfo) data, volleyError);
                break;
        }
    }


    private void onGetDeliveryResponse(boolean successful, DeliveryManage deliveryManage, VolleyError volleyError) {
        DialogUtil.dismissProgressDialog();
        if (successful) {
            // An "applet" QR gets a fixed image and hides the share action, leaving shareInfo null
            // so share() does nothing; any other type builds shareInfo from the reply's share
            // block, passing desc twice.
            if (deliveryManage.qr_type.equals("applet")) {
                ivBackgraoud.setImageResource(R.drawable.bg_shop_wx_qr);
                actionShare.setVisible(false);
            } else {
                DeliveryManage.ShareBean share = deliveryManage.share;
                shareInfo = new ShareInfo();
                shareInfo.setInfo(new ShareInfo.InfoBean(share.title, share.img_url, share.desc, share.link_url, share.desc));
            }
            // Both branches then load qrurl as the QR image under the account's shop name.
            setupShopInfo(deliveryManage.qrurl, AccountUtils.getInstance().getAccount().getShopName());
        } else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }

    /**
     * Keeping the fetched data means later taps skip the request; the dialog opens at once on
     * success.
     */
    private void onGetShareResponse(boolean successful, ShareInfo shareInfo, VolleyError volleyError) {
        DialogUtil.dismissProgressDialog();
        if (successful) {
            this.shareInfo = shareInfo;
            showShareDialog();
        } else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }

    private void onGetShopQrResponse(boolean successful, ShopQr data, VolleyError volleyError) {
        if (successful) {
            setupShopInfo(data.getPic_url(), AccountUtils.getInstance().getAccount().getShopName());
        } else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }

    private void setupShopInfo(String pic_url, String shopName) {
        // Picasso loads the image asynchronously and shows image_default if the load fails.
        Picasso.with(this).load(pic_url).error(R.drawable.image_default).into(qrImageView);
        shopNameTextView.setText(shopName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.shop_qr, menu);
        // Kept so the delivery reply can hide sharing once it knows the QR type.
        actionShare = menu.findItem(R.id.share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                share();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void share() {
        String type = getIntent().getStringExtra(EXTRA_TYPE);

        // Delivery mode never requests share data here; the tap works only after the QR reply has
        // filled shareInfo.
        if ("deliveryManage".equals(type)) {
            if (shareInfo != null)
                showShareDialog();
        } else {
            // The first tap in shop mode fetches the "scanpay" share data behind a progress
            // dialog, and onGetShareResponse then opens the dialog.
            if (shareInfo == null) {
                DialogUtil.showProgressDialog(this, "获取分享资源...");
                RequestFragment.startRequest(REQUEST_CODE_SHARE, ApiRequests.newShareRequest(this, "scanpay"), null, this);
            } else {
                showShareDialog();
            }
        }
    }

    /**
     * Turns each ShareSDK outcome (complete, error, cancel) into a toast.
     */
    final PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show("分享成功", ShopQrActivity.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.show("分享错误", ShopQrActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show("分享取消", ShopQrActivity.this);
        }
    };

    private void showShareDialog() {
        // GridHolder(4) gives four columns, so the four share items fill one row at the bottom of
        // the screen.
        final DialogPlus dialog = DialogPlus.newDialog(ShopQrActivity.this).setContentHolder(new GridHolder(4)).setCancelable(true).setGravity(Gravity.BOTTOM)
                .setHeader(R.layout.share_header)
                .setFooter(R.layout.share_footer)
                .setOnItemClickListener(
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view,
                                                    int position) {
                                // The dialog closes before the chosen platform's share starts.
                                dialog.dismiss();
                                switch (position) {
                                    case 0:
                                        ShareUtils.shareWeChatTimeLine(ShopQrActivity.this, shareInfo.getInfo(), platformActionListener);
                                        break;
                                    case 1:
                                        ShareUtils.shareWechat(ShopQrActivity.this, shareInfo.getInfo(), platformActionListener);
                                        break;
                                    case 2:
                                        ShareUtils.shareQQ(ShopQrActivity.this, shareInfo.getInfo(), platformActionListener);
                                        break;
                                    case 3:
                                        ShareUtils.shareAlipay(ShopQrActivity.this, shareInfo.getInfo(), platformActionListener);
                                        break;
                                }
                            }
                        }).setAdapter(mShareAdapter)
                .create();
        // The footer's cancel view is wired up by hand, because the item click listener covers
        // only the grid items.
        View view = dialog.getFooterView();
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    private void saveToGalley() {
        // Below API 23 the permission is granted at install time, so the code saves straight away.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            String rationale = getString(R.string.mis_permission_rationale_write_storage);
            requestPermission(permission, rationale, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            // shotBitmap's boolean result decides which toast is shown.
            if (ScreenShotTools.shotBitmap(this, mRatioFrameLayout))
                Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    //动态申请权限
    @TargetApi(23)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system reports an earlier denial, a rationale dialog comes first; choosing
        // cancel there ends without asking for the permission.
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
                    .create()
                    .show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                // an interrupted request delivers no results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A grant runs saveToGalley again, which now passes the check and saves; a
                    // denial does nothing.
                    saveToGalley();
                }
                break;
            default:
                // Other request codes are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
