/*
 * Binds a list of member levels to RecyclerView rows, showing each level's name and discount.
 * Click and long-click handling is left to the ClickableSimpleAdapter base through the two
 * listeners passed in.
 */
package cn.ke51.manager.modules.memberLevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.memberLevel.bean.Level;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class LevelListAdapter
        extends ClickableSimpleAdapter<Level, LevelListAdapter.ViewHolder> {

    public LevelListAdapter(List<Level> items,
                             OnItemClickListener<Level, ViewHolder> onItemClickListener,
                             OnItemLongClickListener<Level, ViewHolder> onItemLongClickListener) {
        super(items, onItemClickListener, onItemLongClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row inflates item_member_level inside the parent group, and the holder looks up its
        // text views once at creation.
        ViewHolder viewHolder = new ViewHolder(ViewUtils.inflate(R.layout.item_member_level, viewGroup));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Level level = getItem(position);
        viewHolder.name.setText(level.getVip_name());
        // The discount is shown with the 折 suffix appended, so a discount of 8.5 reads "8.5折".
        viewHolder.discount.setText(level.getVip_discount() + "折");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.discount)
        TextView discount;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills name and discount from this row's views, so both ids must exist in
            // item_member_level.
            ButterKnife.bind(this, itemView);
        }
    }
}
