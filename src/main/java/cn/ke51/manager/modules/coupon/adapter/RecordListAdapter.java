/*
 * RecyclerView adapter over exchange records that fills each row with the record's name, creation
 * time and price as the getters return them.
 */
package cn.ke51.manager.modules.coupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.bean.ExchangeRecordData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import java.util.List;

public class RecordListAdapter extends SimpleAdapter<ExchangeRecordData.ListBean, RecordListAdapter.ViewHolder> {

    public RecordListAdapter(List<ExchangeRecordData.ListBean> data) {
        // The record list goes to SimpleAdapter unchanged; getItem reads from it.
        super(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_coupon_record, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        ExchangeRecordData.ListBean item = getItem(i);
        holder.nameTextView.setText(item.getName());
        holder.timeTextView.setText(item.getCreate_time());
        holder.priceTextView.setText(item.getPrice());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name) TextView nameTextView;
        @Bind(R.id.create_time) TextView timeTextView;
        @Bind(R.id.price) TextView priceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs the matching ViewBinder once per holder, so onBindViewHolder only sets the text
            // of the three already-found views.
            ButterKnife.bind(this, itemView);
        }
    }
}
