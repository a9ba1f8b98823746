/*
 * A RecyclerView that swaps visibility with a separate empty view whenever its adapter reports a
 * full data change. setAdapter moves the single observer from the old adapter to the new one. The
 * observer then hides this list and shows the empty view when the adapter has no items.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyViewRecyclerView extends RecyclerView {

    private final AdapterDataObserver mDataObserver = new DataObserver();

    private View mEmptyView;

    public EmptyViewRecyclerView(Context context) {
        super(context);
    }

    public EmptyViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null && mDataObserver != null) {
            oldAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    /**
     * Only stores the view; its visibility is first updated at the adapter's next onChanged, not
     * here.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    private class DataObserver extends AdapterDataObserver {

        /**
         * Only onChanged is overridden, so item-range notifications leave visibility as it is. A
         * MergeAdapter counts as empty at exactly one item and any other adapter at zero. If there
         * is no empty view, the update is skipped.
         */
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter instanceof MergeAdapter) {
                MergeAdapter mergeAdapter = (MergeAdapter) adapter;
                if (mergeAdapter.getAdapters() != null && mEmptyView != null) {
                    if (mergeAdapter.getItemCount() == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        setVisibility(GONE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (adapter != null && mEmptyView != null) {
                    if (adapter.getItemCount() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        setVisibility(GONE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
