/*
 * RecyclerView adapter that shows each coupon rule's title in a single-text row and passes the
 * item click listener on to ClickableSimpleAdapter.
 */
package cn.ke51.manager.modules.coupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.bean.CouponRulesData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

public class CouponRuleAdapter extends ClickableSimpleAdapter<CouponRulesData.ListBean, CouponRuleAdapter.ViewHolder> {

    public CouponRuleAdapter(OnItemClickListener<CouponRulesData.ListBean, ViewHolder> itemClickListener) {
        // Passes null for the data and third argument, leaving both to ClickableSimpleAdapter's
        // handling.
        super(null, itemClickListener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_coupon_rule, viewGroup));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CouponRulesData.ListBean item = getItem(i);
        viewHolder.mNameTxt.setText(item.getTitle());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name) TextView mNameTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills mNameTxt through the matching ViewBinder, so the field is set
            // before onBindViewHolder uses it.
            ButterKnife.bind(this, itemView);
        }
    }
}
