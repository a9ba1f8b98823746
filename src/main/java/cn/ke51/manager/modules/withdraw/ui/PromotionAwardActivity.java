/*
 * Shows promotion reward information (prize text, total, and a list of share records) and lets the
 * user share to WeChat Moments, WeChat, QZone or QQ. Every onStart fetches the award data. Each
 * share tap then requests share content, tagging the request with a ShareState that names the
 * platform. onVolleyResponse routes both responses by request code. A share response picks the
 * ShareUtils call for the stored platform, and a completed share is reported back to the server.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.share.ShareInfo;
import cn.ke51.manager.component.share.ShareUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.adapter.ShareRecordAdapter;
import cn.ke51.manager.modules.withdraw.bean.PromotionAwardData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class PromotionAwardActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * These codes route responses in onVolleyResponse. They must stay distinct.
     */
    private static final int REQUEST_CODE_PROMOTION_AWARD = 0;
    private static final int REQUEST_CODE_SHARE = 1;
    @Bind(R.id.prize_desc)
    TextView mPrizeDescText;
    @Bind(R.id.total_price_desc)
    TextView mTotalPriceDescText;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ShareRecordAdapter mShareRecordAdapter;
    /**
     * Set from the award data. Here it is checked only for null, to block sharing until the award
     * data has loaded.
     */
    private String mShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_award);
        ButterKnife.bind(this);

		// The share SDK must be initialised before any ShareUtils call made later from
		// onGetShareResponse.
		ShareSDK.initSDK(this); //使用前必须先初始化SDK
        mShareRecordAdapter = new ShareRecordAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mShareRecordAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The data is reloaded every time the activity becomes visible, not just on creation.
        loadPromotionAwardData();
    }

    private void loadPromotionAwardData() {
        RequestFragment.startRequest(REQUEST_CODE_PROMOTION_AWARD, ApiRequests.newPromotionAwardRequest(this), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError volleyError, Object state) {

        switch (requestCode) {
            case REQUEST_CODE_PROMOTION_AWARD:
                onGetPromotionAward(success, (PromotionAwardData) result, volleyError);
                break;
            case REQUEST_CODE_SHARE:
                // The state is the ShareState passed in getShareInfo, which carries the platform
                // chosen when the request started.
                onGetShareResponse(success, (ShareInfo) result, volleyError, (ShareState) state);
                break;
        }
    }

    private void onGetShareResponse(boolean success, ShareInfo result, VolleyError volleyError, ShareState state) {
        // Closes the progress dialog opened in getShareInfo, on both success and failure.
        DialogUtil.dismissProgressDialog();
        if (success) {
            // Platform names are compared against the SDK's NAME constants. A name that matches
            // none of them shares nothing.
            if (state.platformName.equals(WechatMoments.NAME)) {
                ShareUtils.shareWeChatTimeLine(this, result.getInfo(), platformActionListener);
            } else if (state.platformName.equals(Wechat.NAME)) {
                ShareUtils.shareWechat(this, result.getInfo(), platformActionListener);
            } else if (state.platformName.equals(QZone.NAME)) {
                ShareUtils.shareQzone(this, result.getInfo(), platformActionListener);
            } else if (state.platformName.equals(QQ.NAME)) {
                ShareUtils.shareQQ(this, result.getInfo(), platformActionListener);
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }

    private void onGetPromotionAward(boolean success, PromotionAwardData result, VolleyError volleyError) {
        if (success) {

            setPromotionAward(result);
        } else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }

    public void setPromotionAward(PromotionAwardData promotionAward) {
        // A null result leaves the previous text, list and share URL unchanged.
        if (promotionAward != null) {
            mPrizeDescText.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.format_prize_desc, promotionAward.getPrize()));
            // Red is applied from index 14 for the prize string's length. For example, prize "50"
            // colours characters 14 to 15 of the formatted string.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),14,promotionAward.getPrize().length()+14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPrizeDescText.setText(spannableStringBuilder);

            mTotalPriceDescText.setText(getString(R.string.format_total_price_desc, promotionAward.getTotal()));
            // The adapter's list is replaced wholesale with each load, not appended to.
            mShareRecordAdapter.replace(promotionAward.getList());
            mShareUrl = promotionAward.getLink_url();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Per-request context that carries the chosen platform from the tap to the share response.
     */
    private static class ShareState {
        public String platformName;

        public ShareState(String platformName) {
            this.platformName = platformName;
        }
    }

    @OnClick(R.id.wechatmomentsLayout)
    void weChatMomentsShare() {
        getShareInfo(WechatMoments.NAME);
    }

    @OnClick(R.id.wechatLayout)
    void wechatShare() {
        getShareInfo(Wechat.NAME);

    }

    @OnClick(R.id.qzoneLayout)
    void qzoneShare() {
        getShareInfo(QZone.NAME);

    }

    @OnClick(R.id.qqLayout)
    void qqShare() {
        getShareInfo(QQ.NAME);
    }

    private void getShareInfo(String platformName) {

        // Taps made before award data arrives are ignored, and no dialog or request is started.
        if (mShareUrl == null){
            return;
        }

        DialogUtil.showProgressDialog(this, "获取分享资源...");

        RequestFragment.startRequest(REQUEST_CODE_SHARE, ApiRequests.newShareRequest(this,"kewuyou"), new ShareState(platformName), this);
    }

    /**
     * One listener is shared by all four platforms. Only onComplete makes a further request, which
     * reports the platform name back to the server.
     */
    final PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            ToastUtils.show("分享成功", PromotionAwardActivity.this);

            RequestFragment.startRequest(ApiRequests.newUploadShareResultRequest(PromotionAwardActivity.this, platform.getName(), "kewuyou"), null, PromotionAwardActivity.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            ToastUtils.show("分享错误", PromotionAwardActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int i) {

            ToastUtils.show("分享取消", PromotionAwardActivity.this);
        }
    };
}
