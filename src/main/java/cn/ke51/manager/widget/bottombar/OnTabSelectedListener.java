package cn.ke51.manager.widget.bottombar;

/**
 * Interface definition for a callback to be invoked when a tab is selected
 */
@Deprecated
public interface OnTabSelectedListener {

    /**
     * Called when a tab is selected
     *
     * @param position corresponding to the tab index
     */
    void onItemSelected(int position);
}
