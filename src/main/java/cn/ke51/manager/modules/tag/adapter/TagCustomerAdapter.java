/*
 * Shows tagged customers as rows with an avatar image and a name, on top of
 * ClickableSimpleAdapter, which receives the list and the click and long-click listeners. Each row
 * is inflated from the customer item layout, and its views are bound into a ViewHolder through
 * ButterKnife. onBindViewHolder then fills those views from the customer at that position.
 */
package cn.ke51.manager.modules.tag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.tag.bean.TagCustomerData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class TagCustomerAdapter extends ClickableSimpleAdapter<TagCustomerData.CustomerlistBean, TagCustomerAdapter.ViewHolder>{

    public TagCustomerAdapter(List<TagCustomerData.CustomerlistBean> list,
                              OnItemClickListener<TagCustomerData.CustomerlistBean, ViewHolder> clickListener,
                              OnItemLongClickListener<TagCustomerData.CustomerlistBean, ViewHolder> longClickListener) {
        super(list, clickListener, longClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_tag_customer,parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The context for image loading is taken from the holder each time rather than kept in the
        // adapter.
        Context context = RecyclerViewUtils.getContext(holder);
        TagCustomerData.CustomerlistBean customer = getItem(position);
        // The image is requested only when the customer has a picture URL; otherwise the avatar
        // view is cleared.
        if (!StringUtils.isEmpty(customer.getPic_url())) {
            ImageLoadUtils.loadImage(holder.avatarImageView,customer.getPic_url(),context);
        } else {
            // Holders are recycled, so without this clear a reused row would keep showing the
            // previous customer's avatar.
            holder.avatarImageView.setImageDrawable(null);
        }
        holder.nameTextView.setText(customer.getName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        ImageView avatarImageView;
        @Bind(R.id.name)
        TextView nameTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills both @Bind fields from itemView, so they are ready to use once the constructor
            // returns.
            ButterKnife.bind(this,itemView);
        }
    }
}
