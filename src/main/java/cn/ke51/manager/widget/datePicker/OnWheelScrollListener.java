package cn.ke51.manager.widget.datePicker;

/**
 * Interface defining a callback that will be invoked when WheelView scroll
 * state changes
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Scrolling state changed event.
	 * 
	 * @param wheel
	 *            the WheelView whose scrolling was initiated
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Scrolling state changed notification event.
	 * 
	 * @param wheel
	 *            the WheelView whose scrolling was finished
	 */
	void onScrollingFinished(WheelView wheel);
}
