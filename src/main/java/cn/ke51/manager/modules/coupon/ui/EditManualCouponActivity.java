/*
 * Lets a user view and edit one manually issued coupon, fetched by the ID passed in the launching
 * intent. onCreate hides the detail panel and requests the coupon. The response stores the detail
 * and rule list and renders them. Each field tap opens a field editor or date-interval screen, and
 * the returned value is written into copyCoupon. editCoupon then sends the whole coupon. A
 * successful save copies copyCoupon into coupon, re-renders and posts a CouponNewUpdateEvent.
 * Rules are added through a dialog and deleted by long press. Every request reports to
 * onVolleyResponse, routed by request code, and each path dismisses its progress dialog.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.Request;
import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.CouponNewUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.DateIntervalActivity;
import cn.ke51.manager.modules.common.FieldEdit;
import cn.ke51.manager.modules.coupon.bean.AddCouponRuleResult;
import cn.ke51.manager.modules.coupon.bean.CouponDetailData;
import cn.ke51.manager.modules.coupon.bean.CouponRule;
import cn.ke51.manager.modules.coupon.bean.CouponRulesData;
import cn.ke51.manager.modules.coupon.ui.dialog.CouponRulesDialog;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DensityUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 修改手动发放优惠券
 */
public class EditManualCouponActivity extends BaseActivity implements RequestFragment.Listener {

	/**
	 * Prefixing with the class name keeps the extra key distinct from extras used by other
	 * activities.
	 */
	private static final String KEY_PREFIX = EditManualCouponActivity.class.getName();

	/**
	 * Callers put the coupon ID string under this key, and requestData reads it to build the
	 * detail request.
	 */
	public static final String EXTRA_COUPON_ID = KEY_PREFIX + "extra_coupon_id";

	/**
	 * These codes tag network requests given to RequestFragment, and onVolleyResponse switches on
	 * them to pick a handler.
	 */
	private static final int REQUEST_CODE_GET_MANUAL_COUPON = 0;
	private static final int REQUEST_CODE_EDIT_MANUAL_COUPON = 1;

	/**
	 * Code 2 goes to startActivityForResult for the date-interval screen. Codes 3 and 4 tag the
	 * rule add and delete requests.
	 */
	private static final int REQUEST_CODE_SELECT_DATE_INTERVAL = 2;
	private static final int REQUEST_CODE_ADD_COUPON_RULE = 3;
	private static final int REQUEST_CODE_DELETE_COUPON_RULE = 4;

	/**
	 * The view binder assigns these in onCreate and sets them back to null in onDestroy.
	 */
	TextView coupon_name;
	TextView price;
	TextView validate_time;
	TextView use_limit;
	TextView validate_time_type;
	TextView totalTxt;
	TextView grantTxt;
	TextView usedTxt;
	RelativeLayout total_layout;
	View total_divider;
	LinearLayout mRuleLayout;
	TextView stock_sum;
	LinearLayout llPrice;
	LinearLayout llCouponDetail;

	/**
	 * Rule rows in mRuleLayout are appended in the same order as entries here.
	 * onDeleteCouponRuleResponse removes the same index from both.
	 */
	private ArrayList<CouponRule> ruleList = new ArrayList<>();

	/**
	 * coupon holds the state last confirmed by the server and shown on screen. copyCoupon collects
	 * edits for editCoupon to send. After the load and after each save response, copyCoupon is a
	 * fresh copy of coupon.
	 */
	private CouponDetailData.InfoBean.DetailBean coupon;
	private CouponDetailData.InfoBean.DetailBean copyCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_mannal_coupon);
		ButterKnife.bind(this);
		// The panel stays hidden until the detail response has been rendered, so empty fields are
		// never shown.
		llCouponDetail.setVisibility(View.GONE);
		requestData();
	}

	private void requestData() {
		// onGetManualCouponResponse dismisses this dialog on every outcome.
		DialogUtil.showProgressDialog(this, "请稍候...");
		Request<?> request = ApiRequests.getCouponDetailRequest(this, getIntent().getStringExtra(EXTRA_COUPON_ID));
		// No state object is needed, and the answer returns to onVolleyResponse under
		// REQUEST_CODE_GET_MANUAL_COUPON.
		RequestFragment.startRequest(REQUEST_CODE_GET_MANUAL_COUPON, request, null, this);
	}

	/**
	 * @param hasRules 是否同时把规则列表添加到界面
	 */
	private void setViewContent(boolean hasRules) {
		// Expects coupon to be set. mRuleLayout is never cleared here, so rule rows are appended
		// only when hasRules is true. The first load passes true and the save response passes
		// false, which keeps rows from being duplicated.
		coupon_name.setText(coupon.name);
		price.setText(coupon.price);
		// 如果是礼品卡隐藏面值
		if (coupon.card_type.equals("gift")) {
			llPrice.setVisibility(View.GONE);
		} else {
			llPrice.setVisibility(View.VISIBLE);
		}
		use_limit.setText(coupon.use_limit);
		validate_time_type.setText(coupon.use_time_type);
		// An empty stock_sum hides the total row and its divider instead of showing a blank total.
		// The stock field below is still set.
		if (StringUtils.isEmpty(coupon.stock_sum)) {
			total_layout.setVisibility(View.GONE);
			total_divider.setVisibility(View.GONE);
		} else {
			total_layout.setVisibility(View.VISIBLE);
			total_divider.setVisibility(View.VISIBLE);
			totalTxt.setText(coupon.stock_sum);
		}
		stock_sum.setText(coupon.stock_sum);
		grantTxt.setText(coupon.grant);
		usedTxt.setText(coupon.used);

		// Chosen by the type label: the per-day type shows validtime, and any other type shows the
		// range as "start~end". For example, start "A" and deadline "B" display as "A~B".
		// editValidateTime splits that format back apart.
		if (coupon.use_time_type.equals(getString(R.string.use_time_type_day))) {
			validate_time.setText(coupon.validtime);
		} else {
			validate_time.setText(coupon.start_time + "~" + coupon.deadline_time);
		}

		if (hasRules) {
			for (CouponRule couponRule : ruleList) {
				addRuleItem(couponRule, false);
			}
		}
	}

	/**
	 * Each rule becomes a 1-pixel divider above a padded single-line text, wrapped in one vertical
	 * LinearLayout. Removing one child of mRuleLayout therefore removes both. A tap shows the
	 * long-press hint, and a long press asks for confirmation before deleting.
	 */
	private void addRuleItem(final CouponRule rule, boolean showHint) {
		View.OnClickListener onClickListener = v -> showBubbleView(v);

		View view = new View(this);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.height = 1;
		view.setLayoutParams(param);
		view.setBackgroundColor(getResources().getColor(R.color.divider_dark));
		final TextView rule_text = new TextView(this);
		rule_text.setText(rule.getTitle());
		// 16 dp is converted to pixels so the padding scales with screen density.
		int px = DensityUtils.dip2px(EditManualCouponActivity.this, 16);
		rule_text.setPadding(px, px, px, px);
		rule_text.setBackgroundResource(R.drawable.selector_bg_list_item);
		rule_text.setSingleLine(true);
		rule_text.setOnClickListener(onClickListener);
		rule_text.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtil.showConfirmDialog(EditManualCouponActivity.this, "确定删除该规则吗?", new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						deleteCouponRule(rule);
					}
				});
				return true;
			}
		});

		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(param2);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(view);
		ll.addView(rule_text);
		mRuleLayout.addView(ll);
		// Only onAddCouponRuleResponse passes true, so rules loaded with the coupon never get an
		// automatic hint.
		if (showHint)
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showBubbleView(rule_text);
				}
			}, 1000);
	}

	/**
	 * The popup closes on any touch, on a touch outside it, or after 3000 ms, whichever comes
	 * first.
	 */
	private void showBubbleView(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.simple_text_bubble, null);
		BubbleTextView bubbleTextView = (BubbleTextView) view.findViewById(R.id.popup_bubble);
		bubbleTextView.setText("长按删除");
		BubblePopupWindow bubbleTip = new BubblePopupWindow(view, bubbleTextView);
		bubbleTip.setCancelOnTouch(true);
		bubbleTip.setCancelOnTouchOutside(true);
		bubbleTip.setCancelOnLater(3000);
		bubbleTip.showArrowTo(v, BubbleStyle.ArrowDirection.Up);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	/**
	 * The label given to FieldEdit.of matches a case in onActivityResult. That switch uses the
	 * returned key to choose which copyCoupon field to update, so the label and case text must
	 * change together.
	 */
	void editCouponName() {
		FieldEdit.Options options = new FieldEdit.Options();
		// Names are limited to 10 characters.
		options.setMaxLength(10);
		FieldEdit.of("优惠券名称", coupon_name.getText().toString()).withOptions(options).start(this);
	}

	void editPrice() {
		FieldEdit.Options options = new FieldEdit.Options();
		// Decimal input allows a fractional face value.
		options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		FieldEdit.of("面值", price.getText().toString()).withOptions(options).start(this);
	}

	void editValidateTime() {
		// The branch is chosen by the displayed type label. The per-day type edits a whole number
		// of days, and any other type opens the date-interval screen prefilled with the current
		// range.
		String current = getString(R.string.use_time_type_day);
		if (current.equals(validate_time_type.getText().toString())) {
			final FieldEdit.Options options = new FieldEdit.Options();
			options.setInputType(InputType.TYPE_CLASS_NUMBER);
			FieldEdit.of("有效天数", validate_time.getText().toString()).withOptions(options).start(this);
		} else {
			String start = null;
			String end = null;
			String time = validate_time.getText().toString();
			// An empty display leaves both bounds null. Otherwise the "start~end" text is split,
			// so "A~B" gives start "A" and end "B".
			if (!TextUtils.isEmpty(time)) {
				String[] times = time.split("~");
				start = times[0];
				end = times[1];
			}
			startActivityForResult(DateIntervalActivity.newInstance(this, start, end), REQUEST_CODE_SELECT_DATE_INTERVAL);
		}
	}

	void editUseLimit() {
		final FieldEdit.Options options = new FieldEdit.Options();
		options.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		FieldEdit.of("满多少使用", use_limit.getText().toString()).withOptions(options).start(this);
	}

	void timeTypeClick() {
		// The validity type is read-only here, and tapping it only shows a toast.
		ToastUtils.show("不允许修改有效期类型", this);
	}

	void editGrantRule() {
		// The dialog returns the chosen rule type and its parameter, and addCouponRule sends them
		// for this coupon.
		CouponRulesDialog.newInstance().setListener(new CouponRulesDialog.Listener() {
			@Override
			public void onOkClick(CouponRulesData.ListBean item, String ruleParam) {
				addCouponRule(item, ruleParam);
			}
		}).show(getSupportFragmentManager(), CouponRulesDialog.class.getSimpleName());
	}

	void editStock() {
		final FieldEdit.Options options = new FieldEdit.Options();
		options.setInputType(InputType.TYPE_CLASS_NUMBER);
		FieldEdit.of("库存", stock_sum.getText().toString()).withOptions(options).start(this);
	}

	private void addCouponRule(CouponRulesData.ListBean item, String ruleParam) {
		DialogUtil.showProgressDialog(this, "请稍候...");
		// Needs coupon to be loaded for its id. The response carries the created rule.
		Request<?> request = ApiRequests.newCouponRuleAdd(this, item.getId(), coupon.id, ruleParam);
		RequestFragment.startRequest(REQUEST_CODE_ADD_COUPON_RULE, request, null, this);
	}

	private void deleteCouponRule(CouponRule rule) {
		DialogUtil.showProgressDialog(this, "请稍候...");
		Request<?> request = ApiRequests.newCouponRuleDelete(this, rule.getId());
		// The rule travels as request state so the response handler knows which row to remove.
		RequestFragment.startRequest(REQUEST_CODE_DELETE_COUPON_RULE, request, new DeleteRuleState(rule), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing and sends no request.
		if (resultCode != RESULT_OK) {
			return;
		}


		if (requestCode == REQUEST_CODE_SELECT_DATE_INTERVAL) {
			String selectedTime = DateIntervalActivity.resultDate(data);
			// The date-interval result uses the same "~" format, split into the two bounds.
			String[] intervals = selectedTime.split("~");
			copyCoupon.start_time = intervals[0];
			copyCoupon.deadline_time = intervals[1];
		} else if (requestCode == FieldEdit.REQUEST_FIELD_EDIT) {
			// 字段编辑页返回的结果
			String value = data.getStringExtra(FieldEdit.EXTRA_RESULT_VALUE);
			String key = data.getStringExtra(FieldEdit.EXTRA_RESULT_KEY);
			// A key matching no case leaves copyCoupon unchanged, but editCoupon below still runs.
			switch (key) {
				case "面值":
					copyCoupon.price = value;
					break;
				case "优惠券名称":
					copyCoupon.name = value;
					break;
				case "满多少使用":
					copyCoupon.use_limit = value;
					break;
				case "库存":
					copyCoupon.stock_sum = value;
					break;
				case "有效天数":
					copyCoupon.validtime = value;
					break;
			}
		}
		// Every OK result from either branch triggers a full save.
		editCoupon();
	}

	private void editCoupon() {
		// Sends after a 500 ms delay. The request carries every field of copyCoupon, not only the
		// edited one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DialogUtil.showProgressDialog(EditManualCouponActivity.this, "加载中...");
				String price = copyCoupon.price;
				// Gift cards send a null price, matching setViewContent hiding the face value for
				// them.
				if (copyCoupon.card_type.equals("gift")) {
					price = null;
				}
				Request<?> request = ApiRequests.newAddCouponRequest(EditManualCouponActivity.this, copyCoupon.id, copyCoupon.name, price,
						copyCoupon.use_time_type, copyCoupon.validtime, copyCoupon.start_time, copyCoupon.deadline_time,
						copyCoupon.use_limit, copyCoupon.stock_sum, copyCoupon.card_type);
				RequestFragment.startRequest(REQUEST_CODE_EDIT_MANUAL_COUPON, request, null, EditManualCouponActivity.this);
			}
		}, 500);
	}

	@Override
	public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object state) {
		// Request codes not listed here are ignored.
		switch (requestCode) {
			case REQUEST_CODE_GET_MANUAL_COUPON:
				onGetManualCouponResponse(success, result, error, state);
				break;
			case REQUEST_CODE_ADD_COUPON_RULE:
				onAddCouponRuleResponse(success, (AddCouponRuleResult) result, error);
				break;
			case REQUEST_CODE_DELETE_COUPON_RULE:
				onDeleteCouponRuleResponse(success, result, error, (DeleteRuleState) state);
				break;
			case REQUEST_CODE_EDIT_MANUAL_COUPON:
				onEditManualCouponResponse(success, result, error);
				break;
		}
	}

	private void onGetManualCouponResponse(boolean success, Object result, VolleyError error, Object state) {
		final CouponDetailData data = (CouponDetailData) result;
		if (success) {
			if (data.errcode.equals("0")) {
				// The field updates and rendering run on the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						coupon = data.info.detail;
						// addAll appends, so ruleList is expected to be empty when the coupon
						// loads.
						ruleList.addAll(data.info.rule_list);
						// The edits go to a copy, so a refused save can go back to coupon.
						copyCoupon = copy(coupon);
						setViewContent(true);
						llCouponDetail.setVisibility(View.VISIBLE);
					}
				});
			} else {
				// A non-"0" errcode shows the server message, and the detail panel stays hidden.
				ToastUtils.show(data.errmsg, this);
			}
		} else {
			ToastUtils.show(ApiError.getErrorString(this, error), this);
		}
		DialogUtil.dismissProgressDialog();
	}

	private void onDeleteCouponRuleResponse(boolean success, Object result, VolleyError error, DeleteRuleState state) {
		if (success) {
			// The index is found in ruleList and reused for mRuleLayout, relying on both having
			// been appended in the same order.
			int position = ruleList.indexOf(state.rule);
			mRuleLayout.removeViewAt(position);
			ruleList.remove(position);
		} else {
			ToastUtils.show(ApiError.getErrorString(this, error), this);
		}
		DialogUtil.dismissProgressDialog();
	}

	private void onAddCouponRuleResponse(boolean success, AddCouponRuleResult result, VolleyError error) {
		if (success) {
			// The row and the list entry are both appended at the end, which keeps their indexes
			// aligned for later deletes.
			addRuleItem(result.getInfo(), true);
			ruleList.add(result.getInfo());
		} else {
			ToastUtils.show(ApiError.getErrorString(this, error), this);
		}
		DialogUtil.dismissProgressDialog();
	}

	private void onEditManualCouponResponse(boolean success, Object result, VolleyError error) {
		if (success) {
			// After a successful save, the screen is re-rendered with false so rule rows are not
			// appended again. Subscribers of the event receive the updated coupon.
			coupon = copy(copyCoupon);
			setViewContent(false);
			EventBus.getDefault().post(new CouponNewUpdateEvent(coupon));
		} else {
			ToastUtils.show(ApiError.getErrorString(this, error), this);
			// After a failed save, the pending values are dropped by copying coupon again.
			copyCoupon = copy(coupon);
		}
		DialogUtil.dismissProgressDialog();
	}

	private static CouponDetailData.InfoBean.DetailBean copy(CouponDetailData.InfoBean.DetailBean detail) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		return gson.fromJson(gson.toJson(detail), CouponDetailData.InfoBean.DetailBean.class);
	}

	/**
	 * Carries the rule through RequestFragment to onDeleteCouponRuleResponse.
	 */
	private static class DeleteRuleState {
		private CouponRule rule;

		public DeleteRuleState(CouponRule rule) {
			this.rule = rule;
		}
	}
}
