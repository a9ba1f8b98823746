/*
 * Lists staff as two-line rows, with the name above the phone number. Tapping the number places a
 * call, and row clicks and long clicks go to the listeners handed to the base adapter. Both
 * adapters inflate the same one-line layout.
 */
package cn.ke51.manager.modules.staffManage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.staffManage.bean.Staff;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class StaffListAdapter extends ClickableSimpleAdapter<Staff, StaffListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView textView2;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // This runs once per created holder, so each bind only has to fill in the two texts.
            textView2.setVisibility(View.VISIBLE);
        }
    }

    public StaffListAdapter(List<Staff> list, OnItemClickListener<Staff, ViewHolder> itemClickListener, OnItemLongClickListener<Staff, ViewHolder> itemLongClickListener) {
        super(list, itemClickListener, itemLongClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_text_1, parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Staff staff = getItem(position);
        holder.textView.setText(staff.getName());
        holder.textView2.setText(staff.getTel());

        // Each bind sets a new listener that replaces the one left from the row's previous item.
        // The tap therefore dials the number of the staff currently bound to this holder.
        holder.textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.call(holder.textView2.getContext(), staff.getTel());
            }
        });
    }
}
