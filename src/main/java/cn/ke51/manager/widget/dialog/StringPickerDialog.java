/*
 * Builds a NumberPicker whose values are the indices into the string array and shows it in an
 * AlertDialog. The selected index is saved in onSaveInstanceState and put back when the dialog is
 * rebuilt. The listener is a plain field, so a rebuilt fragment reports nothing until setListener
 * is called again.
 */
package cn.ke51.manager.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

/**
 * Picks one string from a list on a wheel. Arguments: EXTRA_VALUES (String[], required) and
 * "title". 确定 reports the string under the wheel to the listener.
 */
public class StringPickerDialog extends DialogFragment {

    public static final String EXTRA_VALUES = "extra_values";

    private static final String EXTRA_TITLE = "title";
    private static final String STATE_VALUE = "value";

    private Listener mListener;
    private NumberPicker mPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String[] values = args.getStringArray(EXTRA_VALUES);
        String title = args.getString(EXTRA_TITLE);

        mPicker = new NumberPicker(getActivity());
        // Keeps the picker's own text field from taking focus, so the values can't be typed over.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setMinValue(0);
        // The range covers every array index, e.g. three values give 0 to 2.
        mPicker.setMaxValue(values.length - 1);
        mPicker.setDisplayedValues(values);
        mPicker.setWrapSelectorWheel(false);
        if (savedInstanceState != null) {
            // Restores the index saved below, defaulting to the first value.
            mPicker.setValue(savedInstanceState.getInt(STATE_VALUE, 0));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(mPicker);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Turns the selected index back into its string, e.g. index 2 gives values[2].
                    mListener.onSelect(values[mPicker.getValue()]);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPicker is null when onCreateDialog has not run, so nothing is saved then.
        if (mPicker != null) {
            outState.putInt(STATE_VALUE, mPicker.getValue());
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onSelect(String value);
    }
}
