/*
 * Shows the product lines of a dinner order in a list whose rows can be multi-selected. Each row
 * is filled with image, name, quantity and unit price. Selection handling sits in
 * MultiChoiceBaseAdapter; this class only supplies row creation and binding through the
 * onCreateViewHolderImpl and onBindViewHolderImpl hooks.
 */
package cn.ke51.manager.modules.order.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceBaseAdapter;

public class DinnerEditAdapter extends MultiChoiceBaseAdapter<DinnerOrderDetail.OrderBean.ProlistBean, DinnerEditAdapter.ViewHolder> {

    /**
     * The Bundle is handed unchanged to MultiChoiceBaseAdapter.
     */
    public DinnerEditAdapter(Bundle status) {
        super(status);
    }

    @Override
    protected ViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {

        return new ViewHolder(ViewUtils.inflate(R.layout.item_dinner_order_edit, parent));
    }

    @Override
    protected void onBindViewHolderImpl(ViewHolder holder, int position) {

        final Context context = RecyclerViewUtils.getContext(holder);

        final DinnerOrderDetail.OrderBean.ProlistBean prolistBean = getItem(position);

        // An empty pic_url clears the image, so a recycled row does not keep the previous item's
        // picture.
        if (!StringUtils.isEmpty(prolistBean.getPic_url()))
            ImageLoadUtils.loadImage(holder.image, prolistBean.getPic_url(), context);
        else
            holder.image.setImageDrawable(null);

        holder.title.setText(prolistBean.getName());
        holder.num.setText(prolistBean.getNum());
        // Unlike the add list, the price is prefixed with ¥ and no space, e.g. ¥12.5.
        holder.price.setText("￥" + prolistBean.getPrice());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.order_title)
        TextView title;
        @Bind(R.id.order_image)
        ImageView image;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.num)
        TextView num;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
