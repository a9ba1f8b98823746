/*
 * Presents a fixed, ordered set of child adapters as one RecyclerView adapter. A merged position
 * is mapped to a child by walking the children in order and subtracting each one's item count.
 * getItemViewType records which child owns each view type, so that holder creation and the recycle
 * and attach callbacks can be sent to that child. Each child has its own ForwardingObserver, which
 * adds offsetOf, the item count of the children before it, to every change it reports.
 */
package cn.ke51.manager.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows several adapters one after the other as one list. View types pass through unchanged, so
 * the adapters must not share a view type; each change an adapter reports is passed on at its
 * place in the merged list.
 */
public class MergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display order: the first adapter's items come first.
     */
    private final List<RecyclerView.Adapter> mAdapters = new ArrayList<>();
    /**
     * Which adapter creates and binds each view type, filled as the types are reported.
     */
    private final SparseArray<RecyclerView.Adapter> mViewTypeAdapters = new SparseArray<>();

    public MergeAdapter(RecyclerView.Adapter... adapters) {
        for (RecyclerView.Adapter adapter : adapters) {
            mAdapters.add(adapter);
            // One observer per child, so that its notifications can be shifted to merged
            // positions.
            adapter.registerAdapterDataObserver(new ForwardingObserver(adapter));
        }
    }

    public List<RecyclerView.Adapter> getAdapters() {
        // Read-only view; children cannot be added or removed after construction.
        return Collections.unmodifiableList(mAdapters);
    }

    @Override
    public int getItemCount() {
        // Summed on every call, so the total reflects the children's current counts; with no
        // children it is 0.
        int count = 0;
        for (RecyclerView.Adapter adapter : mAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (RecyclerView.Adapter adapter : mAdapters) {
            int count = adapter.getItemCount();
            // Example: with children of 3 and 1 items, position 3 fails this test in the first
            // child, becomes 0, and is answered by the second child.
            if (position < count) {
                int viewType = adapter.getItemViewType(position);
                // The first child to report a type claims it; a later report of that type from a
                // different child is an error, since onCreateViewHolder could not tell the two
                // children apart.
                RecyclerView.Adapter owner = mViewTypeAdapters.get(viewType);
                if (owner == null) {
                    mViewTypeAdapters.put(viewType, adapter);
                } else if (owner != adapter) {
                    throw new IllegalStateException("View type " + viewType
                            + " is used by two merged adapters");
                }
                return viewType;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("No item at merged position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView asks getItemViewType for a position before it creates a holder of that
        // type, so the owner is already recorded here.
        return mViewTypeAdapters.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes through the payload form with no payloads; a child's default three-argument bind
        // calls its two-argument one.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List<Object> payloads) {
        for (RecyclerView.Adapter adapter : mAdapters) {
            int count = adapter.getItemCount();
            if (position < count) {
                // Here position is relative to this child.
                adapter.onBindViewHolder(holder, position, payloads);
                return;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("No item at merged position " + position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Callbacks for a holder go to the child that owns its view type, which is the child that
        // created it.
        RecyclerView.Adapter adapter = mViewTypeAdapters.get(holder.getItemViewType());
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = mViewTypeAdapters.get(holder.getItemViewType());
        // Without a known owner, the base class gives the answer.
        return adapter != null ? adapter.onFailedToRecycleView(holder)
                : super.onFailedToRecycleView(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = mViewTypeAdapters.get(holder.getItemViewType());
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = mViewTypeAdapters.get(holder.getItemViewType());
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        for (RecyclerView.Adapter adapter : mAdapters) {
            // Every child gets the same RecyclerView, as if it were attached to it directly.
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for (RecyclerView.Adapter adapter : mAdapters) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Counts the items of the children before the given one, using their counts at the time of the
     * call.
     */
    private int offsetOf(RecyclerView.Adapter adapter) {
        int offset = 0;
        for (RecyclerView.Adapter a : mAdapters) {
            if (a == adapter) {
                break;
            }
            // Example: with children of 5 and 1 items, the second child's offset is 5, so its item
            // 0 is merged position 5.
            offset += a.getItemCount();
        }
        return offset;
    }

    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {

        private final RecyclerView.Adapter mAdapter;

        ForwardingObserver(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onChanged() {
            // A full change in any child is reported as a full change of the merged list.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // A child's change leaves the counts of earlier children untouched, so offsetOf still
            // gives the child's start.
            notifyItemRangeChanged(offsetOf(mAdapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(offsetOf(mAdapter) + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(offsetOf(mAdapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(offsetOf(mAdapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = offsetOf(mAdapter);
            // Moves are reported one item at a time. Example: with offset 5, a move from 2 to 7
            // with itemCount 1 becomes merged 7 to 12.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(offset + fromPosition + i, offset + toPosition + i);
            }
        }
    }
}
