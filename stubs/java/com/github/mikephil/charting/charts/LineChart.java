/*
 * Unlike MPAndroidChart's LineChart, which builds on its BarLineChartBase and Chart classes, this
 * stub is a plain View that measures, draws and handles touches by itself; it derives one y range
 * from the data and the left axis for both axes and picks a point by x distance alone.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's LineChart, written from the app's calls: a view that keeps a
 * LineData and draws it: each data set as a line through its points (optionally filled below,
 * with circles and value texts), y labels and grid lines on the enabled y axes, x labels from
 * the x axis formatter, legend and description, the "no data" text when it has nothing. A tap
 * highlights the nearest point (a tap on the highlighted point clears it) and a drag moves the
 * highlight; the listener hears each change and the marker is drawn at the highlighted point.
 * animateY() grows the lines from the bottom. There is no zooming or panning in this stand-in.
 */
public class LineChart extends View {

    protected LineData mData;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mDrawMarkers = true;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private IMarker mMarker;
    private OnChartValueSelectedListener mSelectionListener;

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private float mBorderWidth = 1f;
    private String mNoDataText = "No chart data available.";
    private float mPhaseY = 1f;

    /** The value ranges shown, worked out from the data and the axes. */
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    private final int mTouchSlop;
    private float[] mYLabelValues = new float[0];
    private float[] mXLabelValues = new float[0];
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(LineData data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /** Works out the shown ranges again after the data changed, and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null && mData.getEntryCount() > 0) {
            mXMin = mData.getXMin();
            mXMax = mData.getXMax();
            if (mXMin == mXMax) {
                mXMin -= 1f;
                mXMax += 1f;
            }
            float range = mData.getYMax() - mData.getYMin();
            mYMax = mData.getYMax() + range * 0.1f;
            // Only the left axis's custom minimum is honoured and the 10% headroom is fixed; the
            // library's YAxis also takes a custom maximum and its own top and bottom spacing, and
            // gives each axis its own range from the data sets that depend on it.
            mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin() - range * 0.1f;
            if (mYMax <= mYMin) {
                mYMax = mYMin + 1f;
                if (!mAxisLeft.isAxisMinCustom()) {
                    mYMin -= 1f;
                }
            }
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** This stand-in cannot zoom, so the chart keeps its scale whatever is set. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Border width in dp. */
    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Grows the lines from the bottom over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /**
     * Highlights the value (null clears the highlight); with callListener the selection listener
     * hears of it.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e != null) {
                mSelectionListener.onValueSelected(e, high);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    /** Where the marker of a highlight goes: the point's position in the view. */
    public float[] getMarkerPosition(Highlight high) {
        return new float[]{xPx(high.getX()), yPx(high.getY())};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0) {
            return false;
        }
        prepareViewPort();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && (mDragging
                        || Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop)) {
                    if (!mDragging && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    mDragging = true;
                    Highlight h = getHighlightByTouchPoint(event.getX());
                    if (h != null && !h.equalTo(currentHighlight())) {
                        highlightValue(h, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    Highlight h = getHighlightByTouchPoint(event.getX());
                    highlightValue(h == null || h.equalTo(currentHighlight()) ? null : h, true);
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private Highlight currentHighlight() {
        return valuesToHighlight() ? mIndicesToHighlight[0] : null;
    }

    /** The point nearest to the touch along x, within 500 dp, or null. */
    private Highlight getHighlightByTouchPoint(float x) {
        Highlight best = null;
        // Only the horizontal distance counts here; the library's highlighter measures the
        // straight-line pixel distance from the touch to each point, within the same 500 dp limit.
        float bestDistance = 500 * mDensity;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(xPx(e.getX()) - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    private float px(float dp) {
        return dp * mDensity;
    }

    private float xPx(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mXMin) / (mXMax - mXMin) * c.width();
    }

    private float yPx(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y * mPhaseY - mYMin) / (mYMax - mYMin) * c.height();
    }

    /** The label values of an axis: count values evenly from min to max. */
    private static float[] labelValues(int count, float min, float max) {
        // Labels here are spaced evenly from min to max with exactly count values; the library
        // rounds the interval to a round number, so its labels land on round values and their
        // count can differ.
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = count == 1 ? min : min + (max - min) * i / (count - 1);
        }
        return values;
    }

    private void useTextOf(AxisBase component) {
        mTextPaint.setTextSize(px(component.getTextSize()));
        mTextPaint.setColor(component.getTextColor());
    }

    private float yLabelsWidth(YAxis axis, float[] values) {
        if (!axis.isEnabled()) {
            return px(10f);
        }
        useTextOf(axis);
        float widest = 0;
        for (float v : values) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return widest + 2 * px(axis.getXOffset());
    }

    /** Works out the label values and the content area (the view less the room for labels). */
    private void prepareViewPort() {
        float[] yValues = labelValues(mAxisLeft.getLabelCount(), mYMin, mYMax);
        boolean oneX = mData.getXMin() == mData.getXMax();
        mYLabelValues = yValues;
        mXLabelValues = oneX ? new float[]{mData.getXMin()}
                : labelValues(mXAxis.getLabelCount(), mData.getXMin(), mData.getXMax());
        useTextOf(mXAxis);
        float xLabelHeight = mXAxis.isEnabled() ? mTextPaint.getFontSpacing() + px(5f) : 0f;
        mTextPaint.setTextSize(px(mLegend.getTextSize()));
        float legendHeight = mLegend.isEnabled() ? mTextPaint.getFontSpacing() + px(5f) : 0f;
        // Any x axis position other than BOTTOM is treated as TOP; the library also has
        // BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE, each placed differently.
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.restrainViewPort(getWidth(), getHeight(),
                yLabelsWidth(mAxisLeft, yValues), px(10f) + (xBottom ? 0f : xLabelHeight),
                yLabelsWidth(mAxisRight, yValues), px(10f) + (xBottom ? xLabelHeight : 0f) + legendHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextSize(px(12f));
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        prepareViewPort();
        float[] yValues = mYLabelValues;
        float[] xValues = mXLabelValues;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF c = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(c, mPaint);
        }
        drawGridAndAxisLines(canvas, c, xValues, yValues);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            drawDataSet(canvas, c, mData.getDataSetByIndex(s));
        }
        drawHighlights(canvas, c);
        drawYLabels(canvas, c, mAxisLeft, yValues, true);
        // The right axis is labelled with the left axis's values, whereas in the library the right
        // axis has its own range and labels.
        drawYLabels(canvas, c, mAxisRight, yValues, false);
        if (mXAxis.isEnabled()) {
            useTextOf(mXAxis);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float y = xBottom ? c.bottom + px(5f) - mTextPaint.ascent() : c.top - px(5f) - mTextPaint.descent();
            for (float v : xValues) {
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), xPx(v), y, mTextPaint);
            }
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
        drawLegendAndDescription(canvas);
        drawMarkers(canvas);
    }

    private void drawGridAndAxisLines(Canvas canvas, RectF c, float[] xValues, float[] yValues) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(1f));
        // Horizontal grid lines come from the left axis only; the library also draws the right
        // axis's grid lines when that axis has them enabled.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            for (float v : yValues) {
                canvas.drawLine(c.left, yPxFixed(v, c), c.right, yPxFixed(v, c), mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float v : xValues) {
                canvas.drawLine(xPx(v), c.top, xPx(v), c.bottom, mPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && mYMin <= 0 && mYMax >= 0) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(c.left, yPxFixed(0, c), c.right, yPxFixed(0, c), mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(px(mBorderWidth));
            canvas.drawRect(c, mPaint);
        }
    }

    /** Position of a y value on the axes (grid lines do not grow with the animation). */
    private float yPxFixed(float y, RectF c) {
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
    }

    private void drawDataSet(Canvas canvas, RectF c, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                mPath.moveTo(xPx(e.getX()), yPx(e.getY()));
            } else {
                mPath.lineTo(xPx(e.getX()), yPx(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            fill.lineTo(xPx(set.getEntryForIndex(count - 1).getX()), c.bottom);
            fill.lineTo(xPx(set.getEntryForIndex(0).getX()), c.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(px(set.getLineWidth()));
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(px(set.getValueTextSize()));
        // Value texts are always black here; the library uses the data set's value text colour.
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPx(e.getX());
            float y = yPx(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, px(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, px(set.getCircleHoleRadius()), mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                // The left axis's formatter formats each value text here, whereas the library uses
                // the data set's own value formatter.
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(e.getY(), mAxisLeft),
                        x, y - px(set.getCircleRadius()) - px(2f), mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawHighlights(Canvas canvas, RectF c) {
        if (!valuesToHighlight()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        for (Highlight h : mIndicesToHighlight) {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || mData.getEntryForHighlight(h) == null) {
                continue;
            }
            mPaint.setColor(set.getHighLightColor());
            mPaint.setStrokeWidth(px(set.getHighlightLineWidth()));
            float[] pos = getMarkerPosition(h);
            if (set.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(pos[0], c.top, pos[0], c.bottom, mPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(c.left, pos[1], c.right, pos[1], mPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, RectF c, YAxis axis, float[] values, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        useTextOf(axis);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? c.left - px(axis.getXOffset()) : c.right + px(axis.getXOffset());
        boolean centred = axis.isCenterAxisLabelsEnabled() && values.length > 1;
        float half = centred ? (values[1] - values[0]) / 2f : 0f;
        for (int i = 0; i < values.length - (centred ? 1 : 0); i++) {
            float y = yPxFixed(values[i] + half, c) - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            canvas.drawText(axis.getValueFormatter().getFormattedValue(values[i], axis), x, y, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float bottom = getHeight() - px(5f);
        if (mLegend.isEnabled()) {
            mTextPaint.setTextSize(px(mLegend.getTextSize()));
            mTextPaint.setColor(mLegend.getTextColor());
            float x = px(5f);
            float y = bottom - mTextPaint.descent();
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(px(set.getFormLineWidth()));
                float middle = y + (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
                // Each legend entry is drawn as a short line in the set's colour whatever form the
                // legend is set to; the library draws the form chosen on the Legend.
                canvas.drawLine(x, middle, x + px(set.getFormSize()), middle, mPaint);
                x += px(set.getFormSize()) + px(3f);
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, y, mTextPaint);
                x += mTextPaint.measureText(label) + px(8f);
            }
        }
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mTextPaint.setTextSize(px(mDescription.getTextSize()));
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - px(5f), bottom - mTextPaint.descent(), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** Draws the marker at each highlighted point that lies in the content area. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(h);
            if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }
}
