package cn.ke51.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.ke51.manager.R;
import cn.ke51.manager.adapter.viewholder.AuthShopListViewHolder;
import cn.ke51.manager.bean.AuthShopListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's other shops, each with a check box, so an authentication can be applied to them
 * as well. Each tick or untick is reported with the shop's id (shop_id when the row has no id),
 * and the row remembers it in isChecked.
 */
public class AuthShopListAdapter extends RecyclerView.Adapter<AuthShopListViewHolder> {

    private Context mContext;
    private List<AuthShopListBean.ShoplistBean> mShops;
    private OnCheckedStateListener mOnCheckedStateListener;

    public AuthShopListAdapter(Context context, List<AuthShopListBean.ShoplistBean> shops) {
        mContext = context;
        mShops = shops == null ? new ArrayList<AuthShopListBean.ShoplistBean>() : shops;
    }

    @Override
    public AuthShopListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_auth_shop_list, parent, false);
        return new AuthShopListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AuthShopListViewHolder holder, int position) {
        final AuthShopListBean.ShoplistBean shop = mShops.get(position);
        holder.shopName.setText(shop.title);
        // The listener of a recycled row is removed before its box is set to this shop's state.
        holder.checkState.setOnCheckedChangeListener(null);
        holder.checkState.setChecked(shop.isChecked);
        holder.checkState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shop.isChecked = isChecked;
                if (mOnCheckedStateListener != null) {
                    mOnCheckedStateListener.onItemChangedListener(shopId(shop), isChecked);
                }
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkState.toggle();
            }
        });
    }

    private static String shopId(AuthShopListBean.ShoplistBean shop) {
        return TextUtils.isEmpty(shop.id) ? shop.shop_id : shop.id;
    }

    @Override
    public int getItemCount() {
        return mShops.size();
    }

    public void setOnCheckedStateListener(OnCheckedStateListener listener) {
        mOnCheckedStateListener = listener;
    }

    public interface OnCheckedStateListener {
        void onItemChangedListener(String shopId, boolean isChecked);
    }
}
