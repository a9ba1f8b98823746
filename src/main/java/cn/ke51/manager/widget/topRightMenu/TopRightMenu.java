/*
 * Builds a PopupWindow of menu rows from the chained settings on the first showAsDropDown and
 * keeps it for later shows, so settings and items changed after that show do not reach the menu.
 * While the menu is open, the activity window can be made partly transparent. The dismiss listener
 * restores full opacity on every close: a row tap, an outside tap, the back key or dismiss(). A
 * row tap closes the menu before reporting the row's index in the added list.
 */
package cn.ke51.manager.widget.topRightMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu for the top right corner of a screen, set up with chained calls and shown with
 * showAsDropDown. Tapping a row closes the menu and reports the row's position.
 */
public class TopRightMenu {

    /**
     * Window alpha while the menu is open; a value of 1 restores full opacity.
     */
    private static final float DIM_ALPHA = 0.7f;

    private final Activity mContext;
    private final List<TopRightMenuItem> mMenuItems = new ArrayList<>();

    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mShowIcon = true;
    private boolean mDimBackground = true;
    private boolean mNeedAnimationStyle = true;
    /**
     * -1 means no style was set, so the PopupWindow keeps its default animation.
     */
    private int mAnimationStyle = -1;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    private PopupWindow mPopupWindow;

    public TopRightMenu(Activity context) {
        mContext = context;
    }

    public TopRightMenu setHeight(int height) {
        mHeight = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        mWidth = width;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        mShowIcon = show;
        return this;
    }

    /**
     * Whether the screen behind darkens while the menu is open.
     */
    public TopRightMenu dimBackground(boolean dim) {
        mDimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        mNeedAnimationStyle = need;
        return this;
    }

    /**
     * Window animation style for opening and closing; used only with needAnimationStyle(true).
     */
    public TopRightMenu setAnimationStyle(int style) {
        mAnimationStyle = style;
        return this;
    }

    /**
     * Appends to the rows already added, so adding the same list twice shows its rows twice.
     */
    public TopRightMenu addMenuList(List<TopRightMenuItem> items) {
        mMenuItems.addAll(items);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
        return this;
    }

    /**
     * Returns this so the call can end a chain.
     */
    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow == null) {
            mPopupWindow = buildPopup();
        }
        // Showing the menu while it is already open does nothing.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            if (mDimBackground) {
                setBackgroundAlpha(DIM_ALPHA);
            }
        }
        return this;
    }

    public void dismiss() {
        // Does nothing before the first show or when the menu is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private PopupWindow buildPopup() {
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        // White with 4dp rounded corners; the popup's own background is transparent, so the
        // corners show.
        list.setBackgroundDrawable(background);
        list.setPadding(0, dp(4), 0, dp(4));

        for (int i = 0; i < mMenuItems.size(); i++) {
            // Copied to a final local so each row's listener reports its own index.
            final int position = i;
            TopRightMenuItem item = mMenuItems.get(i);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setMinimumHeight(dp(44));

            // An icon value of 0 means no icon; with icons turned off, no space is kept for the
            // icon either.
            if (mShowIcon && item.getIcon() != 0) {
                ImageView icon = new ImageView(mContext);
                icon.setImageResource(item.getIcon());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(20), dp(20));
                iconParams.rightMargin = dp(12);
                row.addView(icon, iconParams);
            }
            TextView text = new TextView(mContext);
            text.setText(item.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.parseColor("#333333"));
            row.addView(text, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first restores the window alpha through the dismiss listener before
                    // the listener is told.
                    dismiss();
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Focusable and outside-touchable with a background set, so the back key or a tap outside
        // closes the menu.
        PopupWindow popupWindow = new PopupWindow(list, mWidth, mHeight, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Animation style 0 turns the animation off; otherwise a style that was set replaces the
        // default.
        if (!mNeedAnimationStyle) {
            popupWindow.setAnimationStyle(0);
        } else if (mAnimationStyle != -1) {
            popupWindow.setAnimationStyle(mAnimationStyle);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every way the menu closes, so opacity also comes back after an outside
                // tap or the back key.
                if (mDimBackground) {
                    setBackgroundAlpha(1f);
                }
            }
        });
        return popupWindow;
    }

    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window rather than adding a separate dim layer.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = alpha;
        mContext.getWindow().setAttributes(params);
    }

    private int dp(float value) {
        // Truncates to whole pixels; for example, 4dp at 2.75 px per dp gives 11 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * position is the row's index in the order the items were added.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
