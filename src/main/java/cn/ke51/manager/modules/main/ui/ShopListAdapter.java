/*
 * Lists shops in a multi-choice RecyclerView adapter whose base class receives the saved Bundle.
 * Each row holder is inflated from the shop item layout and bound through ButterKnife.
 * onBindViewHolderImpl fills the holder from the item at its position, and getCheckedShopId reads
 * the id of the item at the base adapter's checked position.
 */
package cn.ke51.manager.modules.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.info.ShopListData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceBaseAdapter;

public class ShopListAdapter extends MultiChoiceBaseAdapter<ShopListData.ShoplistBean, ShopListAdapter.ViewHolder> {

    public ShopListAdapter(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, int i) {
        // Inflates the row into the given parent; the view type argument is not used, so every row
        // shares one layout.
        return new ViewHolder(ViewUtils.inflate(R.layout.item_shop, viewGroup));
    }

    @Override
    protected void onBindViewHolderImpl(ViewHolder viewHolder, int i) {

        Context context = RecyclerViewUtils.getContext(viewHolder);
        ShopListData.ShoplistBean item = getItem(i);
        // An empty picture URL skips loading and clears the image left from the holder's last shop.
        if (!StringUtils.isEmpty(item.getPic_url())) {
            ImageLoadUtils.loadImage(viewHolder.iv_shop, item.getPic_url(), context);
        } else {
            viewHolder.iv_shop.setImageDrawable(null);
        }
        viewHolder.tv_shop_title.setText(item.getTitle());
        viewHolder.tv_shop_sub_title.setText(item.getSubtitle());
    }

    public String getCheckedShopId() {
        // The result depends on the base adapter's checked position: the id comes from whichever
        // item sits there when the method is called.
        return getItem(getCheckedItemPosition()).getId();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_shop;
        TextView tv_shop_title;
        TextView tv_shop_sub_title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor runs the generated holder binder once per holder, so
            // recycled holders keep their views.
            ButterKnife.bind(this, itemView);
        }
    }
}
