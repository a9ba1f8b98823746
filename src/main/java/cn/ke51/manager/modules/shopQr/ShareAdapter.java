/*
 * Cells of the share grid the screens show in a bottom DialogPlus (GridHolder): each ShareItem's
 * icon over its name. The screens map the tapped position to a platform in the order they built
 * the list.
 */
package cn.ke51.manager.modules.shopQr;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ViewHolderAdapter;

import java.util.List;

public class ShareAdapter extends ViewHolderAdapter<ShareItem, ShareAdapter.ViewHolder> {

    public ShareAdapter(Context context, List<ShareItem> items) {
        super(context, items, R.layout.item_share);
    }

    @Override
    protected ViewHolder createHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) row.findViewById(R.id.iv_share_icon);
        holder.name = (TextView) row.findViewById(R.id.tv_share_name);
        return holder;
    }

    @Override
    protected void bind(ViewHolder holder, ShareItem item) {
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getName());
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
