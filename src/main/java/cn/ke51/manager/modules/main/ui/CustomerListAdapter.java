/*
 * Adapts a list of customer records to RecyclerView rows inflated from item_customer. Each bind
 * fills the avatar, balance, name, visit and spend summary, creation time and VIP info from the
 * ListBean at that position. Every optional view is set in both branches, so a reused holder keeps
 * no earlier customer's state. The list and the click listener go to ClickableSimpleAdapter, which
 * supplies the list through getList().
 */
package cn.ke51.manager.modules.main.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.info.CustomerListData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class CustomerListAdapter extends ClickableSimpleAdapter<CustomerListData.ListBean, CustomerListAdapter.ViewHolder> {
    public CustomerListAdapter(List<CustomerListData.ListBean> list, OnItemClickListener<CustomerListData.ListBean, ViewHolder> onItemClickListener) {
        super(list, onItemClickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_customer, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = RecyclerViewUtils.getContext(holder);
        CustomerListData.ListBean bean = getList().get(position);
        // With no head picture URL no load is started, and the layout's default avatar is shown so
        // a recycled holder does not keep the previous customer's avatar.
        if (!StringUtils.isEmpty(bean.getHead_pic_url())) {
            ImageLoadUtils.loadImage(holder.avatarImageView, bean.getHead_pic_url(), context);
        } else {
            holder.avatarImageView.setImageResource(R.drawable.image_default);
        }
        // Only the exact string "0" hides the balance. For example, "12.50" shows the label with
        // 12.50 in blue, and "0.00" is not equal to "0", so it is shown too.
        if ("0".equals(bean.getAmount())) {
            holder.amountTextView.setVisibility(View.GONE);
        } else {
            holder.amountTextView.setVisibility(View.VISIBLE);
            holder.amountTextView.setText(Html.fromHtml("余额 <font color='#218ACF'>" + bean.getAmount() + "</font>"));
        }
        if (StringUtils.isEmpty(bean.getName())) {
            holder.nameTextView.setText("游客");
        } else {
            holder.nameTextView.setText(bean.getName());
        }
        // Visit count and total spend go into fixed HTML text with each number in orange, e.g.
        // values 3 and 120 appear as the coloured 3 and 120 inside the sentence.
        holder.consumeTimesTextView.setText(Html.fromHtml("到店<font color='#ff6633'>" + bean.getConsume_times() + "</font>次，共消费<font color='#ff6633'>" + bean.getConsume_sum() + "</font>元"));
        holder.createTimeTextView.setText(bean.getCreate_time());
        // INVISIBLE keeps the VIP view's space in the layout when there is no VIP info, while the
        // balance view is removed with GONE.
        if (StringUtils.isEmpty(bean.getVip_info())) {
            holder.vipTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.vipTextView.setVisibility(View.VISIBLE);
            holder.vipTextView.setText(bean.getVip_info());
        }
    }

    /**
     * Fields are package-private because the binder class in this package assigns them in bind and
     * clears them in unbind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatarImageView;
        @Bind(R.id.consume_times)
        TextView consumeTimesTextView;
        @Bind(R.id.name)
        TextView nameTextView;
        @Bind(R.id.amount)
        TextView amountTextView;
        @Bind(R.id.create_time)
        TextView createTimeTextView;
        @Bind(R.id.vip_info)
        TextView vipTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
