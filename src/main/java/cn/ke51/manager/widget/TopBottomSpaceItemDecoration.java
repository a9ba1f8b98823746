package cn.ke51.manager.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (in pixels) above every item and below the last one, so the rows of a
 * vertical list of cards stand apart.
 */
public class TopBottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public TopBottomSpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
        outRect.set(0, mSpace, 0, last ? mSpace : 0);
    }
}
