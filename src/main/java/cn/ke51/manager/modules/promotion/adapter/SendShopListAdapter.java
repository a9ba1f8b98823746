package cn.ke51.manager.modules.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.bean.PromotionGroupListData.LabelListGroupBean;

import java.util.List;

/**
 * The shops a promotion can be group-sent from: a tick box per shop, its name and how many of its
 * labels are ticked. The list is the caller's own, read at each refresh; a tap on a tick box is
 * reported to the listener, which updates the shop and refreshes the list.
 */
public class SendShopListAdapter extends BaseAdapter {

    public interface OnClickCheckBoxListener {
        /**
         * @param position  索引
         * @param isChecked the tick box's state after the tap
         */
        void clickCheckBox(int position, boolean isChecked);
    }

    private final List<LabelListGroupBean> mList;
    private final Context mContext;
    private OnClickCheckBoxListener mListener;

    public SendShopListAdapter(List<LabelListGroupBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnClickCheckBoxListener(OnClickCheckBoxListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public LabelListGroupBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_send_shop, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LabelListGroupBean group = getItem(position);
        holder.name.setText(group.shop.name);
        holder.checkBox.setChecked(group.shop.isSelect);
        if (group.shop.count > 0) {
            holder.count.setText(mContext.getString(R.string.send_shop_label_count, group.shop.count));
        } else {
            holder.count.setText(R.string.send_shop_pick_labels);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickCheckBox(position, ((CheckBox) v).isChecked());
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        final CheckBox checkBox;
        final TextView name;
        final TextView count;

        ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            name = (TextView) view.findViewById(R.id.shop_name);
            count = (TextView) view.findViewById(R.id.label_count);
        }
    }
}
