/*
 * Connects BonusActivity's view fields to the views in its layout and routes the clickable ones to
 * its onClick. bind must run after setContentView, as BonusActivity.onCreate does through
 * ButterKnife.bind, because each view is looked up by id in the inflated layout. unbind clears the
 * same fields afterwards.
 */
package cn.ke51.manager.modules.bonus.view;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class BonusActivity$$ViewBinder<T extends BonusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so every listed id
   * must exist in the layout the activity set; castView then casts the view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single local view is reused for every field that also needs a click listener, so the
    // listener is set right after the cast and before view is reassigned.
    view = finder.findRequiredView(source, R.id.ll_bonus_yesterday_credits, "field 'llBonusYesterdayCredits' and method 'onClick'");
    target.llBonusYesterdayCredits = finder.castView(view, R.id.ll_bonus_yesterday_credits, "field 'llBonusYesterdayCredits'");
    // DebouncingOnClickListener drops a repeated click that arrives before it re-enables itself on
    // the main thread. It then forwards the clicked view to target.onClick, which switches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the other counter; onClick matches ll_bonus_yesterday_cav and opens the
    // link of yesterday_bonus index 1.
    view = finder.findRequiredView(source, R.id.ll_bonus_yesterday_cav, "field 'llBonusYesterdayCav' and method 'onClick'");
    target.llBonusYesterdayCav = finder.castView(view, R.id.ll_bonus_yesterday_cav, "field 'llBonusYesterdayCav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are bound without a listener.
    target.tvRemark = finder.castView((View) finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
    // The activate button is wired like the others; BonusActivity disables it itself while the
    // activation request is pending.
    view = finder.findRequiredView(source, R.id.btn_activate, "field 'btnActivate' and method 'onClick'");
    target.btnActivate = finder.castView(view, R.id.btn_activate, "field 'btnActivate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBonusNotYet = finder.castView((View) finder.findRequiredView(source, R.id.rl_bonus_not_yet, "field 'rlBonusNotYet'"), R.id.rl_bonus_not_yet, "field 'rlBonusNotYet'");
    // These two TextViews forward to onClick too, but onClick has no case for their ids, so their
    // clicks change nothing.
    view = finder.findRequiredView(source, R.id.tv_bonus_yesterday_credits, "field 'tvBonusYesterdayCredits' and method 'onClick'");
    target.tvBonusYesterdayCredits = finder.castView(view, R.id.tv_bonus_yesterday_credits, "field 'tvBonusYesterdayCredits'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bonus_yesterday_cav, "field 'tvBonusYesterdayCav' and method 'onClick'");
    target.tvBonusYesterdayCav = finder.castView(view, R.id.tv_bonus_yesterday_cav, "field 'tvBonusYesterdayCav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRules = finder.castView((View) finder.findRequiredView(source, R.id.tv_rules, "field 'tvRules'"), R.id.tv_rules, "field 'tvRules'");
    target.textView3 = finder.castView((View) finder.findRequiredView(source, R.id.textView3, "field 'textView3'"), R.id.textView3, "field 'textView3'");
    // Both add-rule rows open AddBonusRuleActivity from onClick and differ only in the type extra.
    view = finder.findRequiredView(source, R.id.rl_add_release_rules, "field 'rlAddReleaseRules' and method 'onClick'");
    target.rlAddReleaseRules = finder.castView(view, R.id.rl_add_release_rules, "field 'rlAddReleaseRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUse = finder.castView((View) finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'"), R.id.tv_use, "field 'tvUse'");
    view = finder.findRequiredView(source, R.id.rl_add_use_rules, "field 'rlAddUseRules' and method 'onClick'");
    target.rlAddUseRules = finder.castView(view, R.id.rl_add_use_rules, "field 'rlAddUseRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rest are plain bindings for the layouts, lists and loader that BonusActivity shows and
    // hides.
    target.activityBonus = finder.castView((View) finder.findRequiredView(source, R.id.activity_bonus, "field 'activityBonus'"), R.id.activity_bonus, "field 'activityBonus'");
    target.rvBonusGetRules = finder.castView((View) finder.findRequiredView(source, R.id.rv_bonus_get_rules, "field 'rvBonusGetRules'"), R.id.rv_bonus_get_rules, "field 'rvBonusGetRules'");
    target.rvBonusUseRules = finder.castView((View) finder.findRequiredView(source, R.id.rv_bonus_use_rules, "field 'rvBonusUseRules'"), R.id.rv_bonus_use_rules, "field 'rvBonusUseRules'");
    target.rlAlready = finder.castView((View) finder.findRequiredView(source, R.id.rl_already, "field 'rlAlready'"), R.id.rl_already, "field 'rlAlready'");
    target.ballRectangleView = finder.castView((View) finder.findRequiredView(source, R.id.ballRectangleView, "field 'ballRectangleView'"), R.id.ballRectangleView, "field 'ballRectangleView'");
    target.loadStateLayout = finder.castView((View) finder.findRequiredView(source, R.id.load_state_layout, "field 'loadStateLayout'"), R.id.load_state_layout, "field 'loadStateLayout'");
    target.slContent = finder.castView((View) finder.findRequiredView(source, R.id.sl_content, "field 'slContent'"), R.id.sl_content, "field 'slContent'");
  }

  /**
   * Sets each bound field back to null so the activity keeps no view references; the click
   * listeners on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.llBonusYesterdayCredits = null;
    target.llBonusYesterdayCav = null;
    target.tvRemark = null;
    target.btnActivate = null;
    target.rlBonusNotYet = null;
    target.tvBonusYesterdayCredits = null;
    target.tvBonusYesterdayCav = null;
    target.tvRules = null;
    target.textView3 = null;
    target.rlAddReleaseRules = null;
    target.tvUse = null;
    target.rlAddUseRules = null;
    target.activityBonus = null;
    target.rvBonusGetRules = null;
    target.rvBonusUseRules = null;
    target.rlAlready = null;
    target.ballRectangleView = null;
    target.loadStateLayout = null;
    target.slContent = null;
  }
}
