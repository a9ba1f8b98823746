/*
 * Searches customers from the customer tab. An empty search only toasts a prompt, and a name with
 * no match toasts that none was found. A phone prefix lists several customers, a narrower name
 * leaves one, and that row opens its detail. Searches are submitted both through the keyboard's
 * search action and through the search button.
 */
package cn.ke51.manager.modules.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.customer.ui.CustomerSearchActivity;
import cn.ke51.manager.modules.main.ui.MainActivity;

public class CustomerSearchTest extends CustomerTestBase {

    @Test public void searchCustomers_byNameOrPhone_fromTheCustomerTab() throws Exception {
        MainActivity main = customerTab();
        click(main, R.id.rl_search);
        CustomerSearchActivity search = next(main, CustomerSearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        assertFalse("nothing typed", search.findViewById(R.id.btn_search).isEnabled());
        // The button is disabled while the field is empty, so the empty search is sent through the
        // editor action instead.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入客户名搜索", lastToast());

        type(search, R.id.et_search, "李");
        click(search, R.id.btn_search);
        waitFor("no match", () -> "搜索不到匹配的客户".equals(lastToast()));

        // The ten-digit prefix is shared by 王先生's 13900000001 and 陈女士's 13900000002, and both rows
        // are expected.
        type(search, R.id.et_search, "1390000000");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        row(list, "陈女士");
        // the other shop's customer is not found
        assertTrue(hasRow(list, "王先生"));
        assertFalse(hasRow(list, "孙先生"));

        type(search, R.id.et_search, "陈");
        click(search, R.id.btn_search);
        // The wait ends once 王先生's row is gone from the refreshed list.
        waitFor("one customer", () -> !hasRow(list, "王先生"));
        row(list, "陈女士").performClick();
        CustomerDetailActivity detail = next(search, CustomerDetailActivity.class);
        waitFor("the customer's detail", () -> "13900000002".equals(text(detail, R.id.tel)));
    }
}
