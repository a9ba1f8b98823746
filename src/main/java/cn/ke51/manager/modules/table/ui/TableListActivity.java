/*
 * Shows the shop's tables in a list and lets the user add, rename and delete tables, or add one
 * together with a scanned QR code. TableListResource loads the list and reports load start,
 * completion, full replacement, single-row changes, removals and additions through its Listener
 * callbacks, which keep the adapter, empty view and options menu in step. Each write goes through
 * RequestFragment under its own request code, and onVolleyResponse routes the reply to a handler
 * that dismisses the progress dialog and, on success, posts a table event on EventBus instead of
 * editing the adapter. Typed names come back through onActivityResult, with mEditId and
 * mTempTableName carrying state between the prompt and the request.
 */
package cn.ke51.manager.modules.table.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.TableAddEvent;
import cn.ke51.manager.eventbus.TableDeleteEvent;
import cn.ke51.manager.eventbus.TableUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.FieldEdit;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.modules.table.adapter.TableListAdapter;
import cn.ke51.manager.modules.table.bean.OperateTableResult;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.modules.table.bean.TableListData;
import cn.ke51.manager.modules.table.cache.TableListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.SoftKeyboardUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.ke51.manager.widget.dialog.TableInputDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

public class TableListActivity extends BaseActivity implements TableListResource.Listener, RequestFragment.Listener {

    /**
     * Each code tags one RequestFragment call so onVolleyResponse can route the reply, so the
     * values must stay distinct from each other.
     */
    private static final int REQUEST_CODE_ADD_TABLE = 50, REQUEST_CODE_DELETE_TABLE = 51, REQUEST_CODE_UPDATE_TABLE = 52, REQUEST_CODE_BIND_QR = 53;

    EmptyViewRecyclerView mRecyclerView;
    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;
    View mEmptyView;
    TextView mEmptyText;
    Button mEmptyButton;

    private TableListResource mTableListResource;
    private TableListAdapter mTableListAdapter;

    /**
     * mIntroUrl is the explain field of the last loaded list and is opened by the intro menu item.
     * mEditId holds the id of the table picked for renaming from the long-press menu until the
     * edit result arrives and a response handler clears it.
     */
    private String mIntroUrl, mEditId;
    /**
     * Stays false until the first load completes, and until then onPrepareOptionsMenu leaves the
     * menu empty.
     */
    private boolean isLoadTableListComplete = false;

    //扫码添加桌子
    private static final int REQUEST_CODE_CAPTURE = 60;
    /**
     * Name typed in the add dialog before the user chose to scan. It is kept across the trip to
     * ScanActivity, used when the scan result returns, and cleared by onBindQrResponse.
     */
    private String mTempTableName;
    /**
     * onRequestPermissionsResult retries showCapture only for this code.
     */
    private static final int REQUEST_STORAGE_CAMERA_PERMISSION = 61;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_list);
        // Must run before any of the bound view fields below is used, since the binder is what
        // fills them.
        ButterKnife.bind(this);

        mTableListResource = TableListResource.attachTo(this);
        // The adapter starts with whatever list the resource holds now, and later changes arrive
        // through the Listener callbacks further down.
        mTableListAdapter = new TableListAdapter(mTableListResource.get(), new ClickableSimpleAdapter.OnItemClickListener<Table, TableListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, Table item, TableListAdapter.ViewHolder holder) {
                Intent intent = new Intent(TableListActivity.this, TableDetailActivity.class);
                intent.putExtra(TableDetailActivity.EXTRA_TABLE, item);
                startActivity(intent);
            }
        }, new ClickableSimpleAdapter.OnItemLongClickListener<Table, TableListAdapter.ViewHolder>() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, final Table item, TableListAdapter.ViewHolder holder) {

                // The position of each label matters: index 0 deletes and index 1 renames in
                // onSelection.
                final String[] items = {"删除", "修改"};
                DialogUtil.showOperateDialog(TableListActivity.this, items, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView,
                                            int which, CharSequence text) {
                        if (which == 0) {
                            deleteTableRequest(item);

                        } else if (which == 1) {
                            // Remembered here because the new name only comes back later, in
                            // onActivityResult under the key "新桌号".
                            mEditId = item.getId();
                            FieldEdit.of("新桌号", item.getName()).start(TableListActivity.this);
                        }
                    }
                });
                return true;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mEmptyText.setText("暂无桌子");
        mEmptyButton.setText("添 加");
        mEmptyButton.setVisibility(View.VISIBLE);
        // With the empty view set, an empty adapter shows "暂无桌子" and the add button, whose click
        // is bound to addTable.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mTableListAdapter);


        // The first load starts 500 ms after creation, posted to a Handler created on the main
        // thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTableListResource.load();
            }
        }, 500);

    }

    /**
     * Opens the text editor with an empty value under the key "桌号", which onActivityResult treats
     * as a new table to add.
     */
    public void addTable() {
        FieldEdit.of("桌号", "").start(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared on every call so the menu is rebuilt from current state: nothing before the
        // first load, the table menu when rows exist, and only the intro entry when the list is
        // empty. The supportInvalidateOptionsMenu calls in the list callbacks make this run again.
        menu.clear();
        if (isLoadTableListComplete) {
            if (mTableListAdapter != null) {
                if (mTableListAdapter.getItemCount() != 0)
                    getMenuInflater().inflate(R.menu.table, menu);
                else//空时显示说明即可
                    getMenuInflater().inflate(R.menu.intro, menu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.intro:
                // Opens the explain address taken from the last list data.
                RouteUtil.open(this, mIntroUrl);
                break;

            case R.id.add_table: {
                TableInputDialog inputDialog = new TableInputDialog(this, new TableInputDialog.Listener() {
                    @Override
                    public void callback(int result, String content) {
                        // The dialog reports 1 to add the typed name at once and 0 to scan a QR
                        // code first. In the second case the name waits in mTempTableName until
                        // the scan returns.
                        if (result == 1) {
                            addTableRequest(content);
                        } else if (result == 0) {
                            mTempTableName = content;
                            showCapture();
                        }
                    }
                });
                inputDialog.show();
                // Shows the soft keyboard, anchored to the recycler view, together with the
                // dialog.
                SoftKeyboardUtils.showSoftKeyboard(mRecyclerView, this);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; any other result code leaves mEditId and mTempTableName as
        // they are.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case FieldEdit.REQUEST_FIELD_EDIT:
                    final String value = data.getStringExtra(FieldEdit.EXTRA_RESULT_VALUE);
                    final String resultKey = (data.getStringExtra(FieldEdit.EXTRA_RESULT_KEY));
                    // The result key tells which prompt answered: "桌号" comes from addTable and
                    // adds a table, while "新桌号" comes from the long-press rename and edits the
                    // table held in mEditId.
                    if ("桌号".equals(resultKey)) {
                        // Each request is sent 600 ms after the result arrives, on the main
                        // thread's handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addTableRequest(value);
                            }
                        }, 600);
                    } else if ("新桌号".equals(resultKey)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped when no table was picked for renaming.
                                if (mEditId != null) {
                                    updateTableRequest(value, mEditId);
                                }
                            }
                        }, 600);
                    }
                    break;
                case REQUEST_CODE_CAPTURE:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTempTableName != null) {
                                // The scanned code arrives in the "newbarcode" extra and is sent
                                // together with the remembered name.
                                String resultStr = data.getStringExtra("newbarcode");
                                bindTableQr(null, mTempTableName, resultStr);
                            }
                        }
                    }, 600);
                    break;
            }
        }
    }

    /**
     * Every write first shows a progress dialog, and the matching response handler dismisses it
     * whether the request succeeds or fails.
     */
    private void addTableRequest(String content) {
        DialogUtil.showProgressDialog(this, "加载中...");
        // The op string picks the server action: "add" with a name, "delete" with an id, "edit"
        // with a name and an id, and "add" with a name and a QR code for binding. Only delete
        // passes a state object, so its handler knows which Table to report.
        RequestFragment.startRequest(REQUEST_CODE_ADD_TABLE, ApiRequests.newTableOp(this, "add", content, null, null), null, this);
    }

    private void deleteTableRequest(Table item) {
        DialogUtil.showProgressDialog(this, "删除中...");
        RequestFragment.startRequest(REQUEST_CODE_DELETE_TABLE, ApiRequests.newTableOp(this, "delete", null, item.getId(), null), new DeleteTableState(item), this);
    }

    private void updateTableRequest(String content, String id) {
        DialogUtil.showProgressDialog(this, "修改中...");
        RequestFragment.startRequest(REQUEST_CODE_UPDATE_TABLE, ApiRequests.newTableOp(this, "edit", content, id, null), null, this);
    }

    private void bindTableQr(String id, String tableName, String qr) {
        // Hides the keyboard left open by the add dialog before sending an add request that
        // carries the table name and the scanned code.
        hideKeyboard(getWindow().getDecorView().getWindowToken());
        DialogUtil.showProgressDialog(this, "处理中...");
        RequestFragment.startRequest(REQUEST_CODE_BIND_QR, ApiRequests.newTableOp(this, "add", tableName, null, qr), null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        // Pairs with attachTo in onCreate and runs after the views are unbound.
        mTableListResource.detach();
    }


    @Override
    public void onLoadTableListData(int event) {
        // The loading animation appears only when nothing is on screen yet, so a reload over
        // existing rows keeps the list visible.
        if (mTableListAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadTableListComplete(int event) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        // Records the first completion so the menu may appear, and invalidating makes
        // onPrepareOptionsMenu run again.
        isLoadTableListComplete = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoadTableListChanged(int event, TableListData tableListData) {
        mTableListAdapter.replace(tableListData.getList());
        mIntroUrl = tableListData.getExplain();
        // A status of "0" opens DinnerGuideActivity on top of this list, and any other status
        // leaves the user here.
        if ("0".equals(tableListData.getStatus())) {
            startActivity(new Intent(this, DinnerGuideActivity.class));
        }
    }


    @Override
    public void onLoadTableChanged(int event, int position, Table response) {
        // Replaces the single row at position in place.
        mTableListAdapter.set(position, response);
    }

    @Override
    public void onTableListRemoved(int event, int itemIndex) {
        mTableListAdapter.remove(itemIndex);
        // After the last row is removed, the empty view is shown by hand and the menu is rebuilt
        // so it switches to the intro entry.
        if (mTableListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onTableListAdded(int event, Table table) {

        // When the first table arrives, the list takes the empty view's place before the row is
        // added.
        if (mTableListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mTableListAdapter.add(table);
        // Scrolls to the last row.
        mRecyclerView.scrollToPosition(mTableListAdapter.getItemCount() - 1);

        // A count of 1 means the list was empty just before, so the menu moves from the intro
        // entry to the table menu.
        if (mTableListAdapter.getItemCount() == 1) {
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onLoadTableListError(int event, VolleyError error) {
        // A failed list load only shows a toast, and the list keeps the rows it already had.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }


    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object response, VolleyError error, Object state) {
        // The request code picks the handler. Add, edit and bind cast the response to
        // OperateTableResult, while delete uses the DeleteTableState passed when it started. Codes
        // outside these four are ignored.
        switch (requestCode) {
            case REQUEST_CODE_ADD_TABLE:
                onAddTableResponse(isSuccess, (OperateTableResult) response, error);
                break;
            case REQUEST_CODE_DELETE_TABLE:
                onDeleteTableResponse(isSuccess, response, error, (DeleteTableState) state);
                break;
            case REQUEST_CODE_UPDATE_TABLE:
                onUpdateTableResponse(isSuccess, (OperateTableResult) response, error);
                break;
            case REQUEST_CODE_BIND_QR:
                onBindQrResponse(isSuccess, (OperateTableResult) response, error);
                break;
        }
    }

    private void onBindQrResponse(boolean isSuccess, OperateTableResult response, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (isSuccess) {
            // A bind success posts the same TableAddEvent as a plain add, carrying the table from
            // the response info.
            EventBus.getDefault().post(new TableAddEvent(response.getInfo()));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        // Both pending values are cleared on success and on failure alike.
        mEditId = null;
        mTempTableName = null;
    }


    private void onUpdateTableResponse(boolean isSuccess, OperateTableResult response, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (isSuccess) {
            EventBus.getDefault().post(new TableUpdateEvent(response.getInfo()));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        // Cleared on success or failure so that a later edit result cannot reuse the same id.
        mEditId = null;
    }


    private void onDeleteTableResponse(boolean isSuccess, Object response, VolleyError error, DeleteTableState state) {
        DialogUtil.dismissProgressDialog();
        if (isSuccess) {
            // The server reply is not read; the deleted table comes from the state saved when the
            // request started.
            EventBus.getDefault().post(new TableDeleteEvent(state.table));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void onAddTableResponse(boolean isSuccess, OperateTableResult response, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (isSuccess) {
            EventBus.getDefault().post(new TableAddEvent(response.getInfo()));
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /**
     * Carries the table through RequestFragment so that onDeleteTableResponse knows which row was
     * deleted.
     */
    private static class DeleteTableState {
        public Table table;

        public DeleteTableState(Table table) {
            this.table = table;
        }
    }



    @TargetApi(Build.VERSION_CODES.M)
    private void showCapture() {
        // Below Android 6.0 the camera permission is granted at install time, so the scanner opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String rationale = getString(R.string.permission_rationale_camera);
                // Once the user answers, onRequestPermissionsResult calls showCapture again if the
                // permission was granted.
                requestPermission(Manifest.permission.CAMERA, rationale, REQUEST_STORAGE_CAMERA_PERMISSION);
            } else {
                Intent intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
            }
        } else {
            Intent intent = new Intent(this, ScanActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }


    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user has refused before, a dialog explains why first and only its OK button asks
        // again. Cancel asks nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(TableListActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A value of 0 is PERMISSION_GRANTED, and an empty result array is ignored.
        if (requestCode == REQUEST_STORAGE_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == 0) {
            showCapture();
        }
    }
}
