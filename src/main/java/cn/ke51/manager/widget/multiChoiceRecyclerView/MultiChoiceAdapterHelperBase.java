/*
 * Tracks which RecyclerView rows are checked for an owning adapter, either as one position or as a
 * set of positions, depending on the choice mode. The owner calls onBindViewHolder for each row,
 * which syncs Checkable item views and any android.R.id.checkbox child with the stored state and
 * wires row clicks to toggle it. Each change through checkItem or uncheckItem calls
 * notifyDataSetChanged on the owner, so all rows rebind. save and
 * restoreSelectionFromSavedInstanceState carry the multiple-choice set across a Bundle.
 */
package cn.ke51.manager.widget.multiChoiceRecyclerView;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

public abstract class MultiChoiceAdapterHelperBase<T, VH extends RecyclerView.ViewHolder> {
	public static final int CHOICE_MODE_SINGLE = 0;
	public static final int CHOICE_MODE_MULTIPLE = 1;
	private static final String BUNDLE_KEY = "mca__selection";

	protected static final String TAG = MultiChoiceAdapterHelperBase.class.getSimpleName();

	private RecyclerView.Adapter owner;
	private OnItemClickListener itemClickListener;
	/**
	 * Null until the first bound row is inspected; that row's answer is then reused for every
	 * later row.
	 */
	private Boolean itemIncludesCheckBox;
	private boolean ignoreCheckedListener;
	private Set<Integer> checkedItems = new HashSet<>();
	/**
	 * -1 means no row is selected in single mode.
	 */
	private int checkedItem = -1;
	private int mChoiceMode = CHOICE_MODE_SINGLE;
	private OnCheckChangeListener checkChangeListener;

	public MultiChoiceAdapterHelperBase(RecyclerView.Adapter adapter) {
		this.owner = adapter;
	}

	public void restoreSelectionFromSavedInstanceState(Bundle outBundle) {
		if (outBundle == null) {
			return;
		}
		// A missing key leaves the selection empty because the set is cleared first, while a null
		// Bundle returns early and keeps it.
		int[] selectedItemsArray = outBundle.getIntArray(BUNDLE_KEY);
		checkedItems.clear();
		if (selectedItemsArray != null) {
			for (int i : selectedItemsArray) {
				checkedItems.add(i);
			}
		}
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final View itemView = holder.itemView;
		if (itemView instanceof Checkable) {
			boolean checked = isChecked(positionToSelectionHandle(position));
			ignoreCheckedListener = true;
			((Checkable) itemView).setChecked(checked);
			ignoreCheckedListener = false;
			// Only Checkable item views get this handler, and it replaces any click listener set
			// earlier on the item view.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MultiChoiceAdapterHelperBase.this.onItemClick(v, position);
				}
			});
		}
		if (itemIncludesCheckBox(itemView)) {
			initItemCheckbox(position, (ViewGroup) itemView);
		}
	}

	private void onItemClick(View v, int position) {
		// Assumes the owner implements MultiChoiceAdapter; rows it reports as not checkable ignore
		// clicks.
		if (!((MultiChoiceAdapter) owner).isItemCheckable(position)) {
			return;
		}
		int posHandle = positionToSelectionHandle(position);
		boolean checked = isChecked(posHandle);
		setItemChecked(posHandle, !checked);
	}

	private boolean itemIncludesCheckBox(View view) {
		if (itemIncludesCheckBox == null) {
			if (!(view instanceof ViewGroup)) {
				itemIncludesCheckBox = false;
			} else {
				View checkbox = ((ViewGroup) view).findViewById(android.R.id.checkbox);
				if (checkbox != null) {
					itemIncludesCheckBox = true;
				} else {
					itemIncludesCheckBox = false;
				}
			}
		}
		return itemIncludesCheckBox;
	}

	private void initItemCheckbox(int position, ViewGroup view) {
		if (mChoiceMode == CHOICE_MODE_SINGLE) {
			// In single mode the checkbox view must be an ImageView, and it is shown only on the
			// checked row.
			ImageView checkBox = (ImageView) view.findViewById(android.R.id.checkbox);
			final boolean checked = isChecked(position);
			checkBox.setTag(position);
			checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
		} else if (mChoiceMode == CHOICE_MODE_MULTIPLE) {
			CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
			final boolean checked = isChecked(position);
			checkBox.setTag(position);
			checkBox.setChecked(checked);
		}

	}

	public void save(Bundle outBundle) {
		int i = 0;
		// Only the multiple-choice set is written; the single-mode checkedItem is not saved.
		int[] selectedItemsArray = new int[checkedItems.size()];
		for (int index : checkedItems) {
			selectedItemsArray[i] = index;
			i++;
		}
		outBundle.putIntArray(BUNDLE_KEY, selectedItemsArray);
	}

	public void setItemChecked(int position, boolean value) {
		if (value) {
			checkItem(position);
		} else {
			uncheckItem(position);
		}
		// Fires even when checkItem or uncheckItem returned early because the state already
		// matched.
		if (checkChangeListener != null) {
			checkChangeListener.onCheckChanged();
		}
	}

	public void checkItem(int position) {
		if (isChecked(position)) {
			return;
		}

		// Single mode replaces the previous choice, and the full rebind below redraws the old row
		// unchecked, e.g. with 2 checked, checkItem(5) leaves only 5 checked.
		if (mChoiceMode == CHOICE_MODE_SINGLE) {
			checkedItem = position;
		} else if (mChoiceMode == CHOICE_MODE_MULTIPLE) {
			checkedItems.add(position);
		}
		owner.notifyDataSetChanged();
		// The item click listener hears only newly checked positions, never unchecks.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position);
		}
	}

	public void uncheckItem(int position) {
		if (!isChecked(position)) {
			return;
		}
		if (mChoiceMode == CHOICE_MODE_MULTIPLE) {
			checkedItems.remove(position);
		}
		owner.notifyDataSetChanged();

	}

	public void uncheckAllItems() {
		if (mChoiceMode == CHOICE_MODE_MULTIPLE) {
			checkedItems.clear();
			owner.notifyDataSetChanged();
		} else if (mChoiceMode == CHOICE_MODE_SINGLE && checkedItem != -1) {
			checkedItem = -1;
			owner.notifyDataSetChanged();
		}
	}

	// Maps an adapter position to the key stored in the selection
	protected int positionToSelectionHandle(int listPosition) {
		return listPosition;
	}

	public int getCheckedItem() {
		return checkedItem;
	}

	/**
	 * A copy, so callers cannot change the stored selection through it.
	 */
	public Set<Integer> getCheckedItems() {
		return new HashSet<>(checkedItems);
	}

	public int getCheckedItemCount() {
		return checkedItems.size();
	}

	public boolean isChecked(int pos) {
		if (mChoiceMode == CHOICE_MODE_SINGLE) {
			return checkedItem == pos;
		} else {
			return checkedItems.contains(pos);
		}

	}

	public void setChoiceMode(int choiceMode) {
		// The other mode's stored state is kept and nothing rebinds, so rows show the new mode
		// only after their next bind.
		this.mChoiceMode = choiceMode;
	}

	public OnCheckChangeListener getCheckChangeListener() {
		return checkChangeListener;
	}

	public void setCheckChangeListener(OnCheckChangeListener checkChangeListener) {
		this.checkChangeListener = checkChangeListener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnCheckChangeListener {
		void onCheckChanged();
	}

}
