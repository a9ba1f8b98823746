/*
 * Logs in as the owner, opens the my-services screen through the router, waits for one owned and
 * one buyable service, then opens the buyable one and tries to buy it. The purchase is expected to
 * fail with an unpaid toast, and the stub server must show that no company gained the second
 * service.
 */
package cn.ke51.manager.modules.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.CustomerTestBase;
import cn.ke51.manager.modules.service.ui.BuyServiceActivity;
import cn.ke51.manager.modules.service.ui.ServiceListActivity;

public class ServiceTest extends CustomerTestBase {

    @Test public void myServices_buyingIsUnpaid() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        ServiceListActivity services = route("myService", ServiceListActivity.class);
        GridView more = services.findViewById(R.id.gv_more);
        GridView has = services.findViewById(R.id.gv_has);
        // Both grids fill only after server replies, so their counts are polled rather than read
        // once.
        waitFor("the services", () -> has.getAdapter().getCount() == 1 && more.getAdapter().getCount() == 1);

        more.performItemClick(null, 0, 0);
        BuyServiceActivity buy = next(services, BuyServiceActivity.class);
        waitFor("the service", () -> "会员营销".equals(text(buy, R.id.tv_service_name)));
        assertEquals("未开通", text(buy, R.id.tv_service_state));
        click(buy, R.id.btn_buy);
        assertEquals("未支付：支付服务暂不可用，服务未开通", lastToast());
        // The stub server's state is read under its own monitor, the same lock the tests take
        // around the endpoint calls that change it.
        synchronized (server.state()) {
            // An empty company_ids on the service at index 1 means the failed purchase granted it
            // to no shop.
            assertTrue(server.state().services.get(1).company_ids.isEmpty());
        }
    }
}
