/*
 * Shows recharge records as list rows grouped under sticky date headers. Rows are bound from
 * RechargeRecordData.ListBean items held by ClickableSimpleAdapter. getHeaderId turns each row's
 * date string into a number, and the sticky-headers library puts neighbouring rows with the same
 * number under one header. onBindHeaderViewHolder fills that header from the row at the position
 * it is given.
 */
package cn.ke51.manager.modules.recharge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.recharge.bean.RechargeRecordData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RechargeRecordAdapter extends ClickableSimpleAdapter<RechargeRecordData.ListBean, RechargeRecordAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<RechargeRecordAdapter.HeaderViewHolder> {


    public RechargeRecordAdapter(List<RechargeRecordData.ListBean> list, OnItemClickListener<RechargeRecordData.ListBean, ViewHolder> clickListener) {
        // Only a click listener is supplied; null is passed for the long-click listener.
        super(list, clickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_recharge_record,parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        RechargeRecordData.ListBean listBean = getItem(position);

        // The context taken from the holder is what the image loader needs for the avatar.
        Context context = RecyclerViewUtils.getContext(holder);

        ImageLoadUtils.loadImage(holder.image,listBean.getCustomer_pic_url(),context);
        // The balance gets a fixed label prefix, while time and price below are shown as plain
        // strings.
        holder.amount.setText("卡内余额 " + listBean.getCustomer_amount());
        holder.name.setText(listBean.getCustomer_name());
        holder.tel.setText(listBean.getCustomer_tel());

        holder.time.setText(listBean.getTime());
        holder.price.setText(listBean.getPrice());

    }

    @Override
    public long getHeaderId(int position) {
        // A position equal to getItemCount lies one past the last item; it gets its own id, -2,
        // instead of reading an item that does not exist.
        if (getItemCount() == position){
            return -2;
        }else {
            try {

                RechargeRecordData.ListBean listBean = getItem(position);
                // Parsed with the device's default locale and time zone, the id is the start of
                // that day in milliseconds, so any two rows with equal date strings share an id
                // and one header. A new format is built on each call, so no instance is shared.
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(listBean.getDate());
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // All dates that fail to parse get -1, so neighbouring unparseable rows end up
                // under one header.
                return -1;
            }
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(ViewUtils.inflate(R.layout.sticky_head_order,parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The same past-the-end guard as in getHeaderId; in that case the header keeps whatever it
        // showed before.
        if (getItemCount() == position)
            return;
        Context context = RecyclerViewUtils.getContext(holder);
        RechargeRecordData.ListBean listBean = getItem(position);
        holder.dateTextView.setText(listBean.getDate());
        // The day's total from getSum_today fills the placeholder of the order_sticky_head_income
        // format string.
        String formatString = context.getString(R.string.order_sticky_head_income, listBean.getSum_today());
        holder.incomeTextView.setText(formatString);

    }
    /**
     * Header views come from the sticky_head_order layout and are bound once, in the constructor.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.date)
        TextView dateTextView;
        @Bind(R.id.income)
        TextView incomeTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.tel)
        TextView tel;
        @Bind(R.id.amount)
        TextView amount;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.time)
        TextView time;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
