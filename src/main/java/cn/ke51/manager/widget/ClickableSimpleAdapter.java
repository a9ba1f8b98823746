package cn.ke51.manager.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import java.util.List;

/**
 * A SimpleAdapter whose rows report clicks and long clicks to the listeners given at
 * construction (either may be null). Subclasses bind their rows in
 * onBindViewHolder(VH, int) without calling super; the listeners are set here, after that bind,
 * on each row's itemView, and they hand over the item the row was bound to.
 */
public abstract class ClickableSimpleAdapter<T, VH extends RecyclerView.ViewHolder>
        extends SimpleAdapter<T, VH> {

    public interface OnItemClickListener<T, VH extends RecyclerView.ViewHolder> {
        void onItemClick(RecyclerView parent, T item, VH holder);
    }

    public interface OnItemLongClickListener<T, VH extends RecyclerView.ViewHolder> {
        boolean onItemLongClick(RecyclerView parent, T item, VH holder);
    }

    private OnItemClickListener<T, VH> mOnItemClickListener;
    private OnItemLongClickListener<T, VH> mOnItemLongClickListener;
    private RecyclerView mRecyclerView;

    public ClickableSimpleAdapter() {
    }

    public ClickableSimpleAdapter(List<T> list, OnItemClickListener<T, VH> onItemClickListener,
                                  OnItemLongClickListener<T, VH> onItemLongClickListener) {
        super(list);
        mOnItemClickListener = onItemClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    @Override
    public void onBindViewHolder(final VH holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        final T item = getItem(position);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(findRecyclerView(view), item, holder);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return mOnItemLongClickListener.onItemLongClick(findRecyclerView(view), item,
                            holder);
                }
            });
        }
    }

    /**
     * The RecyclerView the row sits in; this adapter may be wrapped by another one, so the
     * parent of the row is asked first.
     */
    private RecyclerView findRecyclerView(View itemView) {
        ViewParent parent = itemView.getParent();
        if (parent instanceof RecyclerView) {
            return (RecyclerView) parent;
        }
        return mRecyclerView;
    }
}
