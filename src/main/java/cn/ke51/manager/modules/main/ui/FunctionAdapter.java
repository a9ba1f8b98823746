/*
 * Shows a list of icon entries as rows of picture, name and value, and routes row taps to a
 * listener through ClickableSimpleAdapter. Each row is inflated from item_index_function, and its
 * ViewHolder binds its three views with ButterKnife when constructed.
 */
package cn.ke51.manager.modules.main.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.index.bean.IndexDataBean;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import java.util.List;

/**
 * 功能模块
 */
public class FunctionAdapter extends ClickableSimpleAdapter<IndexDataBean.IconBean, FunctionAdapter.ViewHolder> {
    public FunctionAdapter(ClickableSimpleAdapter.OnItemClickListener<IndexDataBean.IconBean, ViewHolder> listener) {
        super(null, listener, null);
        // Stable ids are on, and getItemId returns the position, so an item's id is its index. For
        // example, the third row has id 2 whatever its content.
        setHasStableIds(true);
    }

    public FunctionAdapter(List<IndexDataBean.IconBean> list,
                                    ClickableSimpleAdapter.OnItemClickListener<IndexDataBean.IconBean, ViewHolder> listener) {
        super(list, listener, null);
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_index_function, parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {
        Context context = RecyclerViewUtils.getContext(vh);
        final IndexDataBean.IconBean functionlistBean = getItem(position);
        //图标
        if (!StringUtils.isEmpty(functionlistBean.pic_url)) {
            ImageLoadUtils.loadImage(vh.function_icon, functionlistBean.pic_url, context);
        } else {
            vh.function_icon.setImageDrawable(null);
        }
        //标题
        vh.title.setText(functionlistBean.name);
        //详情
        vh.subTitle.setText(functionlistBean.value);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Fields are public so the generated binder can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView function_icon;
        public TextView title;
        public TextView subTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
