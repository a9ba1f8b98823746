/*
 * Shows a dialog pinned to the bottom of the screen with one wheel and reports the pick as a
 * year-month or year-month-day string. The wheel's first row is a caller-supplied default label
 * and its other rows are the days of the given month. show() builds the dialog and its window,
 * getDataPick() inflates the layout and wires the wheel and buttons, and getDay() sizes the wheel.
 * The listener hears about a confirm, or about a cancel from the button, back press or outside
 * touch.
 */
package cn.ke51.manager.widget.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.datePicker.adapter.StatementWheelAdapter;
import cn.ke51.manager.widget.datePicker.utils.DisplayUtil;

public class StatementPickerView {
	private Context mContext;
	private PickerListener mListener;
	private Dialog dialog;
	private WheelView wheelView;
	private String mDefalutValue;
	private int mCurrentMonth;
	private int mCurrentYear;

	public StatementPickerView(Context context, PickerListener listener, String defalutValue, int year, int month) {
		this.mContext = context;
		this.mListener = listener;
		this.mDefalutValue = defalutValue;
		this.mCurrentMonth = month;
		this.mCurrentYear = year;
	}

	public void show() {
		// 这里重新定义对话框的样式
		dialog = new Dialog(mContext, R.style.MMTheme_DatePicker);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mListener != null)
					mListener.cancel();
			}
		});
		// 获取设置好的数据布局
		View view = getDataPick();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams p = window.getAttributes();
		p.gravity = Gravity.BOTTOM;
		p.width = DisplayUtil.getScreenWith(mContext);
		window.setAttributes(p);
		dialog.show();
	}

	private View getDataPick() {
		View view = View.inflate(mContext, R.layout.wheel_statement_picker, null);

		view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mListener != null) {
					// Row 0 is the default label, so it yields only year and month. Row n is day
					// n, so month 3 with row 5 gives year-3-5, with no zero padding.
					int cuttItem = wheelView.getCurrentItem();
					if (cuttItem == 0) {
						mListener.finish(cuttItem, mCurrentYear + "-" + mCurrentMonth);
					} else {
						mListener.finish(cuttItem, mCurrentYear + "-" + mCurrentMonth + "-" + cuttItem);
					}
				}
			}
		});

		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss() so the OnCancelListener set in show() also tells
				// the listener.
				dialog.cancel();
			}
		});

		wheelView = (WheelView) view.findViewById(R.id.wheelView);
		// The range 0 to the month's day count gives one row per day plus row 0, which the adapter
		// replaces with the default value.
		StatementWheelAdapter adapter = new StatementWheelAdapter(mContext, 0, getDay(mCurrentYear, mCurrentMonth), "%d");
		adapter.setDefalutValue(mDefalutValue);
		adapter.setTextGravity(Gravity.CENTER_HORIZONTAL);
		adapter.setLabel("日");
		wheelView.setViewAdapter(adapter);
		wheelView.setCyclic(false);
		// Opens on day 1 rather than on the default row.
		wheelView.setCurrentItem(1);

		return view;
	}

	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// Any year divisible by 4 counts as leap, so month 2 gives 29 days there and 28 otherwise.
		// Months 1, 3, 5, 7, 8, 10 and 12 give 31, and every other month gives 30.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	public interface PickerListener {
		void finish(int checkIndex, String value);

		void cancel();

		void change(String vale);
	}
}
