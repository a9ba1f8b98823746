/*
 * Shows sales figures for one day or month, either for all shops or for one entity chosen by an
 * intent id, as a line chart plus total and statistic text fields. The date field and the mode
 * field (tvType) act as the screen's state: the mode menu and the date pickers rewrite them, then
 * call requestData, which sends that date text to the server. onVolleyResponse copies each
 * returned entry into two parallel lists, draws the chart and selects the last entry. Chart
 * selections then call changeValue, which fills the text fields from the same index in both lists.
 */
package cn.ke51.manager.modules.index.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.index.bean.DataInfoBean;
import cn.ke51.manager.modules.index.bean.IndexDataBean;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DensityUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.SimpleLineChart;
import cn.ke51.manager.widget.datePicker.DatePickerView;
import cn.ke51.manager.widget.datePicker.MonthPickerView;
import cn.ke51.manager.widget.topRightMenu.TopRightMenu;
import cn.ke51.manager.widget.topRightMenu.TopRightMenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataDetailActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Set by the generated ViewBinder during ButterKnife.bind; null before that call and after
     * unbind.
     */
    TextView tvDate;
    TextView tvType;
    TextView tvData11;
    TextView tvTitle11;
    TextView tvData12;
    TextView tvTitle12;
    TextView tvData21;
    TextView tvTitle21;
    TextView tvData22;
    TextView tvTitle22;
    TextView tvData31;
    TextView tvTitle31;
    TextView tvData32;
    TextView tvTitle32;
    TextView tvSumPrice;
    TextView tvSumOrder;
    TextView tvOriginal;
    SimpleLineChart simpleLineChart;

    /**
     * Raw entries and their chart copies are cleared and refilled together from the same response
     * list, so index i in one always matches index i in the other; changeValue depends on that.
     */
    private ArrayList<DataInfoBean.DataBean> data = new ArrayList<>();
    private ArrayList<IndexDataBean.ChartDataBean> chartData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_detail);
        // Binding must come before initData and requestData, because both read or write bound
        // views.
        ButterKnife.bind(this);
        initData();
        requestData();
    }

    private void initData() {
        // The date starts as today in yyyy-MM-dd form, the same format the first mode menu entry
        // sets.
        tvDate.setText(getCurrentTime("yyyy-MM-dd"));
    }

    /**
     * Formats the current moment with the device's default locale and time zone, so a pattern of
     * yyyy-MM yields only year and month.
     */
    private String getCurrentTime(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // The mode label doubles as state: only text equal to the first menu label opens
                // the day picker, and any other text, including the month label, opens the month
                // picker.
                if (tvType.getText().equals("按日")) {
                    showDatePickerDialog();
                } else {
                    showMonthPickerDialog();
                }
                break;
            case R.id.tv_type:
                showTopRightMenu();
                break;
        }
    }

    private void showTopRightMenu() {
        TopRightMenu topRightMenu = new TopRightMenu(this);
        List<TopRightMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new TopRightMenuItem(0, "按日"));
        menuItems.add(new TopRightMenuItem(0, "按月"));
        // The menu is 150dp wide, and the x offset of -110dp shifts the drop-down to the left of
        // the mode view.
        topRightMenu
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(DensityUtils.dip2px(this, 150))
                .showIcon(true)
                .dimBackground(false)
                .needAnimationStyle(false)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Switching mode resets the date to now in the matching format (full date
                        // for position 0, year-month for position 1) before fetching again, so the
                        // request date fits the chosen mode.
                        if (position == 0) {
                            tvType.setText("按日");
                            tvDate.setText(getCurrentTime("yyyy-MM-dd"));
                        } else if (position == 1) {
                            tvType.setText("按月");
                            tvDate.setText(getCurrentTime("yyyy-MM"));
                        }
                        requestData();
                    }
                })
                .showAsDropDown(tvType, -DensityUtils.dip2px(this, 110), 0);
    }

    private void showDatePickerDialog() {
        DatePickerView dpv = new DatePickerView(this, new DatePickerView.DatePickerListener() {
            @Override
            public void finish(String time) {
                // The picker's string replaces the date text as is, and requestData sends it
                // unchanged.
                tvDate.setText(time);
                requestData();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void dateChange(String time) {
            }
        });
        // The picker offers years 1900 through 2100.
        int fromYear = 1900;
        int toYear = 2100;
        dpv.setFromYearAndToYear(fromYear, toYear);
        dpv.show();
    }

    private void showMonthPickerDialog() {
        MonthPickerView dpv = new MonthPickerView(this, new MonthPickerView.DatePickerListener() {
            @Override
            public void finish(String time) {
                // Same flow as the day picker: the chosen string becomes the request date.
                tvDate.setText(time);
                requestData();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void dateChange(String time) {
            }
        });
        int fromYear = 1900;
        int toYear = 2100;
        dpv.setFromYearAndToYear(fromYear, toYear);
        dpv.show();
    }

    /**
     * Fills up to six title/value pairs by position. Entries past index 5 are ignored, and cells
     * with no matching entry keep their previous text; for example, three statistics update cells
     * 11, 12 and 21 only.
     */
    private void setUIData(List<DataInfoBean.DataBean.StatisticsBean> statistics) {
        for (int i = 0; i < statistics.size(); i++) {
            DataInfoBean.DataBean.StatisticsBean statisticsBean = statistics.get(i);
            switch (i) {
                case 0:
                    tvTitle11.setText(statisticsBean.title);
                    tvData11.setText(statisticsBean.value);
                    break;
                case 1:
                    tvTitle12.setText(statisticsBean.title);
                    tvData12.setText(statisticsBean.value);
                    break;
                case 2:
                    tvTitle21.setText(statisticsBean.title);
                    tvData21.setText(statisticsBean.value);
                    break;
                case 3:
                    tvTitle22.setText(statisticsBean.title);
                    tvData22.setText(statisticsBean.value);
                    break;
                case 4:
                    tvTitle31.setText(statisticsBean.title);
                    tvData31.setText(statisticsBean.value);
                    break;
                case 5:
                    tvTitle32.setText(statisticsBean.title);
                    tvData32.setText(statisticsBean.value);
                    break;
            }
        }
    }

    private void requestData() {
        // The progress dialog opened here is dismissed in onVolleyResponse on success and failure
        // alike.
        DialogUtil.showProgressDialog(this, "请稍等");
        // The intent's type extra picks the endpoint: the all-shop request sends only the date,
        // and any other type also sends the id extra.
        if (getIntent().getStringExtra("type").equals("allShopData")) {
            RequestFragment.startRequest(0, ApiRequests.getAllShopDataInfoRequest(this, tvDate.getText().toString()), null, this);
        } else {
            String id = getIntent().getStringExtra("id");
            RequestFragment.startRequest(0, ApiRequests.getStaffDataInfoRequest(this, tvDate.getText().toString(), id), null, this);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean requestSuccess, final Object result, VolleyError error, Object extra) {
        DialogUtil.dismissProgressDialog();
        if (requestSuccess) {
            // A successful but null result leaves the previous figures on screen.
            if (result == null) {
                return;
            }
            // List and view updates are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DataInfoBean inRes = (DataInfoBean) result;
                    data.clear();
                    data.addAll(inRes.data);
                    chartData.clear();
                    for (DataInfoBean.DataBean datum : inRes.data) {
                        IndexDataBean.ChartDataBean chartDataBean = new IndexDataBean.ChartDataBean();
                        chartDataBean.date = datum.date;
                        chartDataBean.sum_order = datum.sum_order;
                        chartDataBean.sum_original_price = datum.sum_original_price;
                        chartDataBean.sum_price = datum.sum_price;
                        chartData.add(chartDataBean);
                    }
                    simpleLineChart.setData(chartData);
                    // The listener is replaced on every response; when a chart point is selected,
                    // its index goes to changeValue.
                    simpleLineChart.setOnValueSelectedListener(new SimpleLineChart.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(int index, String maxY) {
                            changeValue(index);
                        }

                        @Override
                        public void onNothingSelected() {
                        }
                    });
                    // The chart marks its last point (the chosen day or month), and the text
                    // fields show the same entry.
                    simpleLineChart.selectLastH();
                    // Guarded because an empty list would make size() - 1 equal -1; with seven
                    // entries the last index is 6.
                    if(inRes.data.size()>0){
                        changeValue(inRes.data.size() - 1);
                    }
                    // The server's title replaces the action bar title only when it is non-empty
                    // and an action bar exists.
                    if (!TextUtils.isEmpty(inRes.title) && getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(inRes.title);
                    }
                }
            });
        } else {
            // Failures only show a toast, so the lists and views keep the last successful data.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /**
     * 切换当前选中时间的 值
     *
     * @param index
     */
    private void changeValue(int index) {
        // The index must be valid in both lists; totals come from the chart copy and statistics
        // from the raw entry at the same position.
        tvSumPrice.setText(chartData.get(index).sum_price);
        tvSumOrder.setText(chartData.get(index).sum_order);
        tvOriginal.setText(chartData.get(index).sum_original_price);
        List<DataInfoBean.DataBean.StatisticsBean> statistics = data.get(index).statistics;
        setUIData(statistics);
    }
}
