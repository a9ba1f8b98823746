/*
 * Shows the basic-info step of the promotion wizard: editable title and summary fields plus a
 * deadline picked from a date dialog, all mirrored into the BasicInfoPage data bundle. onAttach
 * captures the host activity as PageFragmentCallbacks, and onCreate then uses it to look the page
 * up by the key passed to create. Fields are filled from saved page data, then overridden by the
 * host's promotion when it has one. Only after that do text watchers start copying each edit back
 * and notifying the page.
 */
package cn.ke51.manager.modules.promotion.wizard.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.wizard.AddPromotionActivity;
import cn.ke51.manager.modules.promotion.wizard.model.BasicInfoPage;
import cn.ke51.manager.widget.datePicker.DatePickerView;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.MultiLineEnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;

public class BasicInfoFragment extends Fragment {
    private static final String ARG_KEY = "key";

    /**
     * Set in onAttach and cleared in onDetach; onCreate relies on it already being set.
     */
    private PageFragmentCallbacks mCallbacks;
    private String mKey;
    private BasicInfoPage mPage;

    private MultiLineEnhancedEditText eet_title;
    private MultiLineEnhancedEditText eet_sub_title;
    private EnhancedEditText eet_deadline;

    /**
     * Passes the page key through the arguments bundle, so the fragment can find its page again
     * after the system recreates it through the empty constructor.
     */
    public static BasicInfoFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        BasicInfoFragment fragment = new BasicInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BasicInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mKey = args.getString(ARG_KEY);
        // Looks the page up by key; the cast requires that the key belongs to a BasicInfoPage.
        mPage = (BasicInfoPage) mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_event_basic_info, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        eet_title = (MultiLineEnhancedEditText) rootView.findViewById(R.id.eet_title);
        eet_title.setText(mPage.getData().getString(BasicInfoPage.TITLE_DATA_KEY));

        eet_sub_title = (MultiLineEnhancedEditText) rootView.findViewById(R.id.eet_sub_title);
        eet_sub_title.setText(mPage.getData().getString(BasicInfoPage.SUMMARY_DATA_KEY));

        // prefill from the host activity's promotion, if there is one
        FragmentActivity activity = getActivity();
        // Values from the promotion override the restored page data each time the view is built.
        if (activity instanceof AddPromotionActivity) {
            AddPromotionActivity addPromotionActivity = (AddPromotionActivity) activity;
            Promotion promotion = addPromotionActivity.getPromotion();
            if (promotion != null) {
                eet_title.setText(promotion.getTitle());
                // Moves the cursor to the end of the prefilled text; calling length() requires
                // both the title and the subtitle to be non-null.
                eet_title.setSelection(promotion.getTitle().length());
                eet_sub_title.setText(promotion.getSubtitle());
                eet_sub_title.setSelection(promotion.getSubtitle().length());
                // The watchers are only added in onViewCreated, after this point, so the setText
                // calls above do not reach the page data; it has to be written and notified here
                // by hand.
                mPage.getData().putString(BasicInfoPage.TITLE_DATA_KEY, promotion.getTitle());
                mPage.getData().putString(BasicInfoPage.SUMMARY_DATA_KEY, promotion.getSubtitle());
                mPage.notifyDataChanged();
            }
        }

        eet_deadline = (EnhancedEditText) rootView.findViewById(R.id.eet_deadline);
        // The deadline field has no text watcher, so its page value changes only through the date
        // dialog.
        eet_deadline.setText(mPage.getData().getString(BasicInfoPage.DATELINE_DATA_KEY));
        eet_deadline.setOnClickSelectListener(new OnClickSelectListener() {
            @Override
            public void onSelect(View v) {
                showSelectDayDialog();
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once if the host cannot hand out pages, since onCreate needs mCallbacks.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here, after onCreateView set the initial text, so prefilling does not fire
        // these listeners; from now on each edit rewrites the title key and notifies the page.
        eet_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null Editable is stored as null, which isCompleted treats as empty.
                mPage.getData().putString(BasicInfoPage.TITLE_DATA_KEY, (editable != null) ? editable.toString() : null);
                mPage.notifyDataChanged();
            }
        });

        eet_sub_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Works the same way as the title watcher, for the summary key.
                mPage.getData().putString(BasicInfoPage.SUMMARY_DATA_KEY, (editable != null) ? editable.toString() : null);
                mPage.notifyDataChanged();
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // 关闭软键盘，切换Fragment的时候将输入框的软键盘关闭
        if (eet_title != null) {
            // This runs only after onCreateView has set eet_title, so there is a view whose window
            // token can be used; the keyboard is hidden only when menuVisible is false, that is,
            // when this fragment stops being the visible page.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!menuVisible) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Opens a date picker limited to the years 1900 to 2100; only a finished selection changes
     * anything, while date changes and cancel are ignored.
     */
    private void showSelectDayDialog() {
        DatePickerView dateDialog = new DatePickerView(getActivity(), new DatePickerView.DatePickerListener() {
            @Override
            public void finish(String dateTime) {
                // The picker's string is stored as it is, so the deadline keeps whatever format
                // DatePickerView produces.
                eet_deadline.setText(dateTime);
                eet_deadline.setTag(true);
                mPage.getData().putString(BasicInfoPage.DATELINE_DATA_KEY, dateTime);
                mPage.notifyDataChanged();
            }

            @Override
            public void dateChange(String date) {
            }

            @Override
            public void cancel() {
            }
        });
        dateDialog.setFromYearAndToYear(1900, 2100);
        dateDialog.setDateLimit(true);
        dateDialog.show();
    }
}
