/*
 * Helpers shared by the coupon tests. onServer reads the server state inside a block synchronized
 * on that state. The other helpers find and tap coupon rows by name, press menu items, pick items
 * in the latest material dialog, and lay out or swipe RecyclerView rows. Each helper that sends an
 * event ends with ShadowLooper.idleMainLooper, so work the tap posted to the main looper runs
 * before the test checks the screen. Dialog helpers use the latest dialog Robolectric recorded, so
 * they must be called while the intended dialog is the last one shown.
 */
package cn.ke51.manager.modules.coupon;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import stubserver.State;

/**
 * What the coupon, bonus and random-reduce tests share: reading the stand-in server's state,
 * and working the app's lists, dialogs and menus as a user does.
 */
public abstract class CouponTestBase extends ServerTestBase {

    /** Reads the server's state under its lock. */
    protected <T> T onServer(Supplier<T> read) {
        // The read runs while holding the state object's monitor, so it excludes other code
        // synchronized on that object. An object it returns can still change after the lock is
        // released.
        synchronized (server.state()) {
            return read.get();
        }
    }

    /**
     * Looks up a shop coupon by exact name, giving the first match, or null when none has that
     * name.
     */
    protected State.ShopCoupon serverCoupon(String name) {
        return onServer(() -> {
            for (State.ShopCoupon c : server.state().shop_coupons) if (c.name.equals(name)) return c;
            return null;
        });
    }

    /** The coupon list of the "shopcoupon" route, once its totals are in. */
    protected CouponListNewActivity openCouponList() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        CouponListNewActivity list = route("shopcoupon", CouponListNewActivity.class);
        TextView grant = list.findViewById(R.id.tv_coupon_grant);
        // The list counts as loaded once the granted total no longer reads "0", so the data must
        // give a nonzero total.
        waitFor("the coupons", () -> !"0".equals(grant.getText().toString()));
        return list;
    }

    /** The names the coupon list shows. */
    protected static List<String> shownCoupons(Activity list) {
        ListView lv = list.findViewById(R.id.lv_coupon);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built by the adapter's getView with no recycled view. The names
            // therefore come from the adapter's data, including rows scrolled out of view.
            View row = lv.getAdapter().getView(i, null, lv);
            names.add(((TextView) row.findViewById(R.id.tv_coupon_name)).getText().toString());
        }
        return names;
    }

    protected static void tapCoupon(Activity list, String name) {
        ListView lv = list.findViewById(R.id.lv_coupon);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (((TextView) row.findViewById(R.id.tv_coupon_name)).getText().toString().equals(name)) {
                // The row's index is passed as both position and id. Only the first row whose name
                // matches is tapped, and the method returns at once.
                lv.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row matches; the message lists the names shown.
        throw new AssertionError("no coupon " + name + " in " + shownCoupons(list));
    }

    protected static void menu(Activity activity, int id) {
        // Clicks the item through Robolectric's shadow of the activity, then runs posted
        // main-looper work.
        shadowOf(activity).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    protected static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog has been shown. The cast throws ClassCastException when the latest
        // dialog is not a MaterialDialog.
        assertNotNull("no dialog", dialog);
        return (MaterialDialog) dialog;
    }

    /** Picks an item of the list dialog showing. */
    protected static void choose(String item) {
        MaterialDialog dialog = latestDialog();
        List<CharSequence> items = dialog.getItems();
        int index = -1;
        // The loop keeps going after a match, so with duplicates the last one wins. For example,
        // items A, B, A and item A give index 2.
        for (int i = 0; i < items.size(); i++) if (items.get(i).toString().equals(item)) index = i;
        if (index < 0) throw new AssertionError("no item " + item + " in " + items);
        // Items are tapped as RecyclerView rows, which exist only after tapRow lays the list out.
        tapRow(dialog.getRecyclerView(), index);
    }

    protected static List<String> dialogItems() {
        List<String> items = new ArrayList<>();
        for (CharSequence item : latestDialog().getItems()) items.add(item.toString());
        return items;
    }

    /** Presses the positive button of the dialog showing. */
    protected static void confirm() {
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays a list out so its rows exist, and taps the row at the position. */
    protected static void tapRow(RecyclerView rv, int position) {
        // A list that was never laid out has no view holders, so findViewHolderForAdapterPosition
        // would return null.
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void layout(View view) {
        // A nonzero width means the view already has a size, and it is left as it is. Otherwise it
        // is measured exactly 720 pixels wide and at most 1280 high, then placed at the origin.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /** Drags the row at the position of a list to the left, as a finger does. */
    protected static void swipeLeft(RecyclerView rv, int position) {
        layout(rv);
        // A position with no laid-out row gives a null holder and a NullPointerException here.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag starts 10 pixels inside the right edge and makes ten moves of a tenth of the
        // width each. At 720 wide it starts at 710 and moves 72 a step to end at 710 − 720 = −10;
        // the finger lifts at x 0.
        float from = rv.getWidth() - 10;
        // Moves are stamped 10 ms apart from the down time, and the up comes at 110 ms, so the
        // gesture is a quick drag.
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    from - step * (rv.getWidth() / 10f), y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 0, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
