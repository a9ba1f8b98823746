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
 * Bottom-anchored dialog with year, month and day wheels, opening on today. 完成 reports the date
 * as "yyyy-MM-dd", e.g. "2024-05-09"; every wheel change reports it through dateChange, and
 * cancelling reports cancel. With setDateLimit(true) no date before today can be picked.
 */
public class DatePickerView {

    private final Context mContext;
    private final DatePickerListener mListener;

    private int mFromYear = 1900;
    private int mToYear = 2100;
    private boolean mDateLimit;

    private Dialog dialog;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    /**
     * Set while the wheels are moved from code, so their change events are not handled again.
     */
    private boolean mAdjusting;

    public DatePickerView(Context context, DatePickerListener listener) {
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

    /**
     * With true, dates before today cannot be picked: the wheels move back to today.
     */
    public void setDateLimit(boolean dateLimit) {
        mDateLimit = dateLimit;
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
        View view = View.inflate(mContext, R.layout.wheel_date_picker, null);
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.finish(getDate());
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
        dayView = (WheelView) view.findViewById(R.id.day);

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mContext, mFromYear, mToYear);
        yearAdapter.setLabel("年");
        yearView.setViewAdapter(yearAdapter);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthView.setViewAdapter(monthAdapter);
        monthView.setCyclic(true);
        dayView.setCyclic(true);

        Calendar today = Calendar.getInstance();
        int year = Math.max(mFromYear, Math.min(mToYear, today.get(Calendar.YEAR)));
        mAdjusting = true;
        yearView.setCurrentItem(year - mFromYear);
        monthView.setCurrentItem(today.get(Calendar.MONTH));
        updateDays();
        dayView.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        mAdjusting = false;

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mAdjusting) {
                    return;
                }
                mAdjusting = true;
                if (wheel != dayView) {
                    updateDays();
                }
                if (mDateLimit) {
                    keepFromToday();
                }
                mAdjusting = false;
                if (mListener != null) {
                    mListener.dateChange(getDate());
                }
            }
        };
        yearView.addChangingListener(listener);
        monthView.addChangingListener(listener);
        dayView.addChangingListener(listener);
        return view;
    }

    /**
     * Gives the day wheel as many days as the chosen month has, keeping the chosen day where it
     * still exists.
     */
    private void updateDays() {
        int day = dayView.getViewAdapter() == null ? 0 : dayView.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, 1);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mContext, 1, maxDays, "%02d");
        dayAdapter.setLabel("日");
        dayView.setViewAdapter(dayAdapter);
        dayView.setCurrentItem(Math.min(day, maxDays - 1));
    }

    /**
     * Moves the wheels to today when they show an earlier date.
     */
    private void keepFromToday() {
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        int picked = getYear() * 10000 + getMonth() * 100 + getDay();
        if (picked >= todayYear * 10000 + todayMonth * 100 + todayDay
                || todayYear < mFromYear || todayYear > mToYear) {
            return;
        }
        yearView.setCurrentItem(todayYear - mFromYear);
        monthView.setCurrentItem(todayMonth - 1);
        updateDays();
        dayView.setCurrentItem(todayDay - 1);
    }

    private int getYear() {
        return mFromYear + yearView.getCurrentItem();
    }

    private int getMonth() {
        return monthView.getCurrentItem() + 1;
    }

    private int getDay() {
        return dayView.getCurrentItem() + 1;
    }

    private String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    public interface DatePickerListener {
        /**
         * @param date the picked date, "yyyy-MM-dd"
         */
        void finish(String date);

        void cancel();

        /**
         * @param date the date now on the wheels, "yyyy-MM-dd"
         */
        void dateChange(String date);
    }
}
