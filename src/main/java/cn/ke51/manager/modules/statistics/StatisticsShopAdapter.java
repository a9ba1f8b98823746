/*
 * Lists shops with their name, a ￥ total and a progress bar showing each shop's percent, and
 * highlights one selected row. The checked position gets a light gray background and all other
 * rows a transparent one. Bars animate up to their percent until the first animation ends; after
 * that, bound rows set the value directly. Callers move the highlight with setChecked and turn the
 * animation back on with setFirst(true).
 */
package cn.ke51.manager.modules.statistics;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.RiseProgressBar;

public class StatisticsShopAdapter extends ClickableSimpleAdapter<StatisticsShop, StatisticsShopAdapter.ViewHolder> {
    /**
     * Cleared by the end listener of whichever bar first finishes animating, not when binding
     * finishes.
     */
    private boolean first = true;
    private int checked = 0;

    public StatisticsShopAdapter(OnItemClickListener<StatisticsShop, ViewHolder> l) {
        // Passes no initial list and no long-click listener, so only item clicks are handled.
        super(null, l, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate(R.layout.item_statistics_shop, parent);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Changing checked does not redraw anything by itself; rows already on screen keep their
        // background until they are bound again.
        if(position == checked){
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        }else{
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        StatisticsShop shop = getItem(position);
        holder.shop_name.setText(shop.getName());
        holder.total.setText("￥"+shop.getTotal());
        // A zero total hides the bar with INVISIBLE rather than GONE, so the row keeps the bar's
        // space.
        if(shop.getTotal() == 0){
            holder.progressBar.setVisibility(View.INVISIBLE);
        }else{
            holder.progressBar.setVisibility(View.VISIBLE);
            if(first){
                holder.progressBar.setPercent(shop.getPercent()).start();
                holder.progressBar.setEndListener(new RiseProgressBar.EndListener() {
                    @Override
                    public void onEndFinish() {
                        first = false;
                    }
                });
            }else{
                holder.progressBar.setProgress(shop.getPercent());
            }
        }
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * Position of the row to highlight; the default 0 highlights the first row.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView shop_name;
        TextView total;
        RiseProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
