package cn.ke51.manager.widget.enhancedEditText;

import android.view.View;

/**
 * Called when a select-only EnhancedEditText is tapped; the listener shows a picker and sets the
 * picked text.
 */
public interface OnClickSelectListener {
    /**
     * @param view the tapped field
     */
    void onSelect(View view);
}
