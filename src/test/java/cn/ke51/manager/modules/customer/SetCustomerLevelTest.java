/*
 * Sets a customer's member level by picking it from the level list opened from the detail. It then
 * checks the detail's label, the toast, and the server's map from customer id to level id.
 */
package cn.ke51.manager.modules.customer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.memberLevel.ui.MemberLevelListActivity;

public class SetCustomerLevelTest extends CustomerTestBase {

    @Test public void setACustomersLevel_pickedFromTheLevels() throws Exception {
        CustomerDetailActivity detail = detailOf("陈女士");
        assertEquals("未设置", text(detail, R.id.level));

        click(detail, R.id.level_layout);
        MemberLevelListActivity levels = next(detail, MemberLevelListActivity.class);
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        row(list, "钻石会员").performClick();
        // Picking a level finishes the list screen; back then returns to the detail, which is
        // expected to show the saved level.
        waitFor("the pick", levels::isFinishing);
        back(detail, levels);

        waitFor("the level saved", () -> "钻石会员".equals(text(detail, R.id.level)));
        assertEquals("会员等级已设置", lastToast());
        synchronized (server.state()) {
            // The map is read under the state's lock; customer "2" must now map to level "3".
            assertEquals("3", server.state().customer_vips.get("2"));
        }
    }
}
