/*
 * Plots one filled line of amounts from a list of chart beans, with each point's x position equal
 * to its list index and its x-axis label taken from that bean's date. Every constructor runs
 * setup, which styles the chart, installs the marker and a selection listener, and configures the
 * axes and legend. setData then builds the single data set, or refreshes it if one exists. The
 * listener keeps the last highlight in lastH, and selectLastH drives that listener through
 * simulated taps.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.index.bean.IndexDataBean;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图表
 *
 */
public class SimpleLineChart extends LineChart {

    /**
     * Last list passed to setData; the x-axis formatter reads dates from it by index, so it must
     * stay aligned with values.
     */
    private List<IndexDataBean.ChartDataBean> mChartData;

    /**
     * Text color goes to both axes, line color to the line, circles and area fill, and fill color
     * to the highlight line.
     */
    private int mTextColor;
    private int mFillColor;
    private int mLineColor;


    private SimpleMarkerView markerView;

    public SimpleLineChart(Context context) {
        super(context);
        setup();
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * The colors are assigned before initAxis because the axes copy mTextColor when they are
     * configured.
     */
    private void setup() {
        mFillColor = Color.parseColor("#999c9c9c");
        mTextColor = getResources().getColor(R.color.dark_gray);
        mLineColor = getResources().getColor(R.color.orange);

        setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Stored so that onNothingSelected can apply it again; the false argument keeps
                // highlightValue from calling this listener again.
                lastH = h;
                highlightValue(lastH, false);

                if (onValueSelectedListener != null) {
                    // Entries are created with x equal to their list index, so indexOf returns
                    // that index; the payload is the unparsed amount string kept by setData.
                    onValueSelectedListener.onValueSelected(values.indexOf(e), (String) e.getData());
                }
            }

            @Override
            public void onNothingSelected() {
                // Applies the last chosen point again, so a tap on empty chart space keeps the
                // selection shown while the outside listener is still told.
                if (lastH != null) {
                    highlightValue(lastH, false);
                }
                if (onValueSelectedListener != null) {
                    onValueSelectedListener.onNothingSelected();
                }
            }
        });


        Description description = new Description();
        description.setText("");
        setDescription(description);

        setTouchEnabled(true);
        setDragEnabled(true);
        // Touch and drag stay enabled while scaling on both axes is turned off.
        setScaleEnabled(false);
        setDrawGridBackground(false);
        setGridBackgroundColor(getResources().getColor(R.color.transparent));
        animateY(800);

        setDrawBorders(false);
        setBorderWidth(1.2f);
        setNoDataText("no data");

        markerView = new SimpleMarkerView(getContext());
        markerView.setChartView(this);
        setMarker(markerView);

        initAxis();
        initLegend();
    }

    private void initAxis() {
        YAxis leftAxis = getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        // Exactly three evenly spaced labels are forced on the left axis, which starts at zero and
        // draws no axis line.
        leftAxis.setLabelCount(3, true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(14f);
        leftAxis.setXOffset(5f);
        leftAxis.setTextColor(mTextColor);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setCenterAxisLabels(true);
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(14f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(mTextColor);
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // setData replaces this count with one label per data point.
        xAxis.setLabelCount(5, true);


        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are x positions, which setData sets to list indices; truncating
                // recovers the index, and positions outside the list get a blank label.
                int index = (int) value;
                if (index < 0 || index >= mChartData.size()) {
                    return "";
                }
                String date = mChartData.get(index).date;
                // Longer dates keep only their last five characters with dashes turned to slashes,
                // so a yyyy-MM-dd value shows as MM/dd; shorter strings are shown unchanged.
                if (date.length() > 5) {
                    return date.substring(date.length() - 5, date.length()).replace("-", "/");
                } else {
                    return date;
                }
            }
        });

    }

    private void initLegend() {
        Legend legend = getLegend();
        legend.setEnabled(false);
    }


    /**
     * Entries rebuilt on each setData call; the selection listener looks up tapped entries here to
     * report their position.
     */
    ArrayList<Entry> values = new ArrayList<Entry>();

    /**
     * A null list is ignored and the chart stays as it is, which is also what a color setter gets
     * before any data has arrived.
     */
    public void setData(List<IndexDataBean.ChartDataBean> chartData) {
        if (chartData == null) return;
        mChartData = chartData;
        // Forcing one label per point puts a date under every point.
        getXAxis().setLabelCount(mChartData.size(), true);

        values.clear();
        float val;
        for (int i = 0; i < mChartData.size(); i++) {
            String original_price = mChartData.get(i).sum_original_price;
            // Amounts that fail to parse, null included, plot as zero, while the entry still
            // carries the original string for the selection listener.
            try {
                val = Float.parseFloat(original_price);
            } catch (Exception e) {
                val = 0;
            }
            Entry entry = new Entry(i, val);
            entry.setData(original_price);
            values.add(entry);
        }

        // When a data set already exists, only its values are replaced and the chart is refreshed;
        // the styling below runs only when the set is first built.
        if (this.getData() != null &&
                this.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) this.getData().getDataSetByIndex(0);
            set.setValues(values);
            this.getData().notifyDataChanged();
            this.notifyDataSetChanged();
            invalidate();
        } else {
            LineDataSet setComp1 = new LineDataSet(values, "");
            setComp1.setDrawIcons(false);
            setComp1.setDrawValues(false);

            setComp1.setColor(mLineColor);
            setComp1.setCircleColor(mLineColor);
            setComp1.setCircleRadius(6f);
            setComp1.setLineWidth(2f);
            setComp1.setDrawHighlightIndicators(true);
            setComp1.setDrawCircles(true);
            setComp1.setDrawCircleHole(true);
            setComp1.setCircleHoleRadius(4f);
            setComp1.setValueTextSize(9f);

            // The fill color field styles the highlight line, while the area under the line is
            // filled with the line color.
            setComp1.setHighLightColor(mFillColor);
            setComp1.setDrawCircles(false);
            setComp1.setDrawHorizontalHighlightIndicator(false);
            setComp1.setHighlightLineWidth(1.2f);

            setComp1.setDrawFilled(true);
            setComp1.setFormLineWidth(1f);
            setComp1.setFormSize(15.f);
            setComp1.setFillColor(mLineColor);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(setComp1);
            LineData data = new LineData(dataSets);
            // Installing this first LineData sends later calls down the refresh branch above.
            setData(data);
        }
    }

    /**
     * Most recent highlight from the selection listener; selectLastH clears it and then checks it
     * to learn when a simulated tap hit a value.
     */
    private Highlight lastH;

    /**
     * Selection callback; the position is the entry's index in the data list, and the value is its
     * raw amount string.
     */
    public interface OnValueSelectedListener {
        public void onValueSelected(int postion, String value);

        public void onNothingSelected();
    }

    private OnValueSelectedListener onValueSelectedListener;

    public void setOnValueSelectedListener(OnValueSelectedListener onValueSelectedListener) {
        this.onValueSelectedListener = onValueSelectedListener;
    }

    /**
     * Replaces the base marker drawing to lift the marker slightly above each highlighted point
     * and to keep it from running past the top of the chart.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {

        // if there is no marker view or drawing marker is disabled
        if (markerView == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }

        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];

            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            if (e == null) {
                continue;
            }

            if (highlight.getDataIndex() != mIndicesToHighlight[i].getDataIndex()) {
                continue;
            }

            float[] pos = getMarkerPosition(highlight);

            // check bounds
            pos[1] = pos[1] - 8;
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }

            // callbacks to update the content
            markerView.refreshContent(e, highlight);

            // measure and layout the marker
            markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Laying out at the measured size makes getHeight below return the marker's real
            // height.
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());

            // If the marker would reach above the top, it is pushed down by the overflow: with
            // pos[1] at 30 and a height of 50, y is 20 and the marker is drawn at 50.
            if (pos[1] - markerView.getHeight() <= 0) {
                float y = markerView.getHeight() - pos[1];
                markerView.draw(canvas, pos[0], pos[1] + y);
            } else {
                markerView.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        getAxisLeft().setTextColor(color);
        getXAxis().setTextColor(color);
        invalidate();
        // Going through setData refreshes the chart, and it returns at once when no data has been
        // set.
        setData(mChartData);
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        setData(mChartData);
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        setData(mChartData);
    }

    public void selectLastH() {
        lastH = null;
        // simulate taps stepping left from the right edge until a value gets highlighted
        for (int i = 0; i < 10 && lastH == null; i++) {
            // Each try moves 20 pixels further left, so ten tries cover the rightmost 180 pixels
            // at y = 50; the loop ends once the listener sets lastH.
            float x = getMeasuredWidth() - i * 20;
            onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50f, 0));
            onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50f, 0));
        }
    }
}
