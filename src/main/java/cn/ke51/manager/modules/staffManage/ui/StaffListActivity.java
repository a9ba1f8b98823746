/*
 * Shows a list of Staff items fed by a StaffListResource, which is attached in onCreate, asked to
 * load 500 ms later and detached in onDestroy. The resource reports back through the Listener
 * callbacks below. Those callbacks update the adapter (replace, set, add, remove) and switch the
 * loading animation, the empty view and the options menu. The add item in the menu appears only
 * after a load has completed and while the list is non-empty; when the list is empty, the empty
 * view's button opens AddStaffActivity instead. Tapping a row opens StaffDetailActivity with the
 * Staff and its shop list as JSON.
 */
package cn.ke51.manager.modules.staffManage.ui;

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

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.staffManage.adapter.StaffListAdapter;
import cn.ke51.manager.modules.staffManage.bean.Staff;
import cn.ke51.manager.modules.staffManage.bean.StaffListData;
import cn.ke51.manager.modules.staffManage.cache.StaffListResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.google.gson.Gson;

/**
 * 员工列表
 */
public class StaffListActivity extends BaseActivity implements StaffListResource.Listener {

    /**
     * Supplies the list the adapter starts with through get(), and sends load, change, add and
     * remove events to this activity until detach() is called.
     */
    private StaffListResource mStaffListResource;
    private StaffListAdapter mStaffListAdapter;
    /**
     * Stays false until the first onLoadStaffListComplete, so onPrepareOptionsMenu shows no menu
     * before then, even if rows already exist.
     */
    private boolean isLoadStaffListComplete = false;  //加载员工列表数据是否完成
    /**
     * These view fields are package-private rather than private so that the view binder in the
     * same package can assign them in bind and clear them in unbind.
     */
    EmptyViewRecyclerView mRecyclerView;
    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;
    View mEmptyView;
    TextView mEmptyText;
    Button mEmptyButton;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);
        ButterKnife.bind(this);
        mStaffListResource = StaffListResource.attachTo(this); //加载该页面的数据资源

        // The adapter starts with the resource's current list, so attachTo must run before this
        // line. A tap opens the detail screen, and a long press returns true, which consumes it
        // without any other action.
        mStaffListAdapter = new StaffListAdapter(mStaffListResource.get(), new ClickableSimpleAdapter.OnItemClickListener<Staff, StaffListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, Staff item, StaffListAdapter.ViewHolder viewHolder) {
                 openStaffDetailActivity(item);

            }
        }, new ClickableSimpleAdapter.OnItemLongClickListener<Staff, StaffListAdapter.ViewHolder>() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, Staff item, StaffListAdapter.ViewHolder viewHolder) {
                return true;
            }
        });
        //初始化RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


        mEmptyText.setText("暂无员工");
        mEmptyButton.setText("添加员工");
        mEmptyButton.setVisibility(View.VISIBLE);

        mRecyclerView.setEmptyView(mEmptyView);  //listView 的数据为空的时候 显示空布局

        mRecyclerView.setAdapter(mStaffListAdapter);

        // Loading is deferred by 500 ms through a Handler created on the main thread, so the first
        // Listener callbacks arrive after onCreate has returned and the views are bound.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStaffListResource.load();  //加载员工列表数据
            }
        }, 500);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mStaffListResource.detach(); //销毁数据资源
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each supportInvalidateOptionsMenu call, and clearing
        // it first keeps a second add item from being inflated.
        menu.clear();
        if (isLoadStaffListComplete) {//员工列表加载完毕后，并且员工列表不为空，显示添加员工按钮，方便添加员工
            if (null != mStaffListAdapter && mStaffListAdapter.getItemCount() != 0) {
                getMenuInflater().inflate(R.menu.add, menu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The view binder attaches this to the empty view's button; both it and the menu's add item
     * open AddStaffActivity.
     */
    public void addStaffClick() {
        startActivity(new Intent(this, AddStaffActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the add screen but still returns the superclass's result rather than true.
        if (item.getItemId() == R.id.add) {
            startActivity(new Intent(this, AddStaffActivity.class));

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadStaffListData(int requestId) {
        // The loading animation is shown only when the list is empty, so a reload over existing
        // rows keeps them visible without the animation.
        if (mStaffListAdapter.getItemCount() == 0) {
            //在请求员工列表数据的时候，显示加载模 圆环动作
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadStaffListComplete(int requestId) {
        //请求员工列表数据返回，停止加载 圆环动画
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        // Setting the flag and then invalidating the menu lets onPrepareOptionsMenu show the add
        // item if the load left the list non-empty.
        isLoadStaffListComplete = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoadStaffListChanged(int requestId, StaffListData data) {
        //在这里处理员工列表数据的返回，根据data处理员工列表数据
        mStaffListAdapter.replace(data.getStafflist());
    }

    @Override
    public void onLoadStaffListChanged(int requestId, int position, Staff item) {
        // Updates one row in place at the position the resource reports.
        mStaffListAdapter.set(position, item);
    }

    @Override
    public void onStaffListRemoved(int requestId, int position) {
        mStaffListAdapter.remove(position);
        if (mStaffListAdapter.getItemCount() == 0) {//列表被删空后显示空布局，并隐藏添加员工按钮
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // Rebuilding the menu with zero items makes onPrepareOptionsMenu leave it empty.
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onStaffListAdded(int requestId, Staff staff) {
        if (mStaffListAdapter.getItemCount() == 0) {//如果添加之前有列表有数据，则不再次执行
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Example: going from 0 to 1 item shows the list and the menu's add item, while going from
        // 3 to 4 leaves both as they are.
        mStaffListAdapter.add(staff);
        if (mStaffListAdapter.getItemCount() == 1) {//如果添加之前列表没有数据，添加之后显示添加员工按钮
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onLoadStaffListError(int requestId, VolleyError e) {
        //加载员工列表数据出错，显示错误提醒
        ToastUtils.show(ApiError.getErrorString(this,e),this);

    }

    /**
     * The Staff goes in as an extra, and its shop_arr is serialized separately to a JSON string
     * with Gson under EXTRA_STAFF_SHOP.
     */
    private void openStaffDetailActivity(Staff staff) {
        Intent intent = new Intent(this, StaffDetailActivity.class);
        intent.putExtra(StaffDetailActivity.EXTRA_STAFF, staff);
        String shop_arr = new Gson().toJson(staff.getShop_arr());
        intent.putExtra(StaffDetailActivity.EXTRA_STAFF_SHOP, shop_arr);
        startActivity(intent);
    }
}
