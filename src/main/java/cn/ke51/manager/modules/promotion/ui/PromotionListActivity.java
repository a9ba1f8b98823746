/*
 * Shows promotions as a paged list with pull-to-refresh, and lets the user open, delete, share,
 * group-send or preview each one. PromotionListResource does the loading and reports back through
 * the Listener callbacks. Those callbacks either fill or extend the adapter, depending on the
 * shared page counter. A refresh resets page to 1, scrolling to the bottom raises it, and it is
 * wound back when a later page is empty or fails. Deletion goes through RequestFragment and comes
 * back in onVolleyResponse, keyed by request code. Sharing uses ShareSDK, which onCreate
 * initializes before any share dialog can open.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.share.ShareInfo;
import cn.ke51.manager.component.share.ShareUtils;
import cn.ke51.manager.eventbus.PromotionDeleteEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.GroupSendActivity;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.modules.promotion.adapter.PromotionListAdapter;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.bean.PromotionListData;
import cn.ke51.manager.modules.promotion.cache.PromotionListResource;
import cn.ke51.manager.modules.shopQr.ShareAdapter;
import cn.ke51.manager.modules.shopQr.ShareItem;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.TopBottomSpaceItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to three sources: list-loading events from PromotionListResource, row actions (share,
 * send, preview) from PromotionListAdapter, and request results from RequestFragment.
 */
public class PromotionListActivity extends BaseActivity implements PromotionListResource.Listener, PromotionListAdapter.Listener, RequestFragment.Listener {

    /**
     * Request code passed to RequestFragment for deletions; onVolleyResponse handles only
     * responses that carry this code.
     */
    private static final int REQUEST_CODE_DELETE_PROMOTION = 2;

    /**
     * The view fields below are package-private and unannotated. PromotionListActivity$$ViewBinder
     * assigns them during ButterKnife.bind and nulls them in unbind, so they are usable only
     * between onCreate and onDestroy.
     */
    PtrFrameLayout mPtrFrameLayout;

    EmptyViewRecyclerView mRecyclerView;

    RelativeLayout mLoadStateLayout;

    BallRectangleView mBallRectangleView;

    View mEmptyView;

    TextView mEmptyText;

    Button mEmptyButton;

    private PromotionListResource mPromotionListResource;

    private PromotionListAdapter mPromotionListAdapter;

    /**
     * One-based number of the last page requested. A refresh sets it to 1 and scrolling to the
     * bottom raises it before loading. onLoadPromotionListChanged and onLoadPromotionListError
     * lower it again when that page is empty or fails.
     */
    private int page = 1;
    private boolean mLoading;

    /**
     * Backs the share grid. It is built once in onCreate from four ShareItems, and their order
     * fixes the positions handled in share().
     */
    private ShareAdapter mShareAdapter;


    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);
        ButterKnife.bind(this);
        mPromotionListResource = PromotionListResource.attachTo(this);
        // The header layout's root is cast to PtrUIHandler, so it must implement that interface or
        // onCreate throws ClassCastException. It serves as both the visible header and the
        // receiver of pull progress.
        View refreshHeader = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(refreshHeader);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) refreshHeader);
        // Pull-to-refresh always restarts from page 1, so the response replaces the list instead
        // of being appended.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                mPromotionListResource.load(page);
            }
        });

        // The adapter starts from whatever data the resource already holds. A tap opens the detail
        // screen with the promotion as an extra. A long press asks for confirmation and only then
        // calls DeletePromotion, returning true to report the long press as handled.
        mPromotionListAdapter = new PromotionListAdapter(mPromotionListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<Promotion, PromotionListAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, Promotion item, PromotionListAdapter.ViewHolder viewHolder) {
                        Intent intent = new Intent(PromotionListActivity.this, PromotionDetailActivity.class);
                        intent.putExtra(PromotionDetailActivity.EXTRA_PROMOTION, item);
                        startActivity(intent);
                    }
                }, new ClickableSimpleAdapter.OnItemLongClickListener<Promotion, PromotionListAdapter.ViewHolder>() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, final Promotion item, PromotionListAdapter.ViewHolder viewHolder) {
                DialogUtil.showConfirmDialog(PromotionListActivity.this, "确定要删除活动<font color='red'>[" + item.getTitle() + "]", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PromotionListActivity.this.DeletePromotion(item);
                    }
                });
                return true;
            }
        }, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new TopBottomSpaceItemDecoration(12));
        mEmptyText.setText("暂无活动");
        mEmptyButton.setText("添加活动");
        mEmptyButton.setVisibility(View.VISIBLE);
        // The empty view is registered with the recycler view here; onPromotionRemoved and
        // onPromotionAdded also switch it and the list by hand.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mPromotionListAdapter);
        // Each time the list reaches the bottom, the next page is requested; for example, after
        // page 2 has loaded, scrolling down sets page to 3 and loads it. The counter is raised
        // before the response arrives, so the callbacks may wind it back.
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Ignored while a list request is pending, so page is raised once per response.
                if (mLoading) {
                    return;
                }
                page++;
                mPromotionListResource.load(page);
            }
        });

        //初始化分享SDK
        ShareSDK.initSDK(this);
        // Order matters: positions 0 to 3 in share() correspond to these items in the order they
        // are added here.
        List<ShareItem> mDataSet = new ArrayList<>();
        mDataSet.add(new ShareItem(R.drawable.ic_share_moments, "朋友圈"));
        mDataSet.add(new ShareItem(R.drawable.ic_share_wechat, "微信好友"));
        mDataSet.add(new ShareItem(R.drawable.ic_share_qq, "QQ好友"));
        mDataSet.add(new ShareItem(R.drawable.ic_share_qzone, "QQ空间"));
        mShareAdapter = new ShareAdapter(this, mDataSet);

        // The first load is posted 500 ms after creation rather than run directly. It requests the
        // current page, which is 1 at this point.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPromotionListResource.load(page);
            }
        }, 500);
    }

    /**
     * 添加活动
     */
    public void addPromotion() {
       // Called by the empty view's button through the binder's click listener; it takes the same
       // path as the add menu item.
       openTemplateListActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Releases the view fields set by the binder, then detaches from the resource obtained by
        // attachTo in onCreate.
        ButterKnife.unbind(this);
        mPromotionListResource.detach();
    }

    /**
     * Shows a progress dialog, then starts the delete request. The promotion travels as state so
     * the response handler knows which one was deleted. The dialog is dismissed in
     * onDeletePromotionResponse on both success and failure.
     */
    private void DeletePromotion(Promotion promotion) {
        DialogUtil.showProgressDialog(this, "正在删除...");
        RequestFragment.startRequest(REQUEST_CODE_DELETE_PROMOTION, ApiRequests.newDeletePromotionRequest(
                this, promotion.getId()), new DeletePromotionState(promotion), this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object response, VolleyError error, Object state) {
        // Only delete responses are handled; any other request code is ignored and its state is
        // never cast.
        if (requestCode == REQUEST_CODE_DELETE_PROMOTION) {
            onDeletePromotionResponse(isSuccess, response, error, (DeletePromotionState) state);
        }
    }

    /**
     * Carries the promotion through RequestFragment from the delete call to its response.
     */
    private static class DeletePromotionState {
        public Promotion promotion;

        public DeletePromotionState(Promotion promotion) {
            this.promotion = promotion;
        }
    }

    /**
     * On success, the deletion is announced as a PromotionDeleteEvent on the default EventBus, and
     * the adapter is not changed here. On failure, the API error text is shown as a toast. The
     * progress dialog is closed in either case.
     */
    private void onDeletePromotionResponse(boolean isSuccess, Object response, VolleyError error, DeletePromotionState state) {
        if (isSuccess) {
            EventBus.getDefault().post(new PromotionDeleteEvent(state.promotion));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        DialogUtil.dismissProgressDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        page = 1;
        mPromotionListResource.load(page);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.promotion, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items fall through to the super call, so the return value comes from
        // BaseActivity in every case.
        switch (item.getItemId()) {
            case R.id.add_promotion:
                openTemplateListActivity();
                break;

            case R.id.group_send_record:
                startActivity(new Intent(this, GroupSendRecordActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openTemplateListActivity() {
        startActivity(new Intent(this, TemplateListActivity.class));
    }

    @Override
    public void onLoadPromotionListData(int requestCode) {
        mLoading = true;
        // The loading indicator is shown only when the list is empty, so reloading or paging a
        // list that already has rows leaves those rows visible.
        if (mPromotionListAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadPromotionListComplete(int requestCode) {
        mLoading = false;
        // Hides the indicator after every load, whether or not it was shown.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onLoadPromotionListChanged(int requestCode, PromotionListData promotionListData) {
        // A null payload or list changes no rows but still ends the refresh animation. Page 1
        // replaces the rows; later pages are appended. An empty later page winds page back: at
        // page 3, a scroll requests 4, and an empty result sets page to 3 again, so the next
        // scroll asks for 4 once more.
        if (promotionListData != null && promotionListData.getList() != null) {
            if (page == 1) {
                mPromotionListAdapter.replace(promotionListData.getList());
            } else {
                //本页无数据时页码回退
                if (promotionListData.getList().size() == 0) {
                    page--;
                }
                mPromotionListAdapter.addAll(promotionListData.getList());
            }
        }
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void onLoadPromotionListError(int requestCode, VolleyError error) {
        // A failed later page is stepped back the same way, so the next scroll retries it; page 1
        // never drops below 1. The refresh header is released in both outcomes.
        if (page > 1) {
            page--;
        }
        ToastUtils.show(ApiError.getErrorString(this, error), this);
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void onPromotionChanged(int requestCode, int position, Promotion promotion) {
        // Replaces the row at the position reported by the resource.
        mPromotionListAdapter.set(position, promotion);
    }

    @Override
    public void onPromotionRemoved(int requestCode, int position) {
        // When the last row goes, the empty view and list are swapped by hand.
        mPromotionListAdapter.remove(position);
        if (mPromotionListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPromotionAdded(int requestCode, Promotion promotion) {
        // Adding to an empty list first shows the list again and hides the empty view.
        if (mPromotionListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mPromotionListAdapter.add(promotion);
    }

    @Override
    public void share(final Promotion promotion) {
        // Builds a bottom sheet with a four-column grid over mShareAdapter. A tap closes the sheet
        // and shares the promotion's title, picture, subtitle and link, with the subtitle also
        // filling the fifth slot of InfoBean. The position picks the platform in the order the
        // share items were added in onCreate, and any other position shares nothing. All four
        // routes report through platformActionListener.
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
                        ShareInfo info = new ShareInfo();
                        info.setInfo(new ShareInfo.InfoBean(
                                promotion.getTitle(), promotion.getPic_url(),
                                promotion.getSubtitle(),
                                promotion.getLink_url(), promotion.getSubtitle()
                        ));
                        switch (position) {
                            case 0:
                                ShareUtils.shareWeChatTimeLine(PromotionListActivity.this, info.getInfo(), platformActionListener);
                                break;
                            case 1:
                                ShareUtils.shareWechat(PromotionListActivity.this, info.getInfo(), platformActionListener);
                                break;
                            case 2:
                                ShareUtils.shareQQ(PromotionListActivity.this, info.getInfo(), platformActionListener);
                                break;
                            case 3:
                                ShareUtils.shareQzone(PromotionListActivity.this, info.getInfo(), platformActionListener);
                                break;
                        }
                    }
                })
                .setAdapter(mShareAdapter)
                .create();
        // The footer view is taken from the created dialog so its cancel button can close that
        // same dialog.
        View footerView = dialog.getFooterView();
        footerView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void send(final Promotion promotion) {
        // Two group sends: to chosen shops and their tag groups, or to member groups of this shop.
        DialogUtil.showOperateDialog(this, new String[] {"按门店和标签群发", "按会员分组群发"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                Intent intent;
                if (which == 0) {
                    // Passes only the promotion id to the group-send screen.
                    intent = new Intent(PromotionListActivity.this, GroupSendShopActivity.class);
                    intent.putExtra(GroupSendShopActivity.EXTRA_ID, promotion.getId());
                } else {
                    intent = new Intent(PromotionListActivity.this, GroupSendActivity.class);
                    intent.putExtra(GroupSendActivity.EXTRA_ID, promotion.getId());
                    intent.putExtra(GroupSendActivity.EXTRA_TITLE, promotion.getTitle());
                    intent.putExtra(GroupSendActivity.EXTRA_TYPE, "0"); // 即时
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void preview(Promotion promotion) {
        // Opens the promotion's link URL in WebViewActivity.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, promotion.getLink_url());
        startActivity(intent);
    }

    /**
     * One listener is shared by every share call. As a field initializer, it is set when the
     * activity is constructed, before onCreate or share() can run. It only shows a toast for
     * success, error or cancel.
     */
    final PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show("分享成功", PromotionListActivity.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.show("分享错误", PromotionListActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show("分享取消", PromotionListActivity.this);
        }
    };
}
