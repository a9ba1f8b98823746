/*
 * Feeds a RecyclerView with member-card top-up options, one row per MemberCard, showing the amount
 * paid and the amount received. The click and long-click listeners are handed to
 * ClickableSimpleAdapter, which also holds the list that getItem reads from.
 */
package cn.ke51.manager.modules.recharge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.recharge.bean.MemberCard;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

/**
 * 会员卡
 */
public class MemberCardAdapter extends ClickableSimpleAdapter<MemberCard,MemberCardAdapter.ViewHolder> {

    public MemberCardAdapter(List<MemberCard> list, OnItemClickListener<MemberCard, ViewHolder> listener, OnItemLongClickListener<MemberCard, ViewHolder> onItemLongClickListener) {
        super(list, listener, onItemLongClickListener);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_member_card,parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MemberCard memberCard = getItem(position);
        // Both labels wrap the raw getter values in fixed text: a price of 100 gives "充100元", and
        // getOriginal_price fills the second label after "实际得".
        holder.price.setText("充"+memberCard.getPrice()+"元");
        holder.origin_price.setText("实际得"+memberCard.getOriginal_price()+"元");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.origin_price)
        TextView origin_price;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means each holder's TextViews are ready before
            // onBindViewHolder first runs.
            ButterKnife.bind(this,itemView);

        }
    }
}
