/*
 * Lists product categories as rows in a multi-choice list inside the printer module, showing only
 * each category's name. The constructor passes the saved-instance Bundle to the multi-choice base
 * class, which supplies getItem. This class overrides only the two Impl hooks to inflate the row
 * layout and fill in the name.
 */
package cn.ke51.manager.modules.printer.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceBaseAdapter;

public class ProductCateAdapter extends
        MultiChoiceBaseAdapter<ProductCateData.CatelistBean, ProductCateAdapter.ViewHolder> {

    /**
     * The Bundle is handed to the base class unchanged; this class keeps no state of its own.
     */
    public ProductCateAdapter(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected ViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(
                R.layout.item_print_product_cate_select, parent));
    }

    @Override
    protected void onBindViewHolderImpl(ViewHolder holder, int position) {
        // The item comes from the base class's list; only its name reaches the row.
        ProductCateData.CatelistBean category = getItem(position);
        holder.nameTextView.setText(category.getName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
