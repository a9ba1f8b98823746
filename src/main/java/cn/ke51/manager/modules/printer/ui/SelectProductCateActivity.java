/*
 * Loads the product category list from the server and lets the user pick categories, returning the
 * chosen ones to the caller. Loading starts half a second after onCreate through RequestFragment,
 * and the ball loading view stays up until a successful response replaces the adapter's data. Each
 * change to the checked set invalidates the options menu, whose confirm item then shows how many
 * are checked. Confirming turns the checked positions into CatelistBean items and sends them back
 * as a parcelable list under EXTRA_RESULT with RESULT_OK.
 */
package cn.ke51.manager.modules.printer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.printer.ui.adapter.ProductCateAdapter;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceAdapterHelperBase;

import java.util.ArrayList;
import java.util.Set;

public class SelectProductCateActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * The class-name prefix keeps the result key apart from the extras of other screens.
     */
    private static final String KEY_PREFIX = SelectProductCateActivity.class.getName() + ".";
    public static final String EXTRA_RESULT = KEY_PREFIX + "result";
    /**
     * Passed to RequestFragment.startRequest; onVolleyResponse does not check it, since this
     * screen makes only this one request.
     */
    private static final int REQUEST_CODE_LOAD_TABLE_LIST = 23;

    RecyclerView mRecyclerView;
    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;

    private ProductCateAdapter mCateAdapter;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product_cate);
        ButterKnife.bind(this);

        mCateAdapter = new ProductCateAdapter(savedInstanceState);
        mCateAdapter.setChoiceMode(MultiChoiceAdapterHelperBase.CHOICE_MODE_MULTIPLE);
        mCateAdapter.setCheckChangeListener(new MultiChoiceAdapterHelperBase.OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                // Rebuilds the menu so the confirm title follows the checked count.
                supportInvalidateOptionsMenu();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mCateAdapter);

        // The request starts 500 ms later through a Handler on the thread running onCreate.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadProductCateList();
            }
        }, 500);
    }

    private void loadProductCateList() {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        RequestFragment.startRequest(REQUEST_CODE_LOAD_TABLE_LIST, ApiRequests.newProductCateRequest(this), null, this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on every call, so the confirm item starts from
        // its XML state. It is retitled and enabled only when at least one item is checked; for
        // example, 3 checked gives 确定(3).
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem item = menu.findItem(R.id.confirm);
        if (mCateAdapter.getCheckedItemCount() > 0) {
            item.setTitle("确定(" + mCateAdapter.getCheckedItemCount() + ")");
            item.setEnabled(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            // Checked entries are adapter positions. Each is looked up with getItem, and
            // the result order follows the set's iteration order.
            Set<Integer> checkedSet = mCateAdapter.getCheckedItems();
            ArrayList<ProductCateData.CatelistBean> results = new ArrayList<>();
            for (Integer i : checkedSet) {
                results.add(mCateAdapter.getItem(i));
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_RESULT, results);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object tag) {
        if (success) {
            ProductCateData cateData = (ProductCateData) result;
            mCateAdapter.replace(cateData.getCatelist());
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        } else {
            // On failure the loading view stays shown and only the error text is toasted; no retry
            // is made.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }
}
