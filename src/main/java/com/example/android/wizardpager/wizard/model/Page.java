package com.example.android.wizardpager.wizard.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * One step of a wizard. Its answers live in mData; whoever changes them calls notifyDataChanged so
 * the model can recheck completion. A page inside a branch is keyed under the branch page, so
 * equal titles in different branches get different keys.
 */
public abstract class Page {
    /**
     * Data key of a page whose answer is a single value.
     */
    public static final String SIMPLE_DATA_KEY = "_";

    protected ModelCallbacks mCallbacks;
    protected Bundle mData = new Bundle();
    protected String mTitle;
    protected boolean mRequired = false;
    private Page mParent;

    protected Page(ModelCallbacks callbacks, String title) {
        mCallbacks = callbacks;
        mTitle = title;
    }

    public Bundle getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    void setParent(Page parent) {
        mParent = parent;
    }

    public String getKey() {
        return mParent != null ? mParent.getKey() + ":" + mTitle : mTitle;
    }

    /**
     * @return this page or the page below it with the given key, null if none
     */
    public Page findByKey(String key) {
        return getKey().equals(key) ? this : null;
    }

    /**
     * Adds the pages shown for the current answers, this one first.
     */
    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        dest.add(this);
    }

    public abstract Fragment createFragment();

    public abstract void getReviewItems(ArrayList<ReviewItem> dest);

    public boolean isCompleted() {
        return true;
    }

    public void resetData(Bundle data) {
        mData = data;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        mCallbacks.onPageDataChanged(this);
    }
}
