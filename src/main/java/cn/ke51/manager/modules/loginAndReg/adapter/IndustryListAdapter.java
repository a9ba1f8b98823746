/*
 * Shows industries from IndustryListData as a RecyclerView list of single-text rows, and passes
 * item taps to the listener given to the constructor. Each row inflates item_text_1, and its
 * holder binds the text1 view through ButterKnife, so onBindViewHolder only has to set the item's
 * name.
 */
package cn.ke51.manager.modules.loginAndReg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.loginAndReg.info.IndustryListData;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

public class IndustryListAdapter extends
        ClickableSimpleAdapter<IndustryListData.ListBean, IndustryListAdapter.ViewHolder> {

    public IndustryListAdapter(OnItemClickListener<IndustryListData.ListBean, ViewHolder> listener) {
        // IndustryListActivity fills the items afterwards through replace.
        super(null, listener, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_text_1, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndustryListData.ListBean item = getItem(position);
        holder.textView.setText(item.getName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text1)
        TextView textView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
