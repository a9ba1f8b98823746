/*
 * Edits which tables a locally stored printer prints for. onCreate reads the Printer row named by
 * EXTRA_ID and sets the all/part radio from its print area. It then builds a checkable table list
 * and, after 500 ms, shows a progress dialog and requests the shop's tables. The response fills
 * the list and re-checks the tables already saved as Tables rows for this printer. Choosing "all"
 * writes print area 0 and deletes those rows at once; choosing "part" writes 1, and the confirm
 * menu item then replaces the rows with the checked tables.
 */
package cn.ke51.manager.modules.printer.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.Tables;
import cn.ke51.manager.modules.printer.ui.adapter.TableAdapter;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.modules.table.bean.TableListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceAdapterHelperBase;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;
import java.util.Set;

public class TableSettingActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * Bound by ButterKnife in onCreate and set back to null in onDestroy.
     */
    RadioButton allTable;
    RadioButton partTable;
    RadioGroup tableGroup;
    TextView tableTip;
    RecyclerView recyclerView;

    private TableAdapter mTableAdapter;

    private final Handler mHandler = new Handler();

    private static final int REQUEST_CODE_LOAD_TABLE_LIST = 3;
    private static final String KEY_PREFIX = TableSettingActivity.class.getName() + ".";
    public static final String EXTRA_ID = KEY_PREFIX + "id";
    /**
     * Local id of the printer being edited, 0 when the intent lacks EXTRA_ID. Every query and
     * write in this class is keyed on it.
     */
    private long mId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_setting);
        ButterKnife.bind(this);
        mId = getIntent().getLongExtra(EXTRA_ID, 0);
        Printer item = new Select().from(Printer.class).where("Id=?", mId).executeSingle();
        // Only values 0 and 1 are handled. For any other value the radio group is left unchecked.
        if (item.getPrint_area() == PrinterConstants.PrintArea.ALL) {
            tableGroup.check(R.id.all_table);
        } else if(item.getPrint_area() == PrinterConstants.PrintArea.PART){
            tableGroup.check(R.id.part_table);
            tableTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        mTableAdapter = new TableAdapter(savedInstanceState);
        mTableAdapter.setChoiceMode(MultiChoiceAdapterHelperBase.CHOICE_MODE_MULTIPLE);
        mTableAdapter.setCheckChangeListener(new MultiChoiceAdapterHelperBase.OnCheckChangeListener() {
            @Override
            public void onCheckChanged() {
                supportInvalidateOptionsMenu();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(mTableAdapter);
        // The listener is attached only after the initial check above. Restoring the saved mode
        // therefore does not fire it, rewrite the database or clear the list.
        init();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog stays up until onVolleyResponse dismisses it, on success or failure.
                DialogUtil.showProgressDialog(TableSettingActivity.this, "加载中...");
                loadShopTableList();
            }
        }, 500);
    }

    private void init() {
        tableGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.all_table) {
                    //设置全部区域
                    new Update(Printer.class).set("PrintArea=?", PrinterConstants.PrintArea.ALL).where("Id=?", mId).execute();
                    // Switching to "all" drops every saved table for this printer right away,
                    // without waiting for confirm, and unchecks the list to match.
                    new Delete().from(Tables.class).where("PrinterId=?", mId).execute();
                    tableTip.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    mTableAdapter.uncheckAllItems();
                } else if (checkedId == R.id.part_table) {
                    // Part mode only changes the flag. The table rows change when confirm is
                    // pressed.
                    new Update(Printer.class).set("PrintArea=?", PrinterConstants.PrintArea.PART).where("Id=?", mId).execute();
                    tableTip.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Refreshes the menu so the confirm item's visibility follows the part radio.
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem item = menu.findItem(R.id.confirm);
        // Confirm is shown only while the part radio is checked.
        item.setVisible(partTable.isChecked());

        // The null check covers a menu pass before the adapter exists. Two checked rows, for
        // example, show "确定(2)".
        if (mTableAdapter!=null && mTableAdapter.getCheckedItemCount()>0) {
            item.setTitle("确定(" + mTableAdapter.getCheckedItemCount() + ")");
            item.setEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            // Old rows are deleted first, so the saved set becomes exactly the checked tables. An
            // unchecked table loses its row, and a table checked again is not stored twice.
            new Delete().from(Tables.class).where("PrinterId=?", mId).execute();
            Set<Integer> checkedItems = mTableAdapter.getCheckedItems();
            for (int i : checkedItems) {
                Table item1 = mTableAdapter.getItem(i);
                // Each row stores the table's id, this printer's id and the table name; finish
                // then closes the screen without setting a result.
                Tables tables = new Tables(item1.getId(), mId, item1.getName());
                tables.save();
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadShopTableList() {
        RequestFragment.startRequest(REQUEST_CODE_LOAD_TABLE_LIST, ApiRequests.newShopTableList(this), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object data) {
        if (success) {
            final TableListData list = (TableListData) response;
            mTableAdapter.replace(list.getList());
            // The radio group is made visible only after a successful load.
            tableGroup.setVisibility(View.VISIBLE);
            if (mTableAdapter.getItemCount()>0) {
                //选中已设置的桌台
                List<Tables> setTables = new Select().from(Tables.class).where("PrinterId=?", mId).execute();
                // Every adapter position is compared with every saved row. For example, saved
                // table ids 5 and 9 against list ids 5, 7 and 9 check positions 0 and 2. Saved ids
                // that are no longer in the list are ignored.
                for(int i = 0;i < mTableAdapter.getItemCount();i++){
                    for (Tables tables : setTables) {
                        if (tables.getTable_id().equals(mTableAdapter.getItem(i).getId())) {
                            mTableAdapter.setItemChecked(i, true);
                        }
                    }
                }
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        // Runs on both outcomes and closes the dialog opened in onCreate.
        DialogUtil.dismissProgressDialog();
    }
}
