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
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.ui.PageFragmentCallbacks;

/**
 * Base of the promotion wizard's form pages: finds its page through the hosting activity
 * (PageFragmentCallbacks) by the key it was created with, writes each edit of a field to the page
 * data followed by notifyDataChanged (so the wizard rechecks completion), and closes the soft
 * keyboard when the pager moves away.
 */
abstract class PageFormFragment<P extends Page> extends Fragment {
    private static final String ARG_KEY = "key";

    private PageFragmentCallbacks mCallbacks;
    protected P mPage;

    static <F extends PageFormFragment<?>> F withKey(F fragment, String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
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
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = (P) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
    }

    /** The form's layout with the page's title shown in android.R.id.title. */
    protected View inflate(LayoutInflater inflater, int layout, ViewGroup container) {
        View rootView = inflater.inflate(layout, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        return rootView;
    }

    /** Shows the stored value, then writes each edit back under dataKey (the prefill fires nothing). */
    protected void bind(EditText editText, final String dataKey) {
        editText.setText(mPage.getData().getString(dataKey));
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
        if (!menuVisible && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
