package cn.ke51.manager.widget.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ke51.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of tabs along the bottom of an activity. attach() moves the activity's content into the
 * space above the bar. Tabs come from a menu resource (icon and title per item); the selected
 * tab shows in the primary colour, the others in the inactive colour. Tabs may carry a badge.
 */
public class BottomBar extends LinearLayout {

    private static final String STATE_SUPER = "super";
    private static final String STATE_CURRENT_TAB = "current_tab";

    private final FrameLayout mContentContainer;
    private final LinearLayout mTabContainer;

    private final List<Tab> mItems = new ArrayList<>();
    private final List<View> mTabViews = new ArrayList<>();

    private boolean mFixedMode;
    private int mActiveColor;
    private int mInactiveColor;
    private int mCurrentTabPosition;

    private OnTabClickListener mListener;

    private BottomBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setId(R.id.bb_bottom_bar);
        mActiveColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mInactiveColor = ContextCompat.getColor(context, R.color.bb_inActiveBottomBarItemColor);

        mContentContainer = new FrameLayout(context);
        addView(mContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#1F000000"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(HORIZONTAL);
        mTabContainer.setBackgroundColor(Color.WHITE);
        addView(mTabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    /**
     * Puts a BottomBar under the activity's content. Call after setContentView.
     */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        BottomBar bottomBar = new BottomBar(activity);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < contentView.getChildCount(); i++) {
            children.add(contentView.getChildAt(i));
        }
        contentView.removeAllViews();
        for (View child : children) {
            bottomBar.mContentContainer.addView(child);
        }
        contentView.addView(bottomBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The selected tab is kept in the bar's own view state (it has an id), which the activity
        // restores after onCreate, so savedInstanceState needs no reading here.
        return bottomBar;
    }

    /**
     * Every tab gets the same width and always shows its title.
     */
    public void useFixedMode() {
        mFixedMode = true;
        updateTabs();
    }

    /**
     * @param colorRes colour resource for the icons and titles of the tabs not selected
     */
    public void setFixedInactiveIconColor(int colorRes) {
        mInactiveColor = ContextCompat.getColor(getContext(), colorRes);
        updateTabs();
    }

    /**
     * Builds one tab per item of the menu resource, in order.
     */
    public void setItems(int menuRes) {
        MenuBuilder menu = new MenuBuilder(getContext());
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getMenuInflater().inflate(menuRes, menu);
        } else {
            new android.view.MenuInflater(getContext()).inflate(menuRes, menu);
        }
        mItems.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Tab tab = new Tab();
            tab.icon = item.getIcon();
            tab.title = item.getTitle() == null ? "" : item.getTitle().toString();
            mItems.add(tab);
        }
        buildTabs();
    }

    /**
     * Selects the tab without telling the listener; setOnTabClickListener then reports it.
     */
    public void setDefaultTabPosition(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mCurrentTabPosition = position;
        updateTabs();
    }

    /**
     * Selects a tab as a tap on it does, telling the listener (reselected if it is the current one).
     */
    public void selectTabAtPosition(int position) {
        if (position >= 0 && position < mItems.size()) {
            onTabClick(position);
        }
    }

    /**
     * The listener is told about the current tab at once, so its screen can be shown.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
        if (mListener != null && !mItems.isEmpty()) {
            mListener.onTabSelected(mCurrentTabPosition);
        }
    }

    /**
     * Puts a badge on a tab, replacing any badge it had.
     *
     * @param tabPosition the tab
     * @param color       badge colour, e.g. "#FF0000"
     * @param text        badge text, e.g. a count or "NEW"
     * @param draggable   true gives a BottomBarDragBadge the user can drag away, false a
     *                    BottomBarBadge
     * @return the badge, to be cast to BottomBarDragBadge or BottomBarBadge
     */
    public View makeBadgeForTabAt(int tabPosition, String color, String text, boolean draggable) {
        if (tabPosition < 0 || tabPosition >= mTabViews.size()) {
            throw new IndexOutOfBoundsException("No tab at position " + tabPosition
                    + ", the bar has " + mTabViews.size() + " tabs.");
        }
        int badgeColor = Color.parseColor(color);
        View badge = draggable
                ? new BottomBarDragBadge(getContext(), badgeColor, text)
                : new BottomBarBadge(getContext(), badgeColor, text);
        FrameLayout tabView = (FrameLayout) mTabViews.get(tabPosition);
        View old = tabView.findViewById(R.id.bb_badge);
        if (old != null) {
            tabView.removeView(old);
        }
        badge.setId(R.id.bb_badge);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = dp(4);
        params.leftMargin = dp(22);
        tabView.addView(badge, params);
        return badge;
    }

    private void buildTabs() {
        mTabContainer.removeAllViews();
        mTabViews.clear();
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            Tab tab = mItems.get(i);

            FrameLayout tabView = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getContext());
            icon.setId(R.id.bb_tab_icon);
            icon.setImageDrawable(tab.getIcon(getContext()));
            content.addView(icon, new LayoutParams(dp(24), dp(24)));

            TextView title = new TextView(getContext());
            title.setId(R.id.bb_tab_title);
            title.setText(tab.getTitle(getContext()));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(2);
            content.addView(title, titleParams);

            tabView.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            mTabContainer.addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTabViews.add(tabView);
        }
        if (mCurrentTabPosition >= mItems.size()) {
            mCurrentTabPosition = 0;
        }
        updateTabs();
    }

    private void onTabClick(int position) {
        if (position == mCurrentTabPosition) {
            if (mListener != null) {
                mListener.onTabReSelected(position);
            }
            return;
        }
        mCurrentTabPosition = position;
        updateTabs();
        if (mListener != null) {
            mListener.onTabSelected(position);
        }
    }

    /**
     * Colours every tab by whether it is the current one.
     */
    private void updateTabs() {
        for (int i = 0; i < mTabViews.size(); i++) {
            View tabView = mTabViews.get(i);
            int color = i == mCurrentTabPosition ? mActiveColor : mInactiveColor;
            ImageView icon = (ImageView) tabView.findViewById(R.id.bb_tab_icon);
            Drawable drawable = mItems.get(i).getIcon(getContext());
            if (drawable != null) {
                // A fresh copy per tint, so the menu's drawable is never tinted in place.
                Drawable.ConstantState constantState = drawable.getConstantState();
                drawable = constantState != null
                        ? constantState.newDrawable(getResources()).mutate() : drawable.mutate();
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, color);
            }
            icon.setImageDrawable(drawable);
            TextView title = (TextView) tabView.findViewById(R.id.bb_tab_title);
            title.setTextColor(color);
            title.setVisibility(mFixedMode || i == mCurrentTabPosition ? VISIBLE : GONE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putInt(STATE_CURRENT_TAB, mCurrentTabPosition);
        return state;
    }

    /**
     * A restored tab other than the current one is selected and reported to the listener.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            int position = bundle.getInt(STATE_CURRENT_TAB, mCurrentTabPosition);
            if (position != mCurrentTabPosition && position >= 0 && position < mItems.size()) {
                onTabClick(position);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * One tab's icon and title, as read from the menu.
     */
    private static class Tab extends BottomBarItemBase {
    }
}
