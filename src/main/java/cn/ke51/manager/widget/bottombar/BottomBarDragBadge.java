package cn.ke51.manager.widget.bottombar;

import android.content.Context;

import cn.ke51.manager.widget.DragDeleteTextView;

/**
 * A count badge on a BottomBar tab that the user can drag away (see DragDeleteTextView).
 */
public class BottomBarDragBadge extends DragDeleteTextView {

    BottomBarDragBadge(Context context, int color, String text) {
        super(context);
        BottomBarBadge.styleBadge(this, color, text);
        setBubbleColor(color);
    }

    /**
     * Shows the count, "99+" above 99, and shows the badge again if it was hidden or dragged
     * away. A count of 0 or less only changes the text.
     */
    public void setCount(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
        if (count > 0) {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
