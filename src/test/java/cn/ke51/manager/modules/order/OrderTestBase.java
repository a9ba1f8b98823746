package cn.ke51.manager.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.message.MessageTestBase;
import cn.ke51.manager.modules.message.ui.CustomerMessageListActivity;
import stubserver.OrderEndpoints;
import stubserver.State;

/**
 * What the order screens' tests share: the order tab, the chat bubbles that open an order's
 * detail, dialogs, menus and the stored orders.
 */
abstract class OrderTestBase extends MessageTestBase {

    /** Shows the main screen's order tab, as a tap on the bottom bar does; returns its list. */
    static RecyclerView orderTab(MainActivity main) {
        View tab = find(main.getWindow().getDecorView(), R.id.bb_tab_title, "订单");
        assertNotNull("no order tab", tab);
        ((View) tab.getParent().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.order_list);
        waitFor("the order list", () -> list.getAdapter() != null && titles(list).contains("午餐套餐"));
        return list;
    }

    /** The titles of the list's order rows, top to bottom. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            View title = find(row(list, pos), R.id.title, null);
            if (title != null) titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }

    static void tapRow(RecyclerView list, String title) {
        int pos = titles(list).indexOf(title);
        assertTrue(title + " not in " + titles(list), pos >= 0);
        row(list, pos).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of a list position, scrolled into view. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }

    /** The first view under root with this id whose text is the given one (any text if null). */
    static View find(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen a route opened (the router starts it from the application), started as Android would. */
    static <T extends Activity> T routed(Class<T> expected) {
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertNotNull("the route opened nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** The detail screen that a tap on the order's bubble opens, in the customer's chat (customer tab, customer, chat). */
    <T extends Activity> T fromChatBubble(Class<T> screen, String customer, String bubbleText) throws Exception {
        CustomerMessageListActivity chat = chatWith(customer, bubbleText);
        row(messages(chat), bubbleText).findViewById(R.id.rl_content).performClick();
        ShadowLooper.idleMainLooper();
        return next(chat, screen);
    }

    /** The options menu as the screen prepares it now. */
    static Menu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Taps a menu item, which must be enabled. */
    static void tapMenu(Activity activity, int id) {
        MenuItem item = menu(activity).findItem(id);
        assertNotNull("no menu item " + id, item);
        assertTrue("menu item disabled: " + item.getTitle(), item.isEnabled());
        activity.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    protected static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog: " + dialog, dialog instanceof MaterialDialog && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    /** Picks an item of the single-choice dialog on screen and confirms it. */
    static void choose(String item) {
        waitFor("a choice of " + item, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().contains(item));
        MaterialDialog dialog = dialog();
        int index = dialog.getItems().indexOf(item);
        assertTrue(item + " not in " + dialog.getItems(), index >= 0);
        dialog.setSelectedIndex(index);
        positive(dialog);
    }

    static void positive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the message dialog an operation shows, returns its text and closes it. */
    static String answer(String operation) {
        waitFor(operation + "'s answer", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() == null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() == null);
        MaterialDialog dialog = dialog();
        String text = dialog.getContentView().getText().toString();
        positive(dialog);
        return text;
    }

    static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /** The labels of the operation buttons a detail screen shows now. */
    static String buttons(Activity activity, int layout) {
        ViewGroup bar = activity.findViewById(layout);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (names.length() > 0) names.append(',');
            names.append(((TextView) bar.getChildAt(i)).getText());
        }
        return names.toString();
    }

    static void tapButton(Activity activity, int layout, String name) {
        ViewGroup bar = activity.findViewById(layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (name.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no button " + name + " in " + buttons(activity, layout));
    }

    // ---- the server's side ----

    State.Order order(String no) {
        synchronized (server.state()) {
            for (State.Order o : server.state().orders) if (o.no.equals(no)) return o;
        }
        throw new AssertionError("no order " + no);
    }

    OrderEndpoints.Detail detail(String no) {
        synchronized (server.state()) {
            return server.state().orderDetail(no);
        }
    }
}
