/*
 * Cells of the share grid the screens show in a bottom DialogPlus (GridHolder): each ShareItem's
 * icon over its name. The screens map the tapped position to a platform in the order they built
 * the list.
 */
package cn.ke51.manager.modules.shopQr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShareItem> mItems;

    public ShareAdapter(Context context, List<ShareItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_share_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShareItem item = mItems.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
