/*
 * RecyclerView adapter that lists bonus rules by name, each with an arrow. A tap on a row passes
 * that row's rule and position to the click listener held by the base adapter.
 */
package cn.ke51.manager.modules.bonus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.adapter.BaseRecyclerViewAdapter;
import cn.ke51.manager.adapter.viewholder.RecyclerHolder;
import cn.ke51.manager.modules.bonus.bean.BonusRuleList;

import java.util.List;

public class BonusRulesAdapter extends BaseRecyclerViewAdapter<BonusRulesAdapter.BonusRulesHolder,BonusRuleList.ListBean> {

    public BonusRulesAdapter(Context context, List<BonusRuleList.ListBean> list) {
        super(context, list);
    }

    @Override
    public BonusRulesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout parameters from XML are not
        // applied.
        View view = View.inflate(context, R.layout.item_bonus_rules,null);
        BonusRulesHolder viewHolder = new BonusRulesHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BonusRulesHolder holder, final int position) {
        BonusRuleList.ListBean bean = data.get(position);
        holder.ruleName.setText(bean.name);
        // Set on every bind, so a recycled row always shows its arrow.
        holder.arrow.setVisibility(View.VISIBLE);
        // The handler uses the position captured when the row was bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(data.get(position), position);
                }
            }
        });
    }


    public class BonusRulesHolder extends RecyclerHolder {
        public TextView ruleName;
        public ImageView arrow;

        public BonusRulesHolder(View rootView) {
            super(rootView);
            ruleName = (TextView) rootView.findViewById(R.id.tv_bonus_rule_name);
            arrow = (ImageView) rootView.findViewById(R.id.iv_bonus_rule_arrow);
        }
    }
}
