package cn.ke51.manager.widget.datePicker.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue, each shown through the format
 * (e.g. "%02d") and followed by the label (e.g. "月"). Item views are plain TextViews unless an
 * item layout is set.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    /**
     * Item resource id meaning "build a TextView in code".
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Layout of an item, or TEXT_VIEW_ITEM_RESOURCE.
     */
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    /**
     * The TextView inside the item layout, or NO_RESOURCE when the item itself is the TextView.
     */
    protected int itemTextResourceId = NO_RESOURCE;
    protected int emptyItemResourceId = NO_RESOURCE;

    protected String label = "";

    private final int textColor = DEFAULT_TEXT_COLOR;
    private final int textSize = DEFAULT_TEXT_SIZE;
    private int textGravity = Gravity.CENTER;

    private int minValue;
    private int maxValue;
    private String format;

    private List<DataSetObserver> datasetObservers;

    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * The text of the item at the index, or null outside the range.
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text + label);
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setTextGravity(int gravity) {
        this.textGravity = gravity;
    }

    /**
     * Styles a TextView built in code: colour, size, gravity, one line.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(textGravity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * The TextView of an item view: the view itself when textResource is NO_RESOURCE, else its
     * child with that id.
     */
    protected TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            if (textResource == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
            } else if (textResource != NO_RESOURCE) {
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "NumericWheelAdapter requires the resource ID to be a TextView", e);
        }
        return text;
    }

    /**
     * A new item view: a TextView for TEXT_VIEW_ITEM_RESOURCE, nothing for NO_RESOURCE, else the
     * inflated layout.
     */
    protected View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * Tells the wheels showing this adapter that its items changed.
     */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
