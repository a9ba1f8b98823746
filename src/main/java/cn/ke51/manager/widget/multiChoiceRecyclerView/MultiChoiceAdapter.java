package cn.ke51.manager.widget.multiChoiceRecyclerView;

import java.util.Set;

/**
 * Contract for a RecyclerView adapter with checkable items. Single mode tracks one position
 * (getCheckedItemPosition, -1 when none). Multiple mode tracks a set (getCheckedItems,
 * getCheckedItemCount). Each accessor is meaningful only in its own mode.
 */
public interface MultiChoiceAdapter {

	/**
	 * Indicates if the item at the given position in the adapter is checkable or not (the item can be anything:
	 * separator, header, ...).
	 * 
	 * @param position
	 *            Index of the item in the adapter
	 * @return TRUE if the item is checkable, FALSE otherwise
	 */
	boolean isItemCheckable(int position);

	/**
	 * Returns the set of checked item positions. The result is only valid if the choice mode has not been set to
	 * {@link MultiChoiceAdapterHelperBase#CHOICE_MODE_SINGLE}.
	 * 
	 * @return A new set containing the currently checked items.
	 */
	Set<Integer> getCheckedItems();

	/**
	 * Return the number of checked items.
	 */
	int getCheckedItemCount();

	/**
	 * Sets the choice mode of the MultiChoiceAdapter
	 * 
	 * @param choiceMode
	 *            can be on of the following:
	 *            <ul>
	 *            <li>{@link MultiChoiceAdapterHelper#CHOICE_MODE_SINGLE}</li>
	 *            <li>{@link MultiChoiceAdapterHelper#CHOICE_MODE_MULTIPLE}</li>
	 *            </ul>
	 */
	void setChoiceMode(int choiceMode);

	/**
	 * Set the checked state of the specified position.
	 * 
	 * @param position
	 *            The item to check or uncheck
	 * @param value
	 *            The new item check state
	 */
	void setItemChecked(int position, boolean value);

	/**
	 * Returns the checked state of the specified position.
	 * 
	 * @param position
	 *            The item whose checked state to return
	 * @return The item checked state
	 * 
	 * @see #setItemChecked(int, boolean)
	 */
	boolean isChecked(int position);

	/**
	 * Returns the checked item or -1 if there is no selection. The result is only valid if the
	 * choice mode has been set to {@link MultiChoiceAdapterHelper#CHOICE_MODE_SINGLE}.
	 * 
	 * @return The position of the currently checked item or -1 if nothing is selected.
	 */
	int getCheckedItemPosition();

}
