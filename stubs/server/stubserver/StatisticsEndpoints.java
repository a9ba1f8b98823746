package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Business statistics over the operator's shops, computed from the stored orders (paid ones:
 * status 已完成): ApiRequests.newStatistics (read as StatisticsData), getAllShopDataInfoRequest
 * and getStaffDataInfoRequest (read as DataInfoBean).
 */
public class StatisticsEndpoints {

    /** The ranges of the statistics screen, in days (its buttons 7天, 30天, 90天). */
    private static final int[] RANGES = {7, 30, 90};
    /** How many days (by day) or months (by month) the data detail's chart shows. */
    private static final int DAYS_SHOWN = 7;
    private static final int MONTHS_SHOWN = 6;

    /** A shop's orders with its older ones (kept apart, so the other screens' figures stay this week's). */
    private static List<State.Order> history(State s, State.Shop shop) {
        List<State.Order> orders = new ArrayList<>(s.ordersOf(shop));
        for (State.Order o : s.orders_past) if (o.shop_id.equals(shop.id)) orders.add(o);
        return orders;
    }

    static void register(StubServer server) {
        State s = server.state();
        for (State.Order o : s.orders_past) {
            if (o.create_time == null) {
                o.create_time = LocalDate.now().minusDays(o.day) + " " + (o.time == null ? "00:00:00" : o.time);
            }
        }
        server.on("statisticsData", StatisticsEndpoints::statisticsData);
        server.on("allShopDataInfo", StatisticsEndpoints::allShopDataInfo);
        server.on("staffDataInfo", StatisticsEndpoints::staffDataInfo);
    }

    /**
     * total: the takings of all the operator's shops over the last 7, 30 and 90 days (today
     * included); shops: their names; data[shop][range]: {total, data (the takings of each day,
     * oldest first), max (the chart's top: a multiple of 4 not below any day, at least 4)}.
     */
    static Reply statisticsData(Call call) {
        State s = call.state;
        List<State.Shop> shops = s.shopsOf(s.operator().account);
        double[] totals = new double[RANGES.length];
        List<String> names = new ArrayList<>();
        List<List<Map<String, Object>>> data = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (State.Shop shop : shops) {
            names.add(shop.name);
            List<State.Order> orders = history(s, shop);
            List<Map<String, Object>> ranges = new ArrayList<>();
            for (int r = 0; r < RANGES.length; r++) {
                List<String> days = new ArrayList<>();
                double sum = 0;
                double top = 0;
                for (int daysAgo = RANGES[r] - 1; daysAgo >= 0; daysAgo--) {
                    String date = today.minusDays(daysAgo).toString();
                    double day = 0;
                    for (State.Order o : orders) if (o.paid() && o.date().equals(date)) day += o.price;
                    days.add(State.money(day));
                    sum += day;
                    top = Math.max(top, day);
                }
                totals[r] += sum;
                Map<String, Object> range = new LinkedHashMap<>();
                range.put("total", State.money(sum));
                range.put("data", days);
                range.put("max", String.valueOf(Math.max(4, (int) Math.ceil(top / 4) * 4)));
                ranges.add(range);
            }
            data.add(ranges);
        }
        List<String> total = new ArrayList<>();
        for (double t : totals) total.add(State.money(t));
        return Reply.ok("ok").with("total", total).with("shops", names).with("data", data);
    }

    /** date "yyyy-MM-dd" (by day) or "yyyy-MM" (by month): the figures of all the operator's shops. */
    static Reply allShopDataInfo(Call call) {
        State s = call.state;
        List<State.Order> orders = new ArrayList<>();
        for (State.Shop shop : s.shopsOf(s.operator().account)) orders.addAll(history(s, shop));
        return dataInfo(periods(call.need("date")), orders).with("title", "全部门店");
    }

    /** date as for allShopDataInfo, id: a person working in one of the operator's shops; the orders they took. */
    static Reply staffDataInfo(Call call) {
        State s = call.state;
        String id = call.need("id");
        State.Account person = null;
        for (State.Shop shop : s.shopsOf(s.operator().account)) {
            for (State.Account a : s.staffOf(shop)) if (a.id.equals(id)) person = a;
        }
        if (person == null) throw new Refusal("员工不存在");
        List<State.Order> orders = new ArrayList<>();
        for (State.Shop shop : s.shopsOf(s.operator().account)) {
            for (State.Order o : history(s, shop)) if (id.equals(o.staff_id)) orders.add(o);
        }
        return dataInfo(periods(call.need("date")), orders).with("title", person.name + "的数据");
    }

    /** The chosen day and the 6 before it, or the chosen month and the 5 before it; oldest first. */
    private static List<String> periods(String date) {
        List<String> periods = new ArrayList<>();
        try {
            if (date.length() == 7) {
                YearMonth month = YearMonth.parse(date);
                for (int ago = MONTHS_SHOWN - 1; ago >= 0; ago--) periods.add(month.minusMonths(ago).toString());
            } else {
                LocalDate day = LocalDate.parse(date);
                for (int ago = DAYS_SHOWN - 1; ago >= 0; ago--) periods.add(day.minusDays(ago).toString());
            }
        } catch (DateTimeParseException e) {
            throw new Refusal("日期格式不正确：" + date);
        }
        return periods;
    }

    /**
     * data: one entry per period {date, sum_order, sum_price, sum_original_price} of the paid
     * orders, with six figures {title, value}: takings by WeChat, Alipay and cash, the discount
     * given, the average per order and the refunded amount.
     */
    private static Reply dataInfo(List<String> periods, List<State.Order> orders) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (String period : periods) {
            int count = 0;
            double price = 0;
            double original = 0;
            double wechat = 0;
            double alipay = 0;
            double cash = 0;
            double refunded = 0;
            for (State.Order o : orders) {
                if (!o.create_time.startsWith(period)) continue;
                if ("已退款".equals(o.status)) refunded += o.price;
                if (!o.paid()) continue;
                count++;
                price += o.price;
                original += o.original_price;
                if ("微信支付".equals(o.pay_method)) wechat += o.price;
                if ("支付宝".equals(o.pay_method)) alipay += o.price;
                if ("现金".equals(o.pay_method)) cash += o.price;
            }
            List<Map<String, Object>> figures = new ArrayList<>();
            figures.add(figure("微信收款", State.money(wechat)));
            figures.add(figure("支付宝收款", State.money(alipay)));
            figures.add(figure("现金收款", State.money(cash)));
            figures.add(figure("优惠金额", State.money(original - price)));
            figures.add(figure("客单价", State.money(count == 0 ? 0 : price / count)));
            figures.add(figure("退款金额", State.money(refunded)));
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("date", period);
            point.put("sum_order", String.valueOf(count));
            point.put("sum_price", State.money(price));
            point.put("sum_original_price", State.money(original));
            point.put("statistics", figures);
            data.add(point);
        }
        return Reply.ok("ok").with("data", data);
    }

    private static Map<String, Object> figure(String title, String value) {
        Map<String, Object> figure = new LinkedHashMap<>();
        figure.put("title", title);
        figure.put("value", value);
        return figure;
    }
}
