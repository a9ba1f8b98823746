/*
 * Covers adding, editing and deleting staff accounts through the staff list opened by route,
 * checking each change against the test server's accounts. account reads the state under its lock
 * and returns null when no account has the name, which the delete check relies on. The add test
 * first shows that a five-character password is refused with a field error while the screen stays
 * open. It then toggles a shop on and off before saving. The edit test renames, changes the role
 * and adds a second shop, then deletes the account.
 */
package cn.ke51.manager.modules.staffManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.FieldEditActivity;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.staffManage.ui.AddStaffActivity;
import cn.ke51.manager.modules.staffManage.ui.ShopDistributionActivity;
import cn.ke51.manager.modules.staffManage.ui.StaffDetailActivity;
import cn.ke51.manager.modules.staffManage.ui.StaffIdentityActivity;
import cn.ke51.manager.modules.staffManage.ui.StaffListActivity;
import stubserver.State;

public class StaffTest extends CustomerTestBase {

    private State.Account account(String name) {
        synchronized (server.state()) {
            // Returns the first match by name, or null when none exists, so the rename and
            // deletion checks can test for absence.
            return server.state().accounts.stream().filter(a -> name.equals(a.name)).findFirst().orElse(null);
        }
    }

    private StaffListActivity staff() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        StaffListActivity list = route("stafflist", StaffListActivity.class);
        // Finding the seeded row means the list has loaded before a test starts.
        row(list.findViewById(R.id.recyclerView), "李小二");
        return list;
    }

    @Test public void addStaff_nameAndPasswordOfSixRequired() throws Exception {
        StaffListActivity list = staff();
        clickMenu(list, R.id.add);
        AddStaffActivity add = next(list, AddStaffActivity.class);
        assertEquals("保存", text(add, R.id.btn_save));
        assertTrue(((EditText) add.findViewById(R.id.eet_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(add, R.id.eet_name, "王小三");
        type(add, R.id.eet_pwd, "12345");
        click(add, R.id.btn_save);
        // The short password is refused on the form itself: the field gets an error and the
        // activity is not finishing.
        assertNotNull(((EditText) add.findViewById(R.id.eet_pwd)).getError());
        assertFalse(add.isFinishing());

        type(add, R.id.eet_pwd, "654321");
        type(add, R.id.eet_tel, "13800000003");
        // a shop chosen, then unticked again: the field goes empty
        for (String shown : new String[]{"示例餐厅（天河店）", ""}) {
            click(add, R.id.eet_shop);
            ShopDistributionActivity shops = next(add, ShopDistributionActivity.class);
            ListView choices = shops.findViewById(R.id.lv_shop);
            // Both conditions are checked because the adapter is null until the two shops arrive.
            waitFor("the shops", () -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
            // The adapter builds the row view that performItemClick is given for position 0.
            choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
            clickMenu(shops, R.id.confirm);
            back(add, shops);
            assertEquals(shown, text(add, R.id.eet_shop));
        }
        click(add, R.id.btn_save);
        waitFor("the new staff", add::isFinishing);
        State.Account saved = account("王小三");
        assertEquals("13800000003", saved.tel);
        // No role was chosen in the form, so the saved account carries the default staff type.
        assertEquals("员工", saved.authority_type);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        row(rows, "王小三");
    }

    @Test public void editStaff_fieldRoleAndShops_thenDelete() throws Exception {
        StaffListActivity list = staff();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        row(rows, "李小二").performClick();
        StaffDetailActivity detail = next(list, StaffDetailActivity.class);
        click(detail, R.id.rl_name);
        FieldEditActivity field = next(detail, FieldEditActivity.class);
        type(field, R.id.et_field, "李二");
        clickMenu(field, R.id.save);
        back(detail, field);
        waitFor("the saved name", () -> account("李二") != null);
        // The list behind the detail screen refreshes as well, so its row shows the new name.
        row(rows, "李二");

        assertEquals("收银员", text(detail, R.id.identity));
        click(detail, R.id.rl_identity);
        StaffIdentityActivity roles = next(detail, StaffIdentityActivity.class);
        row(roles.findViewById(R.id.recyclerView), "店长").performClick();
        back(detail, roles);
        // Choosing the manager row stores auth_id "1" on the first staff_infos entry, and the
        // detail then shows the new role.
        waitFor("the saved role", () -> "1".equals(server.state().staff_infos.get(0).auth_id));
        waitFor("the shown role", () -> "店长".equals(text(detail, R.id.identity)));

        click(detail, R.id.rl_distribution);
        ShopDistributionActivity shops = next(detail, ShopDistributionActivity.class);
        ListView choices = shops.findViewById(R.id.lv_shop);
        waitFor("the shops", () -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        // Item 1 is the second shop. With the one already assigned, the account ends with two shop
        // ids, and the detail lists both names joined by a comma.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        clickMenu(shops, R.id.confirm);
        back(detail, shops);
        waitFor("the saved shops", () -> account("李二").shop_ids.size() == 2);
        assertEquals("示例餐厅（天河店）,示例餐厅（越秀店）", text(detail, R.id.distribution));

        click(detail, R.id.btn_delete);
        waitFor("the deletion", detail::isFinishing);
        assertNull(account("李二"));
        // Deleting finishes the detail screen, and the list then drops the row.
        waitFor("the row gone", () -> !hasRow(rows, "李二"));
    }
}
