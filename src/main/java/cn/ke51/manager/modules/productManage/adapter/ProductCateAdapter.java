/*
 * Shows product categories in a RecyclerView, one single-line row per category with its name. The
 * clickable base adapter receives the list and the click and long-click listeners and supplies
 * getItem and getList. getPositionByItem maps a category back to its row index in that same list.
 */
package cn.ke51.manager.modules.productManage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class ProductCateAdapter extends
        ClickableSimpleAdapter<ProductCateData.CatelistBean, ProductCateAdapter.ViewHolder> {

    public ProductCateAdapter(
            List<ProductCateData.CatelistBean> list,
            OnItemClickListener<ProductCateData.CatelistBean, ViewHolder> listener,
            OnItemLongClickListener<ProductCateData.CatelistBean, ViewHolder> longListener) {
        super(list, listener, longListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(
                ViewUtils.inflate(R.layout.item_text_1, viewGroup));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The adapter position indexes the base list directly, so rows follow list order.
        ProductCateData.CatelistBean bean = getItem(i);
        viewHolder.textView.setText(bean.getName());
    }

    /**
     * indexOf compares with equals and returns the first matching index, or -1 when the item is
     * not in the list. Callers need to handle -1 before using the result as a position.
     */
    public int getPositionByItem(ProductCateData.CatelistBean item) {
        return getList().indexOf(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text1)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
