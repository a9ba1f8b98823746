package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's tabs and shop switcher (ApiRequests: newMessageListRequest,
 * newOrderListRequest, newCustomerListRequest, newShopListRequest, newShopChangeRequest,
 * newUpdateRequest), for the operator's current shop and computed from the stored messages,
 * orders, customers and shops. Reply keys follow MessageListData, OrderListData,
 * CustomerListData, ShopListData, SwitchShopResult and component.appUpdate.Update.
 */
public class MainEndpoints {

    /** A message to the shop, mostly about one of its customers, with the link a tap opens. */
    public static class Message {
        public String id;
        public String shop_id;
        public String customer_id;
        public String title;
        public String content;
        public String link_url;
        public int day;
        public String time;
        public String create_time;
    }

    /** The newest version of the app that the update check offers. */
    public static class Release {
        public String version_code;
        public String version_name;
        public String info;
        public String down_url;
    }

    static void register(StubServer server) {
        for (Message m : server.state().messages) {
            if (m.create_time == null) m.create_time = LocalDate.now().minusDays(m.day) + " " + m.time;
        }
        server.on("messageList", MainEndpoints::messageList);
        server.on("orderlist", MainEndpoints::orderlist);
        server.on("customerList", MainEndpoints::customerList);
        server.on("shopList", MainEndpoints::shopList);
        server.on("shopChange", MainEndpoints::shopChange);
        server.on("update", MainEndpoints::update);
    }

    /** page, page_size: the shop's messages, newest first: {list: [...]}. */
    static Reply messageList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<Message> all = new ArrayList<>();
        for (Message m : s.messages) if (m.shop_id.equals(shop.id)) all.add(m);
        all.sort(Comparator.comparing((Message m) -> m.create_time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : call.paged(all)) {
            State.Customer customer = customer(s, m.customer_id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("customer_id", m.customer_id == null ? "" : m.customer_id);
            row.put("head_pic_url", customer == null ? "" : s.url(customer.head_pic));
            row.put("title", m.title);
            row.put("content", m.content);
            row.put("create_time", m.create_time);
            row.put("link_url", m.link_url == null ? "" : m.link_url);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /**
     * page, page_size, status?, pay_method? ("全部" for any) or has_coupon=Y (orders paid with a
     * discount), date_time? (a day "yyyy-MM-dd" or a month "yyyy-MM"), keyword? (order number or
     * title). The page of matching orders, newest first, each with its day's income; sum_today is
     * the income of the picked day (else today), sum_month of the picked month (else this month).
     * Income counts the completed orders that pass the pay-method filter.
     */
    static Reply orderlist(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String dateTime = call.has("date_time") ? call.need("date_time") : null;
        List<State.Order> paid = new ArrayList<>();
        List<State.Order> matching = new ArrayList<>();
        for (State.Order o : s.ordersOf(shop)) {
            if (!payMatches(call, o)) continue;
            if (o.paid()) paid.add(o);
            if (call.has("status") && !call.need("status").equals(o.status)) continue;
            if (dateTime != null && !o.create_time.startsWith(dateTime)) continue;
            if (call.has("keyword") && !o.no.contains(call.need("keyword")) && !o.title.contains(call.need("keyword"))) continue;
            matching.add(o);
        }
        matching.sort(Comparator.comparing((State.Order o) -> o.create_time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Order o : call.paged(matching)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.id);
            row.put("no", o.no);
            row.put("order_title", o.title);
            row.put("price", State.money(o.price));
            row.put("status", o.status);
            row.put("pay_method", o.pay_method);
            row.put("has_discount", discounted(o) ? "Y" : "N");
            row.put("create_time", o.create_time);
            row.put("create_date", o.date());
            row.put("sum_today", income(paid, o.date()));
            list.add(row);
        }
        String day = dateTime != null && dateTime.length() == 10 ? dateTime : State.today();
        String month = dateTime != null && dateTime.length() == 7 ? dateTime : State.today().substring(0, 7);
        return Reply.ok("ok")
                .with("orderlist", list)
                .with("sum_today", income(paid, day))
                .with("sum_month", income(paid, month));
    }

    private static boolean payMatches(Call call, State.Order o) {
        if ("Y".equals(call.get("has_coupon"))) return discounted(o);
        String method = call.get("pay_method");
        return method == null || method.isEmpty() || "全部".equals(method) || method.equals(o.pay_method);
    }

    private static boolean discounted(State.Order o) {
        return o.price < o.original_price;
    }

    /** The income of the paid orders whose time starts with the day or month. */
    private static String income(List<State.Order> paid, String dayOrMonth) {
        double sum = 0;
        for (State.Order o : paid) if (o.create_time.startsWith(dayOrMonth)) sum += o.price;
        return State.money(sum);
    }

    /**
     * page, page_size, keyword? (name or phone), order (1 last purchase, 2 visits, 3 balance), by
     * ("-" down, "+" up; ties by id): {total, list: [...]} of the shop's customers.
     */
    static Reply customerList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<State.Order> orders = s.ordersOf(shop);
        List<State.Customer> all = new ArrayList<>();
        for (State.Customer c : s.customersOf(shop)) {
            if (call.has("keyword") && !c.name.contains(call.need("keyword")) && !c.tel.contains(call.need("keyword"))) continue;
            all.add(c);
        }
        Comparator<State.Customer> key;
        switch (call.get("order") == null ? "1" : call.get("order")) {
            case "1":
                key = Comparator.comparing((State.Customer c) -> lastPurchase(orders, c));
                break;
            case "2":
                key = Comparator.comparingInt((State.Customer c) -> paidOrders(orders, c).size());
                break;
            case "3":
                key = Comparator.comparingDouble((State.Customer c) -> c.balance);
                break;
            default:
                throw new Refusal("排序方式不正确：" + call.get("order"));
        }
        if (!"+".equals(call.get("by"))) key = key.reversed();
        all.sort(key.thenComparingInt(c -> Integer.parseInt(c.id)));

        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Customer c : call.paged(all)) {
            double spent = 0;
            for (State.Order o : paidOrders(orders, c)) spent += o.price;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("customer_id", c.id);
            row.put("name", c.name);
            row.put("head_pic_url", s.url(c.head_pic));
            row.put("amount", c.balance == 0 ? "0" : State.money(c.balance));
            row.put("consume_times", String.valueOf(paidOrders(orders, c).size()));
            row.put("consume_sum", State.money(spent));
            row.put("create_time", c.create_time);
            row.put("vip_info", "");
            list.add(row);
        }
        return Reply.ok("ok").with("total", String.valueOf(all.size())).with("list", list);
    }

    private static List<State.Order> paidOrders(List<State.Order> orders, State.Customer c) {
        List<State.Order> result = new ArrayList<>();
        for (State.Order o : orders) if (o.paid() && c.id.equals(o.customer_id)) result.add(o);
        return result;
    }

    /** Time of the customer's last completed order, "" when none. */
    private static String lastPurchase(List<State.Order> orders, State.Customer c) {
        String last = "";
        for (State.Order o : paidOrders(orders, c)) if (o.create_time.compareTo(last) > 0) last = o.create_time;
        return last;
    }

    private static State.Customer customer(State s, String id) {
        for (State.Customer c : s.customers) if (c.id.equals(id)) return c;
        return null;
    }

    /**
     * The operator's shops, the current one marked: {shoplist: [{id, title, subtitle, pic_url,
     * current, is_authed}]}. subtitle is the operator's role there ("店主" or "员工"): the
     * authentication form offers the shops it is "店主" of (AuthShopListBean reads the same reply);
     * is_authed 1 once a merchant authentication covers the shop (AuthEndpoints).
     */
    static Reply shopList(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Shop shop : s.shopsOf(login.account)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", shop.id);
            row.put("title", shop.name);
            row.put("subtitle", login.account.authority_type);
            row.put("pic_url", s.url(shop.pic_url));
            row.put("current", shop == login.shop ? "1" : "0");
            row.put("is_authed", AuthEndpoints.authed(s, shop.id) ? 1 : 0);
            list.add(row);
        }
        return Reply.ok("ok").with("shoplist", list);
    }

    /** id: makes one of the operator's shops the current one: {shop: {name, pic_url, authority_type}}. */
    static Reply shopChange(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        State.Shop shop = s.shop(call.need("id"));
        if (shop == null || !login.account.shop_ids.contains(shop.id)) throw new Refusal("无权切换到该门店");
        login.shop = shop;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", shop.name);
        info.put("pic_url", s.url(shop.pic_url));
        info.put("authority_type", login.account.authority_type);
        return Reply.ok("切换成功").with("shop", info);
    }

    /** The newest release: last_version_code, last_version_name, info, down_url (its file served). */
    static Reply update(Call call) {
        Release r = call.state.app_release;
        SettingsEndpoints.releaseFile(call.state);
        return Reply.ok("ok")
                .with("last_version_code", r.version_code)
                .with("last_version_name", r.version_name)
                .with("info", r.info)
                .with("down_url", call.state.url(r.down_url));
    }
}
