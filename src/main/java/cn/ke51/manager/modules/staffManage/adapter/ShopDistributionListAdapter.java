/*
 * Rows of the shop-assignment list: each shop's title with a check box, ticked when the shop's
 * current flag is "1". The activity flips the flag on a tap and calls notifyDataSetChanged, so the
 * check box only shows the flag and takes no touches itself.
 */
package cn.ke51.manager.modules.staffManage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.info.ShopListData;

import java.util.ArrayList;

public class ShopDistributionListAdapter extends BaseAdapter {

    private ArrayList<ShopListData.ShoplistBean> mShopList;
    private Context mContext;

    public ShopDistributionListAdapter(ArrayList<ShopListData.ShoplistBean> shopList, Context context) {
        this.mShopList = shopList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mShopList.size();
    }

    @Override
    public ShopListData.ShoplistBean getItem(int position) {
        return mShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_distribution, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_shop_distribution_title);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_shop_distribution);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopListData.ShoplistBean shop = mShopList.get(position);
        holder.title.setText(shop.getTitle());
        holder.check.setChecked("1".equals(shop.getCurrent()));
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        CheckBox check;
    }
}
