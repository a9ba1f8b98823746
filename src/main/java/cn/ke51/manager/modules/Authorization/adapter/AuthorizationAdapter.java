/*
 * Shows a list of authorization requests in a RecyclerView: each row is inflated from
 * item_authorization and filled with the requested module name and the applicant's name, each
 * behind a fixed label, plus the creation time. A row click goes from the view holder straight to
 * the listener registered through setOnItemClickListener, together with the row's position.
 */
package cn.ke51.manager.modules.Authorization.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.Authorization.bean.AuthorizationListBean;

import java.util.List;

public class AuthorizationAdapter extends RecyclerView.Adapter<AuthorizationAdapter.MyViewHolder> {

    /**
     * Only the caller's list reference is stored, so items the caller adds or removes show up once
     * the caller notifies the adapter.
     */
    private List<AuthorizationListBean.ListBean> mData;
    private Context mContext;
    private OnItemClickListener mClickListener;

    public AuthorizationAdapter(Context context, List<AuthorizationListBean.ListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * The listener is handed to each holder when it is created, so call this before rows are first
     * created; holders built earlier keep the listener they were given.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AuthorizationListBean.ListBean listBean = mData.get(position);
        // staff_name is typed as Object, so string concatenation renders it through its string
        // form.
        holder.moduleTextView.setText("申请功能："+listBean.getModule_name());
        holder.staffTextView.setText("申请人："+listBean.getStaff_name());
        holder.timeTextView.setText(listBean.getCreate_time());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_authorization, parent, false);
        return new MyViewHolder(view, mClickListener);
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener mListener;
        TextView moduleTextView, staffTextView, timeTextView;

        public MyViewHolder(View itemView, OnItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            this.itemView.setOnClickListener(this);
            moduleTextView = (TextView) itemView.findViewById(R.id.tv_module);
            staffTextView = (TextView) itemView.findViewById(R.id.tv_staff);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void onClick(View view) {
            // The holder's current position lets the caller index its own list to find the clicked
            // request.
            mListener.onItemClick(view, getPosition());
        }

    }
}
