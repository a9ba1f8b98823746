package cn.ke51.manager.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small rounded label, such as "NEW", shown on a BottomBar tab. It stays until hidden.
 */
public class BottomBarBadge extends TextView {

    BottomBarBadge(Context context, int color, String text) {
        super(context);
        styleBadge(this, color, text);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Shared look of both badge kinds: white bold text on a pill of the given colour.
     */
    static void styleBadge(TextView badge, int color, String text) {
        float density = badge.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(9 * density);
        badge.setBackgroundDrawable(background);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (18 * density));
        badge.setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        badge.setPadding(padding, 0, padding, 0);
        badge.setText(text);
    }
}
