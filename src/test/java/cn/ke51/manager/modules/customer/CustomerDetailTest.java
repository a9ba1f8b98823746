/*
 * Opens one customer's detail from the customer tab and checks the phone, wallet, visit count,
 * spend, level, and "、"-joined tags it shows.
 */
package cn.ke51.manager.modules.customer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;

public class CustomerDetailTest extends CustomerTestBase {

    @Test public void customerDetail_fromTheCustomerTab() throws Exception {
        CustomerDetailActivity detail = detailOf("王先生");
        assertEquals("13900000001", text(detail, R.id.tel));
        assertEquals("¥100.00", text(detail, R.id.wallet));
        // two paid orders (58 + 15); the refunded one does not count
        assertEquals("2次", text(detail, R.id.consume_times));
        // 58 + 15 = 73, shown with two decimals after a yuan sign.
        assertEquals("¥73.00", text(detail, R.id.consume_sum));
        assertEquals("黄金会员", text(detail, R.id.level));
        assertEquals("常客、爱吃辣", text(detail, R.id.tags));
    }
}
