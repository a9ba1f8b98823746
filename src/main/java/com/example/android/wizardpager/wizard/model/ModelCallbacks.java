package com.example.android.wizardpager.wizard.model;

/**
 * Told when a page's data changes, and when the page sequence changes because a branch choice
 * changed.
 */
public interface ModelCallbacks {

    void onPageDataChanged(Page page);

    void onPageTreeChanged();
}
