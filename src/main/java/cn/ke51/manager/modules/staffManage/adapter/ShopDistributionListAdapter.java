/*
 * Rows of the shop-assignment list: each shop's title with a check box, ticked when the shop's
 * current flag is "1". The activity flips the flag on a tap and calls notifyDataSetChanged, so the
 * check box only shows the flag and takes no touches itself.
 */
package cn.ke51.manager.modules.staffManage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.info.ShopListData;
import cn.ke51.manager.widget.ViewHolderAdapter;

import java.util.ArrayList;

public class ShopDistributionListAdapter
        extends ViewHolderAdapter<ShopListData.ShoplistBean, ShopDistributionListAdapter.ViewHolder> {

    public ShopDistributionListAdapter(ArrayList<ShopListData.ShoplistBean> shopList, Context context) {
        super(context, shopList, R.layout.item_shop_distribution);
    }

    @Override
    protected ViewHolder createHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) row.findViewById(R.id.tv_shop_distribution_title);
        holder.check = (CheckBox) row.findViewById(R.id.cb_shop_distribution);
        return holder;
    }

    @Override
    protected void bind(ViewHolder holder, ShopListData.ShoplistBean shop) {
        holder.title.setText(shop.getTitle());
        holder.check.setChecked("1".equals(shop.getCurrent()));
    }

    static class ViewHolder {
        TextView title;
        CheckBox check;
    }
}
