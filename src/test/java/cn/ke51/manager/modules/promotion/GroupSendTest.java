/*
 * Tests of sending a promotion to customers, either by shops and their tags or by member groups
 * found through search, and of the send history screen. They open the promotion list through
 * PromotionScreens' helpers, drive the pickers, then compare the app's toasts, dialogs and rows
 * with the GroupSend records and customers that server.state() holds. Expected recipients are
 * worked out from the same state, under its lock, so the checks follow the stub data rather than
 * fixed counts.
 */
package cn.ke51.manager.modules.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.GroupSendActivity;
import cn.ke51.manager.modules.promotion.ui.GroupSendLabelActivity;
import cn.ke51.manager.modules.promotion.ui.GroupSendRecordActivity;
import cn.ke51.manager.modules.promotion.ui.GroupSendShopActivity;
import cn.ke51.manager.modules.promotion.ui.PromotionListActivity;
import stubserver.State;

public class GroupSendTest extends PromotionScreens {

    private State.GroupSend lastSend() {
        synchronized (server.state()) {
            List<State.GroupSend> sends = server.state().group_sends;
            // The newest send is the last one appended; an empty list makes get(-1) throw.
            return sends.get(sends.size() - 1);
        }
    }

    /** A tag of the shop carrying some of its customers. */
    private State.Label tagWithCustomers(String shopId) {
        synchronized (server.state()) {
            for (State.Label l : server.state().labels) {
                // Picks the first custom tag of the shop that holds customers, so a send to it
                // reaches at least one person; with none the test fails here with a clear message.
                if (l.shop_id.equals(shopId) && "custom".equals(l.type) && !l.customer_ids.isEmpty()) return l;
            }
        }
        throw new AssertionError("no tag with customers in shop " + shopId);
    }

    @Test public void send_toChosenShopsAndTagGroups() throws Exception {
        PromotionListActivity list = openPromotions();
        row(rows(list), R.id.title, "新店开业 全场八折").findViewById(R.id.send).performClick();
        choose("按门店和标签群发");
        GroupSendShopActivity shops = next(list, GroupSendShopActivity.class);
        ListView shopRows = shops.findViewById(R.id.lv_shop);
        // The stub data has two shops, both shown before any is picked.
        waitFor("the shops", () -> shopRows.getChildCount() == 2);

        // all of the second shop, and one tag of the first
        shopRows.getChildAt(1).findViewById(R.id.checkbox).performClick();
        shopRows.performItemClick(shopRows.getChildAt(0), 0, 0);
        GroupSendLabelActivity tags = next(shops, GroupSendLabelActivity.class);
        RecyclerView tagRows = tags.findViewById(R.id.label_list);
        waitFor("the tags", () -> tagRows.getChildCount() > 0);
        State.Label tag = tagWithCustomers("1");
        row(tagRows, R.id.name, tag.name).findViewById(R.id.checkbox).performClick();
        shadowOf(tags).clickMenuItem(R.id.confirm);
        back(shops, tags);
        // The first shop's row reports one chosen tag once the picker's result is back.
        waitFor("the first shop's tag count", () -> "已选1个标签".equals(text(shopRows.getChildAt(0), R.id.label_count)));

        shadowOf(shops).clickMenuItem(R.id.confirm);
        waitFor("the send", shops::isFinishing);
        // Recipients are the tag's customers plus every customer of shop 2; the set drops anyone
        // counted twice, e.g. tag {a, b} and shop 2 {b, c} give 3.
        Set<String> reached = new LinkedHashSet<>(tag.customer_ids);
        synchronized (server.state()) {
            for (State.Customer c : server.state().customers) if (c.shop_id.equals("2")) reached.add(c.id);
        }
        assertEquals("群发成功，已发送给" + reached.size() + "位顾客", lastToast());
        State.GroupSend send = lastSend();
        // Shop 1 maps to its one tag, shop 2 to an empty list meaning the whole shop; Map.equals
        // ignores insertion order.
        Map<String, List<String>> chosen = new LinkedHashMap<>();
        chosen.put("1", Collections.singletonList(tag.id));
        chosen.put("2", Collections.emptyList());
        assertEquals(chosen, send.shop_labels);
        assertEquals("成功", send.status);
    }

    @Test public void send_toMemberGroupsFoundBySearch() throws Exception {
        PromotionListActivity list = openPromotions();
        row(rows(list), R.id.title, "新店开业 全场八折").findViewById(R.id.send).performClick();
        choose("按会员分组群发");
        GroupSendActivity groups = next(list, GroupSendActivity.class);
        // More than one child means at least one group row besides the paging footer.
        waitFor("the member groups", () -> rows(groups).getChildCount() > 1); // rows and the paging footer

        State.Label tag = tagWithCustomers("1");
        type(groups, R.id.edit_search, tag.name);
        RecyclerView found = groups.findViewById(R.id.searchRecyclerView);
        // Typing a group's name shows the search list in place of the main one, with that single
        // match.
        waitFor("the search", () -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        shadowOf(groups).clickMenuItem(R.id.confirm);
        // The result comes as a MaterialDialog; confirming it closes the screen.
        waitFor("the send", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发放成功", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        confirm();
        assertTrue(groups.isFinishing());
        State.GroupSend send = lastSend();
        // A member-group send records type "0", the tag under shop 1, and as many recipients as
        // the tag holds customers.
        assertEquals(Collections.singletonMap("1", Arrays.asList(tag.id)), send.shop_labels);
        assertEquals("0", send.type);
        assertEquals(tag.customer_ids.size(), send.sent_people);
    }

    @Test public void search_checksRowsOfTwoFilters_onlyThoseInTheMainList() throws Exception {
        PromotionListActivity list = openPromotions();
        row(rows(list), R.id.title, "新店开业 全场八折").findViewById(R.id.send).performClick();
        choose("按会员分组群发");
        GroupSendActivity groups = next(list, GroupSendActivity.class);
        waitFor("the member groups", () -> rows(groups).getChildCount() > 1);
        RecyclerView found = groups.findViewById(R.id.searchRecyclerView);

        // Rows are checked in two different searches, then the search is cleared; both picks must
        // show checked in the main list and the unpicked 爱吃辣 must not.
        type(groups, R.id.edit_search, "人");
        waitFor("the search", () -> found.getChildCount() == 3);
        row(found, R.id.name, "公司团餐（0人）").performClick();
        type(groups, R.id.edit_search, "常客");
        waitFor("the search", () -> found.getChildCount() == 1);
        row(found, R.id.name, "常客（2人）").performClick();
        type(groups, R.id.edit_search, "");
        waitFor("the main list", () -> rows(groups).getVisibility() == View.VISIBLE);
        assertTrue(((Checkable) row(rows(groups), R.id.name, "常客（2人）")).isChecked());
        assertFalse(((Checkable) row(rows(groups), R.id.name, "爱吃辣（1人）")).isChecked());
        assertTrue(((Checkable) row(rows(groups), R.id.name, "公司团餐（0人）")).isChecked());
    }

    @Test public void history_showsEachSendsOutcome() throws Exception {
        PromotionListActivity list = openPromotions();
        shadowOf(list).clickMenuItem(R.id.group_send_record);
        GroupSendRecordActivity history = next(list, GroupSendRecordActivity.class);
        RecyclerView records = rows(history);
        // Three records, one for each outcome: sending, failed and succeeded.
        waitFor("the records", () -> records.getChildCount() == 3);

        View sending = row(records, R.id.title, "中秋团圆套餐");
        // A send in progress shows the expected number of recipients, a failed one its reason, and
        // a finished one the number actually reached.
        assertEquals("发送中... 预计收到人数 2", text(sending, R.id.status) + " " + text(sending, R.id.people_num));
        View failed = row(records, R.id.title, "会员日双倍积分");
        assertEquals("发送失败 所选门店和分组下没有顾客", text(failed, R.id.status) + " " + text(failed, R.id.remark));
        View done = row(records, R.id.title, "新店开业 全场八折");
        assertEquals("发送成功 实际收到人数 4", text(done, R.id.status) + " " + text(done, R.id.people_num));
    }
}
