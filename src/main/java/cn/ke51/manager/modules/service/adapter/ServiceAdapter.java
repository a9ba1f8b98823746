/*
 * Grid cells for ServiceListActivity: each ServiceBean shows its icon (loaded from the icon URL)
 * over its name. The adapter keeps the caller's list, so the caller changes it in place and calls
 * notifyDataSetChanged.
 */
package cn.ke51.manager.modules.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.service.bean.ServiceBean;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.widget.ViewHolderAdapter;

import java.util.ArrayList;

public class ServiceAdapter extends ViewHolderAdapter<ServiceBean, ServiceAdapter.ViewHolder> {

    public ServiceAdapter(ArrayList<ServiceBean> data, Context context) {
        super(context, data, R.layout.item_service);
    }

    @Override
    protected ViewHolder createHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) row.findViewById(R.id.iv_service_icon);
        holder.name = (TextView) row.findViewById(R.id.tv_service_name);
        return holder;
    }

    @Override
    protected void bind(ViewHolder holder, ServiceBean service) {
        holder.name.setText(service.name);
        // The default image also covers a missing icon, so a recycled cell never keeps the last one.
        ImageLoadUtils.loadDefaultImage(holder.icon, service.icon, mContext);
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
