/*
 * Checked exception whose message says a RecyclerView's adapter does not extend
 * MultiChoiceAdapter.
 */
package cn.ke51.manager.widget.multiChoiceRecyclerView;

class MultiChoiceAdapterNotFoundException extends Exception {
	MultiChoiceAdapterNotFoundException() {
		super("The adapter of this RecyclerView is not extending the MultiChoiceAdapter class");
	}
}
