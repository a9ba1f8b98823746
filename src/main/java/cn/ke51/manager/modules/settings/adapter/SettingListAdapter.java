/*
 * Adapts a flat list of SettingBean rows to a ListView with two row kinds: headers, which show
 * name, and content rows, which show a title, an optional subtitle and then an arrow, a switch or
 * neither. getItemViewType picks the kind from whether title is empty, and getViewTypeCount tells
 * the list there are two kinds. getView inflates or reuses a row of that kind and caches its child
 * views in a holder stored as the row's tag. Switch rows read and write the Settings entries
 * IS_DISTURB, IS_VIBRATE, IS_VOICE and IS_AUTO_ACCEPT directly, using the Context given to the
 * constructor.
 */
package cn.ke51.manager.modules.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.settings.bean.SettingBean;
import cn.ke51.manager.modules.settings.info.Settings;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class SettingListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Reassigned from mContext each time getView has to inflate a fresh row, and not read anywhere
     * else.
     */
    LayoutInflater inflater;

    /**
     * Holds the caller's list by reference, so changes the caller makes to it show up once the
     * list is redrawn.
     */
    private ArrayList<SettingBean> mData;

    /**
     * View type values; ListView needs them in the range 0 to getViewTypeCount() - 1, which here
     * is 0 and 1.
     */
    final int TYPE_HEADER = 0;
    final int TYPE_ITEM = 1;

    public SettingListAdapter(ArrayList<SettingBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same item while the list keeps
        // its order.
        return position;
    }


    /**
     * title must be non-null for every item, since length() is called on it here for each
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        // Items with a title are content rows, the rest are group headers
        if (mData.get(position).title.length() > 0) {
            return TYPE_ITEM;
        }
        return TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so the list keeps one
        // recycle pool per kind; this is what lets a reused convertView be cast to the holder of
        // its own type.
        return 2;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int type = getItemViewType(position);

        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        // A fresh row has its holder built once, while a recycled row already carries its holder
        // in its tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_HEADER:
                    convertView = inflater.inflate(R.layout.item_setting_title, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.txt_name = (TextView) convertView.findViewById(R.id.tv_setting_name);
                    convertView.setTag(holder1);
                    break;
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_setting_content, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.txt_title = (TextView) convertView.findViewById(R.id.tv_setting_title);
                    holder2.txt_sub_title = (TextView) convertView.findViewById(R.id.tv_setting_sub_title);
                    holder2.imv_arrow = (ImageView) convertView.findViewById(R.id.imv_arrow);
                    holder2.sb = (SwitchButton) convertView.findViewById(R.id.sb_setting);

                    convertView.setTag(holder2);
                    break;
            }
        } else {
            // These casts hold because the list only hands back a convertView of the same view
            // type as the position.
            switch (type) {
                case TYPE_HEADER:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (type) {

            case TYPE_HEADER:
                // A header with an empty name hides its text instead of showing a blank line; for
                // example, name "" leaves the TextView GONE.
                if (mData.get(position).name.length() > 0) {
                    holder1.txt_name.setVisibility(View.VISIBLE);
                    holder1.txt_name.setText(mData.get(position).name.toString());
                } else {
                    holder1.txt_name.setVisibility(View.GONE);
                }
                break;
            case TYPE_ITEM:
                holder2.txt_title.setText(mData.get(position).title.toString());
                // Content rows need non-null subtitle, link_url and accessory_type. A non-empty
                // subtitle is blue when link_url contains "tel:", such as "tel:123", and gray
                // otherwise; the color is set in both cases because a recycled row may still have
                // the other one.
                if (mData.get(position).subtitle.length() > 0) {
                    holder2.txt_sub_title.setVisibility(View.VISIBLE);
                    holder2.txt_sub_title.setText(mData.get(position).subtitle.toString());
                    if (mData.get(position).link_url.contains("tel:")) {
                        holder2.txt_sub_title.setTextColor(convertView.getResources().getColor(R.color.blue));
                    } else {
                        holder2.txt_sub_title.setTextColor(convertView.getResources().getColor(R.color.gray));
                    }
                } else {
                    holder2.txt_sub_title.setVisibility(View.GONE);
                }
                // "arrow" shows only the arrow, "switch" and "switch_auto" show only the switch,
                // and any other value hides both.
                String accessory_type = mData.get(position).accessory_type;
                if (accessory_type.equals("arrow")) {
                    holder2.imv_arrow.setVisibility(View.VISIBLE);
                    holder2.sb.setVisibility(View.GONE);
                } else {
                    holder2.imv_arrow.setVisibility(View.GONE);
                    if (accessory_type.equals("switch") || accessory_type.equals("switch_auto")) {
                        holder2.sb.setVisibility(View.VISIBLE);
                        boolean isChecked = false;
                        CompoundButton.OnCheckedChangeListener listener = null;
                        // The "switch" row follows IS_DISTURB. Checking it stores true there and
                        // false in IS_VIBRATE and IS_VOICE, and unchecking stores the opposite, so
                        // this switch overrides whatever NewMessageNotifyActivity set for those
                        // two entries.
                        if (accessory_type.equals("switch")) {
                            isChecked = Settings.IS_DISTURB.getValue(mContext);
                            listener = new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Settings.IS_DISTURB.putValue(isChecked, mContext);
                                    Settings.IS_VIBRATE.putValue(!isChecked, mContext);
                                    Settings.IS_VOICE.putValue(!isChecked, mContext);
                                }
                            };
                        } else if (accessory_type.equals("switch_auto")) {
                            // The "switch_auto" row follows IS_AUTO_ACCEPT and writes no other
                            // entry.
                            isChecked = Settings.IS_AUTO_ACCEPT.getValue(mContext);
                            listener = new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Settings.IS_AUTO_ACCEPT.putValue(isChecked, mContext);
                                }
                            };
                        }
                        // Drop the listener of a recycled row so setting the state does not write its setting
                        holder2.sb.setOnCheckedChangeListener(null);
                        holder2.sb.setChecked(isChecked);
                        holder2.sb.setOnCheckedChangeListener(listener);
                    } else {
                        holder2.sb.setVisibility(View.GONE);
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * Child views of a content row, cached so a reused row skips findViewById.
     */
    static class ViewHolder2 {
        TextView txt_title;
        TextView txt_sub_title;
        ImageView imv_arrow;
        SwitchButton sb;
    }

    /**
     * The one child view of a header row.
     */
    static class ViewHolder1 {
        TextView txt_name;
    }

}
