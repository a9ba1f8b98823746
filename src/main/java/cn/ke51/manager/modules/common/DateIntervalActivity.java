/*
 * Picks a validity range for a coupon: a start and an end date, each chosen with DatePickerView
 * ("yyyy-MM-dd"). newInstance passes the current bounds (null when none is chosen yet), which are
 * shown until replaced. Confirm refuses a missing bound or an end before the start (the same day is
 * allowed) and otherwise finishes with RESULT_OK; resultDate gives the range as "start~end", the
 * form the coupon screens split on "~".
 */
package cn.ke51.manager.modules.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.datePicker.DatePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Both bounds live only in mStartDate and mEndDate, which the two rows display and confirm()
 * checks.
 */
public class DateIntervalActivity extends BaseActivity {

    /**
     * Prefixing the extras with the class name keeps them from clashing with other extras in the
     * same intent.
     */
    private static final String KEY_PREFIX = DateIntervalActivity.class.getName() + ".";
    private static final String EXTRA_START_DATE = KEY_PREFIX + "start_date";
    private static final String EXTRA_END_DATE = KEY_PREFIX + "end_date";
    private static final String EXTRA_RESULT_DATE = KEY_PREFIX + "result_date";

    /**
     * These keys are for the saved instance state only. They are written in onSaveInstanceState
     * and read back in onCreate.
     */
    private static final String STATE_START_DATE = "start_date";
    private static final String STATE_END_DATE = "end_date";

    private TextView mStartDateText;
    private TextView mEndDateText;

    /**
     * Each bound is a "yyyy-MM-dd" text from the picker, or whatever the caller passed. It stays
     * null until one is set.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * A null bound is stored as a null extra, which reads back as null and shows an empty row.
     */
    public static Intent newInstance(Context context, String startDate, String endDate) {
        Intent intent = new Intent(context, DateIntervalActivity.class);
        intent.putExtra(EXTRA_START_DATE, startDate);
        intent.putExtra(EXTRA_END_DATE, endDate);
        return intent;
    }

    /**
     * @return the chosen range as "start~end", e.g. "2024-05-01~2024-05-31"
     */
    public static String resultDate(Intent data) {
        // This is null unless the screen finished through confirm(), the only place that sets the
        // extra.
        return data.getStringExtra(EXTRA_RESULT_DATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_interval);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.date_interval_title);
        }
        mStartDateText = (TextView) findViewById(R.id.tv_start_date);
        mEndDateText = (TextView) findViewById(R.id.tv_end_date);

        // Saved state takes priority over the intent, so dates picked before a recreation survive
        // it.
        if (savedInstanceState != null) {
            mStartDate = savedInstanceState.getString(STATE_START_DATE);
            mEndDate = savedInstanceState.getString(STATE_END_DATE);
        } else {
            mStartDate = getIntent().getStringExtra(EXTRA_START_DATE);
            mEndDate = getIntent().getStringExtra(EXTRA_END_DATE);
        }

        findViewById(R.id.rl_start_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        findViewById(R.id.rl_end_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        showDates();
    }

    /**
     * The start flag chooses which bound finish() overwrites. Cancelling or scrolling the picker
     * leaves both bounds unchanged.
     */
    private void pickDate(final boolean start) {
        DatePickerView picker = new DatePickerView(this, new DatePickerView.DatePickerListener() {
            @Override
            public void finish(String date) {
                if (start) {
                    mStartDate = date;
                } else {
                    mEndDate = date;
                }
                showDates();
            }

            @Override
            public void cancel() {
            }

            @Override
            public void dateChange(String date) {
            }
        });
        // The picker offers years from 1900 through 2100.
        picker.setFromYearAndToYear(1900, 2100);
        picker.show();
    }

    private void showDates() {
        // A null bound leaves its row blank.
        mStartDateText.setText(mStartDate);
        mEndDateText.setText(mEndDate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_START_DATE, mStartDate);
        outState.putString(STATE_END_DATE, mEndDate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, the back arrow included, goes to BaseActivity, which closes the screen
        // without a result.
        if (item.getItemId() == R.id.confirm) {
            confirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirm() {
        // The start is checked first, so when both bounds are missing only the start message
        // appears.
        if (TextUtils.isEmpty(mStartDate)) {
            ToastUtils.show(R.string.date_interval_start_empty, this);
            return;
        }
        if (TextUtils.isEmpty(mEndDate)) {
            ToastUtils.show(R.string.date_interval_end_empty, this);
            return;
        }
        // The end is refused only when it falls strictly before the start. For example, start
        // "2024-05-10" with end "2024-05-09" is refused, while two equal days pass.
        if (isBefore(mEndDate, mStartDate)) {
            ToastUtils.show(R.string.date_interval_end_before_start, this);
            return;
        }
        Intent data = new Intent();
        // For example, start "2024-05-10" and end "2024-05-12" give "2024-05-10~2024-05-12".
        data.putExtra(EXTRA_RESULT_DATE, mStartDate + "~" + mEndDate);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Compares the days the two texts start with ("yyyy-MM-dd", any time after it is ignored). A
     * text that holds no such day (only possible for a bound the caller passed) is not compared.
     */
    private static boolean isBefore(String date, String other) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date d = format.parse(date);
            Date o = format.parse(other);
            // before() is strict, so two equal days give false.
            return d.before(o);
        } catch (ParseException e) {
            // A text that cannot be parsed counts as not before, so confirm() accepts the range.
            return false;
        }
    }
}
