/*
 * Keeps one chosen string out of an ordered list of choices. The value is stored as text, not as
 * an index, so the fragment finds its row again by looking the value up in the list.
 */
package com.example.android.wizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.example.android.wizardpager.wizard.ui.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page answered by picking one of a fixed list of choices; the choice is kept under
 * SIMPLE_DATA_KEY.
 */
public class SingleFixedChoicePage extends Page {
    protected List<String> mChoices = new ArrayList<>();

    public SingleFixedChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /**
     * Appends to any choices already present; this is the same list that BranchPage.addBranch
     * fills.
     */
    public SingleFixedChoicePage setChoices(String... choices) {
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    public int getOptionCount() {
        return mChoices.size();
    }

    public String getOptionAt(int position) {
        return mChoices.get(position);
    }

    public String getValue() {
        return mData.getString(SIMPLE_DATA_KEY);
    }

    /**
     * Stores the value first and then notifies, so listeners see the new value; in a BranchPage
     * the notification also reports a tree change.
     */
    public SingleFixedChoicePage setValue(String value) {
        mData.putString(SIMPLE_DATA_KEY, value);
        notifyDataChanged();
        return this;
    }

    @Override
    public Fragment createFragment() {
        return SingleChoiceFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), getValue(), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(getValue());
    }
}
