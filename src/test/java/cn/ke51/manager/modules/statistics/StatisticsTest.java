/*
 * Checks the takings screen: totals for 7, 30 and 90 days, a per-shop list for the chosen period,
 * and a line chart for the chosen shop and period. button2 and button3 switch the period to 30 and
 * 90 days, and tapping a shop row switches the chart to that shop. Each chart check sums the
 * line's points against the shop's total for that period.
 */
package cn.ke51.manager.modules.statistics;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.db.chart.model.ChartSet;
import com.db.chart.view.LineChartView;

import org.junit.Test;

import cn.ke51.manager.R;
import cn.ke51.manager.ServerTestBase;

public class StatisticsTest extends ServerTestBase {

    @Test public void takingsOver7_30And90Days_perShop() throws Exception {
        loginAs(OWNER_TEL, PASSWORD);
        StatisticsActivity statistics = route("statistics", StatisticsActivity.class);
        assertEquals("营收统计", statistics.getSupportActionBar().getTitle().toString());
        TextView days7 = statistics.findViewById(R.id.total_7_days);
        TextView days30 = statistics.findViewById(R.id.total_30_days);
        TextView days90 = statistics.findViewById(R.id.total_90_days);
        RecyclerView shops = statistics.findViewById(R.id.recyclerView);
        LineChartView chart = statistics.findViewById(R.id.line_chart);
        // Only the 90-day total is awaited and the other two are read at once, which assumes all
        // three totals arrive together.
        waitFor("the totals", () -> "2475.50".equals(days90.getText().toString()));
        assertEquals("755.50", days7.getText().toString());
        assertEquals("1465.50", days30.getText().toString());
        waitFor("the shops", () -> shops.getChildCount() == 2);
        assertEquals("示例餐厅（天河店）", text(shops, 0, R.id.shop_name));
        assertEquals("￥667.5", text(shops, 0, R.id.total));
        assertEquals("￥88.0", text(shops, 1, R.id.total));
        // At first the chart follows the first shop over 7 days, so its seven points add up to
        // that shop's ￥667.5.
        assertChart(chart, 7, 667.5f);

        statistics.findViewById(R.id.button2).performClick();
        waitFor("the 30 days of the shops", () -> "￥1227.5".equals(text(shops, 0, R.id.total)));
        assertEquals("￥238.0", text(shops, 1, R.id.total));
        assertChart(chart, 30, 1227.5f);

        // Row 1 is the second shop. The chart keeps the 30-day period and sums to that shop's 238,
        // then button3 switches it to 90 days.
        shops.getChildAt(1).performClick();
        assertChart(chart, 30, 238f);
        statistics.findViewById(R.id.button3).performClick();
        assertChart(chart, 90, 328f);
    }

    /** The chart shows one line of that many days adding up to that total. */
    private static void assertChart(LineChartView chart, int days, float total) {
        // Sums every point of the single line and compares within 0.01, so float rounding in the
        // chart data does not fail the check.
        assertEquals(1, chart.getData().size());
        ChartSet line = chart.getData().get(0);
        assertEquals(days, line.size());
        float sum = 0;
        for (int i = 0; i < line.size(); i++) sum += line.getValue(i);
        assertEquals(total, sum, 0.01f);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads from the laid-out child views, so row is an index among shown children, not an
        // adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
