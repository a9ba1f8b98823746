package cn.ke51.manager.modules.promotion.wizard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.wizard.model.PrizesPage;
import cn.ke51.manager.widget.enhancedEditText.MultiLineEnhancedEditText;

import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;

/**
 * Form for PrizesPage: the prize, in the merchant's words; every edit is written to the page data
 * and followed by notifyDataChanged so the wizard rechecks completion.
 */
public class PrizesFragment extends Fragment {
    private static final String ARG_KEY = "key";

    private PageFragmentCallbacks mCallbacks;
    private PrizesPage mPage;

    private MultiLineEnhancedEditText eet_prizes;

    public static PrizesFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        PrizesFragment fragment = new PrizesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PrizesFragment() {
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
        mPage = (PrizesPage) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_event_prizes, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        eet_prizes = (MultiLineEnhancedEditText) rootView.findViewById(R.id.eet_prizes);
        eet_prizes.setText(mPage.getData().getString(PrizesPage.PRIZES_DATA_KEY));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eet_prizes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPage.getData().putString(PrizesPage.PRIZES_DATA_KEY, (editable != null) ? editable.toString() : null);
                mPage.notifyDataChanged();
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // 切换Fragment的时候将输入框的软键盘关闭
        if (eet_prizes != null && !menuVisible && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
