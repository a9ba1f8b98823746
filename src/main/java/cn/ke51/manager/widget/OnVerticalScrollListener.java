package cn.ke51.manager.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolledToBottom whenever a downward scroll leaves the list unable to scroll further
 * down, which is where a list asks for its next page.
 */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        }
    }

    public abstract void onScrolledToBottom();
}
