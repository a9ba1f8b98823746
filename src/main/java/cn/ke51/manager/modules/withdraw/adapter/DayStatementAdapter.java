/*
 * Shows a day-by-day account statement as clickable rows under sticky date headers. Each row shows
 * a title, a running balance, a time and a signed price. The sticky headers library groups
 * adjacent rows whose getHeaderId values match. Each header shows the date and that day's income,
 * taken from the item at its position.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.withdraw.bean.DayStatementData;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayStatementAdapter extends ClickableSimpleAdapter<DayStatementData.ListBean, DayStatementAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<DayStatementAdapter.HeadViewHolder> {

    public DayStatementAdapter(List<DayStatementData.ListBean> list, OnItemClickListener<DayStatementData.ListBean, ViewHolder> onItemClickListener) {
        super(list, onItemClickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_day_statement, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DayStatementData.ListBean listBean = getItem(position);
        holder.title.setText(listBean.getTitle());
        // The label reads "Balance: " ahead of the amount.
        holder.amount.setText("余额：" + listBean.getAmount());
        holder.create_time.setText(listBean.getCreate_time());
        // Income ("收入") rows get a plus sign and expense ("支出") rows a minus sign before the
        // price.
        if ("收入".equals(listBean.getType())) {
            holder.price.setText("+" + listBean.getPrice());
        } else if ("支出".equals(listBean.getType())) {
            holder.price.setText("-" + listBean.getPrice());
        }
    }

    @Override
    public long getHeaderId(int i) {
        // Returns the start of the item's create_date in the default time zone, as epoch
        // milliseconds, so rows from the same day share one id and one header. The position equal
        // to the item count gets -2 instead of reading past the list. An unparseable date gets -1,
        // which puts all such rows under one shared header.
        if (getItemCount() == i) return -2;// position past the last item
        try {
            DayStatementData.ListBean item = getItem(i);
            // parse reads only the leading yyyy-MM-dd part, so any time text after it is ignored.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date parse = format.parse(item.getCreate_date());
            return parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public HeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeadViewHolder(ViewUtils.inflate(R.layout.sticky_head_day_statement, parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeadViewHolder holder, int position) {
        // Same guard as in getHeaderId: no item exists at this position, so the header is left as
        // it is.
        if (getItemCount() == position) return;// position past the last item
        Context context = RecyclerViewUtils.getContext(holder);
        DayStatementData.ListBean item = getItem(position);
        holder.date.setText(item.getCreate_date());
        holder.income.setText(context.getString(R.string.statement_sticky_head_income, item.getMoney_today()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView amount;
        TextView create_time;
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView income;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
