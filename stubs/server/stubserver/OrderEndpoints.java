package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The order screens: the order detail by number (orderInfo, read as NewOrderDetailData; its print
 * map is what the print jobs read), the older
 * detail by id that chat bubbles open through their "authority" (orderDetail, read as
 * OrderDetailData), the operations (orderOp), the refund of a payment order (downpayOrderOp) and
 * the dine-in order: detail, adding and deleting dishes, cash or card payment (orderDinnerDetail,
 * orderDinnerProOp, orderDinnerCashPay, read as DinnerOrderDetail; orderDinnerOp sends the dishes to
 * the kitchen, and print the dine-in tickets). The order list and its keyword search are
 * MainEndpoints.orderlist; the dishes a dine-in order adds are ProductEndpoints' products, and its
 * table one of TableEndpoints' tables (a table is taken while an unpaid dine-in order sits there).
 *
 * The server itself writes the operation links: a detail's buttons (link_url
 * "orderOp/no/{no}/op/{op}", posted with no, op and reason_code/reason or price) and the older
 * operation_list ("orderOp/id/{id}/op/{op}", a cancel ending in "/reason/{choices}", a delivery in
 * "/server/{staff names}"; the app posts the chosen value in place of the choices). Every change is
 * stored: stage, payment, refunds, dishes and totals.
 */
public class OrderEndpoints {

    /** The reasons a cancel link offers; "其他" makes the app ask for a text. */
    static final String CANCEL_REASONS = "顾客取消,商品已售完,超出配送范围,其他";
    static final String DINNER_CANCEL_REASONS = "客人离开,点错菜品,其他";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) {
        State s = server.state();
        // orders seeded for these screens join the others
        s.orders.addAll(s.orders_more);
        s.orders_more.clear();
        s.resolveTimes();

        server.on("orderInfo", OrderEndpoints::orderInfo);
        server.on("orderDetail", OrderEndpoints::orderDetail);
        server.on("orderOp", OrderEndpoints::orderOp);
        server.on("downpayOrderOp", OrderEndpoints::downpayOrderOp);
        server.on("orderDinnerDetail", call -> dinnerReply(call.state, dinnerOrder(call), Reply.ok("ok")));
        server.on("orderDinnerOp", OrderEndpoints::orderDinnerOp);
        server.on("orderDinnerProOp", OrderEndpoints::orderDinnerProOp);
        server.on("orderDinnerCashPay", OrderEndpoints::orderDinnerCashPay);
    }

    // ---- stored shapes (State.order_details) ----

    /** What an order holds beyond its list row; the order is found by its no. */
    public static class Detail {
        public String no;
        /** "online" (delivery), "pay" (scan or card payment), "dinner" (dine-in); null: a plain order. */
        public String kind;
        /** 订单类型 as shown, e.g. 外卖, 扫码支付, 堂食. */
        public String type;
        /** online: 待接单, 已接单, 配送中, 已完成, 已取消; dinner: 用餐中, 已完成, 已撤单. */
        public String stage;
        /** 已支付, 未支付 or 已退款. */
        public String pay_status;
        public List<Item> items = new ArrayList<>();
        public String coupon_name;
        public double coupon_price;
        public double delivery_price;
        public double random_discount;
        /** Member discount. */
        public double discount_price;
        public double bonus_price;
        public double score_discount_price;
        /** Percent kept by the payment service. */
        public double commission_rate;
        public String address;
        public String lat;
        public String lng;
        public String remark;
        public String preorder_time;
        /** Dine-in: the table (State.tables) the order sits at; its name is shown as table_no. */
        public String table_id;
        /** The staff member sent to deliver. */
        public String server;
        public String refund_no;
        public String refund_time;
        public String refund_reason;
        public double refund_price;
        /** Why the order was cancelled or refused. */
        public String cancel_reason;
    }

    /** A dish or product line of an order; id is the line's own id (dine-in lines are deleted by it). */
    public static class Item {
        public String id;
        public String product_id;
        public String category_id;
        public String name;
        public String pic_url;
        public double price;
        public int num;
        /** Dine-in: 已下厨 or 未下厨. */
        public String status;
    }

    // ---- the order detail by number (CFOrderDetailActivity) ----

    /** no: data {status, price, original_price, print, product_list, button, info}. */
    static Reply orderInfo(Call call) {
        State s = call.state;
        State.Order o = orderByNo(call, call.need("no"));
        Detail d = detail(s, o);
        State.Customer customer = customer(s, o);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", o.status);
        data.put("price", State.money(o.price - d.refund_price));
        data.put("original_price", State.money(o.original_price));

        data.put("product_list", lines(s, d));
        data.put("button", buttons(o, d));

        List<List<Map<String, Object>>> info = new ArrayList<>();
        List<Map<String, Object>> order = new ArrayList<>();
        order.add(info("订单号", o.no));
        order.add(info("订单类型", d.type));
        order.add(info("下单时间", o.create_time));
        order.add(info("支付方式", o.pay_method));
        order.add(info("支付状态", d.pay_status));
        if (d.table_id != null) order.add(info("桌台", tableNo(s, d)));
        info.add(order);
        if (customer != null) {
            List<Map<String, Object>> who = new ArrayList<>();
            who.add(info("顾客", customer.name));
            Map<String, Object> tel = info("电话", customer.tel);
            tel.put("click", "tel");
            tel.put("color", "#1E88E5");
            who.add(tel);
            if (d.address != null) {
                Map<String, Object> address = info("地址", d.address);
                address.put("click", "map");
                address.put("lat", d.lat);
                address.put("lng", d.lng);
                who.add(address);
            }
            if (d.remark != null) who.add(info("备注", d.remark));
            info.add(who);
        }
        List<Map<String, Object>> money = new ArrayList<>();
        if (d.delivery_price > 0) money.add(info("配送费", "￥" + State.money(d.delivery_price)));
        if (d.coupon_price > 0) money.add(info(d.coupon_name == null ? "优惠券" : d.coupon_name, "-￥" + State.money(d.coupon_price)));
        Map<String, Object> paid = info("实付金额", "￥" + State.money(o.price));
        paid.put("right_weight", true);
        money.add(paid);
        info.add(money);
        if (d.refund_price > 0 || d.cancel_reason != null) {
            List<Map<String, Object>> refund = new ArrayList<>();
            if (d.refund_price > 0) {
                Map<String, Object> amount = info("退款金额", "￥" + State.money(d.refund_price));
                amount.put("color", "#E53935");
                refund.add(amount);
                refund.add(info("退款时间", d.refund_time));
            }
            refund.add(info(d.cancel_reason != null ? "拒单理由" : "退款说明", d.cancel_reason != null ? d.cancel_reason : d.refund_reason));
            info.add(refund);
        }
        data.put("info", info);

        Map<String, Object> print = new LinkedHashMap<>();
        print.put("title", s.shop(o.shop_id).name);
        print.put("table_name", tableNo(s, d));
        print.put("create_time", o.create_time);
        print.put("finish_time", o.paid() ? o.create_time : "");
        print.put("original_price", State.money(o.original_price));
        print.put("no", o.no);
        List<String> customerLines = new ArrayList<>();
        if (customer != null) {
            customerLines.add("顾客：" + customer.name);
            customerLines.add("电话：" + customer.tel);
        }
        if (d.address != null) customerLines.add("地址：" + d.address);
        print.put("customer", customerLines);
        List<String> refundLines = new ArrayList<>();
        if (d.refund_price > 0) refundLines.add("退款金额：" + State.money(d.refund_price));
        else if ("已退款".equals(o.status)) refundLines.add("退款金额：" + State.money(o.price));
        print.put("refund", refundLines);
        List<String> payLines = new ArrayList<>();
        double discount = o.original_price - o.price;
        if (discount > 0.005) payLines.add("优惠金额：" + State.money(discount));
        payLines.add("实付金额：" + State.money(o.price));
        payLines.add("支付方式：" + o.pay_method);
        print.put("pay_detail", payLines);
        data.put("print", print);

        return Reply.ok("ok").with("data", data);
    }

    /** The order's lines as every detail lists them (each reads the keys it knows). */
    static List<Map<String, Object>> lines(State s, Detail d) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Item item : d.items) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", item.id);
            p.put("name", item.name);
            p.put("pic_url", s.url(item.pic_url));
            p.put("price", State.money(item.price));
            p.put("num", String.valueOf(item.num));
            p.put("sum_price", State.money(item.price * item.num));
            p.put("status", item.status == null ? "" : item.status);
            p.put("category_id", item.category_id);
            lines.add(p);
        }
        return lines;
    }

    private static Map<String, Object> info(String name, String value) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("value", value == null ? "" : value);
        row.put("bottom_line", true);
        return row;
    }

    /** A detail's buttons: refuse or accept a new delivery order, send it, finish it; refund a paid one. */
    private static List<Map<String, Object>> buttons(State.Order o, Detail d) {
        List<Map<String, Object>> buttons = new ArrayList<>();
        if ("online".equals(d.kind) && "待接单".equals(d.stage)) {
            Map<String, Object> refuse = button(o, "拒单", "refuse", "拒单");
            refuse.put("pop", true);
            List<Map<String, String>> reasons = new ArrayList<>();
            String[] texts = CANCEL_REASONS.split(",");
            for (int i = 0; i < texts.length - 1; i++) {
                Map<String, String> reason = new LinkedHashMap<>();
                reason.put("code", String.valueOf(i + 1));
                reason.put("reason", texts[i]);
                reasons.add(reason);
            }
            refuse.put("value", reasons);
            buttons.add(refuse);
            buttons.add(button(o, "接单", "confirm", "接单"));
        } else if ("online".equals(d.kind) && "已接单".equals(d.stage)) {
            buttons.add(button(o, "配送", "delivery", "开始配送"));
        } else if ("online".equals(d.kind) && "配送中".equals(d.stage)) {
            buttons.add(button(o, "完成", "finish", "完成订单"));
        } else if (o.paid() && !"dinner".equals(d.kind)) {
            buttons.add(button(o, "退款", "refund", "退款"));
        }
        return buttons;
    }

    private static Map<String, Object> button(State.Order o, String type, String op, String name) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("type", type);
        b.put("link_url", "orderOp/no/" + o.no + "/op/" + op);
        b.put("no", o.no);
        b.put("op", op);
        b.put("name", name);
        b.put("pop", false);
        return b;
    }

    // ---- the older detail by id (OrderDetailActivity, OtherOrderDetailActivity) ----

    /** id: {order, shop {name, tel}, operation_list [{name, link_url}]}. */
    static Reply orderDetail(Call call) {
        State s = call.state;
        State.Order o = orderById(call, call.need("id"));
        Detail d = detail(s, o);
        State.Customer customer = customer(s, o);
        State.Shop shop = s.shop(o.shop_id);

        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", o.id);
        order.put("no", o.no);
        order.put("status", d.stage);
        order.put("type", d.type);
        order.put("price", State.money(o.price));
        order.put("original_price", State.money(o.original_price));
        order.put("pay_price", State.money(o.price - d.refund_price));
        order.put("pay_method", o.pay_method);
        order.put("pay_status", d.pay_status);
        order.put("coupon_name", d.coupon_name == null ? "" : d.coupon_name);
        order.put("coupon_price", d.coupon_price > 0 ? State.money(d.coupon_price) : "0");
        order.put("delivery_price", d.delivery_price > 0 ? State.money(d.delivery_price) : "0");
        order.put("score_discount_price", d.score_discount_price);
        order.put("random_discount", d.random_discount > 0 ? State.money(d.random_discount) : "");
        order.put("discount_price", d.discount_price > 0 ? State.money(d.discount_price) : "");
        order.put("bonus_price", d.bonus_price > 0 ? State.money(d.bonus_price) : "");
        order.put("commission_rate", String.valueOf(d.commission_rate));
        order.put("commission_price", State.money(o.price * d.commission_rate / 100));
        order.put("preorder_time", d.preorder_time == null ? "" : d.preorder_time);
        order.put("create_time", o.create_time);
        order.put("customer_name", customer == null ? "" : customer.name);
        order.put("customer_tel", customer == null ? "" : customer.tel);
        order.put("customer_address", d.address == null ? "" : d.address);
        order.put("customer_remark", d.remark == null ? "" : d.remark);
        order.put("lat", d.lat == null ? "" : d.lat);
        order.put("lng", d.lng == null ? "" : d.lng);
        order.put("refund_no", d.refund_no);
        order.put("refund_time", d.refund_time);
        order.put("refund_price", d.refund_price > 0 ? State.money(d.refund_price) : null);
        order.put("refund_description", d.refund_price > 0
                ? "已退款￥" + State.money(d.refund_price) + "，" + d.refund_reason : null);
        order.put("prolist", lines(s, d));

        Map<String, Object> shopInfo = new LinkedHashMap<>();
        shopInfo.put("name", shop.name);
        shopInfo.put("tel", shop.tel);
        return Reply.ok("ok").with("order", order).with("shop", shopInfo).with("operation_list", operations(s, o, d));
    }

    /** The operations of a delivery order by stage; the dine-in ones are in dinnerOperations. */
    private static List<Map<String, Object>> operations(State s, State.Order o, Detail d) {
        List<Map<String, Object>> ops = new ArrayList<>();
        if (!"online".equals(d.kind)) return ops;
        String base = "orderOp/id/" + o.id + "/op/";
        if (cancellable(d, "cancel")) {
            ops.add(operation("取消订单", base + "cancel/reason/" + CANCEL_REASONS));
        }
        if ("待接单".equals(d.stage)) {
            ops.add(operation("接单", base + "confirm"));
        } else if ("已接单".equals(d.stage)) {
            List<String> names = new ArrayList<>();
            for (State.Account a : s.staffOf(s.shop(o.shop_id))) names.add(a.name);
            ops.add(operation("指派配送员", base + "delivery/server/" + String.join(",", names)));
        } else if ("配送中".equals(d.stage)) {
            ops.add(operation("完成", base + "finish"));
        }
        return ops;
    }

    private static Map<String, Object> operation(String name, String link) {
        Map<String, Object> op = new LinkedHashMap<>();
        op.put("name", name);
        op.put("link_url", link);
        return op;
    }

    // ---- operations ----

    /**
     * The links above: no (a detail button) or id (an operation) and op; cancel and refuse take
     * reason (refuse may send reason_code too), delivery takes server (a staff name), refund takes
     * price. Replies errmsg (alert) and order {status}; finishing an unpaid dine-in order answers
     * UNPAY so the app asks how it is paid.
     */
    static Reply orderOp(Call call) {
        State s = call.state;
        State.Order o = call.has("no") ? orderByNo(call, call.get("no")) : orderById(call, call.need("id"));
        Detail d = detail(s, o);
        String op = call.need("op");
        String message;
        switch (op) {
            case "confirm":
                need(d, "online", "待接单");
                d.stage = "已接单";
                message = "已接单";
                break;
            case "delivery": {
                need(d, "online", "已接单");
                if (call.has("server")) {
                    String name = call.get("server").trim();
                    boolean known = false;
                    for (State.Account a : s.staffOf(s.shop(o.shop_id))) known |= a.name.equals(name);
                    if (!known) throw new Refusal("没有这位员工：" + name);
                    d.server = name;
                }
                d.stage = "配送中";
                message = d.server == null ? "订单配送中" : "已指派" + d.server + "配送";
                break;
            }
            case "finish":
                if ("dinner".equals(d.kind)) {
                    need(d, "dinner", "用餐中");
                    if ("未支付".equals(d.pay_status)) {
                        return Reply.code("UNPAY", "订单未支付，请选择收款方式");
                    }
                } else {
                    need(d, "online", "配送中");
                }
                d.stage = "已完成";
                o.status = "已完成";
                message = "订单已完成";
                break;
            case "cancel":
            case "refuse": {
                String reason = call.need("reason");
                if ("dinner".equals(d.kind)) {
                    need(d, "dinner", "用餐中");
                    d.stage = "已撤单";
                } else {
                    if (!cancellable(d, op)) {
                        throw new Refusal("订单" + d.stage + "，不能" + ("cancel".equals(op) ? "取消" : "拒单"));
                    }
                    d.stage = "已取消";
                }
                d.cancel_reason = reason;
                if ("已支付".equals(d.pay_status)) {
                    refund(o, d, o.price - d.refund_price, reason);
                }
                o.status = "已退款";
                message = "cancel".equals(op) ? "订单已取消" : "已拒单";
                break;
            }
            case "refund": {
                if (!o.paid()) throw new Refusal("订单" + o.status + "，不能退款");
                refund(o, d, amount(call.get("price"), o.price - d.refund_price), "商家退款");
                message = "退款成功";
                break;
            }
            default:
                throw new Refusal("不支持的操作：" + op);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("status", d.stage);
        return Reply.ok(message).alert().with("order", order);
    }

    /** id, op=refund, price: the refund of a scan or card payment. */
    static Reply downpayOrderOp(Call call) {
        State s = call.state;
        State.Order o = orderById(call, call.need("id"));
        Detail d = detail(s, o);
        if (!"refund".equals(call.need("op"))) throw new Refusal("不支持的操作：" + call.get("op"));
        if (!o.paid()) throw new Refusal("订单" + o.status + "，不能退款");
        refund(o, d, amount(call.get("price"), o.price - d.refund_price), "商家退款");
        return Reply.ok("退款成功").alert();
    }

    /** A refund amount as typed: more than nothing and at most what is left of the payment. */
    private static double amount(String typed, double refundable) {
        double amount;
        try {
            amount = Double.parseDouble(typed == null ? "" : typed.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("请输入退款金额");
        }
        if (amount <= 0) throw new Refusal("请输入退款金额");
        if (amount > refundable + 0.005) throw new Refusal("退款金额不能超过" + State.money(refundable) + "元");
        return amount;
    }

    private static void refund(State.Order o, Detail d, double amount, String reason) {
        d.refund_price += amount;
        d.refund_no = "R" + o.no;
        d.refund_time = LocalDateTime.now().format(TIME);
        d.refund_reason = reason;
        d.pay_status = "已退款";
        if (!"已取消".equals(d.stage)) d.stage = "已退款";
        o.status = "已退款";
    }

    /** A delivery order is refused before it is accepted, and cancelled until it is done. */
    private static boolean cancellable(Detail d, String op) {
        if (!"online".equals(d.kind)) return false;
        if ("refuse".equals(op)) return "待接单".equals(d.stage);
        return "待接单".equals(d.stage) || "已接单".equals(d.stage) || "配送中".equals(d.stage);
    }

    private static void need(Detail d, String kind, String stage) {
        if (!kind.equals(d.kind) || !stage.equals(d.stage)) {
            throw new Refusal("订单" + d.stage + "，不能进行此操作");
        }
    }

    // ---- dine-in ----

    /** id, op=confirm: the dishes not sent yet go to the kitchen (已下厨). */
    static Reply orderDinnerOp(Call call) {
        State s = call.state;
        State.Order o = dinnerOrder(call);
        Detail d = detail(s, o);
        if (!"confirm".equals(call.need("op"))) throw new Refusal("不支持的操作：" + call.get("op"));
        need(d, "dinner", "用餐中");
        int sent = 0;
        for (Item item : d.items) {
            if ("未下厨".equals(item.status)) {
                item.status = "已下厨";
                sent += item.num;
            }
        }
        if (sent == 0) throw new Refusal("没有待下厨的菜品");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("status", d.stage);
        return Reply.ok("已下单到后厨（" + sent + "份）").alert().with("order", order);
    }

    /**
     * id, op add ("productId,qty;..." from the shop's products) or delete ("lineId,num;...", the
     * lines ticked with their quantities). Totals follow the dishes. The dine-in detail is the reply.
     */
    static Reply orderDinnerProOp(Call call) {
        State s = call.state;
        State.Order o = dinnerOrder(call);
        Detail d = detail(s, o);
        if (!"用餐中".equals(d.stage) || !"未支付".equals(d.pay_status)) {
            throw new Refusal("订单" + d.stage + "，不能修改菜品");
        }
        String op = call.need("op");
        List<String[]> pairs = new ArrayList<>();
        for (String pair : call.need("pro_ids").split(";")) {
            if (pair.trim().isEmpty()) continue;
            String[] parts = pair.split(",");
            if (parts.length != 2) throw new Refusal("参数格式不正确：" + pair);
            pairs.add(new String[]{parts[0].trim(), parts[1].trim()});
        }
        if (pairs.isEmpty()) throw new Refusal("请选择菜品");
        String message;
        if ("add".equals(op)) {
            int count = 0;
            for (String[] pair : pairs) {
                ProductEndpoints.Product p = s.product(pair[0]);
                if (p == null || !p.shop_id.equals(o.shop_id)) throw new Refusal("菜品不存在：" + pair[0]);
                if (!"1".equals(p.status)) throw new Refusal(p.name + "已下架");
                int num = quantity(pair[1]);
                Item line = null;
                for (Item item : d.items) {
                    if (p.id.equals(item.product_id) && "未下厨".equals(item.status)) line = item;
                }
                if (line == null) {
                    line = new Item();
                    line.id = s.newId();
                    line.product_id = p.id;
                    line.category_id = p.cate_id;
                    line.name = p.name;
                    line.pic_url = p.pic_url;
                    line.price = p.price;
                    line.status = "未下厨";
                    d.items.add(line);
                }
                line.num += num;
                count += num;
            }
            message = "已加菜" + count + "份";
        } else if ("delete".equals(op)) {
            for (String[] pair : pairs) {
                Item line = null;
                for (Item item : d.items) if (item.id.equals(pair[0])) line = item;
                if (line == null) throw new Refusal("菜品不在订单中：" + pair[0]);
                line.num -= Math.min(line.num, quantity(pair[1]));
                if (line.num == 0) d.items.remove(line);
            }
            message = "已删除菜品";
        } else {
            throw new Refusal("不支持的操作：" + op);
        }
        double total = 0;
        for (Item item : d.items) total += item.price * item.num;
        o.original_price = total;
        o.price = Math.max(0, total - d.coupon_price);
        return dinnerReply(s, o, Reply.ok(message));
    }

    private static int quantity(String text) {
        try {
            int n = Integer.parseInt(text);
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Refusal("数量不正确：" + text);
    }

    /** id, type (现金 or 银行卡): the unpaid dine-in order is paid and done; the slip to print is 13. */
    static Reply orderDinnerCashPay(Call call) {
        State s = call.state;
        State.Order o = dinnerOrder(call);
        Detail d = detail(s, o);
        if (!"未支付".equals(d.pay_status)) throw new Refusal("订单" + d.pay_status);
        String type = call.need("type");
        if (!"现金".equals(type) && !"银行卡".equals(type)) throw new Refusal("不支持的收款方式：" + type);
        o.pay_method = type + "支付";
        d.pay_status = "已支付";
        d.stage = "已完成";
        o.status = "已完成";
        return dinnerReply(s, o, Reply.ok("已收款￥" + State.money(o.price) + "（" + type + "）").with("print_code", "13"));
    }

    static State.Order dinnerOrder(Call call) {
        State.Order o = orderById(call, call.need("id"));
        if (!"dinner".equals(detail(call.state, o).kind)) throw new Refusal("不是堂食订单");
        return o;
    }

    /**
     * DinnerOrderDetail: order (table_no: the table's name, as printed), shop {name}, print
     * {pic_url: a QR code of the order's link}, operation_list [{name, link_url, print_code}]: "下单到后厨"
     * while some dish is not yet sent (print code 3: the front ticket and the kitchen tickets).
     */
    static Reply dinnerReply(State s, State.Order o, Reply reply) {
        Detail d = detail(s, o);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", o.id);
        order.put("no", o.no);
        order.put("status", d.stage);
        order.put("price", State.money(o.price));
        order.put("original_price", State.money(o.original_price));
        order.put("surplus_price", State.money("未支付".equals(d.pay_status) ? o.price : 0));
        order.put("pay_method", o.pay_method);
        order.put("pay_status", d.pay_status);
        order.put("table_no", tableNo(s, d));
        order.put("create_time", o.create_time);
        order.put("remarks", d.remark == null ? "" : d.remark);
        if (d.coupon_price > 0) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("coupon_value", State.money(d.coupon_price));
            order.put("coupon", coupon);
        }
        order.put("prolist", lines(s, d));

        State.Shop shop = s.shop(o.shop_id);
        Map<String, Object> shopInfo = new LinkedHashMap<>();
        shopInfo.put("name", shop.name);
        Map<String, Object> print = new LinkedHashMap<>();
        print.put("pic_url", s.url("/uploads/" + qrCode(s, o.no)));

        List<Map<String, Object>> ops = new ArrayList<>();
        if ("用餐中".equals(d.stage)) {
            boolean unsent = false;
            for (Item item : d.items) unsent |= "未下厨".equals(item.status);
            if (unsent) {
                Map<String, Object> kitchen = operation("下单到后厨", "orderDinnerOp/id/" + o.id + "/op/confirm");
                kitchen.put("print_code", "3");
                ops.add(kitchen);
            }
            String base = "orderOp/id/" + o.id + "/op/";
            ops.add(operation("撤单", base + "cancel/reason/" + DINNER_CANCEL_REASONS));
            Map<String, Object> finish = operation("结账", base + "finish");
            finish.put("print_code", "13");
            ops.add(finish);
        }
        return reply.with("order", order).with("shop", shopInfo).with("print", print).with("operation_list", ops);
    }

    /** A QR code (PNG) of the order's link in the app, stored as an upload; returns its name. */
    private static String qrCode(State s, String no) {
        String name = "qr-" + no + ".png";
        if (s.uploads.containsKey(name)) return name;
        try {
            BitMatrix matrix = new QRCodeWriter().encode("orderDetail/no/" + no, BarcodeFormat.QR_CODE, 160, 160);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            State.Upload upload = new State.Upload();
            upload.name = name;
            upload.contentType = "image/png";
            upload.bytes = png.toByteArray();
            s.uploads.put(name, upload);
            return name;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- look-ups ----

    /** The name of a dine-in order's table, "" when it has none. */
    static String tableNo(State s, Detail d) {
        for (State.DiningTable t : s.tables) if (t.id.equals(d.table_id)) return t.name;
        return "";
    }

    /** The dine-in order still eating (not paid, not withdrawn) at the table, or null. */
    static State.Order eating(State s, State.DiningTable t) {
        for (Detail d : s.order_details) {
            if (!"dinner".equals(d.kind) || !t.id.equals(d.table_id) || !"用餐中".equals(d.stage)) continue;
            for (State.Order o : s.orders) if (o.no.equals(d.no)) return o;
        }
        return null;
    }

    private static State.Order orderByNo(Call call, String no) {
        for (State.Order o : call.state.ordersOf(call.state.operator().shop)) {
            if (o.no.equals(no.trim())) return o;
        }
        throw new Refusal("订单不存在");
    }

    private static State.Order orderById(Call call, String id) {
        for (State.Order o : call.state.ordersOf(call.state.operator().shop)) {
            if (o.id.equals(id.trim())) return o;
        }
        throw new Refusal("订单不存在");
    }

    private static State.Customer customer(State s, State.Order o) {
        for (State.Customer c : s.customers) if (c.id.equals(o.customer_id)) return c;
        return null;
    }

    /**
     * The stored detail of an order; an order seeded without one gets a plain detail made from its
     * row (one line: the title at the original price), kept from then on.
     */
    static Detail detail(State s, State.Order o) {
        Detail d = s.orderDetail(o.no);
        if (d == null) {
            d = new Detail();
            d.no = o.no;
            s.order_details.add(d);
        }
        if (d.type == null) d.type = "到店消费";
        if (d.stage == null) d.stage = o.status;
        if (d.pay_status == null) {
            d.pay_status = "已退款".equals(o.status) ? "已退款" : "已支付";
        }
        if (d.items.isEmpty() && !"dinner".equals(d.kind)) {
            Item line = new Item();
            line.id = s.newId();
            line.name = o.title;
            line.price = o.original_price - d.delivery_price;
            line.num = 1;
            d.items.add(line);
        }
        for (Item item : d.items) {
            if (item.id == null) item.id = s.newId();
        }
        return d;
    }
}
