/*
 * Concrete MultiChoiceAdapterHelperBase with no added behaviour; it only passes the owning adapter
 * through.
 */
package cn.ke51.manager.widget.multiChoiceRecyclerView;

import android.support.v7.widget.RecyclerView;

public class MultiChoiceAdapterHelper<T, VH extends RecyclerView.ViewHolder> extends MultiChoiceAdapterHelperBase {

	public MultiChoiceAdapterHelper(RecyclerView.Adapter adapter) {
		super(adapter);
	}
}
