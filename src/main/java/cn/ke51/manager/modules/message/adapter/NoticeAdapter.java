/*
 * A RecyclerView adapter that lists notices as rows with their title and creation time, and
 * reports row clicks to an OnItemClickListener. The listener is handed to each view holder when
 * the holder is created. A holder then calls it with its adapter position when its row is tapped.
 */
package cn.ke51.manager.modules.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.message.bean.NoticeResult;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {

    private List<NoticeResult.ListBean> mData;
    private Context mContext;
    /**
     * This is read only in onCreateViewHolder, so holders created before setOnItemClickListener
     * keep the earlier value.
     */
    private OnItemClickListener mClickListener;

    public NoticeAdapter(Context context, List<NoticeResult.ListBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Call this before the adapter is attached so that the first holders receive the listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Notice description and link_url are not bound; only the title and time are shown.
        NoticeResult.ListBean bean = mData.get(position);
        holder.titleTextView.setText(bean.title);
        holder.timeTextView.setText(bean.create_time);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
        // The listener is captured per holder at creation time, and rebinding a recycled holder
        // does not replace it.
        return new MyViewHolder(view, mClickListener);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleTextView;
        TextView timeTextView;
        private OnItemClickListener mListener;

        public MyViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.mListener = listener;
            // The whole row is the click target, with the holder as its handler.
            itemView.setOnClickListener(this);

            this.titleTextView = (TextView) view.findViewById(R.id.tv_title);
            this.timeTextView = (TextView) view.findViewById(R.id.tv_time);
        }

        @Override
        public void onClick(View v) {
            // onClick calls mListener with no null check, so a tap throws if no listener was set
            // before this holder was made.
            mListener.onItemClick(v, getPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
