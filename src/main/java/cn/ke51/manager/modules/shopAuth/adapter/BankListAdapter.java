/*
 * Shows bank entries in a RecyclerView, one name per row, and narrows them by typed text.
 * getFilter hands out a single MyFilter. Its performFiltering builds a matching list from a
 * snapshot of the rows. Its publishResults then passes that list to the base adapter's replace.
 * The click listener given to the constructor goes to the base class.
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
import cn.ke51.manager.bean.AuthShopListBean;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends ClickableSimpleAdapter<ShopAuthInfo.BanksBean, BankListAdapter.ViewHolder> implements Filterable{

    /**
     * Guards the creation and copying of mOriginalValues, since performFiltering runs off the UI
     * thread.
     */
    private final Object mLock = new Object();
    private MyFilter mFilter;
    /**
     * Holds the full list, copied from getList() the first time a filter runs. Every later filter
     * reads this copy, so rows added to the adapter afterwards are not searched.
     */
    private ArrayList<ShopAuthInfo.BanksBean> mOriginalValues;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView bankName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public BankListAdapter(AuthShopListBean bean) {

    }

    public BankListAdapter(List<ShopAuthInfo.BanksBean> banks, OnItemClickListener<ShopAuthInfo.BanksBean, ViewHolder> onItemClickListener){
        super(banks,onItemClickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_shop_auth_bank, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopAuthInfo.BanksBean banksBean = getItem(position);
        holder.bankName.setText(banksBean.getName());
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so repeated calls share one filter.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }
    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The first run snapshots the adapter's rows before any replace narrows them. Without
            // it, the next filter would search only the last result.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(BankListAdapter.this.getList());
                }
            }

            // Null or empty text restores every row, as a fresh copy of the snapshot.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<ShopAuthInfo.BanksBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matching ignores case and looks for the text anywhere in the name, not only at
                // its start. For example, "AN" becomes "an" and keeps a row named "Bank".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<ShopAuthInfo.BanksBean> values = mOriginalValues;
                int count = values.size();
                ArrayList<ShopAuthInfo.BanksBean> newValues = new ArrayList<>(count);

                for (ShopAuthInfo.BanksBean banksBean : values) {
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
               // Runs on the UI thread. The unchecked cast holds because both branches above store
               // an ArrayList; any exception is printed, not rethrown.
               replace((ArrayList<ShopAuthInfo.BanksBean>) results.values);
           }catch (Exception e){
               e.printStackTrace();
           }

        }
    }

}
