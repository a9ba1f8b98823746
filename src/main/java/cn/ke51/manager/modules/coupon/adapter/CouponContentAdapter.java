package cn.ke51.manager.modules.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ke51.manager.R;

import java.util.ArrayList;

/**
 * ListView adapter for the lines of text shown under a scanned coupon (its tips), one line a row.
 * The list is the caller's own: after changing it the caller calls notifyDataSetChanged.
 */
public class CouponContentAdapter extends BaseAdapter {

    private ArrayList<String> mData;
    private Context mContext;

    public CouponContentAdapter(ArrayList<String> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_content, parent, false);
            holder = new ViewHolder();
            holder.contentTxt = (TextView) convertView.findViewById(R.id.tv_coupon_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.contentTxt.setText(mData.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView contentTxt;
    }
}
