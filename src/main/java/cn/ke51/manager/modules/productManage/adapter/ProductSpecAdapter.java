/*
 * Shows a product's specifications in a RecyclerView, one row per specification with its name,
 * price and stock figure. The clickable base adapter receives the list and the click and
 * long-click listeners and supplies getItem. This class only inflates the specification row layout
 * and copies the three values into it.
 */
package cn.ke51.manager.modules.productManage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class ProductSpecAdapter extends ClickableSimpleAdapter<ProductSpecListData.ListBean, ProductSpecAdapter.ViewHolder> {

    public ProductSpecAdapter(List<ProductSpecListData.ListBean> list, OnItemClickListener<ProductSpecListData.ListBean, ViewHolder> listener,
                              OnItemLongClickListener<ProductSpecListData.ListBean, ViewHolder> longListener) {
        super(list, listener, longListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(
                ViewUtils.inflate(R.layout.item_product_spec, viewGroup));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The item is read from the base list by the bound position, so rows follow list order.
        ProductSpecListData.ListBean bean = getItem(i);

        viewHolder.name.setText(bean.getName());
        // The price is prefixed with a yuan sign and no space; for example 8 becomes "¥8".
        viewHolder.price.setText("¥" + bean.getPrice());
        // The stock figure is passed to setText exactly as getStock_sum returns it.
        viewHolder.stock_num.setText(bean.getStock_sum());

    }

    /**
     * Row holder whose three text views are wired by ButterKnife in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.price)
        TextView price;

        @Bind(R.id.stock_num)
        TextView stock_num;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
