package cn.ke51.manager.widget.bottombar;

/**
 * Interface definition for a callback to be invoked when a tab is selected
 */
@Deprecated
public interface OnMenuTabSelectedListener {

    /**
     * Called when a tab is selected
     *
     * @param position the selected tab
     */
    void onMenuItemSelected(int position);
}
