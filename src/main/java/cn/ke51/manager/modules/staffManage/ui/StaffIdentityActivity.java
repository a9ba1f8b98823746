/*
 * Lets the user pick a staff identity and returns it to the caller as a Serializable extra.
 * StaffIdentityResource loads the identities and reports through the Listener callbacks. Those
 * callbacks toggle a loading indicator, fill the adapter or show an error toast. Tapping an item
 * sets RESULT_OK with that item and closes the screen. Callers start the screen with newInstance
 * and read the choice with listBean4Result.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.staffManage.adapter.StaffIdentityAdapter;
import cn.ke51.manager.modules.staffManage.bean.StaffIdentityData;
import cn.ke51.manager.modules.staffManage.cache.StaffIdentityResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class StaffIdentityActivity extends BaseActivity implements StaffIdentityResource.Listener{

    private static final String EXTRA_PREFIX   = StaffIdentityActivity.class.getName();
    /**
     * The key is private, so callers must use listBean4Result to read the chosen item.
     */
    private static final String RESULT_LIST_BEAN = EXTRA_PREFIX + "RESULT_LIST_BEAN";

    @Bind(R.id.recyclerView) EmptyViewRecyclerView mRecyclerView;
    @Bind(R.id.ballRectangleView) BallRectangleView mBallRectangleView;
    @Bind(R.id.load_state_layout) RelativeLayout mLoadStateLayout;
    @Bind(R.id.empty_view) View mEmptyView;
    @Bind(R.id.tv_empty) TextView mEmptyText;

    private StaffIdentityAdapter mStaffIdentityAdapter;
    private StaffIdentityResource mStaffIdentityResource;

    /**
     * Expects the Intent delivered with RESULT_OK. A result without the extra yields null.
     */
    public static StaffIdentityData.ListBean listBean4Result(Intent data) {
        return (StaffIdentityData.ListBean) data.getSerializableExtra(RESULT_LIST_BEAN);
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, StaffIdentityActivity.class);
    }

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_identity);
        ButterKnife.bind(this);
        mStaffIdentityResource = StaffIdentityResource.attachTo(this);
        // The adapter starts from whatever the resource already holds, so cached identities show
        // before loading finishes.
        mStaffIdentityAdapter = new StaffIdentityAdapter(mStaffIdentityResource.get(), new ClickableSimpleAdapter.OnItemClickListener<
                StaffIdentityData.ListBean, StaffIdentityAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView recyclerView, StaffIdentityData.ListBean entity, StaffIdentityAdapter.ViewHolder holder) {
                // The chosen entity travels back in the result Intent, and listBean4Result reads
                // it on the caller's side.
                Intent i = new Intent();
                i.putExtra(RESULT_LIST_BEAN, entity);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mEmptyText.setText("暂无员工身份可选");
        // When the adapter is empty, the recycler view shows mEmptyView with the "no identities"
        // text instead of a blank list.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mStaffIdentityAdapter);
        // Loading starts 500 ms after creation. If the activity is destroyed first, onDestroy
        // removes the Runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStaffIdentityResource.load();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        // Detaching stops the resource from calling back into this destroyed activity.
        mStaffIdentityResource.detach();
    }


    @Override
    public void onLoadStaffIdentityData(int requestCode) {
        // The loading indicator appears only when the list is empty, so a reload over existing
        // items does not cover them.
        if (mStaffIdentityAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadStaffIdentityComplete(int requestCode) {
        // The indicator is hidden whether the load succeeded or failed.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onLoadStaffIdentityChanged(int requestCode, StaffIdentityData staffIdentityData) {
        // New data replaces the adapter contents entirely rather than being appended.
        mStaffIdentityAdapter.replace(staffIdentityData.getList());
    }

    @Override
    public void onLoadStaffIdentityError(int requestCode, VolleyError volleyError) {
        // On error the list keeps its previous contents, and only a toast reports the failure.
        ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
    }
}
