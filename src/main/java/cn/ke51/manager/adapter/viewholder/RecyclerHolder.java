/*
 * RecyclerView holder base that keeps the row's root view in a public field for subclasses and
 * adapters.
 */
package cn.ke51.manager.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public View rootView;

    public RecyclerHolder(View r) {
        super(r);
        rootView = r;
    }
}
