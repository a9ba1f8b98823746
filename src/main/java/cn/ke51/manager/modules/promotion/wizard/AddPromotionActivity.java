package cn.ke51.manager.modules.promotion.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.ui.PromotionListActivity;
import cn.ke51.manager.modules.promotion.ui.TemplateWebViewActivity;
import cn.ke51.manager.modules.promotion.wizard.model.BasicInfoPage;
import cn.ke51.manager.modules.promotion.wizard.model.CouponPage;
import cn.ke51.manager.modules.promotion.wizard.model.HitsPage;
import cn.ke51.manager.modules.promotion.wizard.model.PrizesPage;
import cn.ke51.manager.modules.promotion.wizard.model.WxLuckMoneyPage;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ActivityManager;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

import com.example.android.wizardpager.wizard.model.AbstractWizardModel;
import com.example.android.wizardpager.wizard.model.BranchPage;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;
import com.example.android.wizardpager.wizard.ui.ReviewFragment;

import java.util.List;

/**
 * Last step of creating a promotion from a template: the PromotionWizardModel's pages in a pager
 * (basic info, then the optional reward), a review of the answers, and saving.
 * <p>
 * The pager holds the pages the current answers lead through, up to the first required page not
 * yet completed, then the review; "下一步" moves on only past a completed page. On the review
 * "保存" sends the answers with the template's content and picture (EXTRA_PROMOTION, from the web
 * editor) as a new promotion, then goes back to the promotion list, which reloads.
 */
public class AddPromotionActivity extends BaseActivity implements PageFragmentCallbacks, ModelCallbacks,
        ReviewFragment.Callbacks, RequestFragment.Listener {

    private static final String KEY_PREFIX = AddPromotionActivity.class.getName();
    public static final String EXTRA_PROMOTION = KEY_PREFIX + "extra_promotion";

    private static final String STATE_MODEL = "model";
    private static final String STATE_PROMOTION = "promotion";

    private static final int REQUEST_CODE_ADD_PROMOTION = 1;

    // choices of the branch pages of PromotionWizardModel
    private static final String CHOICE_REWARD_ON = "是";
    private static final String CHOICE_REWARD_BY_SHARE = "分享即可奖励";
    private static final String CHOICE_REWARD_BY_HITS = "按浏览次数奖励";

    private Promotion mPromotion;
    private AbstractWizardModel mWizardModel;
    private List<Page> mCurrentPageSequence;
    /**
     * Index of the first required page not completed; the size of the sequence when there is
     * none, which makes the review reachable.
     */
    private int mCutOffPage;

    private ViewPager mPager;
    private WizardPagerAdapter mPagerAdapter;
    private Button mPrevButton;
    private Button mNextButton;
    private TextView mStepText;

    /**
     * Set when a review row sent the user back to a page: "下一步" then returns to the review.
     */
    private boolean mEditingAfterReview;
    private boolean mConsumePageSelectedEvent;

    /**
     * Answers change while the pager is building a page (a page fragment may store its prefill),
     * so the pager is told of changes on the next loop turn, not at once; and only when the pages
     * it holds change (other pages, or another cut-off), as telling it makes the pages not shown
     * anew, whose prefill would change the answers again.
     */
    private final Runnable mRefreshPages = new Runnable() {
        @Override
        public void run() {
            List<Page> sequence = mWizardModel.getCurrentPageSequence();
            int count = mPagerAdapter.getCount();
            boolean pagesChanged = !sequence.equals(mCurrentPageSequence);
            mCurrentPageSequence = sequence;
            recalculateCutOffPage();
            if (pagesChanged || mPagerAdapter.getCount() != count) {
                mPagerAdapter.notifyDataSetChanged();
            }
            updateBottomBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // page fragments restored by super.onCreate ask for their pages, so the model comes first
        mWizardModel = new PromotionWizardModel(this);
        if (savedInstanceState != null) {
            mWizardModel.load(savedInstanceState.getBundle(STATE_MODEL));
            mPromotion = savedInstanceState.getParcelable(STATE_PROMOTION);
        } else {
            mPromotion = getIntent().getParcelableExtra(EXTRA_PROMOTION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_promotion);
        setTitle(R.string.add_promotion_title);

        mWizardModel.registerListener(this);
        mCurrentPageSequence = mWizardModel.getCurrentPageSequence();
        recalculateCutOffPage();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPrevButton = (Button) findViewById(R.id.prev_button);
        mNextButton = (Button) findViewById(R.id.next_button);
        mStepText = (TextView) findViewById(R.id.step_text);

        mPagerAdapter = new WizardPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mConsumePageSelectedEvent) {
                    mConsumePageSelectedEvent = false;
                    return;
                }
                mEditingAfterReview = false;
                updateBottomBar();
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mPager.getCurrentItem();
                if (position == mCurrentPageSequence.size()) {
                    save();
                } else if (mEditingAfterReview) {
                    mPager.setCurrentItem(mPagerAdapter.getCount() - 1);
                } else {
                    mPager.setCurrentItem(position + 1);
                }
            }
        });
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });

        updateBottomBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(STATE_MODEL, mWizardModel.save());
        outState.putParcelable(STATE_PROMOTION, mPromotion);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWizardModel.unregisterListener(this);
        if (mPager != null) {
            mPager.removeCallbacks(mRefreshPages);
        }
    }

    /**
     * The promotion being created: the template's, with the title and summary typed so far
     * (BasicInfoFragment fills its fields from it).
     */
    public Promotion getPromotion() {
        return mPromotion;
    }

    @Override
    public Page onGetPage(String key) {
        return mWizardModel.findByKey(key);
    }

    @Override
    public AbstractWizardModel onGetModel() {
        return mWizardModel;
    }

    @Override
    public void onEditScreenAfterReview(String pageKey) {
        for (int i = 0; i < mCurrentPageSequence.size(); i++) {
            if (mCurrentPageSequence.get(i).getKey().equals(pageKey)) {
                mConsumePageSelectedEvent = true;
                mEditingAfterReview = true;
                mPager.setCurrentItem(i);
                updateBottomBar();
                break;
            }
        }
    }

    @Override
    public void onPageDataChanged(Page page) {
        if (page instanceof BasicInfoPage && mPromotion != null) {
            // kept in the promotion, which BasicInfoFragment fills its fields from when rebuilt
            mPromotion.setTitle(page.getData().getString(BasicInfoPage.TITLE_DATA_KEY));
            mPromotion.setSubtitle(page.getData().getString(BasicInfoPage.SUMMARY_DATA_KEY));
        }
        schedulePagesRefresh();
    }

    @Override
    public void onPageTreeChanged() {
        schedulePagesRefresh();
    }

    private void schedulePagesRefresh() {
        if (mPager == null) {
            return;
        }
        mPager.removeCallbacks(mRefreshPages);
        mPager.post(mRefreshPages);
    }

    private void recalculateCutOffPage() {
        mCutOffPage = mCurrentPageSequence.size();
        for (int i = 0; i < mCurrentPageSequence.size(); i++) {
            Page page = mCurrentPageSequence.get(i);
            if (page.isRequired() && !page.isCompleted()) {
                mCutOffPage = i;
                break;
            }
        }
    }

    private void updateBottomBar() {
        int position = mPager.getCurrentItem();
        int stepCount = mCurrentPageSequence.size() + 1;
        String title = position < mCurrentPageSequence.size()
                ? mCurrentPageSequence.get(position).getTitle()
                : getString(R.string.add_promotion_review);
        mStepText.setText(getString(R.string.add_promotion_step, position + 1, stepCount, title));

        if (position == mCurrentPageSequence.size()) {
            mNextButton.setText(R.string.add_promotion_save);
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setText(mEditingAfterReview ? R.string.add_promotion_back_to_review
                    : R.string.add_promotion_next);
            mNextButton.setEnabled(position < mCutOffPage);
        }
        mPrevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Maps the answers to a promotionEdit request without id (a new promotion): prize_onoff
     * on/off; prize_type "1" (reward for sharing) or "2" (for a number of views, prize_times);
     * prize_content_type "0" red packets (price, number), "1" coupon (its id) or "2" a prize
     * (its title). Template, content and picture come from the promotion.
     */
    private void save() {
        String title = null;
        String subtitle = null;
        String deadline = null;
        String prizeOnOff = "off";
        String prizeType = null;
        String prizeTimes = null;
        String prizePrice = null;
        String prizePriceNum = null;
        String prizeCouponId = null;
        String prizeCouponName = null;
        String prizeTitle = null;
        String prizeContentType = null;

        for (Page page : mCurrentPageSequence) {
            Bundle data = page.getData();
            if (page instanceof BasicInfoPage) {
                title = trim(data.getString(BasicInfoPage.TITLE_DATA_KEY));
                subtitle = trim(data.getString(BasicInfoPage.SUMMARY_DATA_KEY));
                deadline = trim(data.getString(BasicInfoPage.DATELINE_DATA_KEY));
            } else if (page instanceof BranchPage) {
                String choice = ((BranchPage) page).getValue();
                if (CHOICE_REWARD_ON.equals(choice)) {
                    prizeOnOff = "on";
                } else if (CHOICE_REWARD_BY_SHARE.equals(choice)) {
                    prizeType = "1";
                } else if (CHOICE_REWARD_BY_HITS.equals(choice)) {
                    prizeType = "2";
                }
            } else if (page instanceof HitsPage) {
                prizeTimes = trim(data.getString(HitsPage.HITS_DATA_KEY));
            } else if (page instanceof WxLuckMoneyPage) {
                prizeContentType = "0";
                prizePrice = trim(data.getString(WxLuckMoneyPage.PRICE_DATA_KEY));
                prizePriceNum = trim(data.getString(WxLuckMoneyPage.NUMBER_DATA_KEY));
            } else if (page instanceof CouponPage) {
                prizeContentType = "1";
                prizeCouponId = data.getString(CouponPage.COUPON_ID_DATA_KEY);
                prizeCouponName = data.getString(CouponPage.COUPON_NAME_DATA_KEY);
            } else if (page instanceof PrizesPage) {
                prizeContentType = "2";
                prizeTitle = trim(data.getString(PrizesPage.PRIZES_DATA_KEY));
            }
        }

        mPromotion.setTitle(title);
        mPromotion.setSubtitle(subtitle);
        mPromotion.setDeadline(deadline);
        mPromotion.setPrize_onoff(prizeOnOff);
        mPromotion.setPrize_type(prizeType);
        mPromotion.setPrize_times(prizeTimes);
        mPromotion.setPrize_price(prizePrice);
        mPromotion.setPrize_price_num(prizePriceNum);
        mPromotion.setPrize_coupon_id(prizeCouponId);
        mPromotion.setPrize_coupon_name(prizeCouponName);
        mPromotion.setPrize_title(prizeTitle);
        mPromotion.setPrize_content_type(prizeContentType);

        DialogUtil.showProgressDialog(this, getString(R.string.add_promotion_saving));
        RequestFragment.startRequest(REQUEST_CODE_ADD_PROMOTION,
                ApiRequests.newPromotionEditRequest(
                        this,
                        null,
                        title,
                        subtitle,
                        mPromotion.getPic_url(),
                        deadline,
                        mPromotion.getContent(),
                        prizeOnOff,
                        prizeType,
                        prizeTimes,
                        prizePrice,
                        prizePriceNum,
                        prizeCouponId,
                        prizeTitle,
                        prizeContentType,
                        mPromotion.getTemplate_id()),
                null,
                this);
    }

    private static String trim(String value) {
        return value != null ? value.trim() : null;
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object state) {
        if (requestCode == REQUEST_CODE_ADD_PROMOTION) {
            onAddPromotionResponse(success, error);
        }
    }

    private void onAddPromotionResponse(boolean success, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (!success) {
            // the answers stay, for another try
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        ToastUtils.show(R.string.add_promotion_saved, this);
        // the template editor is done with too
        ActivityManager.getAppManager().finishActivity(ActivityManager.getActivity(TemplateWebViewActivity.class));
        // back to the list the creation started from (it reloads in onNewIntent), closing the
        // template screens above it
        Intent intent = new Intent(this, PromotionListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The fragments of the reachable pages and, once all required pages are completed, the
     * review. Pages other than the shown one are made anew from the model when the sequence
     * changes (the branch choices may have moved them), so a page fragment never outlives its
     * view: the fragments fill their fields from the model's data.
     */
    private class WizardPagerAdapter extends FragmentStatePagerAdapter {
        private Object mPrimaryItem;

        WizardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position >= mCurrentPageSequence.size()) {
                return new ReviewFragment();
            }
            return mCurrentPageSequence.get(position).createFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            // the shown page stays; the others are made again, as the pages may have moved
            return object == mPrimaryItem ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mPrimaryItem = object;
        }

        @Override
        public int getCount() {
            // up to the cut-off page; past the last page, the review
            return Math.min(mCutOffPage + 1, mCurrentPageSequence.size() + 1);
        }
    }
}
