package cn.ke51.manager.widget.bottombar;

/**
 * Tabs are identified here by resource ID, not by position as in OnTabClickListener.
 */
public interface OnMenuTabClickListener {

    /**
     * Called when a tab is selected
     *
     * @param menuTabId the resource ID of the selected tab
     */
    void onMenuTabSelected(int menuTabId);

    /**
     * Called when a tab is reselected
     *
     * @param menuTabId the resource ID of the reselected tab
     */
    void onMenuTabReSelected(int menuTabId);
}
