/*
 * Lists tables in a multi-choice list for the printer module, one row per table showing its name.
 * The constructor forwards the saved-instance Bundle to the multi-choice base class, which
 * supplies getItem. This class only fills the two Impl hooks, inflating the table row layout and
 * setting the name text.
 */
package cn.ke51.manager.modules.printer.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceBaseAdapter;

public class TableAdapter extends MultiChoiceBaseAdapter<Table, TableAdapter.ViewHolder> {

    /**
     * The Bundle goes to the base class unchanged; no other state is kept here.
     */
    public TableAdapter(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected ViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
        return new ViewHolder(
                ViewUtils.inflate(R.layout.item_print_table_select, parent));
    }

    @Override
    protected void onBindViewHolderImpl(ViewHolder holder, int position) {
        // Only the table's name is written to the row.
        Table table = getItem(position);
        holder.nameTextView.setText(table.getName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
