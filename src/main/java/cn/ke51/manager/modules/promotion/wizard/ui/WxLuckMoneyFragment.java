package cn.ke51.manager.modules.promotion.wizard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.wizard.model.WxLuckMoneyPage;
import cn.ke51.manager.utils.EditInputFilter;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;

/**
 * Form for WxLuckMoneyPage: the amount of one red packet (at most 200 元, two decimals) and how
 * many there are; every edit is written to the page data and followed by notifyDataChanged so the
 * wizard rechecks completion.
 */
public class WxLuckMoneyFragment extends Fragment {
    private static final String ARG_KEY = "key";
    private static final int MAX_PRICE = 200;

    private PageFragmentCallbacks mCallbacks;
    private WxLuckMoneyPage mPage;

    private EnhancedEditText eet_price;
    private EnhancedEditText eet_number;

    public static WxLuckMoneyFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        WxLuckMoneyFragment fragment = new WxLuckMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WxLuckMoneyFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        mCallbacks = (PageFragmentCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = (WxLuckMoneyPage) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_event_wx_luck_money, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        eet_price = (EnhancedEditText) rootView.findViewById(R.id.eet_price);
        eet_price.setText(mPage.getData().getString(WxLuckMoneyPage.PRICE_DATA_KEY));
        EditInputFilter filter = new EditInputFilter().setMaxValue(MAX_PRICE).setListener(new EditInputFilter.InputListener() {
            @Override
            public void overMaxValue() {
                eet_price.setError(getString(R.string.wizard_luck_money_over_max));
            }
        });
        eet_price.setFilters(new InputFilter[] {filter});

        eet_number = (EnhancedEditText) rootView.findViewById(R.id.eet_number);
        eet_number.setText(mPage.getData().getString(WxLuckMoneyPage.NUMBER_DATA_KEY));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // attached after the prefill, so the initial setText calls do not fire them
        storeEdits(eet_price, WxLuckMoneyPage.PRICE_DATA_KEY);
        storeEdits(eet_number, WxLuckMoneyPage.NUMBER_DATA_KEY);
    }

    private void storeEdits(EditText editText, final String dataKey) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPage.getData().putString(dataKey, (editable != null) ? editable.toString() : null);
                mPage.notifyDataChanged();
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // 切换Fragment的时候将输入框的软键盘关闭
        if (eet_price != null && !menuVisible && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
