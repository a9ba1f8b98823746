/*
 * Shows a customer's consumption records in a RecyclerView, grouped under sticky date headers.
 * Each row shows the card balance, the record type, the time and a signed price, with colour and
 * background chosen by the type. Rows with the same create date get the same header id, so the
 * sticky-header decoration puts them under one header that shows that date.
 */
package cn.ke51.manager.modules.customer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.bean.ConsumeRecordData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConsumeRecordAdapter extends SimpleAdapter<ConsumeRecordData.ListBean, ConsumeRecordAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<ConsumeRecordAdapter.HeaderViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_customer_consume_record, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Consumption records get a minus sign and top-up records get a plus sign, each with its
        // own colour and type background. Any other type value gets the unsigned price in the
        // balance text colour and no type background.
        ConsumeRecordData.ListBean bean = this.getItem(position);
        holder.amount.setText("卡内余额 " + bean.getAmount());
        if ("消费".equals(bean.getType())) {
            holder.type.setTextColor(Color.parseColor("#5BEB56"));
            holder.price.setTextColor(Color.parseColor("#5BEB56"));
            holder.type.setBackgroundResource(R.drawable.bg_customer_consume);
            holder.price.setText("-" + bean.getPrice());
        } else if ("充值".equals(bean.getType())) {
            holder.type.setTextColor(Color.parseColor("#FB4661"));
            holder.price.setTextColor(Color.parseColor("#FB4661"));
            holder.type.setBackgroundResource(R.drawable.bg_customer_charge);
            holder.price.setText("+" + bean.getPrice());
        } else {
            holder.type.setTextColor(holder.amount.getTextColors());
            holder.price.setTextColor(holder.amount.getTextColors());
            holder.type.setBackgroundResource(0);
            holder.price.setText(String.valueOf(bean.getPrice()));
        }
        holder.type.setText(bean.getType());
        holder.time.setText(bean.getCreate_time());
    }

    @Override
    public long getHeaderId(int position) {
        // A position equal to the item count has no item behind it, so it gets the fixed id -2
        // instead of reading past the end of the list.
        if (getItemCount() == position) return -2;
        try {
            // 根据数据的创建日期获取所属的Header id
            ConsumeRecordData.ListBean bean = this.getItem(position);
            // The id is the millisecond value of that date at local midnight, with no time of day.
            // Any two records with the same create date string therefore produce equal ids and
            // share one header.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(bean.getCreate_date());
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date falls back to -1, so all records whose dates fail to parse are
            // grouped under a single header.
            return -1;
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(ViewUtils.inflate(R.layout.sticky_head_order, parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // This is the same past-the-end guard as in getHeaderId: there is no item to bind, so the
        // header is left as it is.
        if (getItemCount() == position) return;

        ConsumeRecordData.ListBean item = this.getItem(position);
        holder.dateTextView.setText(item.getCreate_date());
        // The header layout is shared with another list, and its income view has no data in this
        // list, so it is hidden.
        holder.incomeTextView.setVisibility(View.GONE);
    }

    /**
     * ButterKnife.bind fills both fields through the matching ViewBinder, which fails if either
     * view id is missing from the header layout.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextView;
        TextView incomeTextView;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * All four fields are filled by ButterKnife.bind from the row layout before onBindViewHolder
     * writes to them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount;
        TextView type;
        TextView time;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
