/*
 * Caches the shop-name text view and checkbox of one list row, looked up once in the constructor
 * so binding need not search the layout again.
 */
package cn.ke51.manager.adapter.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ke51.manager.R;

public class AuthShopListViewHolder extends RecyclerHolder {
    public TextView shopName;
    public CheckBox checkState;

    public AuthShopListViewHolder(View v) {
        super(v);
        shopName = v.findViewById(R.id.tv_auth_shop_name);
        checkState = v.findViewById(R.id.ck_auth_checked_state);
    }
}
