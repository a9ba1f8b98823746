/*
 * Drives the promotion screens against the test server: the paged list with long-press deletion,
 * the detail's statistics and new cover, editing through the template web editor and two form
 * screens, creating from a template through the wizard, and sharing to WeChat. Each test starts
 * with openPromotions() and moves from screen to screen with next(). Results are checked both on
 * screen and in the server's records through promotion() and promotionTitled(). The two private
 * helpers are pick, which selects a choice on the wizard's shown page and goes on, and find, which
 * searches a view tree for a view of a given type.
 */
package cn.ke51.manager.modules.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ke51.manager.R;
import cn.ke51.manager.component.jsBridge.BridgeWebView;
import cn.ke51.manager.component.multiImageSelector.MultiImageSelectorActivity;
import cn.ke51.manager.modules.promotion.ui.PromotionDetailActivity;
import cn.ke51.manager.modules.promotion.ui.PromotionEditOneActivity;
import cn.ke51.manager.modules.promotion.ui.PromotionEditTwoActivity;
import cn.ke51.manager.modules.promotion.ui.PromotionListActivity;
import cn.ke51.manager.modules.promotion.ui.TemplateListActivity;
import cn.ke51.manager.modules.promotion.ui.TemplateWebViewActivity;
import cn.ke51.manager.modules.promotion.wizard.AddPromotionActivity;
import stubserver.State;

public class PromotionTest extends PromotionScreens {

    @Test public void list_deletesByLongPress_andPages() throws Exception {
        PromotionListActivity list = openPromotions();
        RecyclerView rows = rows(list);
        // The list shows ten rows before any deletion or scroll.
        assertEquals(10, rows.getAdapter().getItemCount());

        // The long press asks for confirmation and confirm() accepts it. The server record with id
        // 2 is then expected to be gone, so this title belongs to promotion 2.
        row(rows, R.id.title, "会员日双倍积分").performLongClick();
        confirm();
        waitFor("the deletion", () -> !titles(rows).contains("会员日双倍积分"));
        assertNull(promotion("2"));

        // The huge offset reaches the bottom whatever the row height, so the next page is asked
        // for.
        rows.scrollBy(0, 100000);
        waitFor("the next page", () -> titles(rows).contains("老客回馈"));

        // a row of page 2, then one of page 1: each time the row chosen goes, and only it
        rows.scrollBy(0, 100000);
        // Runs the main looper's pending work, so the rows bound after the scroll exist before one
        // is looked up.
        ShadowLooper.idleMainLooper();
        row(rows, R.id.title, "老客回馈").performLongClick();
        confirm();
        waitFor("the page-2 deletion", () -> !titles(rows).contains("老客回馈"));
        // The first row is unchanged after a deletion on either page, so removing a row must not
        // reorder the list or reload it from another start.
        assertEquals("新店开业 全场八折", titles(rows).get(0));
        rows.scrollBy(0, -100000);
        ShadowLooper.idleMainLooper();
        row(rows, R.id.title, "午市特价").performLongClick();
        confirm();
        waitFor("the page-1 deletion", () -> !titles(rows).contains("午市特价"));
        // "午市特价" is promotion 4, and it must be gone on the server as well.
        assertNull(promotion("4"));
        assertEquals("新店开业 全场八折", titles(rows).get(0));
    }

    @Test public void detail_showsStatistics_andTakesANewCover() throws Exception {
        PromotionListActivity list = openPromotions();
        row(rows(list), R.id.title, "新店开业 全场八折").performClick();
        PromotionDetailActivity detail = next(list, PromotionDetailActivity.class);
        RecyclerView cells = rows(detail);
        // There are four statistic cells, each read as its title and value and joined with ';', so
        // one assertion checks both their order and their values.
        waitFor("the statistics", () -> cells.getChildCount() == 4);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) shown.append(text(cells.getChildAt(i), R.id.title)).append(' ').append(text(cells.getChildAt(i), R.id.value)).append(';');
        assertEquals("浏览次数 4;分享次数 2;参与人数 4;获奖人数 2;", shown.toString());

        // The permission is granted before the cover flow starts, so no permission prompt stands
        // in the way.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(detail, R.id.icon);
        choose("编辑图片");
        MultiImageSelectorActivity picker = next(detail, MultiImageSelectorActivity.class);
        // A real 64 by 64 PNG is written to the cache, so the upload has an actual file to send;
        // the name of that file ends the server's new pic_url.
        File picture = new File(detail.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The picker returns its choice as the "select_result" string list, as a user's pick
        // would, and back() returns to the detail screen with that result.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        picker.finish();
        back(detail, picker);
        // The wait is over once the stored cover URL carries the uploaded file's name and the
        // latest dialog is no longer showing.
        waitFor("the new cover", () -> promotion("1").pic_url.contains("_cover.png") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test public void edit_titleNeeded_redPacketUpTo200_savedBackIntoTheList() throws Exception {
        PromotionListActivity list = openPromotions();
        row(rows(list), R.id.title, "新店开业 全场八折").performClick();
        PromotionDetailActivity detail = next(list, PromotionDetailActivity.class);
        // The edit button is used only once the detail content is visible, that is, after the
        // promotion has loaded.
        waitFor("the detail", () -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        click(detail, R.id.btn_edit);
        TemplateWebViewActivity editor = next(detail, TemplateWebViewActivity.class);
        BridgeWebView web = pageLoaded(editor);
        // Editing loads the promotion's own edit page under /uploads, not a template's page.
        assertEquals(server.baseUrl() + "/uploads/promotion_1_edit.html", shadowOf(web).getLastLoadedUrl());
        // Hands the stored HTML back as if the page had produced it, which moves on to the first
        // form screen.
        nextWithHtml(editor, promotion("1").content);

        PromotionEditOneActivity one = next(editor, PromotionEditOneActivity.class);
        // A title of a single space counts as blank: the field shows an error and no screen is
        // started.
        type(one, R.id.eet_title, " ");
        click(one, R.id.btn_next);
        assertEquals("不能为空", ((EditText) one.findViewById(R.id.eet_title)).getError().toString());
        assertNull(shadowOf(one).getNextStartedActivity());
        type(one, R.id.eet_title, "开业八折 再送红包");
        click(one, R.id.btn_next);

        PromotionEditTwoActivity two = next(one, PromotionEditTwoActivity.class);
        EditText price = two.findViewById(R.id.luck_money_price);
        assertEquals("5.00", price.getText().toString());
        // The field is cleared first so that 250 is typed alone. It exceeds the 200 limit, so the
        // field is emptied and shows the error rather than keeping the value.
        type(two, R.id.luck_money_price, "");
        type(two, R.id.luck_money_price, "250");
        assertEquals("", price.getText().toString());
        assertEquals("红包金额不可超出200元", price.getError().toString());
        type(two, R.id.luck_money_price, "88");
        click(two, R.id.btn_save);
        // Saving ends by starting the next screen, so its appearance marks that the save has
        // returned.
        waitFor("the save", () -> shadowOf(two).peekNextStartedActivity() != null);

        State.Promotion saved = promotion("1");
        assertEquals("开业八折 再送红包", saved.title);
        // The price is stored with two decimals: 88 becomes "88.00". prize_price_num stays "2"
        // because the test never types into it.
        assertEquals("88.00", saved.prize_price);
        assertEquals("2", saved.prize_price_num);
        // back to the running list, which reloads
        Intent back = shadowOf(two).getNextStartedActivity();
        assertEquals(PromotionListActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings back the list that is already running. The test delivers the intent to
        // it with callActivityOnNewIntent, after which the list must reload and show the new
        // title.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(list, back);
        waitFor("the list shows the new title", () -> titles(rows(list)).contains("开业八折 再送红包"));
    }

    @Test public void create_fromATemplate_throughTheEditorAndTheWizard() throws Exception {
        PromotionListActivity list = openPromotions();
        shadowOf(list).clickMenuItem(R.id.add_promotion);
        TemplateListActivity templates = next(list, TemplateListActivity.class);
        // More than one child row means the templates have loaded.
        waitFor("the templates", () -> rows(templates).getChildCount() > 1);
        row(rows(templates), R.id.title, "会员日").performClick();
        TemplateWebViewActivity editor = next(templates, TemplateWebViewActivity.class);
        BridgeWebView web = pageLoaded(editor);
        // Template 2's edit page is loaded, so the row "会员日" is the second template, which matches
        // promotion_templates.get(1) below.
        assertEquals(server.baseUrl() + "/uploads/template_2_edit.html", shadowOf(web).getLastLoadedUrl());

        // the page's heading is tapped: the editor shows its text in its colour
        JSONObject heading = new JSONObject().put("text", "会员日").put("callback", "kwyEditText0")
                .put("r", "229").put("g", "57").put("b", "53");
        // The message goes in as the page's bridge would send it: the handler name picks the
        // action, and data carries the text, the callback name and the RGB colour as strings.
        postFromPage(web, new JSONObject().put("handlerName", "editText").put("data", heading.toString()));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_edit_content).getVisibility());
        assertEquals("会员日", text(editor.getWindow().getDecorView(), R.id.eet_content));
        type(editor, R.id.eet_content, "会员日 全场九折");
        click(editor, R.id.save);
        // Saving calls the named callback with the new text and the colour as numbers, here
        // kwyEditText0 with 229, 57 and 53.
        assertEquals("javascript:kwyEditText0(\"会员日 全场九折\",229,57,53)", shadowOf(web).getLastLoadedUrl());
        // the page's picture is tapped and removed
        postFromPage(web, new JSONObject().put("handlerName", "editPic").put("data", "/uploads/shop1.png").put("callbackId", "page_1"));
        choose("删除图片");
        JSONObject answer = lastToPage(web);
        // The answer echoes callbackId as responseId with empty responseData, so the joined form
        // is "page_1/".
        assertEquals("page_1/", answer.getString("responseId") + "/" + answer.getString("responseData"));
        String template;
        // Read under the state's lock, as the other reads of server state here are.
        synchronized (server.state()) {
            template = server.state().promotion_templates.get(1).content;
        }
        // The HTML handed on carries both edits: the heading text is replaced and every img tag is
        // removed. The created promotion is checked for both at the end.
        nextWithHtml(editor, template.replace(">会员日<", ">会员日 全场九折<").replaceAll("<img[^>]*>", ""));

        AddPromotionActivity wizard = next(editor, AddPromotionActivity.class);
        click(wizard, R.id.next_button); // the template's title and summary
        pick(wizard, "是");
        pick(wizard, "分享即可奖励");
        pick(wizard, "微信红包");
        // The prize form takes a price and a number; the price 8.8 is stored as 8.80.
        View form = shownPage(wizard).getView();
        ((EditText) form.findViewById(R.id.eet_price)).setText("8.8");
        ((EditText) form.findViewById(R.id.eet_number)).setText("10");
        // Runs pending main-looper work, so the typed values are in place before moving on.
        ShadowLooper.idleMainLooper();
        click(wizard, R.id.next_button);
        click(wizard, R.id.next_button); // 保存 on the review
        waitFor("the new promotion", () -> "活动已创建".equals(lastToast()));

        // The new promotion keeps the template's title "会员日"; the edited heading appears only in
        // its content.
        State.Promotion created = promotionTitled("会员日");
        assertEquals("2", created.template_id);
        assertEquals("每周三会员双倍积分", created.subtitle);
        assertTrue(created.content.contains(">会员日 全场九折<") && !created.content.contains("<img"));
        // The joined fields are the prize switch, prize type, content type, price (8.8 stored as
        // 8.80) and the number 10.
        assertEquals("on/1/0/8.80/10", created.prize_onoff + "/" + created.prize_type + "/"
                + created.prize_content_type + "/" + created.prize_price + "/" + created.prize_price_num);
    }

    /** Picks a choice of the wizard's shown page, then goes on. */
    private static void pick(AddPromotionActivity wizard, String choice) {
        // Treats the shown page as a ListFragment, so a page of another kind fails with a
        // ClassCastException.
        ListView choices = ((ListFragment) shownPage(wizard)).getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            // Items are matched with equals against the adapter's items and clicked with a null
            // view. The loop does not stop, so every equal item is clicked.
            if (choice.equals(choices.getItemAtPosition(i))) choices.performItemClick(null, i, i);
        }
        // Runs the work the selection queued before next is pressed.
        ShadowLooper.idleMainLooper();
        click(wizard, R.id.next_button);
    }

    @Test public void share_toWeChatFriends_reportsSuccess() throws Exception {
        // the WeChat app is on the phone
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(wechat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(wechat, send);

        PromotionListActivity list = openPromotions();
        // The share button inside the row, not the row itself, opens the grid of platforms.
        row(rows(list), R.id.title, "新店开业 全场八折").findViewById(R.id.share).performClick();
        GridView platforms = find(list.getWindow().getDecorView(), GridView.class);
        platforms.performItemClick(null, 1, 1); // 微信好友
        waitFor("the share's outcome", () -> "分享成功".equals(lastToast()));

        // The share is an intent aimed at the WeChat package, and its text ends with the
        // promotion's public page URL.
        Intent shared = shadowOf(list).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "/uploads/promotion_1.html"));
    }

    /**
     * Searches depth first, checking the view itself before each child in index order, so the
     * first match in layout order wins. Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
