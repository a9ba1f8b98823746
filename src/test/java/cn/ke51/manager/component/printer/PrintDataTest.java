package cn.ke51.manager.component.printer;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ke51.manager.component.printer.data.PrintData;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;

/**
 * The front-desk ticket of a dine-in order on both paper widths, read back from the ESC/POS bytes
 * the way the printer prints them: the shop, the table, one row per dish in the columns of the
 * header, and the total on the right.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintDataTest {

    private static final String ORDER = "{\"order\":{\"id\":\"D1\",\"no\":\"D0000001\",\"table_no\":\"A03\","
            + "\"create_time\":\"2024-05-01 12:00:00\",\"remarks\":\"少辣\",\"prolist\":["
            + "{\"name\":\"宫保鸡丁\",\"price\":\"38.00\",\"num\":\"1\",\"status\":\"未下厨\",\"category_id\":\"1\"},"
            + "{\"name\":\"鲜榨橙汁\",\"price\":\"15.00\",\"num\":\"2\",\"status\":\"未下厨\",\"category_id\":\"3\"},"
            + "{\"name\":\"凉拌黄瓜\",\"price\":\"12.00\",\"num\":\"1\",\"status\":\"已下厨\",\"category_id\":\"2\"}]},"
            + "\"shop\":{\"name\":\"示例餐厅（天河店）\"},\"print\":{}}";

    @Test public void frontTicket_on58And80mmPaper() {
        DinnerOrderDetail order = new Gson().fromJson(ORDER, DinnerOrderDetail.class);

        assertEquals(Arrays.asList(
                "示例餐厅（天河店）",
                "",
                "桌位号：A03",
                "-------------------------------",
                "品名            单价 数量 小计",
                "宫保鸡丁       38.00 ×1  38.00",
                "鲜榨橙汁       15.00 ×2  30.00",
                "-------------------------------",
                "合计：                    68.00",
                "-------------------------------",
                "订单号：D0000001",
                "下单时间：2024-05-01 12:00:00",
                "备注：少辣"), printed(PrintData.getDinnerForeground58(order, true)));

        assertEquals(Arrays.asList(
                "示例餐厅（天河店）",
                "",
                "桌位号：A03",
                "-----------------------------------------------",
                "品名                    单价    数量    小计",
                "宫保鸡丁                38.00   ×1     38.00",
                "鲜榨橙汁                15.00   ×2     30.00",
                "-----------------------------------------------",
                "合计：                                 68.00   ",
                "-----------------------------------------------",
                "订单号：D0000001",
                "下单时间：2024-05-01 12:00:00",
                "备注：少辣"), printed(PrintData.getDinnerForeground80(order, true)));
    }

    /** The printed lines: the text of the bytes without the ESC/POS commands, blank ends dropped. */
    private static List<String> printed(byte[] data) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xFF;
            if (b == 0x1B) { // ESC @ | ESC 2 | ESC a n, ESC E n, ESC 3 n
                int c = data[i + 1];
                i += c == '@' || c == '2' ? 1 : 2;
            } else if (b == 0x1D) { // GS ! n | GS V m n
                i += data[i + 1] == 'V' ? 3 : 2;
            } else {
                text.write(b);
            }
        }
        List<String> lines = new ArrayList<>(Arrays.asList(
                new String(text.toByteArray(), Charset.forName("GBK")).split("\n", -1)));
        while (!lines.isEmpty() && lines.get(0).isEmpty()) lines.remove(0);
        while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty()) lines.remove(lines.size() - 1);
        return lines;
    }
}
