/*
 * Shows group-send records in a RecyclerView, one row per GroupSendRecordData.ListBean.
 * onCreateViewHolder inflates item_group_send_record, and the ViewHolder fills its fields through
 * ButterKnife. onBindViewHolder then styles the row by the record's status string. Only failed
 * records can show a remark, which the user opens and closes by tapping the status area; an arrow
 * follows the expand state.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.bean.GroupSendRecordData;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import com.github.aakira.expandablelayout.ExpandableLayoutListener;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.List;

public class GroupSendRecordAdapter extends SimpleAdapter<GroupSendRecordData.ListBean, GroupSendRecordAdapter.ViewHolder> {

    public GroupSendRecordAdapter(List<GroupSendRecordData.ListBean> list) {
        super(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_group_send_record, parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder's context is used here only to read the red colour for failed sends.
        GroupSendRecordData.ListBean item = getItem(position);
        final Context context = RecyclerViewUtils.getContext(holder);
        holder.title.setText(item.getTitle());
        holder.create_time.setText(item.getCreate_time());
        // Status is matched against three exact strings, and a status matching none of them
        // changes no view in the row. Success and failure show the actual recipient count, while
        // the sending state shows the expected count. Each count is wrapped in a font tag so only
        // the number takes the darker colour.
        if ("成功".equals(item.getStatus())) {
            holder.people_num.setText(Html.fromHtml("实际收到人数 <font color='#424242'>" + item.getSent_people() + "</font>"));
            holder.status.setText("发送成功");
            holder.status.setTextColor(Color.parseColor("#999999"));
            holder.expand_rl_remark.setVisibility(View.GONE);
            holder.iv_arrow.setVisibility(View.GONE);
        } else if ("失败".equals(item.getStatus())) {
            holder.people_num.setText(Html.fromHtml("实际收到人数 <font color='#424242'>" + item.getSent_people() + "</font>"));
            holder.status.setText("发送失败");
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
            // Tapping anywhere in the status area toggles the remark panel open or closed.
            holder.ll_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.expand_rl_remark.toggle();
                }
            });
            // Only the end of the animation is used. Once the panel has settled, the arrow points
            // up when the panel is expanded and down when it is collapsed.
            holder.expand_rl_remark.setListener(new ExpandableLayoutListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    if (holder.expand_rl_remark.isExpanded()) {
                        holder.iv_arrow.setImageResource(R.drawable.ic_arrow_up);
                    } else {
                        holder.iv_arrow.setImageResource(R.drawable.ic_arrow_down);
                    }
                }

                @Override
                public void onPreOpen() {
                }

                @Override
                public void onPreClose() {
                }

                @Override
                public void onOpened() {

                }

                @Override
                public void onClosed() {

                }
            });
            // An empty remark hides both the panel and the arrow, so the row offers nothing to
            // expand. A non-empty remark is set as the text, and both the panel and the arrow are
            // shown.
            if (StringUtils.isEmpty(item.getRemark())) {
                holder.expand_rl_remark.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.GONE);
            } else {
                holder.remark.setText(item.getRemark());
                holder.expand_rl_remark.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }
        } else if ("发送中".equals(item.getStatus())) {
            holder.people_num.setText(Html.fromHtml("预计收到人数 <font color='#424242'>" + item.getExpect_people() + "</font>"));
            holder.status.setText("发送中...");
            holder.status.setTextColor(Color.parseColor("#999999"));
            holder.expand_rl_remark.setVisibility(View.GONE);
            holder.iv_arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row views for one record; the constructor binds the fields from itemView by their
     * resource ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

         TextView title;
          TextView create_time;
          TextView people_num;
        TextView status;
         TextView remark;
         ExpandableRelativeLayout expand_rl_remark;
         ImageView iv_arrow;
        LinearLayout ll_status;





        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
