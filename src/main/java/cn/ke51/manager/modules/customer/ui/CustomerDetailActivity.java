/*
 * Loads one customer through RequestFragment, fills the header, level and tag rows, and lets the
 * user change the level or tags. Two network requests share onVolleyResponse and are told apart by
 * request code. REQUEST_CODE_DETAIL fills everything through setDetail. REQUEST_CODE_SET_LEVEL
 * carries the picked Level as request state so the row can show it once the save succeeds. The
 * tags are kept in mTags, handed to SetTagActivity, and replaced when a CustomerTagUpdateEvent
 * arrives on the main thread.
 */
package cn.ke51.manager.modules.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.CustomerTagUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.customer.bean.CustomerDetailData;
import cn.ke51.manager.modules.memberLevel.bean.Level;
import cn.ke51.manager.modules.memberLevel.ui.MemberLevelListActivity;
import cn.ke51.manager.modules.message.ui.CouponSendRecordActivity;
import cn.ke51.manager.modules.message.ui.CustomerMessageListActivity;
import cn.ke51.manager.modules.message.ui.RedPackRecordActivity;
import cn.ke51.manager.modules.tag.bean.Tag;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One customer: avatar, name, phone, balance and consumption figures, member level and tags.
 * The level is picked from the member level list and saved at once; the tags are edited on the
 * tag screen, which announces the result with CustomerTagUpdateEvent. From here open the
 * customer's consume records, red envelopes, sent coupons and the chat. The customer id comes in
 * EXTRA_CUSTOMER_ID, or as "id" from a route link.
 */
public class CustomerDetailActivity extends BaseActivity implements RequestFragment.Listener, View.OnClickListener {

    /**
     * Prefixing the extra keys with the class name keeps them from clashing with keys of other
     * screens in the same Intent.
     */
    private static final String KEY_PREFIX = CustomerDetailActivity.class.getName();
    public static final String EXTRA_CUSTOMER_ID = KEY_PREFIX + "extra_customer_id";
    /**
     * The level picked in MemberLevelListActivity comes back under this key.
     */
    public static final String EXTRA_LEVEL = KEY_PREFIX + "extra_level";

    /**
     * The first two codes tell apart the network requests in onVolleyResponse; the third is the
     * activity request code checked only in onActivityResult.
     */
    private static final int REQUEST_CODE_DETAIL = 1;
    private static final int REQUEST_CODE_SET_LEVEL = 2;
    private static final int REQUEST_CODE_PICK_LEVEL = 3;

    private ImageView mAvatarImage;
    private TextView mNameText;
    private TextView mTelText;
    private TextView mWalletText;
    private TextView mConsumeTimesText;
    private TextView mConsumeSumText;
    private TextView mCreateTimeText;
    private TextView mLevelText;
    private TextView mTagsText;

    private String mCustomerId;
    private CustomerDetailData.InfoBean mInfo;
    /**
     * Always an ArrayList of its own, rebuilt in setTags, because it is passed to SetTagActivity
     * with putParcelableArrayListExtra.
     */
    private ArrayList<Tag> mTags = new ArrayList<>();
    /**
     * The tags can be edited only after they have been loaded, or saving would drop them.
     */
    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);

        mCustomerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        // If neither key is present, mCustomerId keeps that empty or null value and the detail
        // request is still sent with it.
        if (StringUtils.isEmpty(mCustomerId)) {
            mCustomerId = getIntent().getStringExtra("id");
        }

        mAvatarImage = (ImageView) findViewById(R.id.avatar);
        mNameText = (TextView) findViewById(R.id.name);
        mTelText = (TextView) findViewById(R.id.tel);
        mWalletText = (TextView) findViewById(R.id.wallet);
        mConsumeTimesText = (TextView) findViewById(R.id.consume_times);
        mConsumeSumText = (TextView) findViewById(R.id.consume_sum);
        mCreateTimeText = (TextView) findViewById(R.id.create_time);
        mLevelText = (TextView) findViewById(R.id.level);
        mTagsText = (TextView) findViewById(R.id.tags);
        Button messageButton = (Button) findViewById(R.id.btn_message);

        findViewById(R.id.level_layout).setOnClickListener(this);
        findViewById(R.id.tags_layout).setOnClickListener(this);
        findViewById(R.id.consume_record_layout).setOnClickListener(this);
        findViewById(R.id.red_pack_layout).setOnClickListener(this);
        findViewById(R.id.coupon_send_layout).setOnClickListener(this);
        messageButton.setOnClickListener(this);

        // Registered for the whole life of the screen: the tag screen posts while this one is
        // stopped behind it.
        EventBus.getDefault().register(this);
        // The detail is fetched once per creation; coming back to this screen does not refetch, so
        // later changes arrive only through the level result and the tag event.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadDetail() {
        // Dismissed in onVolleyResponse whether the request succeeds or fails.
        DialogUtil.showProgressDialog(this, "加载中...");
        RequestFragment.startRequest(REQUEST_CODE_DETAIL,
                ApiRequests.newGetCustomerDetailRequest(this, mCustomerId), null, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.level_layout:
                intent = new Intent(this, MemberLevelListActivity.class);
                intent.putExtra(MemberLevelListActivity.EXTRA_PAGE_FROM,
                        MemberLevelListActivity.PAGE_FROM_CUSTOMER_DETAIL);
                // The level row does not wait for the detail to load, since saving a level needs
                // only the customer id and the picked level's id.
                startActivityForResult(intent, REQUEST_CODE_PICK_LEVEL);
                break;
            case R.id.tags_layout:
                // mLoaded is set only in setDetail and never cleared, so after a failed detail
                // load the tag editor stays closed.
                if (!mLoaded) {
                    ToastUtils.show("顾客信息尚未加载", this);
                    break;
                }
                intent = new Intent(this, SetTagActivity.class);
                // Only the current tags go over; SetTagActivity is started without a result and
                // reports back through the event bus.
                intent.putParcelableArrayListExtra(SetTagActivity.EXTRA_TAGS, mTags);
                intent.putExtra(SetTagActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivity(intent);
                break;
            case R.id.consume_record_layout:
                intent = new Intent(this, CusConsumeRecordActivity.class);
                intent.putExtra(CusConsumeRecordActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivity(intent);
                break;
            case R.id.red_pack_layout:
                intent = new Intent(this, RedPackRecordActivity.class);
                intent.putExtra(RedPackRecordActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivity(intent);
                break;
            case R.id.coupon_send_layout:
                intent = new Intent(this, CouponSendRecordActivity.class);
                intent.putExtra(CouponSendRecordActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivity(intent);
                break;
            case R.id.btn_message:
                intent = new Intent(this, CustomerMessageListActivity.class);
                intent.putExtra(CustomerMessageListActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                // Before the detail has loaded, the chat opens with the id alone; the name and
                // avatar are added once mInfo is set.
                if (mInfo != null) {
                    intent.putExtra(CustomerMessageListActivity.EXTRA_CUSTOMER_NAME, mInfo.getName());
                    intent.putExtra(CustomerMessageListActivity.EXTRA_CUSTOMER_AVATAR, mInfo.getHead_pic_url());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or a result without an Intent, leaves the level untouched and
        // sends nothing.
        if (requestCode == REQUEST_CODE_PICK_LEVEL && resultCode == RESULT_OK && data != null) {
            Level level = data.getParcelableExtra(EXTRA_LEVEL);
            if (level != null) {
                DialogUtil.showProgressDialog(this, "保存中...");
                // The Level travels as request state, so on success onVolleyResponse can show its
                // name without reading the reply.
                RequestFragment.startRequest(REQUEST_CODE_SET_LEVEL,
                        ApiRequests.newSetCustomerLevelRequest(this, mCustomerId, level.getId()), level, this);
            }
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful, Object result, VolleyError error, Object state) {
        // Dismissed before the outcome is checked, closing both the loading and the saving dialog.
        DialogUtil.dismissProgressDialog();
        if (!successful) {
            // On failure nothing changes: a failed detail load leaves mLoaded false, and a failed
            // level save keeps the old level on screen.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                setDetail((CustomerDetailData) result);
                break;
            case REQUEST_CODE_SET_LEVEL:
                // Shows the level that was sent, taken from the state rather than from the result.
                setLevel((Level) state);
                ToastUtils.show("会员等级已设置", this);
                break;
        }
    }

    private void setDetail(CustomerDetailData detail) {
        // Set even when the reply has no info, because level and tags are still filled below.
        mLoaded = true;
        mInfo = detail.getInfo();
        // A reply without info leaves the header rows and title as the layout had them.
        if (mInfo != null) {
            // With no avatar URL, the image set in the layout stays in place.
            if (!StringUtils.isEmpty(mInfo.getHead_pic_url())) {
                ImageLoadUtils.loadImage(mAvatarImage, mInfo.getHead_pic_url(), this);
            }
            mNameText.setText(mInfo.getName());
            mTelText.setText(mInfo.getTel());
            // Balance and sum go through orZero before formatting; for example, an empty wallet is
            // formatted from "0" rather than left blank.
            mWalletText.setText(getString(R.string.format_price, orZero(mInfo.getWallet())));
            mConsumeTimesText.setText(getString(R.string.customer_detail_format_times, orZero(mInfo.getConsume_times())));
            mConsumeSumText.setText(getString(R.string.format_price, orZero(mInfo.getConsume_sum())));
            mCreateTimeText.setText(mInfo.getCreate_time());
            setTitle(mInfo.getName());
        }
        setLevel(detail.getLevel());
        setTags(detail.getTags());
    }

    /**
     * Returns "0" for a figure StringUtils.isEmpty treats as empty and returns any other figure
     * unchanged, e.g. "12.50" stays "12.50".
     */
    private static String orZero(String figure) {
        return StringUtils.isEmpty(figure) ? "0" : figure;
    }

    private void setLevel(Level level) {
        // A missing level or one with an empty name both show the unset text, as for a customer
        // whose detail carries a null level.
        if (level == null || StringUtils.isEmpty(level.getVip_name())) {
            mLevelText.setText(R.string.customer_detail_unset);
        } else {
            mLevelText.setText(level.getVip_name());
        }
    }

    private void setTags(List<Tag> tags) {
        // Copying decouples mTags from the caller's list, and a null list becomes an empty one, so
        // later reads never see null.
        mTags = tags != null ? new ArrayList<>(tags) : new ArrayList<Tag>();
        if (mTags.isEmpty()) {
            mTagsText.setText(R.string.customer_detail_unset);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (Tag tag : mTags) {
            // A separator goes before every name except the first, so tags A, B and C read
            // "A、B、C".
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(tag.getName());
        }
        mTagsText.setText(names);
    }

    /**
     * The tags the customer carries after SetTagActivity saved them.
     */
    public void onEventMainThread(CustomerTagUpdateEvent event) {
        // Replaces both mTags and the row, so the next tag edit starts from the tags just saved.
        setTags(event.tags);
    }
}
