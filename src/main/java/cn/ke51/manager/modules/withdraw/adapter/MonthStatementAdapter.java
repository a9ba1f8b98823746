/*
 * Shows one clickable row per month of a statement, with the date, the amount, the money in, the
 * money out and the fee.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.withdraw.bean.MonthStatementData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class MonthStatementAdapter extends ClickableSimpleAdapter<MonthStatementData.ListBean, MonthStatementAdapter.ViewHolder> {

    public MonthStatementAdapter(List<MonthStatementData.ListBean> list, OnItemClickListener<MonthStatementData.ListBean, ViewHolder> onItemClickListener) {
        super(list, onItemClickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_month_statement, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MonthStatementData.ListBean listBean = getItem(position);
        holder.date.setText(listBean.getDate());
        holder.amount.setText(listBean.getAmount());
        // The sign comes from here, not from the data: incoming money gets a plus, while outgoing
        // money and the fee get a minus, so an out_price of 12.5 shows as "-12.5".
        holder.in_price.setText("+" + listBean.getIn_price());
        holder.out_price.setText("-" + listBean.getOut_price());
        holder.fee.setText("-" + listBean.getFee());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView amount;
        TextView in_price;
        TextView out_price;
        TextView fee;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields through the matching ViewBinder, which assigns them directly.
            ButterKnife.bind(this, itemView);
        }
    }
}
