/*
 * Shows one month's or one day's statement entries in a scrolling list, and lets the user step
 * back, step forward or pick a new period. A shared Calendar holds the period being viewed, and
 * the flag field says whether that period is a month or a day. The navigation buttons, the picker
 * callback and the delayed first load all turn that state into a date string and ask
 * DayStatementResource to load it. The resource reports back through the Listener callbacks, which
 * fill or replace the adapter rows, toggle the loading dialog and footer, and relabel the title
 * and both buttons for month or day mode. The starting month comes from the intent extra,
 * converted from its year/month text into the dash form the resource uses.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.adapter.DayStatementAdapter;
import cn.ke51.manager.modules.withdraw.bean.DayStatementData;
import cn.ke51.manager.modules.withdraw.cache.DayStatementResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.datePicker.StatementPickerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Calendar;
import java.util.List;

//单日平账
public class DayStatementActivity extends BaseActivity implements DayStatementResource.Listener,
        StatementPickerView.PickerListener {

    /**
     * Period currently shown. It starts at now and is moved to the intent's year and month in
     * onCreate. Its MONTH field is zero-based, so every string built from it adds 1.
     */
    private Calendar calendar = Calendar.getInstance();
    EmptyViewRecyclerView mRecyclerView;
    TextView mTimeTextView;
    TextView mPreMonthTextView;
    TextView mNextMonthTextView;
    View mEmptyView;
    TextView mEmptyText;
    private LoadMoreAdapter mAdapter;
    private DayStatementAdapter mDayStatementAdapter;
    private DayStatementResource mDayStatementResource;
    /**
     * The period shown: first the intent value, expected as year + 年 + month + 月, then the period
     * each load reports. changeDateFormat turns it into the dash form for next-page loads.
     */
    private String mDate;//日期
    /**
     * Holds FLAG_MONTH or FLAG_DAY. It is chosen in finish and passed to every load, so the
     * resource knows which kind of period the date string names.
     */
    private int flag = 1;//标志
    private static final String KEY_PREFIX = DayStatementActivity.class.getName();
    public static final String EXTRA_DATE = KEY_PREFIX + "extra_date";

    private static final int FLAG_MONTH = 1;
    private static final int FLAG_DAY = 2;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_statement);
        ButterKnife.bind(this);
        mDate = getIntent().getStringExtra(EXTRA_DATE);
        // Only a non-empty extra moves the calendar. For example, "Y年03月" becomes "Y-03", the
        // split gives month "3", and MONTH is set to 2 because Calendar months start at 0. Without
        // an extra the calendar keeps the current month.
        if (!StringUtils.isEmpty(mDate)) {
            calendar.set(Calendar.YEAR, Integer.valueOf(getYearAndMonth(mDate)[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(getYearAndMonth(mDate)[1]) - 1);
        }
        mTimeTextView.setText(mDate);
        // The resource is attached with the dash form of the intent date before the adapter is
        // built, because the adapter starts with the resource's current list from get().
        mDayStatementResource = DayStatementResource.attachTo(this, changeDateFormat(mDate));
        mDayStatementAdapter = new DayStatementAdapter(mDayStatementResource.get(), new ClickableSimpleAdapter.OnItemClickListener<DayStatementData.ListBean, DayStatementAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, DayStatementData.ListBean item, DayStatementAdapter.ViewHolder holder) {
                Intent intent = new Intent(DayStatementActivity.this, StatementDetailActivity.class);
                intent.putExtra(StatementDetailActivity.EXTRA_STATEMENT_ID, item.getId());
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mEmptyText.setText("暂无记录");
        mRecyclerView.setEmptyView(mEmptyView);
        // The list adapter is wrapped so a progress footer can appear below the rows;
        // setRefreshing controls that footer.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mDayStatementAdapter);
        mRecyclerView.setAdapter(mAdapter);
        // Sticky headers are computed from the inner adapter and cached. The observer clears that
        // cache whenever the inner adapter reports a full data change, so headers are recomputed.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mDayStatementAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mDayStatementAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Reaching the bottom asks for the next page of the period shown (mDate follows
                // it in onTimeChanged) and the current flag.
                mDayStatementResource.load(true, changeDateFormat(mDate), flag);
            }
        });
        // The first load runs 500 ms after onCreate. The day branch formats the calendar without
        // zero padding: month index 2 and day 5 give "Y-3-5".
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag == FLAG_MONTH) {
                    String time = changeDateFormat(mDate);
                    mDayStatementResource.load(false, time, flag);
                } else {
                    mDayStatementResource.load(false, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE), flag);
                }

            }
        }, 500);
    }

    //前一月 / 前一天
    void preMonth() {
        // The step size depends on the button label set by onTimeChanged. In month mode the
        // calendar moves one month and loads "Y-M"; in day mode it moves one day and loads
        // "Y-M-D". Calendar.add carries across boundaries, so stepping back from January gives
        // December of the previous year. Any other label does nothing.
        if ("前一月".equals(mPreMonthTextView.getText())) {
            calendar.add(Calendar.MONTH, -1);
            mDayStatementResource.load(false, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1), flag);
        } else if ("前一天".equals(mPreMonthTextView.getText())) {
            calendar.add(Calendar.DATE, -1);
            mDayStatementResource.load(false, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE), flag);
        }
    }

    //后一月 / 后一天
    void nextMonth() {
        // Mirror of preMonth. Stepping forward from day 31 of a 31-day month rolls to day 1 of the
        // next month, and stepping forward from December moves to January of the next year.
        if ("后一月".equals(mNextMonthTextView.getText())) {
            calendar.add(Calendar.MONTH, 1);
            mDayStatementResource.load(false, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1), flag);
        } else if ("后一天".equals(mNextMonthTextView.getText())) {
            calendar.add(Calendar.DATE, 1);
            mDayStatementResource.load(false, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE), flag);
        }
    }

    //选择时间
    void timeClick() {
        // The picker opens at the calendar's current year and one-based month, with a label such
        // as "Y年3月". Its result comes back through finish.
        String mYear = calendar.get(Calendar.YEAR) + "年";
        String mMonth = (calendar.get(Calendar.MONTH) + 1) + "月";
        String date = mYear + mMonth;
        StatementPickerView mPickView = new StatementPickerView(this, this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        mPickView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        // Undoes the attachTo from onCreate, after the views have been unbound.
        mDayStatementResource.detach();
    }

    /**
     * Returns the dash-form parts. When there are exactly two, a leading zero is dropped from the
     * month, so "03" becomes "3" while "12" stays unchanged.
     */
    private String[] getYearAndMonth(String string) {
        String data = changeDateFormat(string);
        String[] time = data.split("-");
        if (time.length == 2) {
            if (time[1].length() == 2 && '0' == time[1].charAt(0)) {
                time[1] = time[1].substring(1);
            }
        }
        return time;
    }

    /**
     * 改变时间格式
     *
     * @param string2 yyyy年MM月
     * @return yyyy-MM
     */
    private String changeDateFormat(String string2) {
        // Replaces 年 with a dash and 月 with a space, then trims the trailing space, so "Y年03月"
        // gives "Y-03".
        char cha = '年';
        char cha2 = '月';
        string2 = string2.replace(cha, '-');
        return string2.replace(cha2, ' ').trim();
    }

    /**
     * yyyy-MM
     *
     * @return yyyy年MM月
     */
    private String convertTime(String timeRangeString) {
        // Inverse of changeDateFormat for the two-part form: "Y-03" becomes "Y年03月".
        return timeRangeString.replace("-", "年") + "月";
    }

    private void setRefreshing(boolean on, boolean hasMore) {
        // The footer shows only while a load is running, rows already exist and the resource
        // reports more pages. The first load relies on the dialog instead.
        mAdapter.setProgressVisible(on && mDayStatementAdapter.getItemCount() > 0 && hasMore);
    }

    @Override
    public void onLoadStatementList(int what, boolean nextPage) {
        // The blocking dialog appears only when the list is empty, so paging loads show the footer
        // alone.
        if (mDayStatementAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(this, "加载中");
        }
        setRefreshing(true, nextPage);
    }

    @Override
    public void onLoadStatementComplete(int what, boolean nextPage) {
        // Ends both indicators whether or not a dialog was shown.
        DialogUtil.dismissProgressDialog();
        setRefreshing(false, nextPage);
    }

    @Override
    public void onStatementAppended(int what, List<DayStatementData.ListBean> added) {
        // Next-page rows go after the existing ones, while onStatementChanged replaces the whole
        // list for a fresh load.
        mDayStatementAdapter.addAll(added);
    }

    @Override
    public void onStatementChanged(int what, List<DayStatementData.ListBean> list) {
        mDayStatementAdapter.replace(list);
    }

    @Override
    public void onStatementError(int what, boolean nextPage, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onTimeChanged(int what, String sTime, int flag) {
        // The title from the resource is set, then replaced in both branches by text built from
        // the calendar. The flag parameter is the one the resource reports, not the field. It
        // decides whether the buttons read 前一月/后一月 or 前一天/后一天, the labels that preMonth and
        // nextMonth test.
        String time = convertTime(sTime);
        mDate = time;
        mTimeTextView.setText(time);//年月
        if (flag == FLAG_MONTH) {
            String mYear = calendar.get(Calendar.YEAR) + "年";
            String mMonth = (calendar.get(Calendar.MONTH) + 1) + "月";
            sTime = mYear + mMonth;
            mTimeTextView.setText(sTime);
            mPreMonthTextView.setText("前一月");
            mNextMonthTextView.setText("后一月");
        } else {
            String mYear = calendar.get(Calendar.YEAR) + "年";
            String mMonth = (calendar.get(Calendar.MONTH) + 1) + "月";
            String mDate = calendar.get(Calendar.DATE) + "日";
            sTime = mYear + mMonth + mDate;
            mTimeTextView.setText(sTime);
            mPreMonthTextView.setText("前一天");
            mNextMonthTextView.setText("后一天");
        }
    }

    @Override
    public void change(String time) {

    }

    @Override
    public void finish(int day, String result) {
        // The picker passes day 0 for a whole month and a day number otherwise. Only the day is
        // copied into the calendar, and result goes to the resource unchanged.
        flag = day == 0 ? FLAG_MONTH : FLAG_DAY;
        if (day != 0) {
            calendar.set(Calendar.DATE, day);
        }
        mDayStatementResource.load(false, result, flag);
    }

    @Override
    public void cancel() {

    }

}
