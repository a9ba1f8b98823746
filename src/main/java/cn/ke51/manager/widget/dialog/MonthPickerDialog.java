/*
 * A DatePickerDialog with a fixed month-selection title and its own confirm and cancel buttons;
 * confirm forwards the picker's current date to the given listener.
 */
package cn.ke51.manager.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 自定义的DatePictureDialog
 */

public class MonthPickerDialog extends DatePickerDialog {
    public MonthPickerDialog(Context context, final OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // No listener goes to the superclass, so only the confirm button below reports a date.
        super(context, null, year, monthOfYear, dayOfMonth);
        super.setTitle("选择月份");
        super.setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = getDatePicker().getYear();
                // DatePicker months are zero-based and are passed on that way; the day is
                // forwarded too, even though the title asks only for a month.
                int month = getDatePicker().getMonth();
                int day = getDatePicker().getDayOfMonth();
                callBack.onDateSet(getDatePicker(), year, month, day);
            }
        });

        super.setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MonthPickerDialog.this.cancel();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // Re-applies the fixed title after the superclass has handled the change.
        super.setTitle("选择月份");
    }
}
