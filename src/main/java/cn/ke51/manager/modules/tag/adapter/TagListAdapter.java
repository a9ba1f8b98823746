/*
 * Shows tags as one-line rows holding the name and the total count, on top of
 * ClickableSimpleAdapter. Rows are inflated from a single-text layout and filled in
 * onBindViewHolder.
 */
package cn.ke51.manager.modules.tag.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.tag.bean.Tag;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class TagListAdapter extends ClickableSimpleAdapter<Tag, TagListAdapter.ViewHolder> {
    public TagListAdapter(List<Tag> tagList, OnItemClickListener<Tag, ViewHolder> clickListener, OnItemLongClickListener<Tag, ViewHolder> longClickListener) {
        super(tagList, clickListener, longClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_text_1, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tag tag = getItem(position);
        // For example, a tag named VIP with a total of 12 shows as "VIP (12)".
        holder.textView.setText(tag.getName() + " (" + tag.getTotal() + ")");
        // System tags and the tag with this literal name are drawn in #ff6633. The literals come
        // first, so a null type or name simply fails the test. Every other row is set back to
        // black, because a recycled row would otherwise keep the orange color.
        if("system".equals(tag.getType()) || "未分组".equals(tag.getName())) {
            holder.textView.setTextColor(Color.parseColor("#ff6633"));
        } else {
            holder.textView.setTextColor(Color.parseColor("#000000"));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text1)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
