/*
 * Shows a shop's profile and lets the owner edit it one field at a time, view its QR code and
 * share it. Shop data arrives through ShopInfoResource callbacks. setShopInfo fills the views and
 * also keeps a Gson-made deep copy in mCopyShopInfo. Each editor (field, image, work time, avatar
 * upload) writes its result only into that copy, and editShop then sends the whole copy to the
 * server. onVolleyResponse promotes the copy to mShopInfo on success, or redraws from mShopInfo on
 * failure.
 */
package cn.ke51.manager.modules.shopManage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.share.ShareInfo;
import cn.ke51.manager.component.share.ShareUtils;
import cn.ke51.manager.eventbus.ShopInfoChangeEvent;
import cn.ke51.manager.modules.common.FieldEdit;
import cn.ke51.manager.modules.common.ImageEdit;
import cn.ke51.manager.modules.common.ImageUploadActivity;
import cn.ke51.manager.modules.productManage.ui.BusinessTimeActivity;
import cn.ke51.manager.modules.shopManage.bean.ShopInfo;
import cn.ke51.manager.modules.shopManage.cache.ShopInfoResource;
import cn.ke51.manager.modules.shopManage.view.MyQrodeDialog;
import cn.ke51.manager.modules.shopQr.ShareAdapter;
import cn.ke51.manager.modules.shopQr.ShareItem;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopManageActivity extends ImageUploadActivity implements ShopInfoResource.Listener, RequestFragment.Listener {

    /**
     * The class-name prefix keeps the extra key below distinct from the extras of other screens.
     */
    private static final String KEY_PREFIX = ShopManageActivity.class.getName();

    /**
     * These request codes serve startActivityForResult and the edit request. The field and image
     * editors use their own codes from FieldEdit and ImageEdit, which are matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SET_WORK_TIME = 1;
    private static final int REQUEST_CODE_EDIT_SHOP = 2;

    /**
     * This is the key under which onActivityResult reads the chosen work time from the result
     * Intent.
     */
    public static final String EXTRA_WORK_TIME = KEY_PREFIX + "extra_work_time";

    private ShopInfoResource mShopInfoResource;

    /**
     * mShopInfo is what the screen shows and what the server has confirmed. mCopyShopInfo collects
     * pending edits and is what editShop sends. Both stay null until the first load.
     */
    private ShopInfo mShopInfo;
    private ShopInfo mCopyShopInfo;

    /**
     * These are filled by the generated ViewBinder in ButterKnife.bind and nulled by unbind. They
     * must stay non-private for that, and they are usable only between onCreate and onDestroy.
     */
    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;

    ImageView shopAvatarImage;
    TextView shopNameTextView;
    TextView contactTextView;
    TextView deliveryPrice;
    TextView deliveryFreePrice;
    TextView deliveryLimitPrice;
    TextView descTextView;
    TextView workTimeTextView;
    ImageView shopImage;
    TextView tvShopinfoTel;
    RelativeLayout rlTel;
    RelativeLayout rlShopImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manage);
        ButterKnife.bind(this);
        // attachTo registers this activity as the listener, so the onLoadShopInfo callbacks below
        // drive the loading indicator and the display.
        mShopInfoResource = ShopInfoResource.attachTo(this);
        // ShareSDK is initialised here, before share() can use any platform.
        ShareSDK.initSDK(this);

        // Item order sets the dialog positions: positions 0, 1 and 2 in share() must follow this
        // order.
        List<ShareItem> shareData = new ArrayList<>();
        ShareItem item1 = new ShareItem(R.drawable.ic_share_moments, "朋友圈");
        ShareItem item2 = new ShareItem(R.drawable.ic_share_wechat, "微信好友");
        ShareItem item3 = new ShareItem(R.drawable.ic_share_alipayshare, "支付宝");
        shareData.add(item1);
        shareData.add(item2);
        shareData.add(item3);
        mShareAdapter = new ShareAdapter(this, shareData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detach pairs with attachTo in onCreate.
        ButterKnife.unbind(this);
        mShopInfoResource.detach();
    }

    public void setShopInfo(ShopInfo shopInfo) {
        mShopInfo = shopInfo;
        // A JSON round trip builds new objects, so changing the copy's shop never changes
        // mShopInfo until a save succeeds. Every call, including the one after a failed save,
        // discards pending edits.
        mCopyShopInfo = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(shopInfo), ShopInfo.class);

        // When the URL is empty, the avatar keeps whatever it showed before.
        String shopAvatar = shopInfo.getShop().getPic_url();
        if(!StringUtils.isEmpty(shopAvatar)) {
            ImageLoadUtils.loadImage(shopAvatarImage, shopAvatar, ShopManageActivity.this);
        }
        shopNameTextView.setText(shopInfo.getShop().getShop_name());
        contactTextView.setText(shopInfo.getShop().getContact_name());
        tvShopinfoTel.setText(shopInfo.getShop().getTel());
        workTimeTextView.setText(shopInfo.getShop().getWorktime());

        // Empty prices count as zero, and a zero value shows the placeholder 没有设置 instead. For
        // example, "" → "0" → placeholder, "0.00" → 0.0 → placeholder, and "5" is shown as "5".
        // The string must parse as a float.
        String price = shopInfo.getShop().getDelivery_price();
        if(TextUtils.isEmpty(price)) price = "0";
        deliveryPrice.setText(Float.valueOf(price) == 0 ? "没有设置" : price);

        String feePriceStr = shopInfo.getShop().getDelivery_free_price();
        if(TextUtils.isEmpty(feePriceStr)) feePriceStr = "0";
        deliveryFreePrice.setText(Float.valueOf(feePriceStr) == 0 ? "没有设置" : feePriceStr);

        String minPriceStr = shopInfo.getShop().getDelivery_limit();
        if(TextUtils.isEmpty(minPriceStr)) minPriceStr = "0";
        deliveryLimitPrice.setText(Float.valueOf(minPriceStr) == 0 ? "没有设置" : minPriceStr);
        descTextView.setText(shopInfo.getShop().getDescription());

        // Only the first shop picture is previewed. With no pictures, the view is hidden.
        List<String> shopImageList = shopInfo.getShop().getPic_urls();
        if(shopImageList != null && shopImageList.size() > 0) {
            shopImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(shopImage, shopImageList.get(0), ShopManageActivity.this);
        } else {
            shopImage.setVisibility(View.GONE);
        }
        // This re-runs onPrepareOptionsMenu, so the share item's enabled state follows the new
        // data.
        supportInvalidateOptionsMenu();
    }

    void avatarClick() {
        pickImage(true, 0, 0, 999);
    }

    /**
     * The label passed to FieldEdit.of must match a case in onActivityResult, which maps the
     * returned key string back to a shop field.
     */
    void contactClick() {
        FieldEdit.of("联系人", contactTextView.getText().toString()).start(this);
    }

    void limitClick() {
        String limitMoney = deliveryLimitPrice.getText().toString();
        // The placeholder becomes an empty string, so the editor starts blank instead of prefilled
        // with 没有设置.
        if("没有设置".equals(limitMoney)) limitMoney = "";

        FieldEdit.Options options = new FieldEdit.Options();
        // This gives a numeric keyboard with a decimal point, for money amounts.
        options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        FieldEdit.of("起送价", limitMoney).withOptions(options).start(this);
    }

    void deliveryPriceClick() {
        String price = deliveryPrice.getText().toString();
        if("没有设置".equals(price)) price = "";

        FieldEdit.Options options = new FieldEdit.Options();
        options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        FieldEdit.of("配送费", price).withOptions(options).start(this);
    }

    void workTimeClick() {
        Intent intent = new Intent(ShopManageActivity.this, BusinessTimeActivity.class);
        // When no time is shown, the picker gets no defaults.
        if(!TextUtils.isEmpty(workTimeTextView.getText().toString())) {
            int times[] = getTimeArray(workTimeTextView.getText().toString());
            intent.putExtra(BusinessTimeActivity.EXTRA_DEFAULT_START_HOUR, times[0]);
            intent.putExtra(BusinessTimeActivity.EXTRA_DEFAULT_START_MINUTE, times[1]);
            intent.putExtra(BusinessTimeActivity.EXTRA_DEFAULT_END_HOUR, times[2]);
            intent.putExtra(BusinessTimeActivity.EXTRA_DEFAULT_END_MINUTE, times[3]);
        }
        startActivityForResult(intent, REQUEST_CODE_SET_WORK_TIME);
    }

    /**
     * Parses work time of the form HH:MM--HH:MM into start hour, start minute, end hour and end
     * minute. For example, "08:30--22:00" → "08:30:22:00" → [8, 30, 22, 0]. workTimeClick reads
     * four entries, so the text must hold four numbers.
     */
    private int[] getTimeArray(String time) {
        String[] timeStrs = time.replace("--", ":").split(":");
        int[] timeArrays = new int[timeStrs.length];
        for (int i=0;i<timeStrs.length;i++){
            timeArrays[i] = Integer.parseInt(timeStrs[i]);
        }
        return timeArrays;
    }

    void freeClick() {
        String freePriceStr = deliveryFreePrice.getText().toString();
        if("没有设置".equals(freePriceStr)) freePriceStr = "";

        FieldEdit.Options options = new FieldEdit.Options();
        options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        FieldEdit.of("满多少免配送费", freePriceStr).withOptions(options).start(this);
    }

    void descClick() {
        FieldEdit.of("店铺简介", descTextView.getText().toString()).start(this);
    }

    /**
     * Opens the image list editor with the current pictures. Its result is handled by the
     * ImageEdit.REQUEST_IMAGE_EDIT case in onActivityResult.
     */
    void imageClick() {
        if(mShopInfo == null) return;

        ImageEdit.of((ArrayList<String>) mShopInfo.getShop().getPic_urls(), "店铺图片").start(this);
    }

    /**
     * The QR dialog needs the loaded shop's QR image URL, so nothing happens before the first
     * load.
     */
    void shopQr() {
        if(mShopInfo == null) return;

        MyQrodeDialog dialog = new MyQrodeDialog(ShopManageActivity.this, mShopInfo.getShop().getQr_pic_url());
        dialog.show();
    }

    /**
     * Only the first uploaded URL is used, as the new avatar. The flag makes a successful save
     * also post a ShopInfoChangeEvent. Empty results, or a shop that has not loaded yet, are
     * ignored.
     */
    @Override public void onImageUploadSuccess(List<String> urls, int requestCode) {
        if(urls == null || urls.isEmpty() || mCopyShopInfo == null) return;
        String imageUrl = urls.get(0);
        if(!StringUtils.isEmpty(imageUrl)) {
            mIsEditShopAvatar = true;
            mCopyShopInfo.getShop().setPic_url(imageUrl);
            editShop();
        }
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated invalidations from adding the menu items again.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.shop_manage, menu);
        MenuItem share = menu.findItem(R.id.share_shop);
        // The item is enabled only when share data exists, because share() reads
        // mShopInfo.getShare() without a check.
        share.setEnabled(mShopInfo != null && mShopInfo.getShare() != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.share_shop) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onLoadShopInfoData(int requestId) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
    }

    @Override public void onLoadShopInfoComplete(int requestId) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }
    @Override public void onLoadShopInfoChanged(int requestId, ShopInfo shopInfo) {
        setShopInfo(shopInfo);
    }
    /**
     * Load errors only show a toast; the views keep their previous content.
     */
    @Override public void onLoadShopInfoError(int requestId, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editors, or a result before the shop has loaded, change nothing and
        // send no request.
        if(resultCode != RESULT_OK || mCopyShopInfo == null) return;

        switch (requestCode) {

            case REQUEST_CODE_SET_WORK_TIME:
                // The returned string replaces the copy's work time as is, and then the whole copy
                // is saved.
                mCopyShopInfo.getShop().setWorktime(data.getStringExtra(EXTRA_WORK_TIME));
                editShop();
                break;

            // image editor result
            case ImageEdit.REQUEST_IMAGE_EDIT:
                ArrayList<String> goodsImageListStr = data.getStringArrayListExtra(ImageEdit.EXTRA_RESULT);
                mCopyShopInfo.getShop().setPic_urls(goodsImageListStr);
                editShop();
                break;

            // field editor result
            case FieldEdit.REQUEST_FIELD_EDIT:
                // The key is the label this screen passed to FieldEdit.of. It is first mapped to
                // an index, and the index then to a setter. A key with no match leaves selectKey
                // at -1 and changes no field, yet editShop still resends the copy.
                String value = data.getStringExtra(FieldEdit.EXTRA_RESULT_VALUE);
                String keySelect = data.getStringExtra(FieldEdit.EXTRA_RESULT_KEY);
                int selectKey = -1;
                switch (keySelect) {
                    case "联系人":
                        selectKey = 0;
                        break;

                    case "起送价":
                        selectKey = 1;
                        break;

                    case "配送费":
                        selectKey = 2;
                        break;

                    case "满多少免配送费":
                        selectKey = 3;
                        break;

                    case "店铺简介":
                        selectKey = 4;
                        break;

                    case "手机号":
                        selectKey = 5;
                        break;

                }
                switch (selectKey) {
                    case 0:
                        mCopyShopInfo.getShop().setContact_name(value);
                        break;
                    case 1:
                        mCopyShopInfo.getShop().setDelivery_limit(value);
                        break;
                    case 2:
                        mCopyShopInfo.getShop().setDelivery_price(value);
                        break;
                    case 3:
                        mCopyShopInfo.getShop().setDelivery_free_price(value);
                        break;
                    case 4:
                        mCopyShopInfo.getShop().setDescription(value);
                        break;
                    case 5:
                        mCopyShopInfo.getShop().setTel(value);
                        break;

                }
                editShop();
                break;
        }
    }

    /**
     * Runs after 500 ms on a Handler bound to the calling thread's looper. The runnable reads
     * mCopyShopInfo when it runs, so it sends every pending field, not just the one just edited.
     * The reply arrives in onVolleyResponse under REQUEST_CODE_EDIT_SHOP, which also closes the
     * progress dialog.
     */
    private void editShop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showProgressDialog(ShopManageActivity.this, "加载中...");
                ShopInfo.ShopBean shop = mCopyShopInfo.getShop();
                RequestFragment.startRequest(REQUEST_CODE_EDIT_SHOP,
                        ApiRequests.newEditShopRequest(
                                ShopManageActivity.this,
                                shop.getContact_name(),
                                shop.getDescription(),
                                shop.getPic_url(),
                                shop.getTel(),
                                shop.getWorktime(),
                                shop.getDelivery_price(),
                                shop.getDelivery_free_price(),
                                shop.getDelivery_limit(),
                                getFormatPicUrls(shop)
                        ), null, ShopManageActivity.this);
            }
        }, 500);
    }

    /**
     * Joins picture URLs with commas and drops the trailing comma: [a, b] → "a,b," → "a,b". A null
     * or empty list gives "".
     */
    private String getFormatPicUrls(ShopInfo.ShopBean shop) {
        StringBuilder stringBuilder = new StringBuilder();
        if(shop.getPic_urls() == null) return "";
        for (String picUrl : shop.getPic_urls()) {
            stringBuilder.append(picUrl + ",");
        }
        if(stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        return stringBuilder.toString();
    }

    /**
     * Set only by an avatar upload and cleared after every edit reply, so a later non-avatar save
     * posts no event.
     */
    private boolean mIsEditShopAvatar = false;
    @Override public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object tag) {
        if(requestCode == REQUEST_CODE_EDIT_SHOP) {
            if (success) {
                // On success the copy becomes the shown data. On failure the screen and a fresh
                // copy are reset from mShopInfo.
                mShopInfo = mCopyShopInfo;
                setShopInfo(mShopInfo);

                // Only avatar saves tell other screens, through EventBus, the shop name and the
                // new avatar URL.
                if(mIsEditShopAvatar) {
                    EventBus.getDefault().post(new ShopInfoChangeEvent(new ShopInfoChangeEvent
                            .Shop(mShopInfo.getShop().getShop_name(), mShopInfo.getShop().getPic_url())));
                }
            } else {
                ToastUtils.show(ApiError.getErrorString(this, error), this);
                setShopInfo(mShopInfo);
            }
            DialogUtil.dismissProgressDialog();
            mIsEditShopAvatar = false;
        }
    }

    /**
     * Built once in onCreate with the three share channels, and reused by each share dialog.
     */
    private ShareAdapter mShareAdapter;

    private void share() {
        // A bottom sheet with a four-column grid, where the item position selects the share
        // channel.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new GridHolder(4))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setHeader(R.layout.share_header)
                .setFooter(R.layout.share_footer)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        dialog.dismiss();
                        // 分享渠道: 0.朋友圈 1.微信好友 2.支付宝
                        ShareInfo shareInfo = new ShareInfo();
                        // Every channel gets the same content, taken from the loaded share data.
                        shareInfo.setInfo(new ShareInfo.InfoBean(
                                mShopInfo.getShare().getTitle(),
                                mShopInfo.getShare().getPic_url(),
                                mShopInfo.getShare().getDesc(),
                                mShopInfo.getShare().getLink_url(),
                                mShopInfo.getShare().getDesc()));
                        switch (position){
                            case 0:
                                ShareUtils.shareWeChatTimeLine(ShopManageActivity.this, shareInfo.getInfo(), platformActionListener);
                                break;
                            case 1:
                                ShareUtils.shareWechat(ShopManageActivity.this, shareInfo.getInfo(), platformActionListener);
                                break;
                            case 2:
                                ShareUtils.shareAlipay(ShopManageActivity.this, shareInfo.getInfo(), platformActionListener);
                                break;
                        }

                    }
                })
                .setAdapter(mShareAdapter)
                .create();

        // The footer's cancel view is wired by hand, since the item listener only covers grid
        // items.
        View footerView = dialog.getFooterView();
        View cancelTv = footerView.findViewById(R.id.cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shared by all three channels; each outcome only shows a toast.
     */
    final PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show("分享成功",ShopManageActivity.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.show("分享错误",ShopManageActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show("分享取消",ShopManageActivity.this);
        }
    };

    /**
     * Called for both the phone text and its row. Only the row's id opens the phone editor,
     * limited to 11 characters, and its label 手机号 matches case 5 in onActivityResult.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tel:
                FieldEdit.Options options = new FieldEdit.Options();
                options.setMaxLength(11);
                options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                FieldEdit.of("手机号", tvShopinfoTel.getText().toString()).withOptions(options).start(this);
                break;
        }
    }
}
