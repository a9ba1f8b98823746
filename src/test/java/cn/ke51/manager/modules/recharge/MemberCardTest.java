/*
 * Covers the shop's recharge cards. The list is opened by the "recharge" route, a card is deleted
 * from the long-press menu, and the usage page is opened. The save button of a new card waits for
 * both amounts, and the save is refused when the cash-back exceeds the recharge amount. Rows are
 * read through text(), and the server's cards through cardIdsOfShop and the last stored card, each
 * under the state's lock.
 */
package cn.ke51.manager.modules.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.modules.recharge.ui.AddMemberCardActivity;
import cn.ke51.manager.modules.recharge.ui.MemberCardListActivity;
import stubserver.State;

public class MemberCardTest extends ServerTestBase {

    @Test public void cards_fromTheRechargeRoute_deletedAfterLongPress_andTheUsagePage() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MemberCardListActivity list = route("recharge", MemberCardListActivity.class);
        assertEquals("会员卡", list.getSupportActionBar().getTitle().toString());
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        waitFor("the shop's three cards", () -> cards.getChildCount() == 3);
        // text() reads laid-out child views by position, so only rows on screen can be checked.
        assertEquals("充80元", text(cards, 0, R.id.price));
        assertEquals("实际得20元", text(cards, 0, R.id.origin_price));

        cards.getChildAt(0).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The menu holds a single operation. Its rows fill in after the dialog shows, hence the
        // wait.
        waitFor("the operations", () -> menu.getRecyclerView().getChildCount() == 1);
        assertEquals("删除会员卡", ((TextView) menu.getRecyclerView().getChildAt(0).findViewById(R.id.md_title)).getText().toString());
        menu.getRecyclerView().getChildAt(0).performClick();
        // Deleting the first card leaves two, with the 100 card now first. Shop 1 keeps ids 2 and
        // 3, so the deleted card was id 1.
        waitFor("the card to go", () -> cards.getChildCount() == 2);
        assertEquals("充100元", text(cards, 0, R.id.price));
        assertEquals(List.of("2", "3"), cardIdsOfShop("1"));

        shadowOf(list).clickMenuItem(R.id.use_intro);
        WebViewActivity usage = next(list, WebViewActivity.class);
        // The usage menu item opens a web screen with a fixed URL in its extra.
        assertEquals("http://www.shop-host.example/Pub/kwyRechargeInfo", usage.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test public void addCard_saveWaitsForBothAmounts_refusesCashBackAboveTheAmount() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        MemberCardListActivity list = route("recharge", MemberCardListActivity.class);
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        waitFor("the cards", () -> cards.getChildCount() == 3);

        shadowOf(list).clickMenuItem(R.id.add_member_card);
        AddMemberCardActivity add = next(list, AddMemberCardActivity.class);
        Button save = add.findViewById(R.id.btn_save);
        // Save starts disabled and is enabled only once both fields have text.
        assertFalse(save.isEnabled());
        type(add, R.id.et_price, "300");
        assertFalse("no cash-back yet", save.isEnabled());
        type(add, R.id.et_origin_price, "350");
        assertTrue(save.isEnabled());
        click(add, R.id.btn_save);
        // A cash-back of 350 on a recharge of 300 is refused with a toast, and the screen stays
        // open.
        assertEquals("返现金额不能大于充值金额", lastToast());
        assertFalse(add.isFinishing());

        type(add, R.id.et_origin_price, "80");
        click(add, R.id.btn_save);
        // The screen finishing marks the save, after which the list shows a fourth card at index
        // 3.
        waitFor("the card to be saved", add::isFinishing);
        waitFor("the new card in the list", () -> cards.getChildCount() == 4);
        assertEquals("充300元", text(cards, 3, R.id.price));
        synchronized (server.state()) {
            // The new card is the last one stored; it belongs to shop 1 and holds the typed
            // amounts as strings.
            State.RechargeCard card = server.state().recharge_cards.get(server.state().recharge_cards.size() - 1);
            assertEquals("1", card.shop_id);
            assertEquals("300", card.price);
            assertEquals("80", card.original_price);
        }
    }

    /**
     * Reads by child position, so a row that is not laid out gives a NullPointerException.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Collects one shop's card ids in stored order, under the state's lock as the other reads here
     * do.
     */
    private List<String> cardIdsOfShop(String shopId) {
        List<String> ids = new ArrayList<>();
        synchronized (server.state()) {
            for (State.RechargeCard c : server.state().recharge_cards) if (c.shop_id.equals(shopId)) ids.add(c.id);
        }
        return ids;
    }
}
