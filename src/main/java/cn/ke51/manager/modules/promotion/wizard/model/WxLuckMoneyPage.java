/*
 * Keeps the per-packet amount and the packet count for a WeChat red-packet reward as strings in
 * the page's data bundle. WxLuckMoneyFragment fills them, and the review screen lists them as two
 * rows under this page's key. Both must be non-empty for the page to count as done.
 */
package cn.ke51.manager.modules.promotion.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ke51.manager.modules.promotion.wizard.ui.WxLuckMoneyFragment;

import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * 设置微信红包
 */
public class WxLuckMoneyPage extends Page {
    public static final String PRICE_DATA_KEY = "wx_luck_money_price";       // 单个红包金额
    public static final String NUMBER_DATA_KEY = "wx_luck_money_number";     // 红包数量

    public WxLuckMoneyPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return WxLuckMoneyFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("单个红包金额", mData.getString(PRICE_DATA_KEY), getKey(), -1));
        dest.add(new ReviewItem("红包数量", mData.getString(NUMBER_DATA_KEY), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // Both fields are required, and they are only checked for presence, not parsed as numbers.
        return !TextUtils.isEmpty(mData.getString(PRICE_DATA_KEY)) && !TextUtils.isEmpty(mData.getString(NUMBER_DATA_KEY));
    }
}
