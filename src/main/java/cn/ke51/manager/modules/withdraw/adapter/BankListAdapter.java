/*
 * Lists banks with their logo and name in a clickable list that a search text can narrow through
 * Android's Filter. The first filter run snapshots the adapter's current list into
 * mOriginalValues. Every later run filters that snapshot, so narrowing never loses entries that an
 * earlier query hid. publishResults then swaps the adapter's contents for the result with replace.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.withdraw.bean.BankListData.BanklistBean;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends ClickableSimpleAdapter<BanklistBean, BankListAdapter.ViewHolder> implements Filterable {
    /**
     * Guards the copies of mOriginalValues, since Filter runs performFiltering on a worker thread.
     */
    private final Object mLock = new Object();
    private MyFilter mFilter;
    /**
     * The full list as it was when filtering first ran; null until then.
     */
    private ArrayList<BanklistBean> mOriginalValues;

    public BankListAdapter(List<BanklistBean> banks, OnItemClickListener<BanklistBean, ViewHolder> onItemClickListener) {
        super(banks, onItemClickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_bank, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BanklistBean bankList = getItem(position);

        Context context = RecyclerViewUtils.getContext(holder);

        ImageLoadUtils.loadImage(holder.bankLogo, bankList.getLogo(), context);
        holder.bankName.setText(bankList.getName());
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every caller shares one filter.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bankLogo;
        TextView bankName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence s) {
            FilterResults result = new FilterResults();
            // keep the unfiltered list on first use
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getList());
                }
            }

            ArrayList<BanklistBean> values;
            // A null or empty query restores a copy of the full snapshot.
            if (s == null || s.length() == 0) {
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }

                result.values = values;
                result.count = values.size();

            } else {
                // Matching is a case-insensitive substring test, not a prefix test: the query "NK"
                // keeps a bank named "Bank", because both sides are lowercased and "bank" contains
                // "nk".
                String prefixString = s.toString().toLowerCase();

                values = mOriginalValues;
                int count = values.size();

                // Sized to the full count, the most matches there can be.
                ArrayList<BanklistBean> newValues = new ArrayList<BanklistBean>(count);

                for (int i = 0; i < count; i++) {
                    BanklistBean banklistBean = values.get(i);
                    if (banklistBean.getName().toLowerCase().contains(prefixString)) {
                        newValues.add(banklistBean);
                    }
                }

                result.values = newValues;
                result.count = newValues.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the main thread; the cast holds because performFiltering always stores an
            // ArrayList of BanklistBean in values.
            try {
                replace((ArrayList<BanklistBean>) results.values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
