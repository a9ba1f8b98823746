package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home dashboard (ApiRequests.newIndex, reply read as IndexDataBean) and the "more" grid
 * (newMore, read as MoreData), both for the operator's current shop and computed from the stored
 * orders, customers, staff and notices.
 */
public class HomeEndpoints {

    static void register(StubServer server) {
        server.on("index", HomeEndpoints::index);
        server.on("more", HomeEndpoints::more);
    }

    /**
     * identity, shop, broadcast (newest notice), icon (the seeded tiles with their figures),
     * chart_data (the last 7 days), staff_data (today, per person; owners only), shop_list.
     */
    static Reply index(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        State.Shop shop = login.shop;
        String today = State.today();
        List<State.Order> orders = s.ordersOf(shop);

        List<Map<String, Object>> icons = new ArrayList<>();
        for (State.MoreItem item : s.index_icons) {
            Map<String, Object> icon = new LinkedHashMap<>();
            icon.put("value", figure(s, shop, item.figure));
            icon.put("name", item.name);
            icon.put("pic_url", s.url(item.pic_url));
            icon.put("link_url", item.link_url);
            icons.add(icon);
        }

        List<Map<String, Object>> chart = new ArrayList<>();
        for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
            String date = LocalDate.now().minusDays(daysAgo).toString();
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("date", date);
            putSums(point, orders, date, null);
            chart.add(point);
        }

        List<Map<String, Object>> staffData = new ArrayList<>();
        if ("店主".equals(login.account.authority_type)) {
            for (State.Account a : s.staffOf(shop)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", a.id);
                row.put("name", a.name);
                row.put("title", a.authority_type);
                putSums(row, orders, today, a.id);
                staffData.add(row);
            }
        }

        List<Map<String, Object>> shopList = new ArrayList<>();
        for (State.Shop own : s.shopsOf(login.account)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", own.id);
            item.put("name", own.name);
            item.put("shoplogo_url", s.url(own.pic_url));
            shopList.add(item);
        }

        Reply reply = Reply.ok("ok")
                .with("identity", login.account.authority_type)
                .with("shop", AccountEndpoints.shop(s, shop, login.token));
        State.Notice newest = null;
        for (State.Notice n : s.notices) {
            if (newest == null || n.create_time.compareTo(newest.create_time) > 0) newest = n;
        }
        if (newest != null) {
            Map<String, Object> broadcast = new LinkedHashMap<>();
            broadcast.put("title", newest.title);
            broadcast.put("link_url", newest.link_url);
            reply.with("broadcast", broadcast);
        }
        return reply.with("icon", icons)
                .with("chart_data", chart)
                .with("staff_data", staffData)
                .with("shop_list", shopList);
    }

    /** sum_order, sum_price, sum_original_price of the paid orders of a day (of one staff, or all). */
    private static void putSums(Map<String, Object> into, List<State.Order> orders, String date, String staffId) {
        int count = 0;
        double price = 0;
        double original = 0;
        for (State.Order o : orders) {
            if (!o.paid() || !o.date().equals(date)) continue;
            if (staffId != null && !staffId.equals(o.staff_id)) continue;
            count++;
            price += o.price;
            original += o.original_price;
        }
        into.put("sum_order", String.valueOf(count));
        into.put("sum_price", State.money(price));
        into.put("sum_original_price", State.money(original));
    }

    /**
     * list: the seeded sections, each {title, childList: [{name, value, pic_url, link_url}]}, where
     * value is the item's figure for the current shop and owner-only items are left out for staff;
     * shop: {pic_url, shop_name, authority_type}.
     */
    static Reply more(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        boolean owner = "店主".equals(login.account.authority_type);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (State.MoreSection section : s.more) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (State.MoreItem item : section.items) {
                if (item.owner_only && !owner) continue;
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("name", item.name);
                child.put("value", item.figure == null ? "" : figure(s, login.shop, item.figure));
                child.put("pic_url", s.url(item.pic_url));
                child.put("link_url", item.link_url);
                children.add(child);
            }
            if (children.isEmpty()) continue;
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("title", section.title);
            map.put("childList", children);
            sections.add(map);
        }
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("pic_url", s.url(login.shop.pic_url));
        shop.put("shop_name", login.shop.name);
        shop.put("authority_type", login.account.authority_type);
        return Reply.ok("ok").with("list", sections).with("shop", shop);
    }

    /** A figure of the shop as shown on the dashboard and in the grid. */
    static String figure(State s, State.Shop shop, String name) {
        String today = State.today();
        switch (name) {
            case "income_today": {
                double sum = 0;
                for (State.Order o : s.ordersOf(shop)) if (o.paid() && o.date().equals(today)) sum += o.price;
                return State.money(sum);
            }
            case "orders_today": {
                int count = 0;
                for (State.Order o : s.ordersOf(shop)) if (o.paid() && o.date().equals(today)) count++;
                return String.valueOf(count);
            }
            case "customers":
                return String.valueOf(s.customersOf(shop).size());
            case "customers_today": {
                int count = 0;
                for (State.Customer c : s.customersOf(shop)) if (c.create_time.startsWith(today)) count++;
                return String.valueOf(count);
            }
            case "staff":
                return String.valueOf(s.staffOf(shop).size());
            case "shops":
                return String.valueOf(s.shopsOf(s.operator().account).size());
            case "balance":
                return State.money(WalletEndpoints.balance(s, shop));
            default:
                throw new IllegalStateException("unknown figure in seed: " + name);
        }
    }
}
