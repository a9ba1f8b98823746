/*
 * Renders one titled section of a sectioned RecyclerView: the header shows the title, and each
 * content row shows a ChildListBean's name, value and picture. On each row bind, a NewBadge
 * database lookup decides whether the badge shows, for two specific item names only. A red dot
 * shows for one item name only when the CF_HAS_AUTHORIZATION preference is true. A row click is
 * passed to the listener with the bean, its holder and the badge view.
 */
package cn.ke51.manager.modules.main.info;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.dao.NewBadge;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.widget.sectionRecyclerViewAdapter.StatelessSection;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.List;

public class MoreSelection extends StatelessSection {
    String title;
    List<MoreData.ListBean.ChildListBean> list;
    private OnItemClickListener onItemClickListener;

    public MoreSelection(String title, List<MoreData.ListBean.ChildListBean> list, OnItemClickListener onItemClickListener) {
        super(R.layout.selection_more_header, R.layout.item_more);

        this.title = title;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getContentItemsTotal() {
        // A null list counts as zero content rows, so onBindItemViewHolder never reads from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = RecyclerViewUtils.getContext(holder);
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final MoreData.ListBean.ChildListBean bean = list.get(position);
        itemHolder.moreTextView.setText(bean.getName());
        itemHolder.subtitle.setText(bean.getValue());
        ImageLoadUtils.loadImage(itemHolder.moreImageView, list.get(position).getPic_url(), context);
        // Only these two names can carry a badge. For them the NewBadge table is queried by exact
        // name, e.g. one stored row with that name gives a count of 1 and the badge shows. Every
        // branch sets the visibility, so a reused holder keeps no badge from an earlier row.
        if ("关注送券".equals(bean.getName()) || "点餐送券".equals(bean.getName())) {
            From select = new Select().from(NewBadge.class).where("Name = ?", bean.getName());
            if (select.count() > 0) {
                itemHolder.badge.setVisibility(View.VISIBLE);
            } else {
                itemHolder.badge.setVisibility(View.GONE);
            }
        } else {
            itemHolder.badge.setVisibility(View.GONE);
        }
        //授权管理选项：如果已授权，则显示小红点
        if ((boolean) SPUtils.get("CF_HAS_AUTHORIZATION", false) && "授权管理".equals(bean.getName())) {
            itemHolder.redDotView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.redDotView.setVisibility(View.GONE);
        }

        // A new click listener replaces the one left from the holder's previous row. bean and
        // itemHolder are final so the anonymous class can capture them.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a click does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean, itemHolder, itemHolder.badge);
                }
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.titleTextView.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * Fields are package-private because the binder class in this package assigns them directly in
     * bind and clears them in unbind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.moreImageView)
        ImageView moreImageView;
        @Bind(R.id.moreTextView)
        TextView moreTextView;
        @Bind(R.id.subtitle)
        TextView subtitle;
        @Bind(R.id.badge)
        View badge;
        @Bind(R.id.red_dot_view)
        View redDotView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView titleTextView;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the clicked row's bean, that row's holder and the holder's badge view.
     */
    public interface OnItemClickListener {
        void onItemClick(MoreData.ListBean.ChildListBean bean, ItemViewHolder itemHolder, View badge);
    }
}
