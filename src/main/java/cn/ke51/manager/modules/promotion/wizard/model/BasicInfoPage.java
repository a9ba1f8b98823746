/*
 * Stores the promotion's title, summary and deadline as strings in the page's data bundle under
 * the three keys below. BasicInfoFragment writes those values, and the review screen reads them
 * back as three rows. The page counts as done once title and summary both hold text.
 */
package cn.ke51.manager.modules.promotion.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ke51.manager.modules.promotion.wizard.ui.BasicInfoFragment;

import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * 填写基本信息
 */
public class BasicInfoPage extends Page {
    public static final String TITLE_DATA_KEY = "basic_info_title";              // 活动标题
    public static final String SUMMARY_DATA_KEY = "basic_info_summary";          // 活动简介
    public static final String DATELINE_DATA_KEY = "basic_info_dateline";        // 活动截止时间

    public BasicInfoPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return BasicInfoFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // Each row carries this page's key, and a value that was never written is passed on as
        // null.
        dest.add(new ReviewItem("活动标题", mData.getString(TITLE_DATA_KEY), getKey(), -1));
        dest.add(new ReviewItem("活动简介", mData.getString(SUMMARY_DATA_KEY), getKey(), -1));
        dest.add(new ReviewItem("截止日期", mData.getString(DATELINE_DATA_KEY), getKey(), -1));
    }

    /**
     * 必填信息
     */
    @Override
    public boolean isCompleted() {
        // The deadline is left out of this check, so it stays optional; TextUtils.isEmpty treats
        // an unset (null) value and an empty string the same way.
        return !TextUtils.isEmpty(mData.getString(TITLE_DATA_KEY))
                && !TextUtils.isEmpty(mData.getString(SUMMARY_DATA_KEY));
    }
}
