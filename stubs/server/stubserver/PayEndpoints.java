package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Payments by the customer's pay code and the cashier's scans: micropay (newMicroPayRequest
 * auth_code, price -> MicroPayResult), orderDinnerMicropay (newDinnerMicroPayRequest auth_code, id ->
 * DinnerMicroPayResult), micropayQuery (newPayQueryRequest no, times; polled by MicroPayQueryTask) and
 * scanQr (newCouponVerify str -> CouponVerifyResult). A pay code is a WeChat one (10-15...) or an
 * Alipay one (28 and digits). A payment above State.micropay_password_over waits for the customer's
 * password: errcode 23, the order "进行中", until a query finds it confirmed (the customer confirms
 * between the first and the second query); otherwise it is paid at once.
 */
public class PayEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) {
        server.on("micropay", PayEndpoints::micropay);
        server.on("orderDinnerMicropay", PayEndpoints::orderDinnerMicropay);
        server.on("micropayQuery", PayEndpoints::micropayQuery);
        server.on("scanQr", PayEndpoints::scanQr);
    }

    /** An order of the amount, paid with the code at once, or pending (23) with its order_no. */
    static Reply micropay(Call call) {
        State s = call.state;
        State.Login op = s.operator();
        String method = payMethod(call.need("auth_code"));
        double price = amount(call.need("price"));

        State.Order order = new State.Order();
        order.id = s.newId();
        order.no = "P" + order.id;
        order.shop_id = op.shop.id;
        order.staff_id = op.account.id;
        order.title = "付款码收款";
        order.price = price;
        order.original_price = price;
        order.pay_method = method;
        order.day = 0;
        LocalDateTime now = LocalDateTime.now();
        order.time = now.format(TIME);
        order.create_time = now.format(DATE_TIME);
        if (price > s.micropay_password_over) {
            order.status = "进行中";
            s.orders.add(order);
            s.micropay_pending.put(order.no, 0);
            return Reply.code("23", "等待顾客输入支付密码").with("order_no", order.no);
        }
        order.status = "已完成";
        s.orders.add(order);
        return Reply.ok("收款成功，" + method + State.money(price) + "元").with("order_no", order.no);
    }

    /** Pays a dine-in order's total with the code: the order detail comes back with the outcome. */
    static Reply orderDinnerMicropay(Call call) {
        State s = call.state;
        String method = payMethod(call.need("auth_code"));
        State.Order order = OrderEndpoints.dinnerOrder(call);
        if (!"未支付".equals(OrderEndpoints.detail(s, order).pay_status)) throw new Refusal("该订单已支付");
        order.pay_method = method;
        if (order.price > s.micropay_password_over) {
            s.micropay_pending.put(order.id, 0);
            return OrderEndpoints.dinnerReply(s, order, Reply.code("23", "等待顾客输入支付密码"));
        }
        paid(s, order);
        // print code 1: the customer's ticket
        return OrderEndpoints.dinnerReply(s, order, Reply.ok("收款成功，" + method + State.money(order.price) + "元"))
                .with("no", order.no).with("print_code", "1");
    }

    /** The order is paid: done, and a dine-in one's detail paid and finished too. */
    private static void paid(State s, State.Order order) {
        order.status = "已完成";
        OrderEndpoints.Detail d = s.orderDetail(order.no);
        if (d != null && "dinner".equals(d.kind)) {
            d.pay_status = "已支付";
            d.stage = "已完成";
        }
    }

    /**
     * The outcome of a payment: 0 paid, 23 still waiting for the customer, 24 no such payment (the
     * polling stops). no is an order's no, or a dine-in order's id.
     */
    static Reply micropayQuery(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String no = call.need("no");
        Integer seen = s.micropay_pending.get(no);
        State.Order order = null;
        for (State.Order o : s.orders) {
            if (!o.shop_id.equals(shop.id)) continue;
            OrderEndpoints.Detail d = s.orderDetail(o.no);
            if (o.no.equals(no) || (o.id.equals(no) && d != null && "dinner".equals(d.kind))) order = o;
        }
        if (order == null) return Reply.code("24", "支付单不存在，收款已取消");
        if (seen != null) {
            if (seen < 1) {
                s.micropay_pending.put(no, seen + 1);
                return Reply.code("23", "等待顾客输入支付密码");
            }
            s.micropay_pending.remove(no);
            paid(s, order);
        }
        if (!order.paid()) return Reply.code("24", "支付失败");
        return Reply.ok("收款成功，" + order.pay_method + State.money(order.price) + "元");
    }

    /**
     * A code scanned at the cashier: a coupon code of the shop is written off (errmsg tells which);
     * an order's ticket QR (orderDetail/no/...) opens the order (link_url).
     */
    static Reply scanQr(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String str = call.need("str").trim();
        if (str.startsWith("orderDetail/no/")) {
            String no = str.substring("orderDetail/no/".length());
            for (State.Order o : s.orders) {
                if (o.no.equals(no) && o.shop_id.equals(shop.id)) return Reply.ok("ok").with("link_url", str);
            }
            throw new Refusal("该订单不是本店的订单");
        }
        for (State.CouponCode code : s.coupon_codes) {
            if (!code.code.equals(str)) continue;
            State.ShopCoupon c = CouponEndpoints.coupon(s, code.coupon_id);
            if (c == null) throw new Refusal("该优惠券已删除");
            if (!c.shop_id.equals(shop.id)) throw new Refusal("该券不是本店的优惠券");
            if (code.use_time != null) throw new Refusal("该券已使用，不能重复核销");
            if (CouponEndpoints.expired(c, code)) throw new Refusal("该券已过期");
            code.use_time = LocalDateTime.now().format(DATE_TIME);
            return Reply.ok("核销成功：" + c.name);
        }
        throw new Refusal("无法识别的二维码");
    }

    /** WeChat pay codes start 10-15, Alipay ones 28; 18 digits or so. */
    private static String payMethod(String code) {
        if (!code.matches("\\d{16,24}")) throw new Refusal("无效的付款码");
        if (code.matches("1[0-5].*")) return "微信支付";
        if (code.startsWith("28")) return "支付宝支付";
        throw new Refusal("无效的付款码");
    }

    /** An amount in yuan as digits with at most two decimals ("12", "12.5"); "12." is malformed. */
    private static double amount(String text) {
        if (!text.matches("\\d+(\\.\\d{1,2})?")) throw new Refusal("金额格式不正确");
        double price = Double.parseDouble(text);
        if (price <= 0) throw new Refusal("金额不能为零");
        return price;
    }
}
