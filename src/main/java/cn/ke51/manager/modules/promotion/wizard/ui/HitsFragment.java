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
import cn.ke51.manager.modules.promotion.wizard.model.HitsPage;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;

/**
 * Form for HitsPage: how many views earn the reward (digits only); every edit is written to the
 * page data and followed by notifyDataChanged so the wizard rechecks completion.
 */
public class HitsFragment extends Fragment {
    private static final String ARG_KEY = "key";

    private PageFragmentCallbacks mCallbacks;
    private HitsPage mPage;

    private EnhancedEditText eet_hits;

    public static HitsFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        HitsFragment fragment = new HitsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HitsFragment() {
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
        mPage = (HitsPage) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_event_hits, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        eet_hits = (EnhancedEditText) rootView.findViewById(R.id.eet_hits);
        eet_hits.setText(mPage.getData().getString(HitsPage.HITS_DATA_KEY));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eet_hits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPage.getData().putString(HitsPage.HITS_DATA_KEY, (editable != null) ? editable.toString() : null);
                mPage.notifyDataChanged();
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // 切换Fragment的时候将输入框的软键盘关闭
        if (eet_hits != null && !menuVisible && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
