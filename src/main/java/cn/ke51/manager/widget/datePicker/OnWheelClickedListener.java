package cn.ke51.manager.widget.datePicker;

/**
 * Wheel item click listener interface The onItemClicked() method is called
 * whenever a wheel item is clicked (pressed) New wheel position is set (the
 * same as an index of item clicked)
 * 
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when an item in this view has been clicked
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
