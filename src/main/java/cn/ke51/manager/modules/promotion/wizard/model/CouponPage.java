/*
 * Holds the coupon chosen as the reward, by name and ID, in the page's data bundle. CouponFragment
 * fills those keys, and the review screen shows both as rows tied to this page's key. Completion
 * depends on the name alone.
 */
package cn.ke51.manager.modules.promotion.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ke51.manager.modules.promotion.wizard.ui.CouponFragment;

import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * 设置优惠券
 */
public class CouponPage extends Page {
    public static final String COUPON_NAME_DATA_KEY = "coupon_name";        // 优惠券名字
    public static final String COUPON_ID_DATA_KEY = "coupon_id";            // 奖励优惠券ID

    public CouponPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return CouponFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("优惠券名称", mData.getString(COUPON_NAME_DATA_KEY), getKey(), -1));
        dest.add(new ReviewItem("优惠券ID", mData.getString(COUPON_ID_DATA_KEY), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // Only the name is checked, so a page with a name but no ID still counts as complete.
        return !TextUtils.isEmpty(mData.getString(COUPON_NAME_DATA_KEY));
    }
}
