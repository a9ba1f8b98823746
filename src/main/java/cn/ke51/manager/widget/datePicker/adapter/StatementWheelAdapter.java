package cn.ke51.manager.widget.datePicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Numeric Wheel adapter.
 */
public class StatementWheelAdapter extends NumericWheelAdapter {

	/**
	 * Text shown at index 0 in place of the number for that position.
	 */
	private String defaultValue;

	/**
	 * Constructor
	 */
	public StatementWheelAdapter(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public StatementWheelAdapter(Context context, int minValue, int maxValue) {
		super(context, minValue, maxValue);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 * @param format
	 *            the format string
	 */
	public StatementWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}

	/**
	 * Index 0 shows the default text. All other indexes defer to the numeric formatting.
	 */
	@Override
	public CharSequence getItemText(int index) {
		if (index == 0) {
			return defaultValue;
		} else {
			return super.getItemText(index);
		}
	}

	public String getDefalutValue() {
		return defaultValue;
	}

	public void setDefalutValue(String defalutValue) {
		this.defaultValue = defalutValue;
	}

	/**
	 * Out-of-range indexes return null, and a null item text becomes an empty string. The label is
	 * appended to every item except index 0, e.g. "17日".
	 */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				if (index == 0) {
					textView.setText(text);
				} else {
					textView.setText(text + label);
				}

				// A resource id of -1 means the text view is built in code, so only then is it
				// styled here.
				if (itemResourceId == -1) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}
}
