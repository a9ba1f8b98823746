/*
 * A RecyclerView adapter that shows red-pack records as rows with title, creation time and status
 * text. The status is colored by its value: blue when it equals the literal compared in
 * onBindViewHolder, and colorAccent otherwise. The rows are inflated from item_red_pack, and the
 * caller's list is used by reference.
 */
package cn.ke51.manager.modules.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.message.bean.RedPackRecordResult;

import java.util.List;

public class RedPackRecordAdapter extends RecyclerView.Adapter<RedPackRecordAdapter.MyViewHolder> {

    private List<RedPackRecordResult.ListBean> mData;
    private Context mContext;
    private LayoutInflater inflater;

    public RedPackRecordAdapter(Context context, List<RedPackRecordResult.ListBean> data) {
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
        RedPackRecordResult.ListBean bean = mData.get(position);
        holder.titleTextView.setText(bean.title);
        holder.timeTextView.setText(bean.create_time);
        holder.statusTextView.setText(bean.status);
        // bean.status is dereferenced here, so a record with a null status throws. Both branches
        // set a color so that a recycled row never keeps the color of the record it showed before.
        if (bean.status.equals("已领取")) {
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation with attachToRoot false is required, because RecyclerView adds the row view to
        // the parent itself.
        View view = inflater.inflate(R.layout.item_red_pack, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;
        TextView timeTextView;
        TextView statusTextView;

        public MyViewHolder(View view) {
            super(view);

            this.titleTextView = (TextView) view.findViewById(R.id.tv_title);
            this.timeTextView = (TextView) view.findViewById(R.id.tv_time);
            this.statusTextView = (TextView) view.findViewById(R.id.tv_status);
        }
    }

}
