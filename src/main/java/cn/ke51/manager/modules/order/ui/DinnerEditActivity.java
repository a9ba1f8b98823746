/*
 * Lets staff check dishes of one dinner order and remove them, or move on to adding dishes. The
 * order id comes from the launching intent, and a DinnerOrderDetailResource bound to that id loads
 * the order. Its listener callbacks fill the shop title and a checkable list. Checking rows
 * updates the delete label. Pressing delete asks for confirmation when a chosen dish has the
 * cooking status, then sends one delete request through RequestFragment. The reply comes back
 * through onVolleyResponse, which broadcasts the updated order over EventBus and opens the detail
 * screen.
 */
package cn.ke51.manager.modules.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.DinnerOrderDetailUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.order.adapter.DinnerEditAdapter;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.modules.order.cache.DinnerOrderDetailResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.FullyLinearLayoutManager;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceAdapterHelperBase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class DinnerEditActivity extends BaseActivity implements DinnerOrderDetailResource.Listener, RequestFragment.Listener {

    /**
     * Tags the delete request so onVolleyResponse can tell its reply apart from other replies
     * delivered through RequestFragment.
     */
    private static final int REQUEST_CODE_DELETE_FOODS = 38;

    private static final String KEY_PREFIX = DinnerEditActivity.class.getName() + ".";

    /**
     * Intent key the caller fills with the order id; if it is absent, mOrderId is null and both
     * the loader and the delete request receive null.
     */
    public static final String EXTRA_ORDER_ID = KEY_PREFIX + "order_id";

    @Bind(R.id.recyclerView)
    EmptyViewRecyclerView mRecyclerView;

    @Bind(R.id.title_shop_name)
    TextView title_shop_name;

    @Bind(R.id.delete)
    TextView mDeleteText;

    @Bind(R.id.empty_view)
    View mEmptyView;

    @Bind(R.id.tv_empty)
    TextView mEmptyText;

    @Bind(R.id.btn_empty)
    Button mEmptyButton;

    private DinnerEditAdapter mDinnerEditAdapter;

    private String mOrderId;

    private DinnerOrderDetailResource mDinnerOrderDetailResource;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_edit);
        ButterKnife.bind(this);
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // The loader is attached here and released by detach in onDestroy, so both calls must stay
        // paired.
        mDinnerOrderDetailResource = DinnerOrderDetailResource.attachTo(this, mOrderId);

        // The adapter receives the saved state bundle, which is null on a fresh start.
        mDinnerEditAdapter = new DinnerEditAdapter(savedInstanceState);
        mDinnerEditAdapter.setChoiceMode(MultiChoiceAdapterHelperBase.CHOICE_MODE_MULTIPLE);
        mDinnerEditAdapter.setCheckChangeListener(new MultiChoiceAdapterHelperBase.OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                // Runs on every check change, so the label always matches the selection: three
                // checked rows enable the button and show 3 in parentheses, while zero disables it
                // and drops the count.
                int checkedItemCount = mDinnerEditAdapter.getCheckedItemCount();
                mDeleteText.setEnabled(checkedItemCount > 0);
                mDeleteText.setText(checkedItemCount > 0 ? "删除(" + checkedItemCount + ")" : "删除");
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mEmptyText.setText("暂无下单的菜品");
        mEmptyButton.setText("加菜");
        mEmptyButton.setVisibility(View.VISIBLE);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mDinnerEditAdapter);

        // The first load starts 500 ms after creation rather than at once, so the adapter has no
        // rows until the resource delivers a result.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDinnerOrderDetailResource.load();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mDinnerOrderDetailResource.detach();
    }

    @OnClick(R.id.delete)
    public void delete() {
        // Confirmation is only requested when some chosen dish already has the cooking status;
        // otherwise the request is sent at once.
        if (isContainCook()) {
            DialogUtil.showConfirmDialog(this, "你所要删除的菜品中含有已下厨的,确定要删除吗?", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    exeDeleteRequest();
                }
            });
        } else {
            exeDeleteRequest();
        }
    }

    private void exeDeleteRequest() {
        // The progress dialog stays up until onDeleteFoodsResponse dismisses it, on success or
        // failure alike.
        DialogUtil.showProgressDialog(this, "正在处理...");
        String proids = generateProIds();
        RequestFragment.startRequest(REQUEST_CODE_DELETE_FOODS, ApiRequests.newDinnerOrderProOpRequest(this, "delete", mOrderId, proids), null, this);
    }

    //点击空view中的按钮
    @OnClick(R.id.btn_empty)
    public void emptyBtnClick() {
        openAddFoodActivity();
    }

    /**
     * @return 返回所点菜品中是否含有已下厨
     */
    private boolean isContainCook() {
        // Returns true at the first checked row whose status equals the cooking status text; an
        // empty selection returns false.
        Set<Integer> checkedItems = mDinnerEditAdapter.getCheckedItems();
        if (checkedItems.size() > 0)
            for (int intPos : checkedItems) {
                DinnerOrderDetail.OrderBean.ProlistBean prolist = mDinnerEditAdapter.getItem(intPos);
                if ("已下厨".equals(prolist.getStatus()))
                    return true;
            }
        return false;
    }

    private String generateProIds() {
        String proid = "";
        Set<Integer> checkedItems = mDinnerEditAdapter.getCheckedItems();
        if (checkedItems.size() > 0) {
            for (int intPos : checkedItems) {
                DinnerOrderDetail.OrderBean.ProlistBean prolist = mDinnerEditAdapter.getItem(intPos);
                // Each checked row appends id,count; so rows with id 12 count 2 and id 7 count 1
                // give "12,2;7,1;", keeping the trailing semicolon. The order follows the set's
                // iteration, and no selection gives an empty string.
                proid += prolist.getId() + "," + prolist.getNum() + ";";
            }
        }
        return proid;
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object payload) {
        if (requestCode == REQUEST_CODE_DELETE_FOODS) {
            // The cast relies on the delete reply carrying a DinnerOrderDetail.
            onDeleteFoodsResponse(success, (DinnerOrderDetail) data, error);
        }
    }

    private void onDeleteFoodsResponse(boolean success, DinnerOrderDetail data, VolleyError error) {
        // Dismissed before branching so the dialog closes on both outcomes.
        DialogUtil.dismissProgressDialog();
        if (success) {
            // Subscribers get the updated order from the reply before the detail screen is
            // started.
            EventBus.getDefault().post(new DinnerOrderDetailUpdateEvent(data));
            startActivity(new Intent(this, DinnerOrderDetailActivity.class).putExtra(DinnerOrderDetailActivity.EXTRA_ORDER_ID, mOrderId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dinner_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_food) {
            openAddFoodActivity();
        }
        // Only the add item is handled here; every item is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    public void openAddFoodActivity() {
        Intent addFoodIntent = new Intent(this, AddFoodActivity.class);
        addFoodIntent.putExtra(AddFoodActivity.EXTRA_ORDER_ID, mOrderId);
        startActivity(addFoodIntent);
    }

    @Override
    public void onLoadOrderDetailChanged(int requestCode, DinnerOrderDetail data) {
        // Each load result replaces the whole list, so rows from an earlier load never remain.
        title_shop_name.setText("店铺:" + data.getShop().getName());
        mDinnerEditAdapter.replace(data.getOrder().getProlist());
    }

    /**
     * Only the changed callback updates the screen; the completion, detail and error callbacks do
     * nothing here.
     */
    @Override
    public void onLoadOrderDetailComplete(int requestCode) {

    }

    @Override
    public void onLoadOrderDetailDetail(int requestCode) {

    }

    @Override
    public void onLoadOrderDetailError(int requestCode, VolleyError error) {

    }
}
