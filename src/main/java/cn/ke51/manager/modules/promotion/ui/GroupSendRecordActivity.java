/*
 * Shows the group-send record list through a GroupSendRecordResource attached to this activity.
 * The first page is requested half a second after onCreate, and each scroll to the bottom asks for
 * the next page. The resource reports back through the Listener methods: a loading animation shows
 * only while the list is empty, appended records are added to the adapter, a changed list replaces
 * its contents, and errors appear as a toast.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.promotion.adapter.GroupSendRecordAdapter;
import cn.ke51.manager.modules.promotion.bean.GroupSendRecordData;
import cn.ke51.manager.modules.promotion.cache.GroupSendRecordResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import java.util.List;

public class GroupSendRecordActivity extends BaseActivity implements GroupSendRecordResource.Listener {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.load_state_layout)
    RelativeLayout mLoadStateLayout;
    @Bind(R.id.ballRectangleView)
    BallRectangleView mBallRectangleView;
    private GroupSendRecordResource mGroupSendRecordResource;
    private GroupSendRecordAdapter mGroupSendRecordAdapter;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_send_record);
        ButterKnife.bind(this);

        // Attached before the adapter is built, so get() can hand over any records the resource
        // already holds.
        mGroupSendRecordResource = GroupSendRecordResource.attachTo(this);

        mGroupSendRecordAdapter = new GroupSendRecordAdapter(mGroupSendRecordResource.get());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mGroupSendRecordAdapter);
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // 滑动到底部时, 加载下一页
                mGroupSendRecordResource.load(true);
            }
        });

        /* 延迟加载第一页数据 */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Called with false for the first page, unlike the true passed on scrolling to the
                // bottom.
                mGroupSendRecordResource.load(false);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so the delayed first load never
        // runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mGroupSendRecordResource.detach();
    }

    @Override
    public void onLoadRecordList(int requestCode, boolean append) {
        // The loading animation shows only for an empty list, so loading a further page leaves the
        // existing rows showing without it.
        if (mGroupSendRecordAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadRecordListComplete(int requestCode, boolean append) {
        // Hidden whenever a load completes, whatever the value of append.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onRecordListAppended(int requestCode, List<GroupSendRecordData.ListBean> records) {
        mGroupSendRecordAdapter.addAll(records);
    }

    @Override
    public void onRecordListChanged(int requestCode, List<GroupSendRecordData.ListBean> records) {
        mGroupSendRecordAdapter.replace(records);
    }

    @Override
    public void onRecordListError(int requestCode, boolean append, VolleyError error) {
        // ApiError turns the Volley error into the toast's message; the list is left as it was.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }
}
