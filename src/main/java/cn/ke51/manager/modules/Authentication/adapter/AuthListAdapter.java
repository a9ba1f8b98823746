/*
 * Feeds a ListView from a mixed list: AuthListBean.ListBean entries are drawn as bank
 * authorization rows, and every other object as an add row. getItemViewType picks the row kind.
 * getView then inflates or reuses the matching layout, keeps the child views in a holder stored as
 * the view's tag, and fills application rows from the bean.
 */
package cn.ke51.manager.modules.Authentication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.Authentication.bean.AuthListBean;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.StringUtils;

import java.util.ArrayList;

public class AuthListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so later edits to it need notifyDataSetChanged to
     * show.
     */
    private ArrayList<Object> mData;
    private Context mContext;
    LayoutInflater inflater;

    /**
     * View type ids; they must stay within 0 to getViewTypeCount() - 1 for ListView recycling.
     */
    final int TYPE_APPLICATION = 0;
    final int TYPE_ADD = 1;

    public AuthListAdapter(ArrayList<Object> list, Context context) {
        mData = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when the list shifts.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a ListBean, null included, becomes an add row.
        if (mData.get(position) instanceof AuthListBean.ListBean) {
            return TYPE_APPLICATION;
        } else {
            return TYPE_ADD;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types above, so that ListView hands back recycled views only of the
        // same type and the tag casts in getView hold.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        int type = getItemViewType(position);

        if (convertView == null) {
            // The inflater is created when a row is first inflated and reused afterwards.
            inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_APPLICATION:
                    convertView = inflater.inflate(R.layout.item_auth_list, parent, false);
                    holder1 = new ViewHolder1();

                    holder1.bank_image = convertView.findViewById(R.id.iv_bank_pic);
                    holder1.bank_name = convertView.findViewById(R.id.tv_bank_name);
                    holder1.shop_name = convertView.findViewById(R.id.tv_shop_name);
                    holder1.bank_account_name = convertView.findViewById(R.id.tv_bank_account_name);
                    holder1.bank_card_id = convertView.findViewById(R.id.tv_bank_card_id);
                    holder1.mch_id = convertView.findViewById(R.id.tv_mch_id);
                    holder1.status = convertView.findViewById(R.id.tv_status);
                    convertView.setTag(holder1);
                    break;
                case TYPE_ADD:
                    convertView = inflater.inflate(R.layout.item_auth_list_add, parent, false);
                    holder2 = new ViewHolder2();

                    convertView.setTag(holder2);
                    break;

            }
        } else {
            // A recycled view comes from the same type, so its tag already holds the matching
            // holder class.
            switch (type) {
                case TYPE_APPLICATION:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_ADD:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }


        switch (type) {
            case TYPE_APPLICATION:
                AuthListBean.ListBean listBean = (AuthListBean.ListBean) mData.get(position);
                // An empty URL falls back to the default picture; without this branch a recycled
                // row would keep the previous row's bank image.
                if(!StringUtils.isEmpty(listBean.bank_pic_url)) {
                    ImageLoadUtils.loadImage(holder1.bank_image, listBean.bank_pic_url, mContext);
                } else {
                    holder1.bank_image.setImageResource(R.drawable.image_default);
                }
                holder1.bank_name.setText(listBean.bank_name);
                holder1.shop_name.setText(listBean.fullname);
                holder1.bank_account_name.setText(listBean.bank_account_name);
                holder1.bank_card_id.setText(listBean.bank_card_id);
                holder1.mch_id.setText(listBean.mch_id);
                holder1.status.setText(listBean.status);

                break;
            // The add row has no data to bind, so its layout stays as inflated.
            case TYPE_ADD:

                break;
        }


        return convertView;
    }


    /**
     * Caches an application row's child views, so findViewById runs once per inflated row rather
     * than on every bind.
     */
    static class ViewHolder1 {
        ImageView bank_image;
        TextView bank_name;
        TextView shop_name;
        TextView bank_account_name;
        TextView bank_card_id;
        TextView mch_id;
        TextView status;
    }

    /**
     * Empty holder for add rows; it only marks the view's tag.
     */
    static class ViewHolder2 {

    }
}
