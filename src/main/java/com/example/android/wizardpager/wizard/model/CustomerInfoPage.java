/*
 * Keeps a name and a phone number in the page data under the two keys below, shows them through
 * CustomerInfoFragment, and reports them as two review rows of equal weight.
 */
package com.example.android.wizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.example.android.wizardpager.wizard.ui.CustomerInfoFragment;

import java.util.ArrayList;

/**
 * A page asking for a name and a phone number; the name is required.
 */
public class CustomerInfoPage extends Page {
    public static final String NAME_DATA_KEY = "name";
    public static final String PHONE_DATA_KEY = "phone";

    public CustomerInfoPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return CustomerInfoFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("名称", mData.getString(NAME_DATA_KEY), getKey(), -1));
        dest.add(new ReviewItem("电话", mData.getString(PHONE_DATA_KEY), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // Only the name counts: a missing or empty name leaves the page incomplete, while the
        // phone may stay empty.
        return !TextUtils.isEmpty(mData.getString(NAME_DATA_KEY));
    }
}
