/*
 * Shows sales statistics for several shops over three ranges: three animated totals, a line chart,
 * and a list of shops with each shop's percentage of the highest total. StatisticsDataResource
 * starts loading 500 ms after creation and reports back through the Listener; setStatisticsData
 * stores the result and draws shop 0 at the selected range. The segmented buttons choose the range (index 0,
 * 1 or 2) and the shop list chooses the shop. Both index mStatisticsData.getData() as
 * [shop][range] to redraw the chart, and a range change also rebuilds the list. Data must have
 * arrived before a shop is selected; a range chosen earlier is kept for the first draw.
 */
package cn.ke51.manager.modules.statistics;

import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.FullyLinearLayoutManager;
import cn.ke51.manager.widget.RiseNumberTextView;
import cn.ke51.manager.widget.SegmentedGroup;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends BaseActivity implements StatisticsDataResource.Listener {

    private StatisticsDataResource mStatisticsDataResource;
    private StatisticsShopAdapter mStatisticsShopAdapter;
    /**
     * The most recently loaded data. getData() is indexed first by shop, then by range 0 to 2, and
     * getShops() holds the shop names in the same order.
     */
    private StatisticsData mStatisticsData;
    private int currentShopPosition = 0;  //当前点击的店铺 item 位置
    private int currentDayPosition = 0; //当前选择的天数区间
    LineChartView mLineChart;
    SegmentedGroup mSegmentedGroup;
    RiseNumberTextView mTotal7Days;  //7天总销量
    RiseNumberTextView mTotal30Days;
    RiseNumberTextView mTotal90Days;
    RecyclerView mRecyclerView;
    /**
     * Tracks the checked range button. It starts at button1, so selecting the button that is
     * already current is ignored by the checks below.
     */
    private int mCurrentButtonId = R.id.button1;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        ButterKnife.bind(this);
        mStatisticsDataResource = StatisticsDataResource.attachTo(this);
        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only an actual change of button redraws; the range index set below also feeds
                // convertStatisticsShop through the currentDayPosition field.
                if (checkedId != mCurrentButtonId) {

                    mCurrentButtonId = checkedId;
                    mStatisticsShopAdapter.setFirst(true);
                    switch (checkedId) {
                        case R.id.button1:
                            currentDayPosition = 0;
                            if (mStatisticsData == null) break;
                            // Redraws the chart for the current shop at the new range, then
                            // rebuilds the list so that each shop's percentage reflects that
                            // range.
                            updateChart(mStatisticsData.getData().get(currentShopPosition).get(currentDayPosition));
                            updateListView();
                            break;
                        case R.id.button2:
                            currentDayPosition = 1;
                            if (mStatisticsData == null) break;
                            updateChart(mStatisticsData.getData().get(currentShopPosition).get(currentDayPosition));
                            updateListView();
                            break;
                        case R.id.button3:
                            currentDayPosition = 2;
                            if (mStatisticsData == null) break;
                            updateChart(mStatisticsData.getData().get(currentShopPosition).get(currentDayPosition));
                            updateListView();
                            break;
                        default:
                            break;

                    }
                }


            }
        });
        mStatisticsShopAdapter = new StatisticsShopAdapter(new ClickableSimpleAdapter.OnItemClickListener<StatisticsShop, StatisticsShopAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, StatisticsShop item, StatisticsShopAdapter.ViewHolder viewHolder) {
                // The row's position comes from indexOf on the adapter's list, which matches the
                // shop index into getData() because the list is built in getShops() order.
                int position = mStatisticsShopAdapter.getList().indexOf(item);
                if (position != mStatisticsShopAdapter.getChecked()) {

                    // Marks the new row and refreshes every row, so the previously checked row is
                    // redrawn as well.
                    mStatisticsShopAdapter.setChecked(position);
                    mStatisticsShopAdapter.notifyDataSetChanged();
                    currentShopPosition = position;
                    // The range index follows the checked button, with button1 to button3 mapping
                    // to 0 to 2. The list is not rebuilt here because the shop percentages do not
                    // depend on which shop is selected.
                    if (mCurrentButtonId == R.id.button1) {
                        updateChart(mStatisticsData.getData().get(currentShopPosition).get(0));
                    } else if (mCurrentButtonId == R.id.button2) {
                        updateChart(mStatisticsData.getData().get(currentShopPosition).get(1));
                    } else if (mCurrentButtonId == R.id.button3) {
                        updateChart(mStatisticsData.getData().get(currentShopPosition).get(2));
                    }


                }
            }
        });


        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mStatisticsShopAdapter);


        // Loading starts after 500 ms through a main-thread Handler. Until
        // onLoadStatisticsDataChanged stores data, mStatisticsData stays null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mStatisticsDataResource.load();
            }
        }, 500);

    }

    /**
     * Rebuilds the shop rows from the stored data for the current currentDayPosition.
     */
    private void updateListView() {
        List<StatisticsShop> list = convertStatisticsShop(mStatisticsData);
        mStatisticsShopAdapter.replace(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadStatisticsData(int requestId) {
        // A progress dialog covers the load and is dismissed in onLoadStatisticsDataComplete.
        DialogUtil.showProgressDialog(this, "加载中...");
    }

    @Override
    public void onLoadStatisticsDataComplete(int requestId) {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onLoadStatisticsDataChanged(int requestId, StatisticsData data) {

        setStatisticsData(data);
    }

    @Override
    public void onLoadStatisticsDataError(int requestId, VolleyError e) {
        ToastUtils.show(ApiError.getErrorString(this, e), this);

    }

    /**
     * Entries 0, 1 and 2 of getTotal() feed the 7-, 30- and 90-day totals. Each is parsed as a
     * float and passed to its view with a 500 ms duration.
     */
    private void setStatisticsData(StatisticsData data) {
        mStatisticsData = data;
        mTotal7Days.withNumber(Float.valueOf(data.getTotal().get(0))).setDuration(500).start();
        mTotal30Days.withNumber(Float.valueOf(data.getTotal().get(1))).setDuration(500).start();
        mTotal90Days.withNumber(Float.valueOf(data.getTotal().get(2))).setDuration(500).start();
        // The first chart shows shop 0 at the selected range and is drawn with showChart, without
        // the reset that updateChart performs first.
        showChart(mLineChart, data.getData().get(0).get(currentDayPosition));
        List<StatisticsShop> list = convertStatisticsShop(data);
        mStatisticsShopAdapter.replace(list);

    }

    /**
     * A shop's percentage is its total for the current range divided by the highest such total,
     * times 100 and truncated to an int. For example, totals 200, 50 and 0 give a max of 200 and
     * percentages 100, 25 and 0. When every total is zero, max stays 0 and all percentages are 0,
     * so no division by zero occurs. Shops are read by index, so getData() needs an entry for
     * every name in getShops().
     */
    private List<StatisticsShop> convertStatisticsShop(StatisticsData data) {

        float max = 0.0f;
        for (int i = 0; i < data.getData().size(); i++) {
            if (Float.valueOf(data.getData().get(i).get(currentDayPosition).getTotal()) > max) {
                max = Float.valueOf(data.getData().get(i).get(currentDayPosition).getTotal());
            }
        }

        List<StatisticsShop> mList = new ArrayList<>();
        for (int i = 0; i < data.getShops().size(); i++) {
            StatisticsShop shop = new StatisticsShop();
            shop.setName(data.getShops().get(i));
            shop.setTotal(Float.valueOf(data.getData().get(i).get(currentDayPosition).getTotal()));
            if (max != 0.0f) {
                shop.setPercent((int) ((shop.getTotal() / max) * 100));
            } else {
                shop.setPercent(0);
            }
            mList.add(shop);
        }
        return mList;

    }

    private void showChart(LineChartView chart, StatisticsData.DataBean data) {
        produceChart(chart, data);
    }

    /**
     * Tooltips are dismissed and the chart is reset before drawing, so the new dataset replaces
     * the old one instead of being drawn next to it.
     */
    private void updateChart(StatisticsData.DataBean data) {
        mLineChart.dismissAllTooltips();
        mLineChart.reset();
        showChart(mLineChart, data);
    }

    private void produceChart(LineChartView chart, StatisticsData.DataBean data) {
        // A new tooltip is built on every draw from linechart_tooltip, with its value shown in
        // R.id.value.
        Tooltip mTip = new Tooltip(this, R.layout.linechart_tooltip, R.id.value);
        // The fade and scale animations use the View.ALPHA, SCALE_X and SCALE_Y properties, which
        // exist only from API 14; on older versions the tooltip has no animations.
        if (Build.VERSION.SDK_INT >= 14) {
            mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1));
            mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0));
        }
        chart.setTooltips(mTip);
        // One x label per value (LineSet needs as many), with text only at the two ends.
        String[] mLabels = new String[data.getData().size()];


        float[] mValues = new float[data.getData().size()];
        for (int i = 0; i < data.getData().size(); i++) {
            // Each point arrives as a string and must parse with Float.valueOf.
            mValues[i] = Float.valueOf(data.getData().get(i));
            mLabels[i] = i == 0 ? "始" : i == mLabels.length - 1 ? "末" : "";
        }

        LineSet dataset = new LineSet(mLabels, mValues);


        dataset.setColor(Color.parseColor("#ffffff"))
                .setThickness(Tools.fromDpToPx(2))
                .setDotsStrokeThickness(Tools.fromDpToPx(1))
                .setDotsStrokeColor(Color.parseColor("#ffdf08"))
                .setDotsColor(Color.parseColor("#ffdf08"));
        chart.addData(dataset);

        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1f);
        // The y range runs from 0 to getMax() rounded up to a multiple of the step, with a step of
        // a quarter of that value by integer division, at least 1. For example, a max of 400 gives
        // ticks every 100, and a max of 10 gives a step of 2.
        int max = Integer.parseInt(data.getMax());
        int step = Math.max(1, max / 4);
        int top = Math.max(step, (max + step - 1) / step * step);
        chart.setBorderSpacing(1f)
                .setAxisBorderValues(0, top, step) // 设置y坐标的值范围
                .setXLabels(AxisController.LabelPosition.OUTSIDE) // x坐标在外侧
                .setYLabels(AxisController.LabelPosition.OUTSIDE)// y坐标在外侧
                .setLabelsColor(Color.parseColor("#FFFFFF")) // 字体颜色
                .setXAxis(false)
                .setYAxis(false)
                .setBorderSpacing(Tools.fromDpToPx(5))   //点到线坐标的距离
                .setGrid(ChartView.GridType.VERTICAL, mPaint);
        // Renders the dataset and settings applied above.
        chart.show();

    }


}
