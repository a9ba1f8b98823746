package com.github.aakira.expandablelayout;

/**
 * Stand-in for aakira's ExpandableLayoutListener, written from the app's calls: the steps of an
 * expand or collapse animation. Order: onAnimationStart, onPreOpen or onPreClose, then at the end
 * onAnimationEnd (isExpanded() already gives the new state) and onOpened or onClosed.
 */
public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
