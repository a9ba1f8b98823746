package cn.ke51.manager.modules.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;

/**
 * Adds a coupon: two tabs hold the form of an automatic coupon (AddAutoCouponFragment, issued
 * after an order) and of a manual coupon or gift (AddManualCouponFragment). Each form saves itself
 * and finishes this screen with RESULT_OK, so the coupon list that started it loads again.
 */
public class AddCouponActivity extends BaseActivity {

    private static final String KEY_PREFIX = AddCouponActivity.class.getName() + ".";
    public static final String EXTRA_KIND = KEY_PREFIX + "kind";
    /** True: the manual form starts on its gift tab (礼品券). */
    public static final String EXTRA_GIFT = KEY_PREFIX + "gift";

    public static final int KIND_AUTO = 0;
    public static final int KIND_MANUAL = 1;

    private static final String TAG_AUTO = "auto";
    private static final String TAG_MANUAL = "manual";

    private AddAutoCouponFragment mAutoFragment;
    private AddManualCouponFragment mManualFragment;

    public static Intent newIntent(Context context, int kind, boolean gift) {
        Intent intent = new Intent(context, AddCouponActivity.class);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_GIFT, gift);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        setTitle(R.string.coupon_add_title);

        int kind = getIntent().getIntExtra(EXTRA_KIND, KIND_AUTO);
        FragmentManager fm = getSupportFragmentManager();
        mAutoFragment = (AddAutoCouponFragment) fm.findFragmentByTag(TAG_AUTO);
        mManualFragment = (AddManualCouponFragment) fm.findFragmentByTag(TAG_MANUAL);
        if (mAutoFragment == null) {
            mAutoFragment = new AddAutoCouponFragment();
            mManualFragment = new AddManualCouponFragment();
            mManualFragment.mSelectTab = getIntent().getBooleanExtra(EXTRA_GIFT, false) ? 1 : 0;
            fm.beginTransaction()
                    .add(R.id.fl_add_coupon, mAutoFragment, TAG_AUTO)
                    .add(R.id.fl_add_coupon, mManualFragment, TAG_MANUAL)
                    .commitNow();
        }

        TabLayout tabs = (TabLayout) findViewById(R.id.tab_add_kind);
        tabs.addTab(tabs.newTab().setText(R.string.coupon_add_auto), kind == KIND_AUTO);
        tabs.addTab(tabs.newTab().setText(R.string.coupon_add_manual), kind == KIND_MANUAL);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showForm(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showForm(tabs.getSelectedTabPosition());
    }

    private void showForm(int kind) {
        Fragment shown = kind == KIND_MANUAL ? mManualFragment : mAutoFragment;
        Fragment hidden = kind == KIND_MANUAL ? mAutoFragment : mManualFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(shown).hide(hidden).commitNowAllowingStateLoss();
    }
}
