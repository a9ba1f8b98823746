/*
 * Drives the member-level screens against the stub server: adding a level, editing one on the
 * field screen, and deleting one after a confirm dialog. Each test starts from levels(), which
 * logs in as the owner and opens the level list through its route. It then works the UI and checks
 * both the screen and the server's state, read under the state's lock through level(). The edit
 * helper needs the update screen to be the one that started the field screen, since it goes back
 * to it afterwards.
 */
package cn.ke51.manager.modules.memberLevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.FieldEditActivity;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.memberLevel.ui.AddLevelActivity;
import cn.ke51.manager.modules.memberLevel.ui.MemberLevelListActivity;
import cn.ke51.manager.modules.memberLevel.ui.UpdateLevelActivity;
import stubserver.State;

public class MemberLevelTest extends CustomerTestBase {

    /**
     * Returns the first level with exactly this name, or null when none has it, which the delete
     * test relies on. The state is read while holding its monitor so the stream does not run while
     * the server changes the list.
     */
    private State.VipLevel level(String name) {
        synchronized (server.state()) {
            return server.state().vip_levels.stream().filter(l -> name.equals(l.vip_name)).findFirst().orElse(null);
        }
    }

    private MemberLevelListActivity levels() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MemberLevelListActivity levels = route("vipList", MemberLevelListActivity.class);
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        // Looks up the default level's row so the list has loaded before a test acts on it.
        row(list, "普通会员");
        return levels;
    }

    @Test public void addALevel_bothFieldsRequired() throws Exception {
        MemberLevelListActivity levels = levels();
        clickMenu(levels, R.id.add);
        AddLevelActivity add = next(levels, AddLevelActivity.class);
        type(add, R.id.eet_name, "白金会员");
        // Saving with only the name set must leave the screen open and put the error on the
        // discount field.
        click(add, R.id.btn_save);
        assertEquals("不能为空", String.valueOf(((EditText) add.findViewById(R.id.eet_discount)).getError()));
        assertFalse(add.isFinishing());

        type(add, R.id.eet_discount, "8.8");
        click(add, R.id.btn_save);
        // The screen finishing is the sign that the save went through. The new level is then read
        // back from the server and must show on the list as its discount followed by 折.
        waitFor("the new level", add::isFinishing);
        assertEquals("8.8", level("白金会员").vip_discount);
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        assertTrue(shows(row(list, "白金会员"), "8.8折"));
    }

    /** Edits a field of the level on the field screen and saves it. */
    private static void edit(UpdateLevelActivity update, int row, String value) {
        click(update, row);
        FieldEditActivity field = next(update, FieldEditActivity.class);
        type(field, R.id.et_field, value);
        clickMenu(field, R.id.save);
        back(update, field);
    }

    @Test public void editALevel_aRefusedValueIsNotKept() throws Exception {
        MemberLevelListActivity levels = levels();
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        row(list, "黄金会员").performClick();
        UpdateLevelActivity update = next(levels, UpdateLevelActivity.class);

        // A discount of 12 is outside the range the toast names, so the refusal comes back and the
        // screen keeps the old value 9.
        edit(update, R.id.rl_discount, "12");
        waitFor("the refusal", () -> "折扣应为0到10之间的数字".equals(lastToast()));
        assertEquals("9", text(update, R.id.discount));

        edit(update, R.id.rl_name, "金卡会员");
        waitFor("the new name", () -> "金卡会员".equals(text(update, R.id.name)));
        State.VipLevel saved = level("金卡会员");
        // Renaming keeps the same level, id 2, with discount 9, which shows that the refused 12
        // was not stored.
        assertEquals("2", saved.id);
        assertEquals("9", saved.vip_discount);
        assertTrue(shows(row(list, "金卡会员"), "9折"));
    }

    @Test public void deleteALevel_afterConfirming() throws Exception {
        MemberLevelListActivity levels = levels();
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        row(list, "黄金会员").performLongClick();
        // The negative button cancels, so the row must still be there afterwards.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(hasRow(list, "黄金会员"));

        row(list, "黄金会员").performLongClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the deletion", () -> !hasRow(list, "黄金会员"));
        assertNull(level("黄金会员"));
        // Customer "1" held this level, so deleting the level clears that customer's entry in
        // customer_vips.
        synchronized (server.state()) {
            // its customer has no level any more
            assertNull(server.state().customer_vips.get("1"));
        }
    }
}
