/*
 * Shows orders in a RecyclerView, one row per order with title, price, time, a coupon marker and a
 * payment-method icon. Rows are grouped under sticky headers by creation day. getHeaderId turns
 * each item's create date into a timestamp, so neighbouring orders from the same day share a
 * header. onBindHeaderViewHolder fills that header with the date and the day's income of the item
 * at the given position.
 */
package cn.ke51.manager.modules.main.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderListAdapter extends ClickableSimpleAdapter<OrderListData.OrderlistBean, OrderListAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<OrderListAdapter.HeadViewHolder> {
    public OrderListAdapter(List<OrderListData.OrderlistBean> data, OnItemClickListener<OrderListData.OrderlistBean, ViewHolder> onItemClickListener) {
        super(data, onItemClickListener, null);
        // Stable ids pair with getItemId below, which returns the position itself, so an item's id
        // changes whenever it moves in the list.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_order, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderListData.OrderlistBean item = getItem(position);

        holder.titleTextView.setText(item.getOrder_title());
        // The price string gets a yuan sign prefixed, so a price of 12.5 reads ¥12.5.
        holder.priceTextView.setText("¥" + item.getPrice());
        holder.timeTextView.setText(item.getCreate_time());

        // Only the exact string Y shows the coupon icon. INVISIBLE rather than GONE keeps the
        // icon's space, so the row layout does not shift.
        if ("Y".equals(item.getHas_discount())) {
            holder.couponImage.setVisibility(View.VISIBLE);
        } else {
            holder.couponImage.setVisibility(View.INVISIBLE);
        }
        // A payment method that matches none of these strings clears the icon of the recycled
        // holder.
        String pay_method = item.getPay_method();
        if ("微信支付".equals(pay_method)) {
            holder.payMethodImage.setImageResource(R.drawable.ic_pay_wx);
        } else if ("支付宝支付".equals(pay_method)) {
            holder.payMethodImage.setImageResource(R.drawable.ic_pay_zfb);
        } else if ("余额支付".equals(pay_method)) {
            holder.payMethodImage.setImageResource(R.drawable.ic_pay_amount);
        } else if ("当面支付".equals(pay_method) || "到店支付".equals(pay_method)) {
            holder.payMethodImage.setImageResource(R.drawable.ic_pay_meet);
        } else if ("货到付款".equals(pay_method) || "现金支付".equals(pay_method)) {
            holder.payMethodImage.setImageResource(R.drawable.ic_pay_cod);
        } else if ("其它支付".equals(pay_method)) {
            holder.payMethodImage.setImageResource(R.drawable.ic_pay_other);
        } else if ("银行卡支付".equals(pay_method)) {
            holder.payMethodImage.setImageResource(R.drawable.ic_pay_card);
        } else {
            holder.payMethodImage.setImageDrawable(null);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // -2 keeps the position one past the last item apart from the -1 returned when parsing
        // fails.
        if (getItemCount() == position) {// 注意这里没有头
            return -2;
        }
        try {
            OrderListData.OrderlistBean item = getItem(position);
            // Parsing with yyyy-MM-dd yields local midnight of that day, so two orders whose
            // create dates name the same day get the same id and share one header.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = formatter.parse(item.getCreate_date());
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable create date falls through to -1, so neighbouring items with such dates
        // share one header.
        return -1;
    }

    @Override
    public HeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeadViewHolder(ViewUtils.inflate(R.layout.sticky_head_order, parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeadViewHolder holder, int position) {
        if (getItemCount() == position) {
            return;
        }
        Context context = RecyclerViewUtils.getContext(holder);
        // The header shows data of the item at the given position, and the string resource formats
        // that item's day total into the income line.
        OrderListData.OrderlistBean item = getList().get(position);
        holder.dateTextView.setText(item.getCreate_date());
        holder.incomeTextView.setText(context.getString(R.string.order_sticky_head_income, item.getSum_today()));
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView dateTextView;
        TextView incomeTextView;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView payMethodImage;
        TextView titleTextView;
        TextView priceTextView;
        ImageView couponImage;
        TextView timeTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
