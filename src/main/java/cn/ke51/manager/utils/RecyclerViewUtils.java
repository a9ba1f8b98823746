package cn.ke51.manager.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * The context of the view holder's row, which is the context its RecyclerView was made with.
     */
    public static Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }
}
