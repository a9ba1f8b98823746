/*
 * Caches four views of one list row (shop name, checkbox, account name and card number), looked up
 * once in the constructor on top of the root view kept by RecyclerHolder. Any ID not found in the
 * layout leaves its field null.
 */
package cn.ke51.manager.adapter.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ke51.manager.R;

public class RegShopListViewHolder extends RecyclerHolder {
    public TextView shopName;
    public CheckBox checkState;
    public TextView accountName;
    public TextView cardNum;

    public RegShopListViewHolder(View v) {
        super(v);
        shopName = v.findViewById(R.id.tv_reg_shop_name);
        checkState = v.findViewById(R.id.ck_reg_checked_state);
        accountName = v.findViewById(R.id.tv_reg_account_name);
        cardNum = v.findViewById(R.id.tv_reg_card_num);
    }
}
