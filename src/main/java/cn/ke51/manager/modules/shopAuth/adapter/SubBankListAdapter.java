/*
 * Lists sub-bank (branch) entries in a RecyclerView, one name per row, with text search. getFilter
 * returns one shared MyFilter. Its performFiltering works on the background thread against a
 * snapshot of the rows. Its publishResults swaps the matches into the base adapter through
 * replace. The item click listener is handed to the base class.
 */
package cn.ke51.manager.modules.shopAuth.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.shopAuth.bean.SubBankListData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubBankListAdapter extends ClickableSimpleAdapter<SubBankListData.BanksBean, SubBankListAdapter.ViewHolder> implements Filterable{

    /**
     * Lock object for building and copying the snapshot in mOriginalValues.
     */
    private final Object mLock = new Object();
    private MyFilter mFilter;
    /**
     * The unfiltered rows, taken from getList() on the first filter call and kept from then on.
     * Items added to the adapter later are therefore not searched.
     */
    private ArrayList<SubBankListData.BanksBean> mOriginalValues;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView bankName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public SubBankListAdapter(List<SubBankListData.BanksBean> banks, OnItemClickListener<SubBankListData.BanksBean, ViewHolder> onItemClickListener){
        super(banks,onItemClickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_shop_auth_bank, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubBankListData.BanksBean banksBean = getItem(position);
        holder.bankName.setText(banksBean.getName());
    }

    @Override
    public Filter getFilter() {
        // Built on first request, then the same instance is returned each time.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }
    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The copy must come before any results are published. Otherwise later searches would
            // only see the previously narrowed list.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(SubBankListAdapter.this.getList());
                }
            }

            // With no text, all snapshot rows come back as a new list.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<SubBankListData.BanksBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // The name is lower-cased and searched for the text at any position. For example,
                // "ST" matches "East" because "east" contains "st".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<SubBankListData.BanksBean> values = mOriginalValues;
                int count = values.size();
                ArrayList<SubBankListData.BanksBean> newValues = new ArrayList<>(count);

                for (SubBankListData.BanksBean banksBean : values) {
                    if (banksBean.getName().toLowerCase().contains(prefixString)) {
                        newValues.add(banksBean);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
           try {
               // Called on the UI thread with the list from performFiltering, always an ArrayList.
               // Failures are only printed.
               replace((ArrayList<SubBankListData.BanksBean>) results.values);
           }catch (Exception e){
               e.printStackTrace();
           }

        }
    }

}
