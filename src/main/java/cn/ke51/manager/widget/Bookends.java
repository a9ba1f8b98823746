package cn.ke51.manager.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. Changes
 * the wrapped adapter reports are passed on shifted by the headers. add, addAll, replace, remove
 * and set change the wrapped adapter, which must then be a SimpleAdapter; their positions are the
 * wrapped adapter's own.
 */
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of headers and footers, kept far from the small types list adapters use.
     */
    private static final int HEADER_VIEW_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_VIEW_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final T mBase;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public Bookends(T base) {
        mBase = base;
        mBase.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(mHeaders.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(mHeaders.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(mHeaders.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(mHeaders.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(mHeaders.size() + fromPosition + i,
                            mHeaders.size() + toPosition + i);
                }
            }
        });
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void addFooter(View view) {
        mFooters.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    @SuppressWarnings("unchecked")
    private SimpleAdapter<Object, ?> simpleBase() {
        if (!(mBase instanceof SimpleAdapter)) {
            throw new UnsupportedOperationException("The wrapped adapter is not a SimpleAdapter");
        }
        return (SimpleAdapter<Object, ?>) mBase;
    }

    public void add(Object item) {
        simpleBase().add(item);
    }

    public void addAll(Collection<?> items) {
        simpleBase().addAll(items);
    }

    public void replace(Collection<?> items) {
        simpleBase().replace(items);
    }

    public void remove(int position) {
        simpleBase().remove(position);
    }

    public void set(int position, Object item) {
        simpleBase().set(position, item);
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mBase.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaders.size();
        if (position < headers) {
            return HEADER_VIEW_TYPE_BASE + position;
        }
        int baseCount = mBase.getItemCount();
        if (position < headers + baseCount) {
            return mBase.getItemViewType(position - headers);
        }
        return FOOTER_VIEW_TYPE_BASE + position - headers - baseCount;
    }

    private boolean isHeaderType(int viewType) {
        return viewType >= HEADER_VIEW_TYPE_BASE && viewType < HEADER_VIEW_TYPE_BASE + mHeaders.size();
    }

    private boolean isFooterType(int viewType) {
        return viewType >= FOOTER_VIEW_TYPE_BASE && viewType < FOOTER_VIEW_TYPE_BASE + mFooters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            return new BookendViewHolder(mHeaders.get(viewType - HEADER_VIEW_TYPE_BASE));
        }
        if (isFooterType(viewType)) {
            return new BookendViewHolder(mFooters.get(viewType - FOOTER_VIEW_TYPE_BASE));
        }
        return mBase.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof BookendViewHolder) {
            return;
        }
        mBase.onBindViewHolder(holder, position - mHeaders.size(), payloads);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof BookendViewHolder)) {
            mBase.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof BookendViewHolder)) {
            mBase.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof BookendViewHolder)) {
            mBase.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mBase.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mBase.onDetachedFromRecyclerView(recyclerView);
    }

    private static class BookendViewHolder extends RecyclerView.ViewHolder {
        BookendViewHolder(View itemView) {
            super(itemView);
        }
    }
}
