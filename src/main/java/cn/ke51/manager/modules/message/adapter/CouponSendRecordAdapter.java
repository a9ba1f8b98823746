/*
 * A RecyclerView adapter that shows each coupon send record as one row with its title and creation
 * time. The row comes from the item_coupon_send_record layout. The adapter keeps the caller's list
 * by reference, so the caller must change that list and then notify the adapter.
 */
package cn.ke51.manager.modules.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.message.bean.CouponSendRecordResult;

import java.util.List;

/**
 * The item count and binding both read mData directly, so the list passed to the constructor must
 * not be null.
 */
public class CouponSendRecordAdapter extends RecyclerView.Adapter<CouponSendRecordAdapter.MyViewHolder> {

    private List<CouponSendRecordResult.ListBean> mData;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The inflater is created once here and reused for every row, instead of being looked up per
     * view.
     */
    public CouponSendRecordAdapter(Context context, List<CouponSendRecordResult.ListBean> data) {
        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only title and create_time are shown; id is not used here.
        CouponSendRecordResult.ListBean bean = mData.get(position);
        holder.titleTextView.setText(bean.title);
        holder.timeTextView.setText(bean.create_time);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row takes its layout params from the RecyclerView, while
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_coupon_send_record, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;
        TextView timeTextView;

        public MyViewHolder(View view) {
            super(view);

            this.titleTextView = (TextView) view.findViewById(R.id.tv_title);
            this.timeTextView = (TextView) view.findViewById(R.id.tv_time);
        }
    }

}
