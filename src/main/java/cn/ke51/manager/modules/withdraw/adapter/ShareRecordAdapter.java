/*
 * Shows share-record entries in a plain list with no click handling, one row each with phone
 * number, time, price and status. The class declares no constructor, so it is built with the
 * default one.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.withdraw.bean.PromotionAwardData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

public class ShareRecordAdapter extends SimpleAdapter<PromotionAwardData.ListBean, ShareRecordAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_share_record, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PromotionAwardData.ListBean listBean = getItem(position);
        holder.tel.setText(listBean.getTel());
        holder.create_time.setText(listBean.getCreate_time());
        // The price follows a yuan sign and a space, so 8.8 shows as "￥ 8.8".
        holder.price.setText("￥ " + listBean.getPrice());
        holder.status.setText(listBean.getStatus());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tel;
        TextView create_time;
        TextView price;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            // The four fields must stay non-private so the ViewBinder in this package can assign
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
