/*
 * Lets the user pick tables from the shop's table list and hands the picks back to the calling
 * screen. onCreate sets up a checkable TableAdapter in a list and, half a second later, requests
 * the table list through RequestFragment. onVolleyResponse fills the adapter and hides the loading
 * animation. Each check change invalidates the options menu, so onPrepareOptionsMenu rebuilds the
 * confirm item with the current count. Pressing confirm turns the checked positions into Table
 * objects, returns them under EXTRA_RESULT with RESULT_OK and finishes.
 */
package cn.ke51.manager.modules.printer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.printer.ui.adapter.TableAdapter;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.modules.table.bean.TableListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceAdapterHelperBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectTableActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * Assigned by ButterKnife.bind in onCreate and set back to null by unbind in onDestroy.
     */
    RecyclerView mRecyclerView;
    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;

    private TableAdapter mTableAdapter;
    private final Handler mHandler = new Handler();

    /**
     * Tags the table-list request. onVolleyResponse gets it back but does not check it, since this
     * is the only request started here.
     */
    private static final int REQUEST_CODE_LOAD_TABLE_LIST = 23;
    private static final String KEY_PREFIX = SelectTableActivity.class.getName() + ".";
    /**
     * Intent extra key for the returned tables, prefixed with the class name so it ends in
     * "SelectTableActivity.result".
     */
    public static final String EXTRA_RESULT = KEY_PREFIX + "result";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_table);
        ButterKnife.bind(this);

        mTableAdapter = new TableAdapter(savedInstanceState);
        mTableAdapter.setChoiceMode(MultiChoiceAdapterHelperBase.CHOICE_MODE_MULTIPLE);
        // Every check or uncheck invalidates the menu, which makes onPrepareOptionsMenu run again
        // and refresh the count on the confirm item.
        mTableAdapter.setCheckChangeListener(new MultiChoiceAdapterHelperBase.OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                supportInvalidateOptionsMenu();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mTableAdapter);

        // The load is posted to a Handler created on the UI thread and starts 500 ms after
        // onCreate rather than immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadShopTableList();
            }
        }, 500);
    }

    private void loadShopTableList() {
        // Shows the loading animation before the request; only a successful response hides it
        // again.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        RequestFragment.startRequest(REQUEST_CODE_LOAD_TABLE_LIST, ApiRequests.newShopTableList(this), null, this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and re-inflated on every call, so the confirm item starts from its
        // resource state each time.
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem item = menu.findItem(R.id.confirm);

        // With checks present the title carries the count, e.g. three checked rows give "确定(3)",
        // and the item is enabled; with none, the title and state from the menu resource are kept.
        if (mTableAdapter.getCheckedItemCount()>0) {
            item.setTitle("确定(" + mTableAdapter.getCheckedItemCount() + ")");
            item.setEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.confirm){
            // The checked set holds adapter positions, so each one is mapped back to its Table
            // through getItem.
            Set<Integer> checkedItems = mTableAdapter.getCheckedItems();
            final List<Table> selectTables = new ArrayList<>();
            for (int i : checkedItems) {
                selectTables.add(mTableAdapter.getItem(i));
            }

            Intent result = new Intent();
            // The cast holds because selectTables was built as an ArrayList.
            result.putParcelableArrayListExtra(EXTRA_RESULT, (ArrayList<? extends Parcelable>) selectTables);
            setResult(RESULT_OK, result);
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
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object data) {
        // On success the adapter's list is replaced wholesale with the server's tables; on failure
        // a toast shows the API error text and the current list stays as it was.
        if (success) {
            final TableListData list = (TableListData) response;
            mTableAdapter.replace(list.getList());
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }
}
