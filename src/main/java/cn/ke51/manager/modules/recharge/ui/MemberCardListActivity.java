/*
 * Shows member cards in a two-column grid, lets the user delete a card by long press, and opens
 * the add screen from the menu or the empty state. The list data lives in MemberCardListResource,
 * which is attached to this activity. The resource reports back through its Listener methods: load
 * start and end, a full replacement, and a single add, change or removal. The adapter starts from
 * the resource's current list and follows those callbacks. Deletion goes through RequestFragment
 * with a DeleteCardState carrying the card. Success is only announced as a MemberCardDeleteEvent;
 * the row is not removed here. Loading starts 500 ms after creation.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.MemberCardDeleteEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.modules.recharge.adapter.MemberCardAdapter;
import cn.ke51.manager.modules.recharge.bean.MemberCard;
import cn.ke51.manager.modules.recharge.bean.MemberCardListData;
import cn.ke51.manager.modules.recharge.cache.MemberCardListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.SpaceItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

public class MemberCardListActivity extends BaseActivity implements MemberCardListResource.Listener, RequestFragment.Listener {

    /**
     * Request code that routes delete responses in onVolleyResponse.
     */
    private static final int REQUEST_CODE_DELETE_MEMBER_CARD = 3;

    private MemberCardListResource mMemberCardListResource;
    private MemberCardAdapter mMemberCardAdapter;

    EmptyViewRecyclerView mRecyclerView;
    RelativeLayout mLoadStateLayout;
    BallRectangleView mBallRectangleView;

    View mEmptyView;
    TextView mEmptyText;
    Button mEmptyButton;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card_list);
        ButterKnife.bind(this);

        // Attached before the adapter is built, because the adapter starts from the resource's
        // current list.
        mMemberCardListResource = MemberCardListResource.attachTo(this);

        mMemberCardAdapter = new MemberCardAdapter(mMemberCardListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<MemberCard, MemberCardAdapter.ViewHolder>() {
                    // Short taps do nothing.
                    @Override
                    public void onItemClick(RecyclerView parent, MemberCard item, MemberCardAdapter.ViewHolder view) {

                    }
                }, new ClickableSimpleAdapter.OnItemLongClickListener<MemberCard, MemberCardAdapter.ViewHolder>() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, final MemberCard item, MemberCardAdapter.ViewHolder view) {
                DialogUtil.showOperateDialog(MemberCardListActivity.this,
                        new String[]{"删除会员卡"}, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                DialogUtil.showProgressDialog(MemberCardListActivity.this, "处理中...");
                                RequestFragment.startRequest(REQUEST_CODE_DELETE_MEMBER_CARD,
                                        ApiRequests.newDeleteMemberCardRequest(MemberCardListActivity.this, item.getId()),
                                        new DeleteCardState(item), MemberCardListActivity.this);
                            }
                        });
                // Returning true consumes the long press.
                return true;
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // 15 is the spacing value passed to SpaceItemDecoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(15));

        mEmptyText.setText("暂无充值项");
        mEmptyButton.setText("添加充值项");
        mEmptyButton.setVisibility(View.VISIBLE);

        // EmptyViewRecyclerView shows this view when the adapter has no items. Its button opens
        // the add screen through addMemberCardClick.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mMemberCardAdapter);

        // A Handler created here uses the main thread's looper, so load() runs on the UI thread
        // 500 ms later. Results arrive through the Listener callbacks below.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMemberCardListResource.load();
            }
        }, 500);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError volleyError, Object extras) {
        if (requestCode == REQUEST_CODE_DELETE_MEMBER_CARD) {
            // Extras were set to a DeleteCardState in the long-press handler; responses with any
            // other request code are ignored.
            onDeleteMemberCardResponse(success, data, volleyError, (DeleteCardState) extras);
        }
    }

    /**
     * On success only the event is posted; this method leaves the adapter unchanged.
     */
    private void onDeleteMemberCardResponse(boolean success, Object data, VolleyError volleyError, DeleteCardState extras) {
        if (success) {
            EventBus.getDefault().post(new MemberCardDeleteEvent(extras.memberCard));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Click target of the empty view's button, wired by the view binder.
     */
    void addMemberCardClick() {
        Intent intent = new Intent(this, AddMemberCardActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the add, recharge record and usage intro items handled below.
        getMenuInflater().inflate(R.menu.memer_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.add_member_card:
                intent = new Intent(this, AddMemberCardActivity.class);
                startActivity(intent);
                break;
            case R.id.recharge_record:
                intent = new Intent(this, RechargeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.use_intro:
                intent = new Intent(this, WebViewActivity.class);
                // The usage intro opens in the in-app WebView with a fixed page address.
                intent.putExtra(WebViewActivity.EXTRA_URL, "http://www.shop-host.example/Pub/kwyRechargeInfo");
                startActivity(intent);
                break;
        }
        // Every item, handled or not, still falls through to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMemberCardListData(int requestId) {
        // The loading animation appears only while nothing is shown, so a reload does not cover
        // existing cards.
        if (mMemberCardAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadMemberCardListComplete(int requestId) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onLoadMemberCardListChanged(int requestId, MemberCardListData data) {
        // Null data or a null list leaves the current rows in place.
        if (data != null && data.getList() != null) {
            mMemberCardAdapter.replace(data.getList());
        }
    }

    @Override
    public void onLoadMemberCardListError(int requestId, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onMemberCardChanged(int requestId, int position, MemberCard item) {
        // The position comes from the resource and replaces the item at the same index in the
        // adapter.
        mMemberCardAdapter.set(position, item);
    }

    @Override
    public void onMemberCardRemoved(int requestId, int position) {
        mMemberCardAdapter.remove(position);
        // Removing the last card switches to the empty view explicitly.
        if (mMemberCardAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMemberCardAdded(int requestId, MemberCard item) {
        // Reverse of removal: the empty view is hidden before the first card is inserted.
        if (mMemberCardAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mMemberCardAdapter.add(item);
    }

    /**
     * Extras object for the delete request, holding the card being deleted so the response can
     * name it in the event.
     */
    private static class DeleteCardState {
        public MemberCard memberCard;

        public DeleteCardState(MemberCard card) {
            memberCard = card;
        }
    }
}
