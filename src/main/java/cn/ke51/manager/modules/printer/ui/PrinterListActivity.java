package cn.ke51.manager.modules.printer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.PrinterChangeEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.ui.adapter.PrinterAdapter;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The printers stored on this phone (the "printer" route), Bluetooth printers under one header
 * and network printers under another. The add menu adds either kind: a Bluetooth printer is
 * found by a scan (SearchBtPrinterActivity), a network printer is entered by its address
 * (AddNetPrinterActivity). Tapping a printer opens its settings (PrinterDetailActivity). The
 * list is read again whenever a printer is added, changed or removed (PrinterChangeEvent).
 */
public class PrinterListActivity extends BaseActivity {

    private EmptyViewRecyclerView mRecyclerView;
    private PrinterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_list);
        mRecyclerView = (EmptyViewRecyclerView) findViewById(R.id.recycler_view);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty);

        mAdapter = new PrinterAdapter(null, new ClickableSimpleAdapter.OnItemClickListener<Printer, PrinterAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, Printer printer, PrinterAdapter.ViewHolder holder) {
                Intent intent = new Intent(PrinterListActivity.this, PrinterDetailActivity.class);
                intent.putExtra(PrinterDetailActivity.EXTRA_ID, printer.getId().longValue());
                startActivity(intent);
            }
        }, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // Headers are cached by the decoration, so they are dropped whenever the list changes.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        EventBus.getDefault().register(this);
        loadPrinters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PrinterChangeEvent event) {
        loadPrinters();
    }

    /**
     * Reads the stored printers, Bluetooth ones first, each kind in the order it was added, so
     * that every kind forms one run under its header.
     */
    private void loadPrinters() {
        List<Printer> printers = new ArrayList<>(new Select().from(Printer.class).<Printer>execute());
        Collections.sort(printers, new Comparator<Printer>() {
            @Override
            public int compare(Printer p1, Printer p2) {
                if (p1.getType() != p2.getType()) {
                    return p1.getType() < p2.getType() ? -1 : 1;
                }
                return p1.getId().compareTo(p2.getId());
            }
        });
        mAdapter.replace(printers);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            chooseKind();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void chooseKind() {
        String[] kinds = new String[]{getString(R.string.printer_kind_bt), getString(R.string.printer_kind_net)};
        DialogUtil.showOperateDialog(this, getString(R.string.printer_add_title), kinds, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == PrinterConstants.PrinterType.BT) {
                    startActivity(new Intent(PrinterListActivity.this, SearchBtPrinterActivity.class));
                } else {
                    startActivity(new Intent(PrinterListActivity.this, AddNetPrinterActivity.class));
                }
            }
        });
    }
}
