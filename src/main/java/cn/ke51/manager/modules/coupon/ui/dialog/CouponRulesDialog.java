/*
 * Runs a two-step dialog for picking a coupon rule and entering an amount. Once the view is
 * created it binds the widgets through ButterKnife, sets up the rule list and the amount field,
 * and requests the rule list; the reply hides the progress bar and fills the adapter. Tapping a
 * rule stores it, and toggle switches to the amount step, showing the back arrow and the edit
 * layout and popping the keyboard. Going back returns to the list and clears the selection and the
 * text. Confirm dismisses the dialog and passes the rule and the amount to the Listener given to
 * setListener.
 */
package cn.ke51.manager.modules.coupon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.adapter.CouponRuleAdapter;
import cn.ke51.manager.modules.coupon.bean.CouponRulesData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.EditInputFilter;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

public class CouponRulesDialog extends DialogFragment implements RequestFragment.Listener {

    /**
     * mStep holds one of these two values; toggle flips between them.
     */
    private static final int STEP_ONE = 0;
    private static final int STEP_TWO = 1;

    TextView mTitleTxt;
    RecyclerView mRecycleView;
    ProgressBar mProgressBar;

    ImageView mBackImage;
    LinearLayout mEditLayout;
    EditText mEditText;

    Button mConfirmBtn;

    private CouponRuleAdapter mAdapter;

    private Listener mListener;

    /**
     * Set by a tap on a list item and cleared when toggle returns to step one; confirm does
     * nothing while it is null.
     */
    private CouponRulesData.ListBean mSelectedRule;

    private int mStep = STEP_ONE;
    /**
     * Id of the rule list request, matched in onVolleyResponse.
     */
    private static final int REQUEST_CODE_LOAD_COUPON_RULES = 777;

    public static CouponRulesDialog newInstance() {
        Bundle args = new Bundle();
        CouponRulesDialog fragment = new CouponRulesDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            // The width is 75% of the screen width, so a 1080 px wide display gives 810 px, and
            // the height wraps the content; this is done in onStart, when the dialog window
            // exists.
            window.setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            toggle();
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (view.getId() == R.id.btn_confirm && mListener != null && mSelectedRule != null) {
            dismiss();
            final String money = mEditText.getText().toString().trim();
            // The dialog is dismissed before the amount is checked, so a zero amount only shows a
            // toast, while an empty amount passes the check and is delivered as an empty string.
            if (!TextUtils.isEmpty(money) && Float.valueOf(money) == 0) {
                ToastUtils.show("金额不能为零", getActivity());
            } else {
                mListener.onOkClick(mSelectedRule, money);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the dialog's own title bar; mTitleTxt serves as the title instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_coupon_rules, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields stay null until this bind runs, so initView and loadData must come after
        // it.
        ButterKnife.bind(this, view);
        initView();
        loadData();
    }

    private void initView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CouponRuleAdapter(new ClickableSimpleAdapter.OnItemClickListener<CouponRulesData.ListBean, CouponRuleAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView rv, CouponRulesData.ListBean item, CouponRuleAdapter.ViewHolder holder) {
                mSelectedRule = item;
                // The list is visible only in step one, so this toggle moves to step two, with
                // mSelectedRule already set for the title.
                toggle();
            }
        });
        mRecycleView.setAdapter(mAdapter);
        InputFilter[] filters = {new EditInputFilter()};
        mEditText.setFilters(filters);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables confirm only for a positive amount: "0.00" disables it and "12.5"
                // enables it, and empty text is caught before it is parsed.
                mConfirmBtn.setEnabled(s.toString().trim().length() > 0 && Float.valueOf(s.toString().trim()) > 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the destroyed views are no longer referenced.
        ButterKnife.unbind(this);
    }

    private void loadData() {
        RequestFragment.startRequest(REQUEST_CODE_LOAD_COUPON_RULES,
                ApiRequests.newCouponRuleList(getContext()),
                null, this);
    }

    @Override
    public void onVolleyResponse(int requestId,
                                 boolean success,
                                 Object response,
                                 VolleyError error,
                                 Object tag) {
        // Replies with any other request id are ignored.
        if (requestId == REQUEST_CODE_LOAD_COUPON_RULES) {
            onLoadCouponRulesResponse(success, (CouponRulesData) response, error);
        }
    }


    private void onLoadCouponRulesResponse(boolean success,
                                           CouponRulesData response,
                                           VolleyError error) {
        if (success) {
            showRulesList(response);
        } else {
            // On failure the progress bar stays visible and the list stays hidden.
            ToastUtils.show(ApiError.getErrorString(getActivity(), error), getContext());
        }
    }

    private void showRulesList(CouponRulesData rulesData) {
        mProgressBar.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        mAdapter.replace(rulesData.getList());
    }

    private void toggle() {
        // Moving from step one to step two needs mSelectedRule to be set, because its title is
        // read here.
        if (mStep == STEP_ONE) {
            mStep = STEP_TWO;
            mTitleTxt.setText(mSelectedRule.getTitle());
            mBackImage.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.VISIBLE);
            // The keyboard is toggled after 500 ms, once the edit layout has had time to appear.
            popKeyBoard(500);
        } else if (mStep == STEP_TWO) {
            mStep = STEP_ONE;
            mTitleTxt.setText("选择规则方式");
            mBackImage.setVisibility(View.INVISIBLE);
            mRecycleView.setVisibility(View.VISIBLE);
            mEditLayout.setVisibility(View.GONE);
            // Leaving step two clears the selection and the amount, so confirm cannot reuse an
            // earlier rule.
            mSelectedRule = null;
            mEditText.setText("");
        }
    }

    private void popKeyBoard(int delay) {
        // The Handler uses the looper of the calling thread, which here is the main thread that
        // runs toggle.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the keyboard if the fragment has been detached during the delay.
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput shows the keyboard if it is hidden and hides it if it is
                    // shown.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, delay);
    }

    public Listener getListener() {
        return mListener;
    }

    /**
     * Returns the dialog so the call can be chained after newInstance.
     */
    public DialogFragment setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        /**
         * Receives the chosen rule and the trimmed amount text, which may be empty.
         */
        void onOkClick(CouponRulesData.ListBean rule, String money);
    }
}
