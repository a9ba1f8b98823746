/*
 * Shows a SingleFixedChoicePage, BranchPage included, as a platform single-choice list. onCreate
 * fetches the page by its argument key and copies its choices, and onViewCreated checks the row of
 * the stored value. A tap writes the tapped choice straight into the page.
 */
package com.example.android.wizardpager.wizard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.SingleFixedChoicePage;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a SingleFixedChoicePage (and so of a BranchPage): a single-choice list of its
 * choices; a tap stores the choice in the page.
 */
public class SingleChoiceFragment extends ListFragment {
    private static final String ARG_KEY = "key";

    private PageFragmentCallbacks mCallbacks;
    private SingleFixedChoicePage mPage;
    private List<String> mChoices;

    public static SingleChoiceFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        SingleChoiceFragment fragment = new SingleChoiceFragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Page page = mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
        // Throws ClassCastException if the key names a page that is not a SingleFixedChoicePage.
        mPage = (SingleFixedChoicePage) page;
        // A copy taken once: choices added to the page later do not appear in this list.
        mChoices = new ArrayList<>();
        for (int i = 0; i < mPage.getOptionCount(); i++) {
            mChoices.add(mPage.getOptionAt(i));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice,
                android.R.id.text1, mChoices));
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Matches by string; indexOf gives -1 when nothing is chosen yet or the stored value is
        // not among the choices, and then no row is checked.
        int selected = mChoices.indexOf(mPage.getValue());
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // For a BranchPage this changes which pages follow, through the tree change its
        // notification sends.
        mPage.setValue(mChoices.get(position));
    }
}
