/*
 * Shows the form of a CustomerInfoPage, built in code rather than from a layout. The host activity
 * hands over the page by the key kept in the arguments, and each field starts with the page's
 * stored value. Every keystroke writes the field back into the page data and notifies the model.
 */
package com.example.android.wizardpager.wizard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.wizardpager.wizard.model.CustomerInfoPage;

/**
 * The form of a CustomerInfoPage: the page title, a name field and a phone field; every edit is
 * stored in the page.
 */
public class CustomerInfoFragment extends Fragment {
    private static final String ARG_KEY = "key";

    private PageFragmentCallbacks mCallbacks;
    private CustomerInfoPage mPage;

    /**
     * The page key goes into the arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static CustomerInfoFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        CustomerInfoFragment fragment = new CustomerInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here, at attach, stops the fragment before onCreate could use a host that lacks
        // onGetPage.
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
        // Needs mCallbacks, which onAttach sets before onCreate runs; the cast throws if the key
        // belongs to a page of another type.
        mPage = (CustomerInfoPage) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setText(mPage.getTitle());
        root.addView(title);

        root.addView(field(context, "名称", InputType.TYPE_CLASS_TEXT, CustomerInfoPage.NAME_DATA_KEY));
        root.addView(field(context, "电话", InputType.TYPE_CLASS_PHONE, CustomerInfoPage.PHONE_DATA_KEY));
        return root;
    }

    private EditText field(Context context, String hint, int inputType, final String dataKey) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        // The text is set before the watcher is added, so filling in the stored value does not
        // write it back or notify the model.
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
                // Stores on every change, an emptied field as an empty string, then notifies so
                // that completion and the review rows follow the edit.
                mPage.getData().putString(dataKey, editable != null ? editable.toString() : null);
                mPage.notifyDataChanged();
            }
        });
        return editText;
    }
}
