/*
 * Keeps a flat, weight-sorted list of review rows for the wizard model the host hands over. On
 * attach it registers as the model's listener and collects the rows, and every data or tree change
 * collects them again. The adapter exists only while the view does and reads that shared list. A
 * tapped row's page key goes back to the host to reopen that page.
 */
package com.example.android.wizardpager.wizard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.wizardpager.wizard.model.AbstractWizardModel;
import com.example.android.wizardpager.wizard.model.ModelCallbacks;
import com.example.android.wizardpager.wizard.model.Page;
import com.example.android.wizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The last step of a wizard: every answer of the pages the current choices lead through, one row
 * each (ordered by weight, then page order); a tap on a row goes back to its page. Follows the
 * model, so the rows change with the answers.
 */
public class ReviewFragment extends ListFragment implements ModelCallbacks {

    /**
     * Implemented by the activity hosting the wizard.
     */
    public interface Callbacks {

        AbstractWizardModel onGetModel();

        void onEditScreenAfterReview(String pageKey);
    }

    /**
     * Shown in place of an empty or null value.
     */
    private static final String NOT_FILLED = "未填写";

    private Callbacks mCallbacks;
    private AbstractWizardModel mWizardModel;
    private final List<ReviewItem> mReviewItems = new ArrayList<>();
    private ReviewAdapter mAdapter;

    public ReviewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof Callbacks)) {
            throw new ClassCastException("Activity must implement ReviewFragment.Callbacks");
        }
        mCallbacks = (Callbacks) context;
        mWizardModel = mCallbacks.onGetModel();
        mWizardModel.registerListener(this);
        // Collects before any view exists; mAdapter is still null here, so nothing is refreshed.
        collectReviewItems();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here stops model changes from reaching a detached fragment.
        mWizardModel.unregisterListener(this);
        mWizardModel = null;
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ReviewAdapter();
        setListAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no adapter, later collections update only the list, and the next onViewCreated
        // builds an adapter over it.
        mAdapter = null;
    }

    @Override
    public void onPageDataChanged(Page page) {
        collectReviewItems();
    }

    @Override
    public void onPageTreeChanged() {
        // A new branch choice calls both callbacks in turn, so the rows are collected twice. Both
        // collections see the new value, since setValue stores it before notifying.
        collectReviewItems();
    }

    private void collectReviewItems() {
        // The shared list is cleared and refilled in place rather than replaced, because the
        // adapter reads mReviewItems directly.
        mReviewItems.clear();
        ArrayList<ReviewItem> items = new ArrayList<>();
        for (Page page : mWizardModel.getCurrentPageSequence()) {
            page.getReviewItems(items);
        }
        // stable: rows of equal weight keep page order
        Collections.sort(items, new Comparator<ReviewItem>() {
            @Override
            public int compare(ReviewItem a, ReviewItem b) {
                // Ascending by weight, so rows of weight -1 come before rows of weight 0;
                // comparing rather than subtracting cannot overflow.
                return a.getWeight() > b.getWeight() ? 1 : (a.getWeight() < b.getWeight() ? -1 : 0);
            }
        });
        mReviewItems.addAll(items);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (mCallbacks != null) {
            // Ignored after detach, when there is no host to open the page.
            mCallbacks.onEditScreenAfterReview(mReviewItems.get(position).getPageKey());
        }
    }

    private class ReviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mReviewItems.size();
        }

        @Override
        public ReviewItem getItem(int position) {
            return mReviewItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position is used as the id, so ids change whenever the rows are collected again.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused; only a new row inflates the two-line platform layout.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ReviewItem item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
            String value = item.getDisplayValue();
            ((TextView) view.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(value) ? NOT_FILLED : value);
            return view;
        }
    }
}
