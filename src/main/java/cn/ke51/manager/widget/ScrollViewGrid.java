package cn.ke51.manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for use inside a ScrollView: it measures to the full height of all its rows instead
 * of scrolling by itself.
 */
public class ScrollViewGrid extends GridView {

    public ScrollViewGrid(Context context) {
        super(context);
    }

    public ScrollViewGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry (the top two bits hold the mode).
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
