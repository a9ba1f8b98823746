/*
 * Keeps the view count that triggers the reward as a string in the page's data bundle;
 * HitsFragment fills it and the review screen shows it as one row.
 */
package cn.ke51.manager.modules.promotion.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ke51.manager.modules.promotion.wizard.ui.HitsFragment;

import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * 设置浏览次数
 */
public class HitsPage extends Page {
    public static final String HITS_DATA_KEY = "hits";  // 浏览次数

    public HitsPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return HitsFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("浏览次数", mData.getString(HITS_DATA_KEY), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // Completion only needs some text, since the value is not parsed as a number here.
        return !TextUtils.isEmpty(mData.getString(HITS_DATA_KEY));
    }
}
