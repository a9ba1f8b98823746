package cn.ke51.manager.widget.datePicker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the layout file. You
	 * can viod specify a layout file by passing "-1" as the resource id and
	 * then simply construct your View from code. When re-using a View, make
	 * sure that you reset every aspect that is modifiable, e.g. visibility. In
	 * other words, make sure that you reset the new View to its default state.
	 * 
	 * @param index
	 *            the position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            the old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return Returns a View corresponding to the data at the specified
	 *         position.
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * @return The number of different items in the the data set
	 */
	int getItemsCount();

	/**
	 * Get a View that displays an empty wheel position in the data set.
	 * 
	 * @param convertView
	 *            the old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return Returns a View corresponding to an empty wheel position in the
	 *         data set
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
}
