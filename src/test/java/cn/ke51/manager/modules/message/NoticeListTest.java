/*
 * Opens the notice list from the main screen's overflow and checks its title and its four notices,
 * newest at the top. It then taps a notice and checks that the web screen gets that notice's link
 * as EXTRA_URL.
 */
package cn.ke51.manager.modules.message;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.message.ui.NoticeListActivity;

/** Job: the notices, from the main screen's overflow, a tap opening the notice's link. */
public class NoticeListTest extends MessageTestBase {

    @Test public void notices_newestFirst_tapOpensTheLink() throws Exception {
        MainActivity main = loginAs(OWNER_TEL, PASSWORD);
        click(main, R.id.iv_overflow);
        NoticeListActivity notices = next(main, NoticeListActivity.class);
        assertEquals("公告", notices.getSupportActionBar().getTitle().toString());
        RecyclerView list = notices.findViewById(R.id.rv_notice);
        // Finding this row waits for the list to load before its counts are checked.
        row(list, "门店收款码使用说明");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("rows on one screen", 4, list.getChildCount());
        // Scrolls back to the top and lets the layout run, so position 0 has a view to check.
        list.scrollToPosition(0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(true, shows(list.getLayoutManager().findViewByPosition(0), "系统维护通知"));

        row(list, "系统维护通知").performClick();
        WebViewActivity web = next(notices, WebViewActivity.class);
        assertEquals("http://help.example/notice/2", web.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
