/*
 * Opens a customer's consumption and recharge history from the customer detail. It checks the
 * header, the three records, and that the avatar leads to a customer detail. Rows are found
 * through row, which scrolls the list until one shows the given amount text.
 */
package cn.ke51.manager.modules.customer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.customer.ui.CusConsumeRecordActivity;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;

public class ConsumeRecordTest extends CustomerTestBase {

    /**
     * Reads a field inside one row rather than the whole activity, since each record row uses the
     * same ids.
     */
    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test public void consumeAndRechargeHistory_ofACustomer() throws Exception {
        CustomerDetailActivity detail = detailOf("王先生");
        click(detail, R.id.consume_record_layout);
        CusConsumeRecordActivity records = next(detail, CusConsumeRecordActivity.class);
        waitFor("the customer", () -> "王先生".equals(text(records, R.id.name)));
        assertEquals("13900000001", text(records, R.id.tel));
        assertEquals("100.00", text(records, R.id.amount));

        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The wait is on the laid-out child count, so all three records must be on screen at once.
        waitFor("the records", () -> list.getChildCount() == 3);
        // newest first, each with the card balance after it
        View newest = row(list, "-42.00");
        assertEquals("消费", field(newest, R.id.type));
        assertEquals("卡内余额 100.00", field(newest, R.id.amount));
        // Balances chain backwards. 100 after the 42.00 charge means 142 before it, which is the
        // balance after the 58.00 charge, and 142 + 58 = 200 after the top-up.
        assertEquals("卡内余额 142.00", field(row(list, "-58.00"), R.id.amount));
        View topUp = row(list, "+200.00");
        assertEquals("充值", field(topUp, R.id.type));
        assertEquals("卡内余额 200.00", field(topUp, R.id.amount));

        // the avatar opens the customer's detail
        click(records, R.id.image);
        CustomerDetailActivity again = next(records, CustomerDetailActivity.class);
        waitFor("the detail", () -> "王先生".equals(text(again, R.id.name)));
    }
}
