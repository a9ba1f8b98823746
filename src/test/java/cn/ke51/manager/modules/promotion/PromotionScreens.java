package cn.ke51.manager.modules.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.component.jsBridge.BridgeWebView;
import cn.ke51.manager.modules.promotion.adapter.PromotionListAdapter;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.ui.PromotionListActivity;
import stubserver.State;

/** What the promotion tests share: the list from the route, rows, dialogs, the editor's page. */
abstract class PromotionScreens extends ServerTestBase {

    /** Logs in as the owner and opens the "promotion" route; returns the list once it shows. */
    protected PromotionListActivity openPromotions() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        PromotionListActivity list = route("promotion", PromotionListActivity.class);
        waitFor("the promotions", () -> rows(list).getChildCount() > 0);
        return list;
    }

    protected static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The titles of the promotion list, in order. */
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Promotion p : ((PromotionListAdapter) list.getAdapter()).getList()) titles.add(p.getTitle());
        return titles;
    }

    /** The shown row holding a view with the given id that reads text. */
    protected static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View label = child.findViewById(id);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) return child;
        }
        throw new AssertionError("no row showing " + text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks an item of the list dialog shown last. */
    protected static void choose(String item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        int position = dialog.getItems().indexOf(item);
        assertEquals(true, position >= 0);
        RecyclerView items = dialog.getRecyclerView();
        waitFor("the dialog's items", () -> items.getChildCount() > position);
        items.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The positive button of the dialog shown last. */
    protected static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown page of a pager screen (the fragment the pager made primary). */
    protected static Fragment shownPage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f;
        }
        throw new AssertionError("no page shown");
    }

    protected State.Promotion promotion(String id) {
        synchronized (server.state()) {
            for (State.Promotion p : server.state().promotions) if (p.id.equals(id)) return p;
        }
        return null;
    }

    protected State.Promotion promotionTitled(String title) {
        synchronized (server.state()) {
            for (State.Promotion p : server.state().promotions) if (p.title.equals(title)) return p;
        }
        return null;
    }

    // ---- the template editor's page: WebView runs no script here, so the test acts as the page's
    // script does through the bridge (window.KwyBridgeNative and window.KwyBridge._receive) ----

    /** The page has loaded: the editor puts the bridge into it. */
    protected static BridgeWebView pageLoaded(Activity editor) {
        BridgeWebView web = editor.findViewById(R.id.bridgeWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        return web;
    }

    /** A message the page posts to the app. */
    protected static void postFromPage(BridgeWebView web, JSONObject message) throws Exception {
        Object endpoint = shadowOf(web).getJavascriptInterface("KwyBridgeNative");
        Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(endpoint, message.toString());
        ShadowLooper.idleMainLooper();
    }

    /** The message the app handed to the page last. */
    protected static JSONObject lastToPage(BridgeWebView web) throws Exception {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String literal = script.substring(script.indexOf("_receive(") + "_receive(".length(), script.lastIndexOf(')'));
        return new JSONObject((String) new JSONTokener(literal).nextValue());
    }

    /** "下一步" in the editor: the app asks the page for its HTML ("getHtml"), the page gives html. */
    protected static void nextWithHtml(Activity editor, String html) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.next);
        BridgeWebView web = editor.findViewById(R.id.bridgeWebView);
        JSONObject call = lastToPage(web);
        assertEquals("getHtml", call.getString("handlerName"));
        postFromPage(web, new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", html));
    }
}
