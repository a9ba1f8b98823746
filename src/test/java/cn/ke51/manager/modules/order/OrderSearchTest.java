/*
 * Searches orders from the search screen opened from the order tab. Blank input made of spaces is
 * refused with a toast, and a name that matches nothing also gets a toast. A name matching one
 * order lists only that order, and part of an order number finds the order by number. Tapping the
 * result opens the routed detail with the full number as the "no" extra.
 */
package cn.ke51.manager.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import java.util.Collections;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.order.ui.CFOrderDetailActivity;
import cn.ke51.manager.modules.order.ui.OrderSearchActivity;

public class OrderSearchTest extends OrderTestBase {

    @Test public void searchByNumberOrName_blankRefused_thenOpensTheOrder() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        orderTab(main);
        tapMenu(main, R.id.search);
        OrderSearchActivity search = next(main, OrderSearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        // The search button stays disabled until text is typed, so the blank case goes through the
        // keyboard's search action.
        assertFalse("nothing typed", search.findViewById(R.id.btn_search).isEnabled());

        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入订单号、名称搜索", lastToast());

        type(search, R.id.et_search, "火锅");
        click(search, R.id.btn_search);
        waitFor("no match", () -> "搜索不到匹配的订单".equals(lastToast()));

        type(search, R.id.et_search, "奶茶");
        click(search, R.id.btn_search);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor("the match", () -> titles(list).equals(Collections.singletonList("奶茶两杯")));
        // "0000004" is part of A0000004, so a partial number still matches.
        type(search, R.id.et_search, "0000004");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the match by number", () -> titles(list).equals(Collections.singletonList("外卖订单")));

        tapRow(list, "外卖订单");
        CFOrderDetailActivity detail = routed(CFOrderDetailActivity.class);
        assertEquals("A0000004", detail.getIntent().getStringExtra("no"));
    }
}
