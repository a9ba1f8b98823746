/*
 * Shows statistics rows whose value counts up in a RiseNumberTextView and whose title is the
 * item's name. Clicks go to the listener given to the constructor, and ButterKnife binds each
 * row's two views into the ViewHolder.
 */
package cn.ke51.manager.modules.main.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.index.bean.IndexDataBean;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.RiseNumberTextView;

public class StatisticsAdapter extends ClickableSimpleAdapter<IndexDataBean.IconBean, StatisticsAdapter.ViewHolder> {

    public StatisticsAdapter(OnItemClickListener<IndexDataBean.IconBean, ViewHolder> listener) {
        super(null, listener, null);
        // Stable ids rest on getItemId, which returns the position, so an item keeps its id only
        // while nothing is inserted or removed ahead of it.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_index_statistics, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexDataBean.IconBean item = getItem(position);
        // The returned type picks the parse: for 1 the value is parsed as an int, for 2 as a
        // float. For any other type the value view is not updated.
        int type = StringUtils.getType(item.value);
        switch (type) {
            case 1:
                int maxValue = Integer.parseInt(item.value);
                holder.valueTextView.withNumber(maxValue).start();
                break;
            case 2:
                Float valueFloat = Float.parseFloat(item.value);
                holder.valueTextView.withNumber(valueFloat.floatValue()).start();
                break;
        }
        holder.titleTextView.setText(item.name);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Its two fields are filled by ButterKnife.bind from the row layout and stay null until then.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RiseNumberTextView valueTextView;
        TextView titleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
