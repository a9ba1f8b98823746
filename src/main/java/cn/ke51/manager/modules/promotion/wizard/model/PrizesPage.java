/*
 * Keeps the description of the physical prize as a single string in the page's data bundle;
 * PrizesFragment fills it, and it is shown as one review row and must be non-empty.
 */
package cn.ke51.manager.modules.promotion.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ke51.manager.modules.promotion.wizard.ui.PrizesFragment;

import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * 设置实物奖品
 */
public class PrizesPage extends Page {
    public static final String PRIZES_DATA_KEY = "prizes";  // 实物奖品

    public PrizesPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return PrizesFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("实物奖品", mData.getString(PRIZES_DATA_KEY), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // An unset key yields null from the bundle, which TextUtils.isEmpty treats like an empty
        // string, so the page stays incomplete until text is entered.
        return !TextUtils.isEmpty(mData.getString(PRIZES_DATA_KEY));
    }
}
