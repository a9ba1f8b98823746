package cn.ke51.manager.modules.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.main.ui.CustomerListFragment;
import cn.ke51.manager.modules.main.ui.MainActivity;

/**
 * What the customer, tag and member level tests share: the customer tab, a customer's detail
 * opened from it, rows of lists found by their text, the options menu and the dialogs.
 */
public abstract class CustomerTestBase extends ServerTestBase {

    /** The main screen of the shop's owner, on the customer tab with its list loaded. */
    protected MainActivity customerTab() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        View tab = null;
        for (View title : views(main.getWindow().getDecorView(), R.id.bb_tab_title)) {
            if ("顾客".equals(((TextView) title).getText().toString())) tab = (View) title.getParent().getParent();
        }
        assertNotNull("no customer tab", tab);
        tab.performClick();
        RecyclerView list = customerList(main);
        waitFor("the customers", () -> list.getChildCount() > 0);
        return main;
    }

    /** The customer tab's list. */
    protected static RecyclerView customerList(MainActivity main) {
        waitFor("the customer tab", () -> fragment(main) != null && fragment(main).getView() != null);
        return fragment(main).getView().findViewById(R.id.recyclerView);
    }

    private static CustomerListFragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerListFragment) return (CustomerListFragment) f;
        }
        return null;
    }

    /** The detail of a customer, tapped in the customer tab's list, once it has loaded. */
    protected CustomerDetailActivity detailOf(String name) throws Exception {
        MainActivity main = customerTab();
        row(customerList(main), name).performClick();
        CustomerDetailActivity detail = next(main, CustomerDetailActivity.class);
        waitFor("the customer's detail", () -> name.equals(text(detail, R.id.name)));
        return detail;
    }

    /** The row of the list that shows this text, scrolled to (waiting for it to be loaded). */
    protected static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor("a row showing " + text, () -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (shows(list.getChildAt(c), text)) found[0] = list.getChildAt(c);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether some row of the list shows this text. */
    protected static boolean hasRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (shows(list.getChildAt(c), text)) return true;
            }
        }
        return false;
    }

    /** Whether the view or one inside it shows exactly this text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An item of the screen's options menu, once the menu holds it. */
    protected static MenuItem menuItem(Activity activity, int id) {
        waitFor("menu item " + id, () -> {
            activity.invalidateOptionsMenu();
            return shadowOf(activity).getOptionsMenu() != null && shadowOf(activity).getOptionsMenu().findItem(id) != null;
        });
        return shadowOf(activity).getOptionsMenu().findItem(id);
    }

    /** Taps an item of the options menu, which must be there and enabled. */
    protected static void clickMenu(Activity activity, int id) {
        if (!menuItem(activity, id).isEnabled()) fail("menu item " + id + " is disabled");
        shadowOf(activity).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    /** The material dialog shown last and still showing. */
    protected static MaterialDialog dialog() {
        MaterialDialog[] found = new MaterialDialog[1];
        waitFor("a dialog", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i) instanceof MaterialDialog && shown.get(i).isShowing()) found[0] = (MaterialDialog) shown.get(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks an item of the list dialog shown last. */
    protected static void pick(String item) {
        MaterialDialog dialog = dialog();
        row(dialog.getRecyclerView(), item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static java.util.List<View> views(View root, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), id));
        }
        return found;
    }
}
