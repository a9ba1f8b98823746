/*
 * Base RecyclerView adapter: subclasses supply view creation and binding, while a
 * MultiChoiceAdapterHelper keeps the checked state and receives each MultiChoiceAdapter call.
 */
package cn.ke51.manager.widget.multiChoiceRecyclerView;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.ke51.manager.widget.SimpleAdapter;

import java.util.Set;

public abstract class MultiChoiceBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends SimpleAdapter<T, VH> implements MultiChoiceAdapter {

	/**
	 * Created with this adapter as owner, so the helper's checks trigger notifyDataSetChanged
	 * here.
	 */
	private MultiChoiceAdapterHelper helper = new MultiChoiceAdapterHelper(this);

	public MultiChoiceBaseAdapter(Bundle savedInstanceState) {
		// A null Bundle leaves the selection empty.
		helper.restoreSelectionFromSavedInstanceState(savedInstanceState);
	}

	public void save(Bundle outBundle) {
		helper.save(outBundle);
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateViewHolderImpl(parent, viewType);
	}

	protected abstract VH onCreateViewHolderImpl(ViewGroup parent, int viewType);

	@Override
	public void onBindViewHolder(VH vh, int position) {
		onBindViewHolderImpl(vh, position);
		// Runs after the subclass binding, so the helper's checked state and click handler win
		// over anything set on the item view there.
		helper.onBindViewHolder(vh, position);

	}

	protected abstract void onBindViewHolderImpl(VH holder, int position);

	@Override
	public boolean isItemCheckable(int position) {
		// Every row is checkable unless a subclass overrides this.
		return true;
	}

	@Override
	public void setItemChecked(int position, boolean value) {
		helper.setItemChecked(position, value);
	}

	@Override
	public Set<Integer> getCheckedItems() {
		return helper.getCheckedItems();
	}

	@Override
	public int getCheckedItemCount() {
		return helper.getCheckedItemCount();
	}

	@Override
	public int getCheckedItemPosition() {
		// Only meaningful in single mode; -1 when nothing is chosen.
		return helper.getCheckedItem();
	}

	@Override
	public boolean isChecked(int position) {
		return helper.isChecked(position);
	}

	public void uncheckAllItems() {
		helper.uncheckAllItems();
	}

	@Override
	public void setChoiceMode(int choiceMode) {
		helper.setChoiceMode(choiceMode);
	}

	public void setCheckChangeListener(MultiChoiceAdapterHelperBase.OnCheckChangeListener checkChangeListener) {
		helper.setCheckChangeListener(checkChangeListener);
	}

	public void setItemClickListener(MultiChoiceAdapterHelperBase.OnItemClickListener itemClickListener) {
		helper.setItemClickListener(itemClickListener);
	}
}
