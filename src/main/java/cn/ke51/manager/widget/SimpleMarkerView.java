package cn.ke51.manager.widget;

import android.content.Context;
import android.widget.TextView;

import cn.ke51.manager.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The bubble SimpleLineChart shows over a selected point: the point's amount, taken from the raw
 * amount string the chart stores as the entry's data (its y value when there is none).
 */
public class SimpleMarkerView extends MarkerView {

    private final TextView mContentView;

    public SimpleMarkerView(Context context) {
        super(context, R.layout.marker_view_simple);
        mContentView = (TextView) findViewById(R.id.tv_marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object data = e.getData();
        mContentView.setText(data != null ? "￥" + data : "￥" + e.getY());
        super.refreshContent(e, highlight);
    }
}
