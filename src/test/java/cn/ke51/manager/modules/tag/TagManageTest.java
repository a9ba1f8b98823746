/*
 * Walks tag management from the customer tab: the list with member counts, adding, renaming,
 * deleting, and taking a customer off a tag. Each step is checked in the list rows and in the
 * server's labels. label reads the labels under the state lock and returns null when a tag is
 * absent. input fills and confirms the latest dialog's text field, for both add and rename. Rows
 * are found by their "name (count)" text, so a change in count changes the text searched for.
 */
package cn.ke51.manager.modules.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;

import java.util.Arrays;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.tag.ui.TagCustomerActivity;
import cn.ke51.manager.modules.tag.ui.TagListActivity;
import stubserver.State;

public class TagManageTest extends CustomerTestBase {

    private State.Label label(String name) {
        synchronized (server.state()) {
            return server.state().labels.stream().filter(l -> name.equals(l.name)).findFirst().orElse(null);
        }
    }

    /** Types into the input dialog shown last and confirms it. */
    private static void input(String text) {
        // Works only on a dialog built with an input field; its positive button submits the typed
        // text.
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test public void manageTagsAndTheirCustomers_fromTheCustomerTab() throws Exception {
        MainActivity main = customerTab();
        clickMenu(main, R.id.tag);
        TagListActivity tags = next(main, TagListActivity.class);
        assertEquals("标签管理", tags.getSupportActionBar().getTitle().toString());
        RecyclerView list = tags.findViewById(R.id.recyclerView);
        row(list, "常客 (2)");
        row(list, "未分组 (2)");

        clickMenu(tags, R.id.add);
        input("会员日");
        // A new tag starts with no customers, so its row reads "(0)". The long-press menu offers
        // rename and delete, chosen by their labels.
        row(list, "会员日 (0)").performLongClick();
        pick("重命名");
        input("周三会员日");
        waitFor("the rename", () -> label("会员日") == null && label("周三会员日") != null);
        row(list, "周三会员日 (0)");

        row(list, "公司团餐 (0)").performLongClick();
        pick("删除");
        // Deleting asks for confirmation in a second dialog, accepted here with its positive
        // button.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the deletion", () -> label("公司团餐") == null && !hasRow(list, "公司团餐 (0)"));

        // the customers of a tag: take one off
        row(list, "常客 (2)").performClick();
        TagCustomerActivity members = next(tags, TagCustomerActivity.class);
        RecyclerView customers = members.findViewById(R.id.recyclerView);
        row(customers, "赵同学").performLongClick();
        // Long-pressing a customer asks to take them off the tag. Confirming leaves customer id
        // "1" as the tag's only member.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the customer taken off", () -> !hasRow(customers, "赵同学"));
        assertEquals(Arrays.asList("1"), label("常客").customer_ids);
        // Finishing the member list and going back makes the tag list show the new count, "(1)" in
        // place of "(2)".
        members.finish();
        back(tags, members);
        row(list, "常客 (1)");
        assertFalse(hasRow(list, "常客 (2)"));
    }
}
