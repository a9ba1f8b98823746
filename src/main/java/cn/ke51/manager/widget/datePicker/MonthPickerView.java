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
 * cancelling reports cancel. DatePickerView adds a day wheel through the hooks below.
 */
public class MonthPickerView {

    final Context mContext;
    private final DatePickerListener mListener;
    private final int mLayout;

    int mFromYear = 1900;
    int mToYear = 2100;

    private Dialog dialog;
    WheelView yearView;
    WheelView monthView;

    public MonthPickerView(Context context, DatePickerListener listener) {
        this(context, listener, R.layout.wheel_month_picker);
    }

    MonthPickerView(Context context, DatePickerListener listener, int layout) {
        mContext = context;
        mListener = listener;
        mLayout = layout;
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
        View view = View.inflate(mContext, mLayout, null);
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.finish(getText());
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
                if (onWheelChanged(wheel) && mListener != null) {
                    mListener.dateChange(getText());
                }
            }
        };
        addWheels(view, today, listener);
        yearView.addChangingListener(listener);
        monthView.addChangingListener(listener);
        return view;
    }

    /**
     * Sets up wheels beyond year and month, once those show the opening month; each added wheel
     * takes the given listener.
     */
    void addWheels(View view, Calendar today, OnWheelChangedListener listener) {
    }

    /**
     * Called on every wheel change; false keeps the change from being reported.
     */
    boolean onWheelChanged(WheelView wheel) {
        return true;
    }

    int getYear() {
        return mFromYear + yearView.getCurrentItem();
    }

    int getMonth() {
        return monthView.getCurrentItem() + 1;
    }

    String getText() {
        return String.format(Locale.US, "%04d-%02d", getYear(), getMonth());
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
