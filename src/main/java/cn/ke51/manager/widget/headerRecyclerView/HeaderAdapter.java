/*
 * Lets a wrapping adapter hand back the RecyclerView adapter it wraps.
 */
package cn.ke51.manager.widget.headerRecyclerView;

import android.support.v7.widget.RecyclerView;

public interface HeaderAdapter {

    RecyclerView.Adapter getWrappedAdapter();

}
