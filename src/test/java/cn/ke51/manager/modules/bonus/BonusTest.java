/*
 * Walks the points feature for a shop: the screen first offers activation, activation reveals
 * yesterday's figures, a release rule is added through a template list and an edit form, and the
 * rule is deleted again with a left swipe and a confirm dialog. The bonus screen is built through
 * a controller from the intent the router started. That lets the test pause and resume the same
 * instance when the edit form sends the user back.
 */
package cn.ke51.manager.modules.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.bonus.view.AddBonusRuleActivity;
import cn.ke51.manager.modules.bonus.view.BonusActivity;
import cn.ke51.manager.modules.bonus.view.BonusEditActivity;
import cn.ke51.manager.modules.coupon.CouponTestBase;

public class BonusTest extends CouponTestBase {

    @Test public void bonus_activate_addARule_deleteItBySwipe() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        cn.sylenix.router.Router.open("activity://bonus");
        // Router.open only starts an activity; the started intent is taken from the application's
        // shadow and checked before the screen is built and set up from it.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(BonusActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BonusActivity> screen = Robolectric.buildActivity(BonusActivity.class, intent).setup();
        BonusActivity bonus = screen.get();
        View notYet = bonus.findViewById(R.id.rl_bonus_not_yet);
        waitFor("the offer to activate", () -> notYet.getVisibility() == View.VISIBLE);
        assertTrue(text(bonus.findViewById(R.id.tv_remark)).startsWith("激活积分功能"));

        click(bonus, R.id.btn_activate);
        View already = bonus.findViewById(R.id.rl_already);
        waitFor("the points screen", () -> already.getVisibility() == View.VISIBLE);
        // After activation, yesterday's two figures read 180 and 50 from the stub server.
        assertEquals("180", text(bonus.findViewById(R.id.tv_bonus_yesterday_credits)));
        assertEquals("50", text(bonus.findViewById(R.id.tv_bonus_yesterday_cav)));

        click(bonus, R.id.rl_add_release_rules);
        AddBonusRuleActivity pick = next(bonus, AddBonusRuleActivity.class);
        RecyclerView templates = pick.findViewById(R.id.rv_bonus_rules);
        waitFor("the rules to add", () -> templates.getAdapter().getItemCount() == 2);
        // Two templates are offered; the first opens an edit form whose first field asks for a
        // spend amount in yuan.
        tapRow(templates, 0);
        BonusEditActivity edit = next(pick, BonusEditActivity.class);
        EditText param1 = edit.findViewById(R.id.et_param1);
        assertEquals("消费满(元)", param1.getHint().toString());
        param1.setText("100");
        ((EditText) edit.findViewById(R.id.et_param2)).setText("10");
        menu(edit, R.id.menu_bonus_rule_commit);
        waitFor("the new rule", () -> "添加成功".equals(lastToast()));
        // On success the form starts the bonus screen with FLAG_ACTIVITY_CLEAR_TOP, which returns
        // to the existing instance instead of stacking a new one.
        Intent backToBonus = shadowOf(edit).getNextStartedActivity();
        assertEquals(BonusActivity.class.getName(), backToBonus.getComponent().getClassName());
        assertTrue((backToBonus.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Robolectric only records that intent, so pausing and resuming the controller plays the
        // return, and the resumed screen lists the new rule.
        screen.pause().resume();
        RecyclerView getRules = bonus.findViewById(R.id.rv_bonus_get_rules);
        waitFor("the rule in the list", () -> getRules.getAdapter().getItemCount() == 1);
        layout(getRules);
        // The rule name combines both fields: 100 as the spend threshold and 10 as the points
        // given.
        assertEquals("消费满100元送10积分",
                text(getRules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bonus_rule_name)));

        swipeLeft(getRules, 0);
        waitFor("the question", () -> latestDialog().isShowing());
        confirm();
        waitFor("the deletion", () -> "删除成功".equals(lastToast()));
        assertEquals(0, getRules.getAdapter().getItemCount());
        // The deletion must also have removed every rule of shop 1 from the stub server, read
        // through onServer.
        assertTrue(onServer(() -> server.state().bonus_rules.stream().noneMatch(r -> r.shop_id.equals("1"))));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
