package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The chat with a customer, red envelopes, coupons sent to customers and the notices, for the
 * operator's current shop (ApiRequests: newCustomerMessageListRequest, newSendTextMessageRequest,
 * newSendRendenvRequest, newSendCouponRequest, newUnpackRendenvRequest, getRedEnvelopList,
 * getSentCouponRecordList, getNoticeList). Reply keys follow
 * CustomerMessageListData, SendTextResult, SendRedenvResult, SendCouponResult,
 * UnpackRendenvResult, RedPackRecordResult, CouponSendRecordResult and NoticeResult.
 * A red envelope the shop sends is paid from the shop's wallet (its statements, WalletEndpoints); one a customer
 * sent goes into it when the shop opens it. A coupon sent is issued to the customer as a new
 * code in coupon_codes. A bubble about an order is filled from the order as it stands when the
 * chat is read (putOrder).
 */
public class MessageEndpoints {

    /** The most a single red envelope may hold (SendRendevActivity's input limit). */
    static final double REDENV_MAX = 200;
    static final String TO_CUSTOMER = "tocustomer";
    static final String TO_SHOP = "toshop";
    static final String RECEIVED = "已领取";
    static final String NOT_RECEIVED = "未领取";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();
    /** The types of the bubbles about an order: online or delivery, payment, dine-in. */
    private static final List<String> ORDER_TYPES = Arrays.asList("order", "delivery", "scan", "swipe", "index",
            "orderDinner", "orderDinnerPay");

    static void register(StubServer server) {
        State s = server.state();
        for (State.ChatMessage m : s.chat_messages) m.create_time = at(m.day, m.time);
        for (State.RedEnvelope e : s.red_envelopes) e.create_time = at(e.day, e.time);

        server.on("interactive", MessageEndpoints::interactive);
        server.on("interactiveSend2Customer", MessageEndpoints::send);
        server.on("redenvUnpack", MessageEndpoints::redenvUnpack);
        server.on("redEnvelopList", MessageEndpoints::redEnvelopList);
        server.on("sentCoupon2CustomerList", MessageEndpoints::sentCouponList);
        server.on("noticeList", MessageEndpoints::noticeList);
    }

    // ---- the chat ----

    /**
     * id (customer), page_size, page_from? (only messages older than this id), page_to? (only
     * messages newer than this id): the list, newest first.
     */
    static Reply interactive(Call call) {
        State s = call.state;
        State.Customer customer = CustomerEndpoints.customer(s, call.need("id"));
        Long from = call.has("page_from") ? number(call.get("page_from")) : null;
        Long to = call.has("page_to") ? number(call.get("page_to")) : null;
        List<State.ChatMessage> found = new ArrayList<>();
        for (State.ChatMessage m : messagesOf(s, customer)) {
            long id = number(m.id);
            if ((from == null || id < from) && (to == null || id > to)) found.add(m);
        }
        found.sort(Comparator.comparingLong((State.ChatMessage m) -> number(m.id)).reversed());
        int size = Math.max(1, call.pageSize());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.ChatMessage m : found.subList(0, Math.min(size, found.size()))) list.add(message(s, m));
        return Reply.ok("ok").with("list", list);
    }

    /** customer_id and type: "text" (data), "redenv" (title, price) or "coupon" (coupon_id). */
    static Reply send(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.Customer customer = CustomerEndpoints.customer(s, call.need("customer_id"));
        String type = call.need("type");
        switch (type) {
            case "text": {
                State.ChatMessage m = newMessage(s, shop, customer, "text");
                m.title = call.need("data");
                s.chat_messages.add(m);
                return Reply.ok("发送成功").with("detail", message(s, m));
            }
            case "redenv":
                return sendRedenv(call, shop, customer);
            case "coupon":
                return sendCoupon(call, shop, customer);
            default:
                throw new Refusal("消息类型不正确：" + type);
        }
    }

    private static Reply sendRedenv(Call call, State.Shop shop, State.Customer customer) {
        State s = call.state;
        double price;
        try {
            price = Double.parseDouble(call.need("price"));
        } catch (NumberFormatException e) {
            throw new Refusal("红包金额不正确");
        }
        if (price <= 0) throw new Refusal("红包金额不正确");
        if (price > REDENV_MAX) throw new Refusal("单个红包金额不可超出200元");
        price = Math.round(price * 100) / 100.0;
        if (WalletEndpoints.balance(s, shop) < price) throw new Refusal("账户余额不足");
        WalletEndpoints.book(s, shop, false, "发红包", price);

        State.RedEnvelope e = new State.RedEnvelope();
        e.id = s.newId();
        e.shop_id = shop.id;
        e.customer_id = customer.id;
        e.op = TO_CUSTOMER;
        e.title = call.has("title") ? call.get("title").trim() : "恭喜发财，大吉大利";
        e.price = price;
        e.status = NOT_RECEIVED;
        e.create_time = now();
        s.red_envelopes.add(e);

        State.ChatMessage m = newMessage(s, shop, customer, "redenv");
        m.title = e.title;
        m.price = State.money(price);
        m.ref_id = e.id;
        s.chat_messages.add(m);
        return Reply.ok("红包已发送").with("detail", message(s, m));
    }

    private static Reply sendCoupon(Call call, State.Shop shop, State.Customer customer) {
        State s = call.state;
        State.ShopCoupon coupon = CouponEndpoints.coupon(s, call.need("coupon_id"));
        if (coupon == null || !coupon.shop_id.equals(shop.id)) throw new Refusal("优惠券不存在");
        if (coupon.stock_sum != null && !coupon.stock_sum.isEmpty()) {
            int stock = Integer.parseInt(coupon.stock_sum.trim());
            if (stock <= 0) throw new Refusal("该优惠券已发完");
            coupon.stock_sum = String.valueOf(stock - 1);
        }
        State.CouponCode code = new State.CouponCode();
        code.id = s.newId();
        code.code = newCode(s);
        code.coupon_id = coupon.id;
        code.customer_id = customer.id;
        code.day = 0;
        code.create_time = now();
        code.time = code.create_time.substring(11);
        s.coupon_codes.add(code);

        State.ChatMessage m = newMessage(s, shop, customer, "coupon");
        m.title = coupon.name;
        m.price = coupon.price;
        m.ref_id = code.id;
        s.chat_messages.add(m);
        return Reply.ok("优惠券已发送给" + customer.name).alert();
    }

    // ---- red envelopes ----

    /**
     * id (the envelope), op (the message's "in" or "out"). Opening one the customer sent puts
     * its money into the shop's wallet the first time.
     */
    static Reply redenvUnpack(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.RedEnvelope e = null;
        for (State.RedEnvelope r : s.red_envelopes) {
            if (r.id.equals(call.need("id")) && r.shop_id.equals(shop.id)) e = r;
        }
        if (e == null) throw new Refusal("红包不存在");
        String expected = TO_SHOP.equals(e.op) ? "in" : "out";
        if (call.has("op") && !expected.equals(call.get("op").trim())) throw new Refusal("红包不存在");
        State.Customer customer = CustomerEndpoints.customer(s, e.customer_id);

        String content;
        String picUrl;
        if (TO_SHOP.equals(e.op)) {
            if (!RECEIVED.equals(e.status)) {
                e.status = RECEIVED;
                WalletEndpoints.book(s, shop, true, "收红包", e.price);
            }
            content = customer.name + "的红包，已存入账户余额";
            picUrl = s.url(customer.head_pic);
        } else {
            content = RECEIVED.equals(e.status) ? customer.name + "已领取" : "等待" + customer.name + "领取";
            picUrl = s.url(shop.pic_url);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("title", e.title);
        envelope.put("content", content);
        envelope.put("price", State.money(e.price));
        envelope.put("pic_url", picUrl);
        envelope.put("op", e.op);
        return Reply.ok("ok").with("redenvelop", envelope);
    }

    /** id (customer), page: the envelopes the shop sent this customer, newest first. */
    static Reply redEnvelopList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.Customer customer = CustomerEndpoints.customer(s, call.need("id"));
        List<State.RedEnvelope> found = new ArrayList<>();
        for (State.RedEnvelope e : s.red_envelopes) {
            if (e.shop_id.equals(shop.id) && e.customer_id.equals(customer.id) && TO_CUSTOMER.equals(e.op)) found.add(e);
        }
        found.sort(Comparator.comparing((State.RedEnvelope e) -> e.create_time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.RedEnvelope e : call.paged(found)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", e.id);
            row.put("title", e.title + " " + State.money(e.price) + "元");
            row.put("create_time", e.create_time);
            row.put("status", e.status);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /** id (customer), page: the coupons the customer was issued, newest first. */
    static Reply sentCouponList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.Customer customer = CustomerEndpoints.customer(s, call.need("id"));
        List<State.CouponCode> found = new ArrayList<>();
        for (State.CouponCode code : s.coupon_codes) {
            State.ShopCoupon coupon = CouponEndpoints.coupon(s, code.coupon_id);
            if (customer.id.equals(code.customer_id) && coupon != null && coupon.shop_id.equals(shop.id)) found.add(code);
        }
        found.sort(Comparator.comparing((State.CouponCode c) -> c.create_time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.CouponCode code : call.paged(found)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", code.id);
            row.put("title", CouponEndpoints.coupon(s, code.coupon_id).name);
            row.put("create_time", code.create_time);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    // ---- notices and the wallet ----

    /** page: the notices, newest first. */
    static Reply noticeList(Call call) {
        State s = call.state;
        s.operator();
        List<State.Notice> found = new ArrayList<>(s.notices);
        found.sort(Comparator.comparing((State.Notice n) -> n.create_time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Notice n : call.paged(found)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", n.id);
            row.put("title", n.title);
            row.put("description", n.content);
            row.put("create_time", n.create_time);
            row.put("link_url", n.link_url);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    // ---- helpers ----

    private static List<State.ChatMessage> messagesOf(State s, State.Customer customer) {
        List<State.ChatMessage> result = new ArrayList<>();
        for (State.ChatMessage m : s.chat_messages) {
            if (m.customer_id.equals(customer.id) && m.shop_id.equals(customer.shop_id)) result.add(m);
        }
        return result;
    }

    private static State.ChatMessage newMessage(State s, State.Shop shop, State.Customer customer, String type) {
        State.ChatMessage m = new State.ChatMessage();
        m.id = s.newId();
        m.shop_id = shop.id;
        m.customer_id = customer.id;
        m.type = type;
        m.op = "out";
        m.create_time = now();
        return m;
    }

    private static Map<String, Object> message(State s, State.ChatMessage m) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", m.ref_id == null ? m.id : m.ref_id);
        data.put("title", m.title);
        data.put("content", m.content == null ? "" : m.content);
        data.put("price", m.price == null ? "" : m.price);
        if (ORDER_TYPES.contains(m.type)) putOrder(s, m, data);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.id);
        row.put("type", m.type);
        row.put("op", m.op);
        row.put("create_time", m.create_time.substring(0, 16));
        row.put("abs_createtime", String.valueOf(LocalDateTime.parse(m.create_time, TIME)
                .atZone(ZoneId.systemDefault()).toEpochSecond()));
        row.put("send_state", 0);
        row.put("data", data);
        return row;
    }

    /**
     * A bubble about an order (ref_id: the order's id) shows the order as it stands now: its
     * amount, payment, stage and lines, and names the endpoint its detail screen loads it from
     * (authority). A dine-in bubble shows what the customer did (its title: 点单, 加菜, ...) in
     * place of the type and the stage.
     */
    private static void putOrder(State s, State.ChatMessage m, Map<String, Object> data) {
        for (State.Order o : s.orders) {
            if (!o.id.equals(m.ref_id)) continue;
            OrderEndpoints.Detail d = OrderEndpoints.detail(s, o);
            boolean dinner = m.type.startsWith("orderDinner");
            data.put("authority", dinner ? "orderDinnerDetail" : "orderDetail");
            data.put("title", dinner ? m.title : d.type);
            data.put("price", State.money(o.price));
            data.put("pay_method", o.pay_method);
            data.put("order_status", dinner ? m.title : d.stage);
            data.put("order_prolist", OrderEndpoints.lines(s, d));
        }
    }

    private static String newCode(State s) {
        while (true) {
            String code = "88" + String.format("%08d", RANDOM.nextInt(100000000));
            boolean used = false;
            for (State.CouponCode c : s.coupon_codes) used |= code.equals(c.code);
            if (!used) return code;
        }
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数格式不正确：" + id);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String at(int daysAgo, String time) {
        return LocalDate.now().minusDays(daysAgo) + " " + (time == null ? "00:00:00" : time);
    }
}
