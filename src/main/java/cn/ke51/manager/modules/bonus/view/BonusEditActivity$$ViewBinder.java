/*
 * Binds BonusEditActivity's two parameter fields and its rule label to their views by id, and
 * findRequiredView fails with the field description if an id is missing. This must run after
 * setContentView, and unbind nulls the same three fields.
 */
package cn.ke51.manager.modules.bonus.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class BonusEditActivity$$ViewBinder<T extends BonusEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.etParam1 = finder.castView((View) finder.findRequiredView(source, R.id.et_param1, "field 'etParam1'"), R.id.et_param1, "field 'etParam1'");
    target.etParam2 = finder.castView((View) finder.findRequiredView(source, R.id.et_param2, "field 'etParam2'"), R.id.et_param2, "field 'etParam2'");
    target.tvBonusRuleName = finder.castView((View) finder.findRequiredView(source, R.id.tv_bonus_rule_name, "field 'tvBonusRuleName'"), R.id.tv_bonus_rule_name, "field 'tvBonusRuleName'");
  }

  /**
   * Clearing the fields drops the activity's references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.etParam1 = null;
    target.etParam2 = null;
    target.tvBonusRuleName = null;
  }
}
