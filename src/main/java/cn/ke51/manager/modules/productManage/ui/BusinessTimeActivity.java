/*
 * Opening-hours editor for the shop profile. It starts from the int extras
 * EXTRA_DEFAULT_START_HOUR/_START_MINUTE/_END_HOUR/_END_MINUTE (08:00 to 22:00 when absent); a tap
 * on the opening or closing row opens a 24-hour time picker. Save finishes with RESULT_OK and the
 * hours as "HH:MM--HH:MM" (e.g. "08:30--22:00") under ShopManageActivity.EXTRA_WORK_TIME. A
 * closing time earlier than the opening time is kept as it is (open past midnight).
 */
package cn.ke51.manager.modules.productManage.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.shopManage.ui.ShopManageActivity;

import java.util.Locale;

public class BusinessTimeActivity extends BaseActivity {

    private static final String KEY_PREFIX = BusinessTimeActivity.class.getName() + ".";
    public static final String EXTRA_DEFAULT_START_HOUR = KEY_PREFIX + "default_start_hour";
    public static final String EXTRA_DEFAULT_START_MINUTE = KEY_PREFIX + "default_start_minute";
    public static final String EXTRA_DEFAULT_END_HOUR = KEY_PREFIX + "default_end_hour";
    public static final String EXTRA_DEFAULT_END_MINUTE = KEY_PREFIX + "default_end_minute";

    private static final int DEFAULT_START_HOUR = 8;
    private static final int DEFAULT_END_HOUR = 22;

    private static final String STATE_TIMES = "times";

    private TextView mStartTimeText;
    private TextView mEndTimeText;

    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_time);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.business_time_title);
        }
        mStartTimeText = (TextView) findViewById(R.id.tv_start_time);
        mEndTimeText = (TextView) findViewById(R.id.tv_end_time);

        int[] saved = savedInstanceState == null ? null : savedInstanceState.getIntArray(STATE_TIMES);
        if (saved != null && saved.length == 4) {
            mStartHour = saved[0];
            mStartMinute = saved[1];
            mEndHour = saved[2];
            mEndMinute = saved[3];
        } else {
            Intent intent = getIntent();
            mStartHour = clamp(intent.getIntExtra(EXTRA_DEFAULT_START_HOUR, DEFAULT_START_HOUR), 23);
            mStartMinute = clamp(intent.getIntExtra(EXTRA_DEFAULT_START_MINUTE, 0), 59);
            mEndHour = clamp(intent.getIntExtra(EXTRA_DEFAULT_END_HOUR, DEFAULT_END_HOUR), 23);
            mEndMinute = clamp(intent.getIntExtra(EXTRA_DEFAULT_END_MINUTE, 0), 59);
        }

        findViewById(R.id.rl_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(BusinessTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mStartHour = hourOfDay;
                        mStartMinute = minute;
                        showTimes();
                    }
                }, mStartHour, mStartMinute, true).show();
            }
        });
        findViewById(R.id.rl_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(BusinessTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mEndHour = hourOfDay;
                        mEndMinute = minute;
                        showTimes();
                    }
                }, mEndHour, mEndMinute, true).show();
            }
        });
        showTimes();
    }

    /**
     * Values out of range (from a badly formed work time) fall back into it: 25 gives 23, -1 gives 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    private static String format(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    private void showTimes() {
        mStartTimeText.setText(format(mStartHour, mStartMinute));
        mEndTimeText.setText(format(mEndHour, mEndMinute));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(STATE_TIMES, new int[]{mStartHour, mStartMinute, mEndHour, mEndMinute});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            Intent data = new Intent();
            data.putExtra(ShopManageActivity.EXTRA_WORK_TIME,
                    format(mStartHour, mStartMinute) + "--" + format(mEndHour, mEndMinute));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
