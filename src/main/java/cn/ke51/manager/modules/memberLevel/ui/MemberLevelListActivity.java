/*
 * Shows the shop's member levels in a list and lets the user pick, edit, add or delete one.
 * onCreate wires a LevelListAdapter over the data held by LevelListResource, then asks the
 * resource to load. The resource reports back through the LevelListResource.Listener callbacks,
 * and in this class those callbacks are the only place the adapter's rows change. A delete runs
 * through RequestFragment, and its answer comes back in onVolleyResponse. Success is announced on
 * EventBus rather than changing the list here. The options menu is rebuilt whenever the list moves
 * between empty and non-empty.
 */
package cn.ke51.manager.modules.memberLevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.MemberLevelDeleteEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.memberLevel.adapter.LevelListAdapter;
import cn.ke51.manager.modules.memberLevel.bean.Level;
import cn.ke51.manager.modules.memberLevel.bean.LevelListData;
import cn.ke51.manager.modules.memberLevel.cache.LevelListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

public class MemberLevelListActivity extends BaseActivity implements LevelListResource.Listener, RequestFragment.Listener{

    /**
     * The class name is used as a prefix so that the extra key below cannot clash with extras used
     * by other screens.
     */
    private static final String KEY_PREFIX = MemberLevelListActivity.class.getName();

    public static final String EXTRA_PAGE_FROM = KEY_PREFIX + "extra_page_from";
    public static final int PAGE_FROM_MORE = 0;
    public static final int PAGE_FROM_CUSTOMER_DETAIL = 1;
    /**
     * Decides what a tap on a row does; it stays PAGE_FROM_MORE when the caller sets no extra.
     */
    private int mPageFrom = PAGE_FROM_MORE;

    private static final int REQUEST_CODE_DELETE_LEVEL = 1;

    private LevelListResource mLevelListResource;
    private LevelListAdapter mLevelListAdapter;
    @Bind(R.id.recyclerView)
    EmptyViewRecyclerView mRecyclerView;
    @Bind(R.id.ballRectangleView)
    BallRectangleView mBallRectangleView;
    @Bind(R.id.load_state_layout)
    RelativeLayout mLoadStateLayout;
    @Bind(R.id.empty_view)
    View mEmptyView;

    @Bind(R.id.tv_empty)
    TextView mEmptyText;
    @Bind(R.id.btn_empty)
    Button mEmptyButton;

    /**
     * Stays false until the first load finishes, so the add menu item cannot appear while the list
     * is still loading.
     */
    private boolean isLoadLevelListComplete = false;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_level);
        ButterKnife.bind(this);

        mPageFrom = getIntent().getIntExtra(EXTRA_PAGE_FROM, PAGE_FROM_MORE);

        mLevelListResource = LevelListResource.attachTo(this);
        // The adapter starts from whatever the resource already holds, which may be empty until
        // load() runs.
        mLevelListAdapter = new LevelListAdapter(mLevelListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<Level, LevelListAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView parent, Level level, LevelListAdapter.ViewHolder holder) {
                        // When opened from customer detail, the screen works as a picker: it
                        // returns the tapped level with RESULT_OK and closes. Otherwise the tap
                        // opens the edit screen for that level.
                        if (mPageFrom == PAGE_FROM_CUSTOMER_DETAIL) {
                            Intent intent = new Intent();
                            intent.putExtra(CustomerDetailActivity.EXTRA_LEVEL, level);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(MemberLevelListActivity.this, UpdateLevelActivity.class);
                            intent.putExtra(UpdateLevelActivity.EXTRA_LEVEL, level);
                            startActivity(intent);
                        }

                    }
                },
                new ClickableSimpleAdapter.OnItemLongClickListener<Level, LevelListAdapter.ViewHolder>() {
                    @Override
                    public boolean onItemLongClick(RecyclerView parent, final Level item, LevelListAdapter.ViewHolder holder) {
                        // A long press only asks for confirmation; nothing is deleted unless the
                        // user confirms in the dialog.
                        DialogUtil.showConfirmDialog(
                                MemberLevelListActivity.this,
                                "确定要删除等级<font color='red'>[" + item.getVip_name() + "]",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        deleteLevel(item);
                                    }
                                }
                        );
                        // Returning true marks the long press as handled.
                        return true;
                    }
                }
        );

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mEmptyText.setText("暂无等级");
        mEmptyButton.setText("添加等级");
        mEmptyButton.setVisibility(View.VISIBLE);
        // With the empty view set, the recycler view can switch to the "add level" prompt when it
        // has no rows.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mLevelListAdapter);
        // The Handler is created on the main thread, so load() runs on that thread about 500 ms
        // after onCreate, not right away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLevelListResource.load();
            }
        }, 500);
    }

    private void deleteLevel(Level item) {
        // The progress dialog stays up until onDeleteLevelResponse dismisses it, on success and on
        // failure alike.
        DialogUtil.showProgressDialog(this, "处理中...");
        RequestFragment.startRequest(
                REQUEST_CODE_DELETE_LEVEL,
                ApiRequests.newDeleteLevelRequest(this, item.getId()),
                new DeleteLevelState(item),
                this
        );
    }

    @OnClick(R.id.btn_empty)
    public void addLevel() {
        startActivity(new Intent(MemberLevelListActivity.this, AddLevelActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        // Detaching after unbinding stops the resource from calling back into this activity once
        // it is gone.
        mLevelListResource.detach();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared first, so it shows either no items or exactly one "add" item, never
        // duplicates.
        menu.clear();
        if (isLoadLevelListComplete && mLevelListAdapter != null && mLevelListAdapter.getItemCount() != 0) {
            getMenuInflater().inflate(R.menu.add, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                startActivity(new Intent(this, AddLevelActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // level resource listener

    @Override
    public void onLoadLevelListData(int requestCode) {
        // The loading animation only covers an empty list; a reload over rows already shown leaves
        // them visible.
        if (mLevelListAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadLevelListComplete(int requestCode) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        isLoadLevelListComplete = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoadLevelListChanged(int requestCode, LevelListData levelListData) {
        // A null result or a null list is ignored, so the rows already shown are kept.
        if (levelListData != null && levelListData.getList() != null) {
            mLevelListAdapter.replace(levelListData.getList());
        }
    }

    @Override
    public void onLoadLevelListError(int requestCode, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onLevelChanged(int requestCode, int position, Level level) {
        mLevelListAdapter.set(position, level);
    }

    @Override
    public void onLevelRemoved(int requestCode, int position) {
        mLevelListAdapter.remove(position);
        // When the last row goes, the empty prompt is shown and the menu is rebuilt, which hides
        // the add item.
        if (mLevelListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onLevelAdded(int requestCode, Level level) {
        // The views are swapped before adding, while the count is still 0, so the first row is not
        // hidden behind the empty prompt.
        if (mLevelListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mLevelListAdapter.add(level);
        // A count of 1 here means the list just went from empty to non-empty, so the add item must
        // reappear in the menu.
        if (mLevelListAdapter.getItemCount() == 1) {
            supportInvalidateOptionsMenu();
        }
    }

    // volley
    @Override
    public void onVolleyResponse(int requestCode, boolean ok, Object resp, VolleyError error, Object state) {
        if (requestCode == REQUEST_CODE_DELETE_LEVEL) {
            // deleteLevel is the only place that starts a request with this code, so the state is
            // always a DeleteLevelState here.
            onDeleteLevelResponse(ok, resp, error, (DeleteLevelState) state);
        }
    }

    // delete level
    private static class DeleteLevelState {
        public Level level;

        public DeleteLevelState(Level item) {
            level = item;
        }
    }

    private void onDeleteLevelResponse(boolean ok, Object resp, VolleyError error, DeleteLevelState state) {
        if (ok) {
            // The list is not changed here; other code is left to react to the event.
            EventBus.getDefault().post(new MemberLevelDeleteEvent(state.level));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        DialogUtil.dismissProgressDialog();
    }
}
