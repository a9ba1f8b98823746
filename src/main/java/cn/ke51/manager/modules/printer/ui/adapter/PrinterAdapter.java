/*
 * Shows printers in a RecyclerView, one row per printer with its name and address, grouped under
 * sticky headers by printer type. The clickable base adapter receives the list and the click and
 * long-click listeners and supplies getItem and getItemCount. This class only inflates and fills
 * rows and headers. getHeaderId returns the printer type, so adjacent items with the same type
 * share one header, and onBindHeaderViewHolder labels that header from the same item.
 */
package cn.ke51.manager.modules.printer.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PrinterAdapter extends
        ClickableSimpleAdapter<Printer, PrinterAdapter.ViewHolder> implements
        StickyRecyclerHeadersAdapter<PrinterAdapter.HeaderViewHolder> {

    public PrinterAdapter(
            List<Printer> printers,
            OnItemClickListener<Printer, ViewHolder> listener,
            OnItemLongClickListener<Printer, ViewHolder> longListener) {
        super(printers, listener, longListener);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_printer, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Printer printer = getItem(position);
        holder.textView1.setText(printer.getName());
        // Bluetooth printers are identified by MAC address; every other type shows its IP in the
        // second line.
        if (printer.getType() == PrinterConstants.PrinterType.BT) {
            holder.textView2.setText(printer.getMac());
        } else {
            holder.textView2.setText(printer.getIp());
        }
    }

    @Override
    public long getHeaderId(int position) {
        // 此处返回 -2作为头id
        if (getItemCount() == position) {
            return -2;
        } else {
            Printer printer = getItem(position);
            // For a real item the id is its type; for example two Bluetooth printers in a row
            // share one header, and a network printer after them starts a new one.
            return printer.getType();
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(ViewUtils.inflate(R.layout.sticky_head_printer,
                parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Same one-past-the-end guard as getHeaderId, so no item is read for that position.
        if (getItemCount() == position) {
            return;
        }
        Printer printer = getItem(position);
        int type = printer.getType();
        // Only BT and NET types get a label (Bluetooth printer and network printer). For any other
        // type the header text is not set here.
        if (type == PrinterConstants.PrinterType.BT) {
            holder.textView.setText("蓝牙打印机");
        } else if (type == PrinterConstants.PrinterType.NET) {
            holder.textView.setText("网络打印机");
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textView)
        TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Row holder: textView1 carries the printer name and textView2 its MAC or IP.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textView1)
        TextView textView1;

        @Bind(R.id.textView2)
        TextView textView2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
