/*
 * Checks the takings screen against the server's seeded orders, for all shops and for one staff
 * member. The first test reads today's totals and payment split, then picks yesterday on a date
 * wheel dialog. It then switches to the month through a popup menu and compares with a sum paidIn
 * computes from the server state. The second reaches the screen through a staff route and checks
 * that one person's paid orders today are counted.
 */
package cn.ke51.manager.modules.index;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;
import cn.ke51.manager.modules.index.ui.DataDetailActivity;
import cn.ke51.manager.widget.datePicker.WheelView;
import stubserver.State;

public class DataDetailTest extends ServerTestBase {

    @Test public void allShopsByDay_thenByMonth() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        DataDetailActivity detail = route("dataInfo/type/allShopData", DataDetailActivity.class);
        // today in both shops: 58 + 32.50 + 120 paid in 天河店, 88 in 越秀店
        waitFor("today's figures", () -> "298.50".equals(text(detail, R.id.tv_sum_price)));
        assertEquals(LocalDate.now().toString(), text(detail, R.id.tv_date));
        assertEquals("4", text(detail, R.id.tv_sum_order));
        assertEquals("微信收款", text(detail, R.id.tv_title_11));
        assertEquals("146.00", text(detail, R.id.tv_data_11));
        assertEquals("全部门店", detail.getSupportActionBar().getTitle().toString());

        // yesterday, picked on the date wheel: 88 and 156 in 天河店
        click(detail, R.id.tv_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(yesterday.getYear() - 1900);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(yesterday.getMonthValue() - 1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(yesterday.getDayOfMonth() - 1);
        picker.findViewById(R.id.finish).performClick();
        // Yesterday's two orders give 88 + 156 = 244.00.
        waitFor("yesterday's figures", () -> "244.00".equals(text(detail, R.id.tv_sum_price)));
        assertEquals(yesterday.toString(), text(detail, R.id.tv_date));
        assertEquals("2", text(detail, R.id.tv_sum_order));

        click(detail, R.id.tv_type);
        PopupWindow menu = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        String month = YearMonth.now().toString();
        assertEquals(month, text(detail, R.id.tv_date));
        // The expected total is computed at check time from the server's orders, because it
        // depends on how many seeded days fall in the current month. State.money gives the text
        // form compared with the screen.
        waitFor("the month's figures", () -> State.money(paidIn(month)).equals(text(detail, R.id.tv_sum_price)));
    }

    @Test public void oneStaffMembersDay_fromTheStaffRoute() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        DataDetailActivity detail = route("dataInfo/type/staffData/id/2", DataDetailActivity.class);
        // 李小二 took 58 and 120 today (the 45 still in progress does not count)
        waitFor("the staff member's day", () -> "178.00".equals(text(detail, R.id.tv_sum_price)));
        assertEquals("2", text(detail, R.id.tv_sum_order));
        assertEquals("李小二的数据", detail.getSupportActionBar().getTitle().toString());
    }

    /** The paid takings of all the seed's orders in a period (the month may have begun days ago). */
    private double paidIn(String period) {
        double sum = 0;
        synchronized (server.state()) {
            // Current and past orders are copied into one list under the lock, so both are read
            // together.
            List<State.Order> all = new ArrayList<>(server.state().orders);
            all.addAll(server.state().orders_past);
            for (State.Order o : all) {
                // A period such as a year-month prefix matches every order created on any day of
                // it; unpaid orders are skipped.
                if (o.paid() && o.create_time.startsWith(period)) sum += o.price;
            }
        }
        return sum;
    }

    private static String text(DataDetailActivity activity, int id) {
        // Reads a TextView's shown text on the data screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
