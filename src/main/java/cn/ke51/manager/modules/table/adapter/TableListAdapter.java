/*
 * Shows tables as rows of name and current status, passing click and long-click listeners to the
 * base adapter. The status text is shown exactly as received, and only two known values get a
 * colour.
 */
package cn.ke51.manager.modules.table.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.table.bean.Table;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class TableListAdapter extends ClickableSimpleAdapter<Table, TableListAdapter.ViewHolder> {

    public TableListAdapter(List<Table> list, OnItemClickListener<Table, ViewHolder> l, OnItemLongClickListener<Table, ViewHolder> longListener) {
        super(list, l, longListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(R.layout.item_table, parent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Table table = getItem(position);
        // The context is taken from the holder so colour resources can be resolved while binding.
        Context context = RecyclerViewUtils.getContext(holder);
        holder.name.setText(table.getName());
        String status = table.getCurrent_status();
        holder.status.setText(status);
        // The status is compared as a literal string: "空闲" (idle) turns blue and "占用" (occupied)
        // uses colorAccent, while any other value is shown with no colour set here.
        if("空闲".equals(status)){
            holder.status.setTextColor(context.getResources().getColor(R.color.blue));
        }else if("占用".equals(status)){
            holder.status.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * The fields are package-private so the binder in the same package can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
