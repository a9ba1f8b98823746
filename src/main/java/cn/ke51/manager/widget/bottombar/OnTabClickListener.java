package cn.ke51.manager.widget.bottombar;

/**
 * Interface definition for a callback to be invoked when a tab is selected
 */
public interface OnTabClickListener {

    /**
     * Called when a tab is selected
     *
     * @param position corresponding to the tab index
     */
    void onTabSelected(int position);

    /**
     * Called when a tab is reselected
     *
     * @param position corresponding to the tab index of the reselected tab
     */
    void onTabReSelected(int position);
}
