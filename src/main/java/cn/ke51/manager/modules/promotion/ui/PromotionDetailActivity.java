/*
 * Shows one promotion's title, subtitle, image and a two-column grid of statistics, and lets the
 * user replace the image or open the edit page. The Promotion comes from EXTRA_PROMOTION, and its
 * id keys a PromotionDetailResource whose cached data seeds the adapter and whose load starts
 * after a delay. The resource reports progress through the Listener callbacks, which toggle the
 * loading view and fill the screen. A new image goes through pickImage and onImageUploadSuccess,
 * then an edit request whose response updates the icon and posts PromotionUpdateEvent.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.PromotionUpdateEvent;
import cn.ke51.manager.modules.common.ImageUploadActivity;
import cn.ke51.manager.modules.promotion.adapter.PromotionStatisticsAdapter;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.bean.PromotionDetailData;
import cn.ke51.manager.modules.promotion.cache.PromotionDetailResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerGridItemDecoration;
import cn.ke51.manager.widget.FullyGridLayoutManager;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PromotionDetailActivity extends ImageUploadActivity implements PromotionDetailResource.Listener, RequestFragment.Listener {

    private static final String KEY_PREFIX = PromotionDetailActivity.class.getName();
    /**
     * Intent extra holding the Promotion parcelable; onCreate dereferences it, so starting the
     * screen requires it.
     */
    public static final String EXTRA_PROMOTION = KEY_PREFIX + "extra_promotion";
    /**
     * Request code for the image edit, matched in onVolleyResponse.
     */
    private static final int REQUEST_CODE_PROMOTION_PIC_EDIT = 1;

    private Promotion mPromotion;

    private PromotionDetailResource mPromotionDetailResource;

    @Bind(R.id.title) TextView mTitleTextView;
    @Bind(R.id.sub_title) TextView mSubTitleTextView;
    @Bind(R.id.recyclerView) RecyclerView mRecyclerView;
    private PromotionStatisticsAdapter mPromotionStatisticsAdapter;
    @Bind(R.id.icon) ImageView mIcon;
    @Bind(R.id.btn_edit) Button mEditButton;
    @Bind(R.id.load_state_layout) RelativeLayout mLoadStateLayout;
    @Bind(R.id.ballRectangleView) BallRectangleView mBallRectangleView;
    @Bind(R.id.content) LinearLayout mContent;

    private final Handler mHandler = new Handler();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        ButterKnife.bind(this);
        mPromotion = getIntent().getParcelableExtra(EXTRA_PROMOTION);

        // attachTo ties the resource to this activity, and its get() may already hold data for
        // this id.
        mPromotionDetailResource = PromotionDetailResource.attachTo(this, mPromotion.getId());

        // Seeding the adapter with cached statistics shows them at once and makes
        // onLoadPromotionDetailData skip the loading indicator.
        if (mPromotionDetailResource.get() != null) {
            mPromotionStatisticsAdapter = new PromotionStatisticsAdapter(
                mPromotionDetailResource.get().getStatistics());
        } else {
            mPromotionStatisticsAdapter = new PromotionStatisticsAdapter();
        }
        // Two columns.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this,2));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.setAdapter(mPromotionStatisticsAdapter);

        // The load starts 500 ms after creation. The runnable is removed in onDestroy, so it
        // cannot fire after the screen closes.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                mPromotionDetailResource.load(mPromotion.getId());
            }
        }, 500);
    }

    /**
     * Opens the template web view in edit mode with the current Promotion.
     */
    void editPromotion() {
        Intent intent = new Intent(this, TemplateWebViewActivity.class);
        intent.putExtra(TemplateWebViewActivity.EXTRA_PROMOTION, mPromotion);
        intent.putExtra(TemplateWebViewActivity.EXTRA_MODE, TemplateWebViewActivity.MODE_PROMOTION_EDIT);
        startActivity(intent);
    }

    /**
     * A single-option dialog; choosing it starts the image picker, whose upload result comes back
     * in onImageUploadSuccess.
     */
    void editImage() {
        DialogUtil.showOperateDialog(this, new String[] { "编辑图片" }, new MaterialDialog.ListCallback() {
            @Override public void onSelection(MaterialDialog dialog, View itemView, int position,
                CharSequence text) {
                pickImage(true, 0, 0, 999);
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    /**
     * The loading indicator appears only when no statistics are on screen, so a refresh over
     * cached data stays silent.
     */
    @Override public void onLoadPromotionDetailData(int requestId) {
        if (mPromotionStatisticsAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override public void onLoadPromotionDetailComplete(int requestId) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override public void onLoadPromotionDetailChanged(int requestId, PromotionDetailData data) {
        setPromotionDetail(data);
    }

    @Override public void onLoadPromotionDetailError(int requestId, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    /**
     * Only the first URL is used; a null or empty list, or an empty first string, sends no
     * request.
     */
    @Override public void onImageUploadSuccess(List<String> results, int ratio) {
        if (results != null && !results.isEmpty()) {
            String remote = results.get(0);
            if (!StringUtils.isEmpty(remote)) {
                EditPromotionPic(remote);
            }
        }
    }

    /**
     * The URL travels in the request state, so the response can apply it without a separate field.
     */
    private void EditPromotionPic(String url) {
        DialogUtil.showProgressDialog(this, "修改中...");
        RequestFragment.startRequest(REQUEST_CODE_PROMOTION_PIC_EDIT,
            ApiRequests.newPromotionEditPicRequest(this, mPromotion.getId(), url),
            new PromotionPicEditState(url), this);
    }

    @Override public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error,
        Object state) {
        switch (requestCode) {
            case REQUEST_CODE_PROMOTION_PIC_EDIT:
                onEditPromotionPicResponse(success, data, error, (PromotionPicEditState) state);
                break;
        }
    }

    /**
     * On success the new URL is stored on the Promotion, shown in the icon and broadcast through
     * EventBus so other screens holding this promotion can refresh. The progress dialog is
     * dismissed either way.
     */
    private void onEditPromotionPicResponse(boolean success, Object data, VolleyError error,
        PromotionPicEditState state) {
        if (success) {
            mPromotion.setPic_url(state.pic_url);
            ImageLoadUtils.loadImage(mIcon, state.pic_url, this);
            mPromotion.setPic_url(state.pic_url);
            EventBus.getDefault().post(new PromotionUpdateEvent(mPromotion));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Title fields are set only when detail is present, and statistics are replaced only when
     * non-empty, so an empty list keeps what the adapter already shows.
     */
    private void setPromotionDetail(PromotionDetailData promotion) {
        mContent.setVisibility(View.VISIBLE);
        if (promotion.getDetail() != null) {
            mTitleTextView.setText(promotion.getDetail().getTitle());
            mSubTitleTextView.setText(promotion.getDetail().getSubtitle());
            ImageLoadUtils.loadImage(mIcon, promotion.getDetail().getPic_url(),this);
        }
        if (promotion.getStatistics() != null && promotion.getStatistics().size() > 0) {
            mPromotionStatisticsAdapter.replace(promotion.getStatistics());
        }
    }

    /**
     * Carries the uploaded image URL from the edit request to its response.
     */
    private static class PromotionPicEditState {

        public PromotionPicEditState(String pic_url) {
            this.pic_url = pic_url;
        }

        public String pic_url;
    }
}
