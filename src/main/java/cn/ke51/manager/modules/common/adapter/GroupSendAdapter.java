/*
 * Lists group-send entries as rows with a name and a picture, shown only when a URL is present.
 * The rows are grouped under sticky headers that show each entry's group name. Unlike
 * GroupSeachAdapter it has no filter, and both header methods handle a position one past the last
 * item.
 */
package cn.ke51.manager.modules.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.bean.GroupSendListData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceBaseAdapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class GroupSendAdapter
    extends MultiChoiceBaseAdapter<GroupSendListData.ListBean, GroupSendAdapter.ViewHolder>
    implements StickyRecyclerHeadersAdapter<GroupSendAdapter.HeaderViewHolder> {

    public GroupSendAdapter(Bundle args) {
        super(args);
    }

    @Override
    protected ViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_group_send, parent));
    }

    @Override
    protected void onBindViewHolderImpl(ViewHolder holder, int position) {
        Context context = RecyclerViewUtils.getContext(holder);
        GroupSendListData.ListBean listBean = getItem(position);
        holder.name.setText(listBean.getName());
        // Hiding the image when the URL is empty keeps a recycled row from showing the previous
        // entry's picture.
        if (StringUtils.isEmpty(listBean.getPic_url())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(holder.imageView, listBean.getPic_url(), context);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // A position equal to the item count has no entry, so it gets the fixed id -2 instead of
        // calling getItem. For example, with 5 items, position 5 returns -2.
        if(getItemCount() == position) {
            return -2;
        }
        // Neighbouring entries with the same group name share one header id and thus one header.
        return getItem(position).getGroupname().hashCode();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(ViewUtils.inflate(R.layout.group_send_header, parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // This is the same out-of-range guard as in getHeaderId. The header keeps whatever text it
        // already had.
        if(getItemCount() == position) {
            return;
        }
        GroupSendListData.ListBean listBean = getItem(position);
        holder.text.setText(listBean.getGroupname());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imageView)
        ImageView imageView;

        @Bind(R.id.name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text)
        TextView text;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
