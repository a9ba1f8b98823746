package com.example.android.wizardpager.wizard.model;

/**
 * One row of the wizard's review list: a title, the value entered for it, the key of the page it
 * came from (to go back and edit it), and a weight for ordering rows.
 */
public class ReviewItem {
    private String mTitle;
    private String mDisplayValue;
    private String mPageKey;
    private int mWeight;

    public ReviewItem(String title, String displayValue, String pageKey, int weight) {
        mTitle = title;
        mDisplayValue = displayValue;
        mPageKey = pageKey;
        mWeight = weight;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public String getPageKey() {
        return mPageKey;
    }

    public int getWeight() {
        return mWeight;
    }
}
