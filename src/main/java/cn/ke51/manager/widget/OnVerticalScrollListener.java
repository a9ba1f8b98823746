package cn.ke51.manager.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolledToBottom whenever a downward scroll leaves the list unable to scroll further
 * down, which is where a list asks for its next page.
 */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && atBottom(recyclerView)) {
            onScrolledToBottom();
        }
    }

    /**
     * With a linear layout, the last row shows in full. canScrollVertically alone is not enough
     * there: it works from the layout manager's estimate of the content's height, which rows of
     * different heights (such as a load-more footer of no height) leave too large, so the end of
     * the list would never count as reached.
     */
    private static boolean atBottom(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            return last != RecyclerView.NO_POSITION && last == layoutManager.getItemCount() - 1;
        }
        return !recyclerView.canScrollVertically(1);
    }

    public abstract void onScrolledToBottom();
}
