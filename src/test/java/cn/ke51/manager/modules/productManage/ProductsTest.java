/*
 * Robolectric tests that drive the product list, search, product detail, spec list, add-product
 * and category screens against the stub server. Each test checks both what the views show and what
 * server.state() now holds. State reads hold the state's lock, since the stub server changes it
 * while serving the app. Rows of a RecyclerView are reached by scrolling to them and waiting for
 * their holder, because only laid-out rows have one. Dialogs are found as the latest
 * MaterialDialog, or as the last DialogFragment's dialog for the spec editor.
 */
package cn.ke51.manager.modules.productManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.common.FieldEditActivity;
import cn.ke51.manager.modules.productManage.ui.AddProductActivity;
import cn.ke51.manager.modules.productManage.ui.ProductCateListActivity;
import cn.ke51.manager.modules.productManage.ui.ProductDetailActivity;
import cn.ke51.manager.modules.productManage.ui.ProductListActivity;
import cn.ke51.manager.modules.productManage.ui.ProductSearchActivity;
import cn.ke51.manager.modules.productManage.ui.SpecListActivity;
import stubserver.ProductEndpoints;
import stubserver.State;

/** Products, their specs and categories, from the "productList" and "product/id/:{id}" routes. */
public class ProductsTest extends ServerTestBase {

    // ---- helpers ----

    private ProductEndpoints.Product product(String name) {
        synchronized (server.state()) {
            // Returns the first product with that exact name, or null when none matches; the
            // delete test relies on the null.
            for (ProductEndpoints.Product p : server.state().products) if (p.name.equals(name)) return p;
        }
        return null;
    }

    private List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        synchronized (server.state()) {
            for (State.Category c : server.state().product_categories) {
                // Categories of other shops in the state are left out, so the size can be compared
                // with the one shop's list on screen.
                if (c.shop_id.equals("1")) names.add(c.name);
            }
        }
        return names;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row at the adapter position, laid out (scrolled to) first. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView binds only rows that are laid out, and findViewHolderForAdapterPosition
        // returns null for others, so the row is scrolled to and waited for before use.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rows of a product list: its adapter's count less the load-more footer. */
    private static int products(Activity activity) {
        // The footer is counted by the adapter, so 21 items mean 20 products, and an empty result
        // (one item, the footer) gives 0, as the no-match search expects.
        return list(activity).getAdapter().getItemCount() - 1;
    }

    private static MaterialDialog materialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Picks an entry of the list dialog shown last. */
    private static void choose(int index) {
        RecyclerView items = materialDialog().getRecyclerView();
        // The dialog's entries are bound after it shows, so the holder at index is waited for
        // before clicking it.
        waitFor("the dialog's entries", () -> items.findViewHolderForAdapterPosition(index) != null);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Edits a field in FieldEditActivity opened from the screen and returns the value to it. */
    private static void editField(Activity from, String value) {
        FieldEditActivity edit = next(from, FieldEditActivity.class);
        type(edit, R.id.et_field, value);
        // The value is saved from the editor's menu, then back returns to the screen that opened
        // it so that screen can act on the new value.
        shadowOf(edit).clickMenuItem(R.id.save);
        back(from, edit);
    }

    private static AlertDialog specDialog(FragmentActivity activity) {
        // The spec editor is a DialogFragment whose dialog exists only once shown, so the wait
        // checks for a fragment holding a dialog.
        waitFor("the spec dialog", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null));
        // reduce((a, b) -> b) keeps the last DialogFragment's dialog, so the newest one is used if
        // an earlier fragment is still attached.
        return (AlertDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).map(f -> ((DialogFragment) f).getDialog())
                .reduce((a, b) -> b).get();
    }

    private ProductDetailActivity openDetail(String id) throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ProductDetailActivity detail = route("product/id/" + id, ProductDetailActivity.class);
        // A non-empty name shows the product has loaded; the fields checked afterwards are filled
        // by then.
        waitFor("the product", () -> text(detail, R.id.product_name).length() > 0);
        return detail;
    }

    // ---- jobs ----

    @Test public void productList_pagesOnScroll_andFiltersByCategory() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ProductListActivity list = route("productList", ProductListActivity.class);
        // The first page holds 20 products; scrolling far past the end brings the footer in and
        // loads the second page, giving 22.
        waitFor("the first page", () -> products(list) == 20);
        assertEquals("宫保鸡丁", text(row(list(list), 0), R.id.product_name));
        assertEquals(" ¥ 38.00", text(row(list(list), 0), R.id.product_price));

        list(list).scrollBy(0, 100000);
        waitFor("the second page", () -> products(list) == 22);
        // Position 21 is the last product of the second page.
        assertEquals("矿泉水", text(row(list(list), 21), R.id.product_name));

        View filter = list.findViewById(R.id.filterView);
        // The filter's first tab reads 全部分类 only once the categories have loaded, and opening it
        // earlier would show an empty popup.
        waitFor("the categories", () -> ((TextView) ((ViewGroup) filter).getChildAt(0)).getText().toString().startsWith("全部分类"));
        ((ViewGroup) filter).getChildAt(0).performClick();
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        ListView choices = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // Five choices are offered; position 3 is the drink category, and the click passes 3 as
        // both position and id.
        assertEquals(5, choices.getAdapter().getCount());
        assertEquals("饮品", ((TextView) choices.getAdapter().getView(3, null, choices)).getText().toString());
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        // Filtering by drinks replaces the list with the five drinks, topped by 可乐.
        waitFor("the drinks", () -> products(list) == 5);
        assertEquals("可乐", text(row(list(list), 0), R.id.product_name));
        assertTrue(((TextView) ((ViewGroup) filter).getChildAt(0)).getText().toString().startsWith("饮品"));
    }

    @Test public void shelfOff_afterConfirm_thenDeleteByLongPress() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ProductListActivity list = route("productList", ProductListActivity.class);
        waitFor("the first page", () -> products(list) == 20);
        Button status = row(list(list), 0).findViewById(R.id.product_status);
        // A product on the shelf shows 下架; after the confirmed change the button reads 上架 and the
        // server's status is "0".
        assertEquals("下架", status.getText().toString());
        status.performClick();
        confirm();
        waitFor("the shelf change", () -> "下架成功".equals(lastToast()));
        assertEquals("上架", ((Button) row(list(list), 0).findViewById(R.id.product_status)).getText().toString());
        assertEquals("0", product("宫保鸡丁").status);

        // Long-pressing row 1 (鱼香肉丝) and confirming deletes it, so 麻婆豆腐 moves up to position 1 and
        // the count drops to 19.
        row(list(list), 1).performLongClick();
        confirm();
        waitFor("the delete", () -> products(list) == 19);
        assertEquals("麻婆豆腐", text(row(list(list), 1), R.id.product_name));
        assertEquals(null, product("鱼香肉丝"));
    }

    @Test public void search_needsAKeyword_findsByName_andSaysWhenNothingMatches() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ProductListActivity list = route("productList", ProductListActivity.class);
        click(list, R.id.rl_search);
        ProductSearchActivity search = next(list, ProductSearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        // Searching with an empty field only raises a toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入商品名搜索", lastToast());

        // "鸡" matches two products, shown in server order.
        type(search, R.id.et_search, "鸡");
        click(search, R.id.btn_search);
        waitFor("the matches", () -> products(search) == 2);
        assertEquals("宫保鸡丁", text(row(list(search), 0), R.id.product_name));
        assertEquals("口水鸡", text(row(list(search), 1), R.id.product_name));

        // A second search replaces the results; with no match the adapter holds only its footer,
        // so products() reads 0.
        type(search, R.id.et_search, "披萨");
        click(search, R.id.btn_search);
        waitFor("no match", () -> "搜索不到匹配的商品".equals(lastToast()));
        assertEquals(0, products(search));
    }

    @Test public void editProduct_aRefusedValueIsRolledBack_beforeTheNextEdit() throws Exception {
        ProductDetailActivity detail = openDetail("1");
        assertEquals("38.00", text(detail, R.id.price));
        assertEquals("热菜", text(detail, R.id.product_cate));

        click(detail, R.id.rl_price);
        // A price with three decimals is refused by the server with a toast, and the screen keeps
        // showing 38.00.
        editField(detail, "38.123");
        waitFor("the refusal", () -> "价格格式不正确".equals(lastToast()));
        assertEquals("38.00", text(detail, R.id.price));

        click(detail, R.id.rl_product_name);
        // The name edit is saved with the product's other fields; the stored price still being
        // 38.0 shows the refused value was not carried into this save.
        editField(detail, "宫保鸡丁（微辣）");
        waitFor("the new name", () -> "宫保鸡丁（微辣）".equals(text(detail, R.id.product_name)));
        ProductEndpoints.Product saved = product("宫保鸡丁（微辣）");
        assertEquals(38.0, saved.price, 0.001);
        assertEquals("38.00", text(detail, R.id.price));
    }

    @Test public void specs_addEditAndDelete_eachChangingOnlyItsRow() throws Exception {
        ProductDetailActivity detail = openDetail("1");
        click(detail, R.id.rl_spec);
        SpecListActivity specs = next(detail, SpecListActivity.class);
        RecyclerView rows = list(specs);
        // Three items: the product's two specs and the 添加规格 footer.
        waitFor("the specs", () -> rows.getAdapter().getItemCount() == 3);

        row(rows, 2).performClick(); // the footer: 添加规格
        AlertDialog add = specDialog(specs);
        ((EditText) add.findViewById(R.id.et_spec_name)).setText("特大份");
        ((EditText) add.findViewById(R.id.et_spec_price)).setText("48");
        ((EditText) add.findViewById(R.id.et_spec_stock_sum)).setText("10");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new spec takes position 2, ahead of the footer, and the server's product now has
        // three specs.
        waitFor("the new spec", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals("特大份", text(row(rows, 2), R.id.name));
        assertEquals(3, product("宫保鸡丁").specs.size());

        // Editing the first spec (小份) to price 26 must leave 大份 and 特大份 in their rows.
        row(rows, 0).performClick();
        AlertDialog edit = specDialog(specs);
        assertEquals("小份", ((EditText) edit.findViewById(R.id.et_spec_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_spec_price)).setText("26");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the edited spec", () -> "¥26.00".equals(text(row(rows, 0), R.id.price)));
        assertEquals("大份", text(row(rows, 1), R.id.name));
        assertEquals("特大份", text(row(rows, 2), R.id.name));
        assertEquals(26.0, product("宫保鸡丁").specs.get(0).price, 0.001);

        // Long-pressing 大份 opens a list whose entry 0 deletes it; 特大份 then moves to position 1.
        row(rows, 1).performLongClick();
        choose(0); // 删除规格
        waitFor("the delete", () -> rows.getAdapter().getItemCount() == 3);
        assertEquals("特大份", text(row(rows, 1), R.id.name));
        assertFalse(product("宫保鸡丁").specs.stream().anyMatch(s -> s.name.equals("大份")));
    }

    @Test public void addProduct_showsAtTheTopOfTheListBehind() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        // The route's intent is captured and the list built through a controller, so the test can
        // stop and later restart it as the screen behind the add screen.
        cn.sylenix.router.Router.open("activity://productList");
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        ActivityController<ProductListActivity> behind = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        ProductListActivity list = behind.get();
        waitFor("the first page", () -> products(list) == 20);

        shadowOf(list).clickMenuItem(R.id.add);
        AddProductActivity add = next(list, AddProductActivity.class);
        // Pauses and stops the list as it would be while covered, so its resume later is what
        // refreshes it.
        behind.pause().stop();
        type(add, R.id.eet_name, "酸辣汤");
        type(add, R.id.eet_price, "12");
        shadowOf(add).clickMenuItem(R.id.save);
        // Saving without a category is refused by the app before any request.
        assertEquals("请选择商品分类", lastToast());

        click(add, R.id.eet_cate);
        ProductCateListActivity cates = next(add, ProductCateListActivity.class);
        // Four categories; the one at position 2 is 饮品, saved below as cate_id "3".
        waitFor("the categories", () -> list(cates).getAdapter().getItemCount() == 4);
        row(list(cates), 2).performClick();
        back(add, cates);
        assertEquals("饮品", text(add, R.id.eet_cate));
        shadowOf(add).clickMenuItem(R.id.save);
        // The add screen finishes itself once the server has saved the product.
        waitFor("the saved product", add::isFinishing);
        ProductEndpoints.Product saved = product("酸辣汤");
        assertEquals("3", saved.cate_id);
        assertEquals("1", saved.status);

        // Back on the list after restart and resume, the new product shows first and the count
        // grows from 20 to 21.
        behind.restart().resume();
        assertEquals(21, products(list));
        assertEquals("酸辣汤", text(row(list(list), 0), R.id.product_name));
    }

    @Test public void categories_addDeleteAndPickOne() throws Exception {
        // Product 9 starts in 凉菜 and ends in 主食 (cate_id "4") after a pick from the list.
        ProductDetailActivity detail = openDetail("9");
        assertEquals("凉菜", text(detail, R.id.product_cate));
        click(detail, R.id.rl_product_cate);
        ProductCateListActivity cates = next(detail, ProductCateListActivity.class);
        RecyclerView rows = list(cates);
        waitFor("the categories", () -> rows.getAdapter().getItemCount() == 4);

        shadowOf(cates).clickMenuItem(R.id.add);
        // The add menu opens an input dialog; its text becomes the new category's name.
        materialDialog().getInputEditText().setText("汤品");
        confirm();
        waitFor("the new category", () -> rows.getAdapter().getItemCount() == 5);
        // The new category is added last, at position 4, and the shop's server list grows to five.
        assertEquals("汤品", text(row(rows, 4), R.id.text1));
        assertEquals(5, categoryNames().size());

        // Long-pressing the new category and confirming removes it from both the list and the
        // server.
        row(rows, 4).performLongClick();
        confirm();
        waitFor("the delete", () -> rows.getAdapter().getItemCount() == 4);
        assertFalse(categoryNames().contains("汤品"));

        // Clicking a category picks it; back on the detail screen the pick is saved and shown.
        row(rows, 3).performClick();
        back(detail, cates);
        waitFor("the saved category", () -> "主食".equals(text(detail, R.id.product_cate)));
        assertEquals("4", product("拍黄瓜").cate_id);
    }
}
