/*
 * Checks the staff authorization screen against the stub server: one waiting request is opened by
 * scanning its code and approved, another is opened from the list and refused, and the status tabs
 * then show each in its place. Results are checked both on screen and in the stub server's
 * authorization records, read through request. The list refreshes inside a pull-to-refresh frame,
 * so the test waits for that frame to return to its initial status before touching rows. It lays
 * the RecyclerView out by hand before reading child views.
 */
package cn.ke51.manager.modules.Authorization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.Authorization.ui.AuthorizationDetailActivity;
import cn.ke51.manager.modules.Authorization.ui.AuthorizationListActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import stubserver.AuthEndpoints;

public class AuthorizationTest extends ServerTestBase {

    @Test public void staffRequests_scanOneAndConfirm_refuseAnother_tabsFollowTheStatus() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        AuthorizationListActivity list = route("authorization", AuthorizationListActivity.class);
        RecyclerView rows = list.findViewById(R.id.authorization_list);
        TabLayout tabs = list.findViewById(R.id.tab_select_type);
        // Two requests wait at the start; the first row is the order-refund request.
        waitFor("the waiting requests", () -> rows.getAdapter().getItemCount() == 2);
        layout(rows);
        assertEquals("申请功能：订单退款", text(rows.getChildAt(0), R.id.tv_module));
        assertEquals("申请人：李小二", text(rows.getChildAt(0), R.id.tv_staff));

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(list).clickMenuItem(R.id.scan);
        scan(list, ScanActivity.class, "KWYAUTH-5F3A21");
        // The scanned code opens that request's detail only after a lookup, so the test waits
        // until a next activity has been started.
        waitFor("the scanned request", () -> shadowOf(list).peekNextStartedActivity() != null);
        AuthorizationDetailActivity detail = next(list, AuthorizationDetailActivity.class);
        waitFor("its detail", () -> "订单退款".equals(text(detail, R.id.tv_module)));
        // the scan also refreshed the list; a refresh asked for before that one is over is dropped
        waitFor("the list at rest", () -> atRest(list));
        assertEquals("示例餐厅（天河店）", text(detail, R.id.tv_shop_name));
        click(detail, R.id.tv_confirm);
        waitFor("the confirmation", () -> "您已通过该申请".equals(text(detail, R.id.tv_tips)));
        assertEquals("已通过该申请", lastToast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_action).getVisibility());
        // Approval marks request 1 with the granted status on the stub server, and the waiting
        // list drops to one row.
        assertEquals("成功授权", request("1").status);
        waitFor("the list without it", () -> rows.getAdapter().getItemCount() == 1);

        waitFor("the list at rest", () -> atRest(list));
        // A fresh layout is needed before getChildAt, as the adapter has changed since the last
        // one.
        layout(rows);
        rows.getChildAt(0).performClick();
        AuthorizationDetailActivity other = next(list, AuthorizationDetailActivity.class);
        waitFor("the other request", () -> "修改商品价格".equals(text(other, R.id.tv_module)));
        click(other, R.id.tv_refuse);
        waitFor("the refusal", () -> "您已拒绝该申请".equals(text(other, R.id.tv_tips)));
        assertEquals("拒绝授权", request("2").status);

        waitFor("an empty waiting tab", () -> rows.getAdapter().getItemCount() == 0
                && list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The tab strip is the TabLayout's first child and its children are the tab views; a tab
        // is selected only after its view is enabled again.
        waitFor("the tabs enabled again", () -> ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1).isEnabled());
        tabs.getTabAt(1).select();
        waitFor("the passed requests", () -> rows.getAdapter().getItemCount() == 2);
        layout(rows);
        assertEquals("申请功能：订单退款", text(rows.getChildAt(0), R.id.tv_module));
        waitFor("the tabs enabled again", () -> ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(2).isEnabled());
        tabs.getTabAt(2).select();
        // The refused tab holds two requests and the one just refused must be the first row, so
        // the layout is redone inside the wait until that row is on top.
        waitFor("the refused requests, the newest first", () -> {
            layout(rows);
            return rows.getAdapter().getItemCount() == 2 && text(rows.getChildAt(0), R.id.tv_module).endsWith("修改商品价格");
        });
    }

    /**
     * Finds a stub-server authorization by id while holding the state object's lock; an unknown id
     * gives null, and the caller's status read then throws NullPointerException.
     */
    private AuthEndpoints.Authorization request(String id) {
        synchronized (server.state()) {
            for (AuthEndpoints.Authorization a : server.state().authorizations) if (a.id.equals(id)) return a;
        }
        return null;
    }

    /** The pull-to-refresh is back where it starts (its status INIT), so it takes a new refresh. */
    private static boolean atRest(AuthorizationListActivity list) {
        try {
            // Reads the frame's private status byte by reflection; a failed lookup becomes an
            // AssertionError, so callers inside waitFor need no checked exception.
            java.lang.reflect.Field status = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mStatus");
            status.setAccessible(true);
            return status.getByte(list.findViewById(R.id.ptrFrameLayout)) == in.srain.cube.views.ptr.PtrFrameLayout.PTR_STATUS_INIT;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Measures the view at exactly 720 by 1280 and lays it out at that size, so a RecyclerView
     * creates views for its visible rows that getChildAt can return.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Both text helpers cast the found view to TextView, so an id that is absent or not a TextView
     * fails the test with an exception.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
