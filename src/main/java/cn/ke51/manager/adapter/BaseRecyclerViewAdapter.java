package cn.ke51.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.ke51.manager.adapter.viewholder.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of type T. Subclasses inflate and bind their rows,
 * reading {@link #context} and {@link #data}, and report row taps to {@link #onItemClickListener}
 * when one is set.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerHolder, T> extends RecyclerView.Adapter<VH> {

    protected Context context;
    /**
     * The adapter's own copy of the items, so remove() does not change the caller's list.
     */
    protected List<T> data;
    protected OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> list) {
        this.context = context;
        this.data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Shows the given items instead of the current ones; null shows an empty list.
     */
    public void refresh(List<T> list) {
        data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onClick(T item, int position);
    }
}
