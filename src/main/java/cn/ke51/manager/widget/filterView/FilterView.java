/*
 * Shows a one-tab filter bar and, below it, a drop-down list of the FilterData choices. A tap on
 * the tab closes an open list, or else only reports onFilterClick(0); the listener opens the list
 * by calling showFilterLayout(0). The popup is built from the current choices each time it opens
 * and is set to null on dismiss. The tab's tag keeps the bare title, and setTitleText adds ▴ or ▾
 * depending on whether the popup is showing.
 */
package cn.ke51.manager.widget.filterView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ke51.manager.R;

import java.util.List;

/**
 * A filter bar over a list: one title tab ("全部分类 ▾"). Tapping the tab reports
 * onFilterClick(0); showFilterLayout(0) then drops the list of choices below the bar over a dimmed
 * screen. Picking a choice marks it selected, closes the list and reports it.
 */
public class FilterView extends LinearLayout {

    /**
     * The single tab. Its tag holds the title without the arrow and is read back whenever the
     * arrow has to change.
     */
    private final TextView mTitleOne;

    private Activity mActivity;
    private FilterData mFilterData;
    /**
     * A new adapter is created with each popup. setFilterData and removeEntity refresh it only
     * once a popup has been built.
     */
    private SortAdapter mSortAdapter;
    /**
     * Built by showFilterLayout and set back to null by its own dismiss listener.
     */
    private PopupWindow mPopupWindow;

    private OnFilterClickListener mOnFilterClickListener;
    private OnItemSortClickListener mOnItemSortClickListener;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(44));

        mTitleOne = new TextView(context);
        mTitleOne.setGravity(Gravity.CENTER);
        mTitleOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleOne.setTextColor(Color.parseColor("#333333"));
        mTitleOne.setSingleLine(true);
        addView(mTitleOne, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Starts with an empty title, shown as just the down arrow, and a null tag.
        setTitleText(null);

        mTitleOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the list is open closes it and is not reported.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else if (mOnFilterClickListener != null) {
                    mOnFilterClickListener.onFilterClick(0);
                }
            }
        });
    }

    public void setTitleOne(String title) {
        setTitleText(title);
    }

    private void setTitleText(String title) {
        // Callers run this after the popup state changes, so the arrow follows it: ▴ while the
        // list is open, ▾ once it is closed.
        boolean open = mPopupWindow != null && mPopupWindow.isShowing();
        mTitleOne.setText((title == null ? "" : title) + (open ? " ▴" : " ▾"));
        // The tag keeps the raw title, null included, so the arrow can be redrawn without parsing
        // the text.
        mTitleOne.setTag(title);
    }

    /**
     * Sets or replaces the choices; an open list closes.
     */
    public void setFilterData(Activity activity, FilterData filterData) {
        mActivity = activity;
        mFilterData = filterData;
        // The open list was built for the old choices, so it is closed; the next show builds a new
        // one.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mSortAdapter != null) {
            mSortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the choice list of the given tab below the bar. This bar has one tab, position 0.
     */
    public void showFilterLayout(int position) {
        // Only tab 0 exists, and with no choices set there is nothing to list.
        if (position != 0 || mFilterData == null) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = buildPopup();
        }
        // Calling this while the list is already shown does nothing.
        if (!mPopupWindow.isShowing()) {
            mSortAdapter.notifyDataSetChanged();
            mPopupWindow.showAsDropDown(this);
            // Runs after showAsDropDown, so isShowing is true and the title gets ▴.
            setTitleText((String) mTitleOne.getTag());
        }
    }

    /**
     * Removes the choice at the index. If it was the selected one, the first choice becomes
     * selected.
     */
    public void removeEntity(int index) {
        if (mFilterData == null) {
            return;
        }
        List<FilterEntity> sorts = mFilterData.getSorts();
        // An out-of-range index is ignored.
        if (index < 0 || index >= sorts.size()) {
            return;
        }
        FilterEntity removed = sorts.remove(index);
        // For example [A, B*, C] with index 1 gives [A*, C] and the title A. Removing the last
        // choice leaves nothing selected and the title unchanged. onItemSortClick is not called
        // here.
        if (removed.isSelected() && !sorts.isEmpty()) {
            sorts.get(0).setSelected(true);
            setTitleOne(sorts.get(0).getKey());
        }
        if (mSortAdapter != null) {
            mSortAdapter.notifyDataSetChanged();
        }
    }

    private PopupWindow buildPopup() {
        // Prefers the activity passed to setFilterData as the context for the popup's views.
        Context context = mActivity != null ? mActivity : getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(VERTICAL);
        // Half-transparent black; the part of root below the list shows it as the dimmed screen.
        root.setBackgroundColor(Color.parseColor("#80000000"));

        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        mSortAdapter = new SortAdapter();
        listView.setAdapter(mSortAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped entity as selected and clears all the others, comparing
                // entities by reference.
                FilterEntity entity = mFilterData.getSorts().get(position);
                for (FilterEntity sort : mFilterData.getSorts()) {
                    sort.setSelected(sort == entity);
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // The title is not changed here; the listener can call setTitleOne with the
                // entity's key.
                if (mOnItemSortClickListener != null) {
                    mOnItemSortClickListener.onItemSortClick(entity);
                }
            }
        });
        // The list takes at most about half the screen; the dimmed rest closes it on a tap.
        int maxListHeight = getResources().getDisplayMetrics().heightPixels / 2;
        root.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Rows are 44dp each, with room for at least one row, capped at half the screen height.
        // For example, 3 choices at 3 px per dp give 3 × 132 = 396 px; 30 choices give 3960 px,
        // capped at 960 px on a 1920 px screen, and the list scrolls.
        listView.getLayoutParams().height = Math.min(maxListHeight,
                Math.max(1, mFilterData.getSorts().size()) * dp(44));
        View mask = new View(context);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // Height 0 with weight 1 lets the mask fill all the space below the list.
        root.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // Full-size and focusable, with a background set, so the back key closes it.
        PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // isShowing is already false here, so the title shows ▾ again.
                setTitleText((String) mTitleOne.getTag());
                // The list height is worked out again on the next show, for a changed choice count.
                mPopupWindow = null;
            }
        });
        return popupWindow;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        mOnFilterClickListener = listener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener listener) {
        mOnItemSortClickListener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports no rows before setFilterData is called.
            return mFilterData == null ? 0 : mFilterData.getSorts().size();
        }

        @Override
        public FilterEntity getItem(int position) {
            return mFilterData.getSorts().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view; only newly created rows get the styling below.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setPadding(dp(16), 0, dp(16), 0);
                textView.setMinHeight(dp(44));
            }
            FilterEntity entity = getItem(position);
            textView.setText(entity.getKey());
            // The selected choice is drawn in the accent colour.
            textView.setTextColor(entity.isSelected()
                    ? ContextCompat.getColor(parent.getContext(), R.color.colorAccent)
                    : Color.parseColor("#333333"));
            return textView;
        }
    }

    /**
     * Reports a tab tap with the tab's position, which is 0 here.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    /**
     * Reports the picked choice after the list has closed.
     */
    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity filterEntity);
    }
}
