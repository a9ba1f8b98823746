/*
 * Edits a customer's tags. The shop's tags appear as chips with the customer's own activated;
 * another is tapped on, a new one is typed, and save in the options menu writes them back. The
 * test checks that typing the same tag twice leaves the chip count unchanged. It also checks that
 * the detail lists all four in order, and that the server stores the typed tag with the shop and
 * the customer.
 */
package cn.ke51.manager.modules.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.customer.ui.SetTagActivity;
import stubserver.State;

public class SetCustomerTagsTest extends CustomerTestBase {

    /** The chip of the flow layout showing this text. */
    private static View chip(SetTagActivity screen, int layout, String text) {
        // Looks only at direct children of the flow layout, each checked with shows, which also
        // searches inside a chip. It throws when none shows the text.
        ViewGroup chips = screen.findViewById(layout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (shows(chips.getChildAt(i), text)) return chips.getChildAt(i);
        }
        throw new AssertionError("no chip " + text);
    }

    @Test public void setACustomersTags_pickedAndTyped() throws Exception {
        CustomerDetailActivity detail = detailOf("王先生");
        click(detail, R.id.tags_layout);
        SetTagActivity set = next(detail, SetTagActivity.class);
        ViewGroup all = set.findViewById(R.id.tag_layout);
        // the shop's tags but the "未分组" group; the customer's own are picked
        waitFor("the shop's tags", () -> all.getChildCount() == 3);
        assertTrue(chip(set, R.id.tag_layout, "常客").isActivated());
        assertFalse(chip(set, R.id.tag_layout, "公司团餐").isActivated());
        // Save starts disabled while the picked tags are unchanged.
        assertFalse("unchanged", menuItem(set, R.id.save).isEnabled());

        chip(set, R.id.tag_layout, "公司团餐").performClick();
        EditText field = set.findViewById(R.id.add_tag_edit);
        field.setText("不吃香菜");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After the typed tag the added-tag layout holds 4 children; the same count after typing
        // it again shows a repeated name adds nothing.
        assertEquals(4, ((ViewGroup) set.findViewById(R.id.add_tag_layout)).getChildCount());
        // typed again: still one chip
        field.setText("不吃香菜");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(4, ((ViewGroup) set.findViewById(R.id.add_tag_layout)).getChildCount());
        clickMenu(set, R.id.save);

        waitFor("the tags saved", set::isFinishing);
        // The tags are joined with "、": the two the customer had, then the tapped one, then the
        // typed one.
        assertEquals("常客、爱吃辣、公司团餐、不吃香菜", text(detail, R.id.tags));
        synchronized (server.state()) {
            // findFirst().get() throws if no label with the typed name was stored. The label must
            // carry shop "1" and list customer "1".
            State.Label typed = server.state().labels.stream().filter(l -> "不吃香菜".equals(l.name)).findFirst().get();
            assertEquals("1", typed.shop_id);
            assertTrue(typed.customer_ids.contains("1"));
        }
    }
}
