package cn.ke51.manager.widget;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items that it owns. The list given to the constructor or
 * to replace is copied, so a caller that keeps and later appends to its own list does not change
 * what the adapter shows; a null list counts as empty. Every change notifies the observers.
 */
public abstract class SimpleAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final List<T> mList = new ArrayList<>();

    public SimpleAdapter() {
    }

    public SimpleAdapter(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * The adapter's own list; changing it directly sends no notification.
     */
    public List<T> getList() {
        return mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void add(T item) {
        mList.add(item);
        notifyItemInserted(mList.size() - 1);
    }

    public void add(int position, T item) {
        mList.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mList.size();
        mList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Shows a copy of the given items in place of the current ones.
     */
    public void replace(Collection<? extends T> items) {
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public T remove(int position) {
        T item = mList.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void set(int position, T item) {
        mList.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
