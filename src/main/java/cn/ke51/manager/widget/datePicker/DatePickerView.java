package cn.ke51.manager.widget.datePicker;

import android.content.Context;
import android.view.View;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.datePicker.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom-anchored dialog with year, month and day wheels, opening on today. 完成 reports the date
 * as "yyyy-MM-dd", e.g. "2024-05-09"; every wheel change reports it through dateChange, and
 * cancelling reports cancel. With setDateLimit(true) no date before today can be picked.
 */
public class DatePickerView extends MonthPickerView {

    private boolean mDateLimit;

    private WheelView dayView;

    /**
     * Set while the wheels are moved from code, so their change events are not handled again.
     */
    private boolean mAdjusting;

    public DatePickerView(Context context, DatePickerListener listener) {
        super(context, listener, R.layout.wheel_date_picker);
    }

    /**
     * With true, dates before today cannot be picked: the wheels move back to today.
     */
    public void setDateLimit(boolean dateLimit) {
        mDateLimit = dateLimit;
    }

    @Override
    void addWheels(View view, Calendar today, OnWheelChangedListener listener) {
        dayView = (WheelView) view.findViewById(R.id.day);
        dayView.setCyclic(true);
        updateDays();
        dayView.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        dayView.addChangingListener(listener);
    }

    @Override
    boolean onWheelChanged(WheelView wheel) {
        if (mAdjusting) {
            return false;
        }
        mAdjusting = true;
        if (wheel != dayView) {
            updateDays();
        }
        if (mDateLimit) {
            keepFromToday();
        }
        mAdjusting = false;
        return true;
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

    private int getDay() {
        return dayView.getCurrentItem() + 1;
    }

    @Override
    String getText() {
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    /**
     * The same calls as MonthPickerView's listener, each with the date as "yyyy-MM-dd".
     */
    public interface DatePickerListener extends MonthPickerView.DatePickerListener {
    }
}
