/*
 * Shows staff identity entries as one-line rows holding only each entry's name, with row clicks
 * going to a listener given to the base adapter and no long-click listener.
 */
package cn.ke51.manager.modules.staffManage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.staffManage.bean.StaffIdentityData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

public class StaffIdentityAdapter extends ClickableSimpleAdapter<StaffIdentityData.ListBean, StaffIdentityAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public StaffIdentityAdapter(List<StaffIdentityData.ListBean> list, OnItemClickListener<StaffIdentityData.ListBean, StaffIdentityAdapter.ViewHolder> itemClickListener) {
        // The null third argument gives the base adapter no long-click listener for identity rows.
        super(list, itemClickListener, null);
    }

    @Override
    public StaffIdentityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one-line text layout is reused; the holder's constructor binds its text1 view to
        // textView.
        return new StaffIdentityAdapter.ViewHolder(ViewUtils.inflate(R.layout.item_text_1, parent));
    }

    @Override
    public void onBindViewHolder(StaffIdentityAdapter.ViewHolder holder, int position) {
        final StaffIdentityData.ListBean staff = getItem(position);
        // Only the name reaches the row.
        holder.textView.setText(staff.getName());
    }
}
