/*
 * RecyclerView adapter that shows bonus rule beans by their title, using the same row layout as
 * the rule list. It also implements the item move and dismiss callbacks.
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
import cn.ke51.manager.modules.bonus.bean.Bonus;

import java.util.List;

public class SimpleBonusRulesAdapter extends BaseRecyclerViewAdapter<SimpleBonusRulesAdapter.SimpleBonusRulesHolder,
        Bonus.RuleBean> implements ItemTouchHelperAdapter {


    /**
     * The list is raw, but binding reads each element as a Bonus.RuleBean.
     */
    public SimpleBonusRulesAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public SimpleBonusRulesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_bonus_rules, null);
        SimpleBonusRulesHolder viewHolder = new SimpleBonusRulesHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleBonusRulesHolder holder, int position) {
        // Only the title is set. The arrow keeps whatever visibility the layout gives it.
        holder.ruleName.setText(data.get(position).title);
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemDissmiss(int position) {

    }


    public class SimpleBonusRulesHolder extends RecyclerHolder {
        public TextView ruleName;
        public ImageView arrow;

        public SimpleBonusRulesHolder(View rootView) {
            super(rootView);
            ruleName = (TextView) rootView.findViewById(R.id.tv_bonus_rule_name);
            arrow = (ImageView) rootView.findViewById(R.id.iv_bonus_rule_arrow);
        }
    }
}
