/*
 * Shows group-send entries as rows with a name and an optional picture, under sticky headers that
 * carry each entry's group name, and lets the list be narrowed by typed text. The filter copies
 * the full list the first time it runs. It then matches entry names against the text on a worker
 * thread and hands the matches to the adapter's replace on the UI thread. Row selection comes from
 * the multi-choice base adapter it extends.
 */
package cn.ke51.manager.modules.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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

import java.util.ArrayList;

public class GroupSeachAdapter
    extends MultiChoiceBaseAdapter<GroupSendListData.ListBean, GroupSeachAdapter.ViewHolder>
    implements StickyRecyclerHeadersAdapter<GroupSeachAdapter.HeaderViewHolder>,Filterable {

    /**
     * Holds the full, unfiltered entries. It stays null until the first filter pass copies the
     * adapter's list, then serves as the source for every later pass.
     */
    private ArrayList<GroupSendListData.ListBean> mOriginalValues;
    /**
     * Guards the copy and the reads of mOriginalValues, since performFiltering runs off the UI
     * thread.
     */
    private final Object mLock = new Object();
    private MyFilter mFilter;

    public GroupSeachAdapter(Bundle args) {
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
        // With no picture URL the image view is hidden, so the row shows only the name. A recycled
        // holder is set back to visible when its new entry has a URL.
        if (StringUtils.isEmpty(listBean.getPic_url())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(holder.imageView, listBean.getPic_url(), context);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent entries with the same group name get the same id and so share one header.
        return getItem(position).getGroupname().hashCode();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(ViewUtils.inflate(R.layout.group_send_header, parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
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

    @Override
    public Filter getFilter() {
        // The filter is created lazily and kept, so repeated calls return one filter and its saved
        // original list.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getList());
                }
            }

            // Null or empty text restores a fresh copy of the full saved list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<GroupSendListData.ListBean> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching ignores case and works by substring, not only at the start: typing "ab"
                // keeps a name like "Cab".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<GroupSendListData.ListBean> values = mOriginalValues;
                int count = values.size();

                ArrayList<GroupSendListData.ListBean> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    GroupSendListData.ListBean value = values.get(i);
                    String valueText = value.getName().toLowerCase();

                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,FilterResults results) {
            try {
                // Swaps the adapter's items for the filtered list; a failure here is only logged.
                replace((ArrayList<GroupSendListData.ListBean>) results.values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
