/*
 * Grid cells for ServiceListActivity: each ServiceBean shows its icon (loaded from the icon URL)
 * over its name. The adapter keeps the caller's list, so the caller changes it in place and calls
 * notifyDataSetChanged.
 */
package cn.ke51.manager.modules.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.service.bean.ServiceBean;
import cn.ke51.manager.utils.ImageLoadUtils;

import java.util.ArrayList;

public class ServiceAdapter extends BaseAdapter {

    private ArrayList<ServiceBean> mData;
    private Context mContext;

    public ServiceAdapter(ArrayList<ServiceBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ServiceBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_service_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_service_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceBean service = mData.get(position);
        holder.name.setText(service.name);
        // The default image also covers a missing icon, so a recycled cell never keeps the last one.
        ImageLoadUtils.loadDefaultImage(holder.icon, service.icon, mContext);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
