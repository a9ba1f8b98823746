/*
 * Shows a list of withdrawal records in a RecyclerView, one item_withdraw_record row per ListBean.
 * SimpleAdapter holds the list and supplies getItem. onCreateViewHolder inflates a row whose views
 * ViewHolder binds through ButterKnife, and onBindViewHolder fills them, choosing the status
 * colour and whether the pre_time row is shown. Because holders are recycled, every branch sets
 * both the colour and the visibility explicitly instead of relying on what a previous item left
 * behind.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.withdraw.bean.WithdrawRecordData;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import java.util.List;

public class WithdrawRecordAdapter extends SimpleAdapter<WithdrawRecordData.ListBean, WithdrawRecordAdapter.ViewHolder> {

    public WithdrawRecordAdapter(List<WithdrawRecordData.ListBean> list) {
        super(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_withdraw_record, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WithdrawRecordData.ListBean item = getItem(position);

        // The context is taken from the holder's view and is used only to resolve colour
        // resources.
        Context context = RecyclerViewUtils.getContext(holder);

        holder.price.setText(item.getPrice());
        holder.status.setText(item.getStatus());

        // Status colour is chosen by exact match on the server's status text; any other value
        // restores the layout's original colour, so a recycled row never keeps a stale colour.
        if ("处理中".equals(item.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else if ("成功".equals(item.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.blue));
        } else if ("失败".equals(item.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.status.setTextColor(holder.defaultStatusColors);
        }

        holder.create_time.setText(item.getCreate_time());

        // Both branches set visibility because rows are recycled. A record without a pre_time
        // hides the whole ll_pre_time container rather than showing an empty value.
        if (StringUtils.isEmpty(item.getPre_time())) {
            holder.ll_pre_time.setVisibility(View.GONE);
        } else {
            holder.ll_pre_time.setVisibility(View.VISIBLE);
            holder.pre_time.setText(item.getPre_time());
        }


        holder.bank_name.setText(item.getBankcard());
        // The fee is shown with a percent sign appended, so a fee of 0.6 renders as 0.6%.
        holder.rate.setText(item.getFee() + "%");

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.create_time)
        TextView create_time;
        @Bind(R.id.pre_time)
        TextView pre_time;
        @Bind(R.id.bank_name)
        TextView bank_name;
        @Bind(R.id.rate)
        TextView rate;
        @Bind(R.id.ll_pre_time)
        LinearLayout ll_pre_time;
        /**
         * The text colours the status view had straight from the layout; they are used to reset
         * rows whose status matches none of the three known values.
         */
        ColorStateList defaultStatusColors;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read before any bind call changes the colour, so it captures the layout's own colour
            // state list.
            defaultStatusColors = status.getTextColors();
        }
    }
}
