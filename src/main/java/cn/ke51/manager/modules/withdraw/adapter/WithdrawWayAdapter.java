/*
 * Lists the available withdrawal ways, each with a title, an optional sub-title and a check mark
 * on the way that is currently selected. The constructor asks MyWithdrawWayCache for the selected
 * way. Its callback stores the result in mSelectedWithDraw and rebinds every row, and
 * onBindViewHolder compares each item to it by id. Until the callback arrives, no row shows a
 * check mark.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.modules.withdraw.cache.MyWithdrawWayCache;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class WithdrawWayAdapter extends ClickableSimpleAdapter<WithdrawData.ListBean, WithdrawWayAdapter.ViewHolder> {

    /**
     * A Handler created with no arguments attaches to the Looper of the constructing thread, so
     * the adapter must be built on a thread that has one; this handler is passed to the cache
     * lookup.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until the cache callback runs; while it is null every check mark is hidden.
     */
    private WithdrawData.ListBean mSelectedWithDraw;

    public WithdrawWayAdapter(List<WithdrawData.ListBean> list, OnItemClickListener<WithdrawData.ListBean, ViewHolder> listener, Context activity) {
        super(list, listener, null);
        init(activity);
    }

    private void init(Context activity) {
        // The selection is fetched asynchronously; rows bound before the callback arrives are
        // bound again when it arrives, so they show the check mark too.
        MyWithdrawWayCache.get(mHandler, new Callback<WithdrawData.ListBean>() {
            @Override
            public void onValue(WithdrawData.ListBean selectedWithDraw) {
                mSelectedWithDraw = selectedWithDraw;
                notifyDataSetChanged();
            }
        }, activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_withdraw_way, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WithdrawData.ListBean item = getItem(position);

        holder.nameTextView.setText(item.getTitle());

        if (StringUtils.isEmpty(item.getSubtitle())) {
            holder.subTitleTextView.setVisibility(View.GONE);
        } else {
            holder.subTitleTextView.setVisibility(View.VISIBLE);
            holder.subTitleTextView.setText(item.getSubtitle());
        }

        // Matching is by id, not by object identity, so a selected item from the cache still
        // matches the equal entry in this list. The selected entry's id must not be null.
        if (mSelectedWithDraw != null && mSelectedWithDraw.getId().equals(item.getId())) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView nameTextView;
        @Bind(R.id.sub_title)
        TextView subTitleTextView;
        @Bind(R.id.check_mark)
        ImageView checkMark;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
