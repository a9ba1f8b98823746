package cn.ke51.manager.modules.shopManage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.FieldEditActivity;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.shopManage.ui.ShopManageActivity;
import stubserver.State;

public class ShopManageTest extends CustomerTestBase {

    private State.ShopProfile profile() {
        synchronized (server.state()) {
            return server.state().shop_profiles.get(0);
        }
    }

    private static void edit(ShopManageActivity shop, int row, String value) {
        click(shop, row);
        FieldEditActivity field = next(shop, FieldEditActivity.class);
        type(field, R.id.et_field, value);
        clickMenu(field, R.id.save);
        back(shop, field);
    }

    @Test public void editProfile_contactSavedWithTheOtherFields() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ShopManageActivity shop = route("shopInfo", ShopManageActivity.class);
        waitFor("the profile", () -> "张老板".equals(text(shop, R.id.contact_person)));

        edit(shop, R.id.rl_contact_person, "王店长");
        waitFor("the saved contact", () -> "王店长".equals(profile().contact_name));
        assertEquals("5", profile().delivery_price);
        assertEquals("09:00--21:00", profile().worktime);
        waitFor("the shown contact", () -> "王店长".equals(text(shop, R.id.contact_person)));
    }
}
