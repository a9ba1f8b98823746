/*
 * Binds the statistic beans of a PromotionDetailData to RecyclerView cells. onCreateViewHolder
 * inflates item_promotion_statistics, and the ViewHolder finds its two TextViews once, so
 * onBindViewHolder only copies the item's value and title into them. Item storage and getItem come
 * from SimpleAdapter.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.bean.PromotionDetailData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import java.util.List;

/**
 * The statistic cells of a promotion's detail screen: each shows its value above its caption.
 */
public class PromotionStatisticsAdapter extends SimpleAdapter<PromotionDetailData.StatisticsBean, PromotionStatisticsAdapter.ViewHolder> {

    public PromotionStatisticsAdapter() {
    }

    /**
     * The list is passed straight to SimpleAdapter, which getItem reads from.
     */
    public PromotionStatisticsAdapter(List<PromotionDetailData.StatisticsBean> list) {
        super(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_promotion_statistics, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no bounds or null check here, so each position the RecyclerView binds must hold
        // a non-null bean.
        PromotionDetailData.StatisticsBean statistics = getItem(position);
        holder.valueText.setText(statistics.getValue());
        holder.titleText.setText(statistics.getTitle());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookups are cached in the holder, so recycled cells skip findViewById on each
            // bind.
            valueText = (TextView) itemView.findViewById(R.id.value);
            titleText = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
