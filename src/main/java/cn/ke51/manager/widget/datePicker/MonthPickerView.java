package cn.ke51.manager.widget.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.datePicker.adapter.NumericWheelAdapter;
import cn.ke51.manager.widget.datePicker.utils.DisplayUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom-anchored dialog with year and month wheels, opening on the current month. 完成 reports
 * the month as "yyyy-MM", e.g. "2024-05"; every wheel change reports it through dateChange, and
 * cancelling reports cancel.
 */
public class MonthPickerView {

    private final Context mContext;
    private final DatePickerListener mListener;

    private int mFromYear = 1900;
    private int mToYear = 2100;

    private Dialog dialog;
    private WheelView yearView;
    private WheelView monthView;

    public MonthPickerView(Context context, DatePickerListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * The years the year wheel offers, both included.
     */
    public void setFromYearAndToYear(int fromYear, int toYear) {
        mFromYear = Math.min(fromYear, toYear);
        mToYear = Math.max(fromYear, toYear);
    }

    public void show() {
        dialog = new Dialog(mContext, R.style.MMTheme_DatePicker);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        dialog.setContentView(getDataPick());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = DisplayUtil.getScreenWith(mContext);
        window.setAttributes(p);
        dialog.show();
    }

    private View getDataPick() {
        View view = View.inflate(mContext, R.layout.wheel_month_picker, null);
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.finish(getMonthText());
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        yearView = (WheelView) view.findViewById(R.id.year);
        monthView = (WheelView) view.findViewById(R.id.month);

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mContext, mFromYear, mToYear);
        yearAdapter.setLabel("年");
        yearView.setViewAdapter(yearAdapter);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthView.setViewAdapter(monthAdapter);
        monthView.setCyclic(true);

        Calendar today = Calendar.getInstance();
        int year = Math.max(mFromYear, Math.min(mToYear, today.get(Calendar.YEAR)));
        yearView.setCurrentItem(year - mFromYear);
        monthView.setCurrentItem(today.get(Calendar.MONTH));

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mListener != null) {
                    mListener.dateChange(getMonthText());
                }
            }
        };
        yearView.addChangingListener(listener);
        monthView.addChangingListener(listener);
        return view;
    }

    private String getMonthText() {
        return String.format(Locale.US, "%04d-%02d", mFromYear + yearView.getCurrentItem(),
                monthView.getCurrentItem() + 1);
    }

    public interface DatePickerListener {
        /**
         * @param date the picked month, "yyyy-MM"
         */
        void finish(String date);

        void cancel();

        /**
         * @param date the month now on the wheels, "yyyy-MM"
         */
        void dateChange(String date);
    }
}
