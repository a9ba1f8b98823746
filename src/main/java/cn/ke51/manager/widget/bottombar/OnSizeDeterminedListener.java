package cn.ke51.manager.widget.bottombar;

/**
 * Interface definition for a callback to be invoked the {@link BottomBar} size is determined
 */
public interface OnSizeDeterminedListener {

    /**
     * Called when the tab has been measured and a size has been determined
     *
     * @param tabCount the amount of tabs
     */
    void onSizeReady(int tabCount);
}
