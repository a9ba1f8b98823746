/*
 * Shows customer labels as rows with a picture, a name and a checkbox, grouped under two sticky
 * headers. Each row's group comes from the label's type: "system" labels fall under "推荐客户组", and
 * every other type falls under "我的标签组". Ticking or unticking a checkbox reports the row position
 * and the new state to an OnClickCheckBoxListener. On bind, the label's isSelect value decides how
 * the box is shown.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.bean.PromotionGroupListData;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class SendLabelListAdapter extends ClickableSimpleAdapter<PromotionGroupListData.LabelListGroupBean.LabelListBean, SendLabelListAdapter.ViewHolder> implements
        StickyRecyclerHeadersAdapter<SendLabelListAdapter.HeadViewHolder> {

    /**
     * Handed to each holder when the holder is created; holders made earlier keep the listener
     * they were given.
     */
    private OnClickCheckBoxListener mClickListener;

    public SendLabelListAdapter(List<PromotionGroupListData.LabelListGroupBean.LabelListBean> list, OnItemClickListener<PromotionGroupListData.LabelListGroupBean.LabelListBean, ViewHolder> onItemClickListener) {
        super(list, onItemClickListener, null);
        setHasStableIds(true);
    }

    public interface OnClickCheckBoxListener {
        /**
         * @param position 索引
         */
        void clickCheckBox(int position, boolean isChecked);
    }

    /**
     * Must be called before the list creates its rows. onCreateViewHolder copies this listener
     * into each new holder, and a holder carrying null fails when its checkbox changes.
     */
    public void setOnClickCheckBoxListener(OnClickCheckBoxListener clickListener) {
        this.mClickListener = clickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_send_label, parent), mClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Context context = RecyclerViewUtils.getContext(holder);
        PromotionGroupListData.LabelListGroupBean.LabelListBean labelListBean = getItem(position);
        holder.name.setText(labelListBean.name);
        // With no picture URL the image is cleared, so a recycled row does not keep the previous
        // label's picture.
        if (!StringUtils.isEmpty(labelListBean.pic_url)) {
            ImageLoadUtils.loadImage(holder.imageView, labelListBean.pic_url, context);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        // A recycled holder still carries the listener of its previous position
        holder.checkbox.setOnCheckedChangeListener(null);
        // The box shows the bean's isSelect. The change listener below does not write isSelect
        // back, so the handler it calls decides what a later bind shows.
        holder.checkbox.setChecked(labelListBean.isSelect);

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports the position captured at bind time together with the new checked state.
                holder.mListener.clickCheckBox(position, isChecked);
            }
        });
    }

    @Override
    public long getHeaderId(int i) {
        // Rows get the same header id when their type test matches: "system" rows share the hash
        // of one title, and all others share the hash of the other. For example, three system
        // labels followed by two others form two sections of three and two rows. The position
        // equal to the item count gets -2, and type must be non-null.
        if (getItemCount() == i) {
            return -2;
        } else {
            if (getItem(i).type.equals("system")) {
                return "推荐客户组".hashCode();
            } else {
                return "我的标签组".hashCode();
            }
        }
    }

    @Override
    public HeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeadViewHolder(ViewUtils.inflate(R.layout.sticky_head_order, parent));
    }

    @Override
    public void onBindHeaderViewHolder(HeadViewHolder holder, int position) {
        // The header text follows the same type test as getHeaderId. The position equal to the
        // item count leaves the header untouched.
        if (getItemCount() == position) {

        } else {
            PromotionGroupListData.LabelListGroupBean.LabelListBean labelListBean = getList().get(position);

            if (labelListBean.type.equals("system")) {
                holder.dateTextView.setText("推荐客户组");
            } else {
                holder.dateTextView.setText("我的标签组");
            }
        }


    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextView;
        TextView incomeTextView;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        public CheckBox checkbox;

        private OnClickCheckBoxListener mListener;

        public ViewHolder(final View itemView, final OnClickCheckBoxListener listener) {
            super(itemView);
            this.mListener = listener;
            ButterKnife.bind(this, itemView);
        }
    }
}
