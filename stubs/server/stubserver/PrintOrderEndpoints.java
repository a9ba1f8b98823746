package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * What the print jobs (issue 13) read from the server, for the operator's current shop: an order
 * with its lines as the order screen shows and prints it (orderDetailRequest "orderInfo", read as
 * NewOrderDetailData), a dine-in order (newDinnerOrderDetailRequest "orderDinnerDetail", read as
 * DinnerOrderDetail) and its send-to-kitchen operation (the link_url of its button, posted by
 * newOrderOperateRequest, read as OrderOperateResult). The tables and dish categories a printer
 * can be limited to are served by TableEndpoints and ProductEndpoints. The orders issue owns these
 * endpoints; this class serves them until theirs are merged.
 */
public class PrintOrderEndpoints {

    static void register(StubServer server) {
        server.on("orderInfo", PrintOrderEndpoints::orderInfo);
        server.on("orderDinnerDetail", PrintOrderEndpoints::orderDinnerDetail);
        server.on("orderDinnerOp", PrintOrderEndpoints::orderDinnerOp);
    }

    /**
     * data: {status, price, original_price, product_list: [{name, price, num, pic_url, status,
     * sum_price}], button: [], info: [[{name, value, click}]], print: {title (the shop), no,
     * create_time, original_price, customer: [lines], pay_detail: [lines], refund: [lines]}}.
     */
    static Reply orderInfo(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String no = call.need("no");
        State.Order order = null;
        for (State.Order o : s.ordersOf(shop)) if (o.no.equals(no)) order = o;
        if (order == null) throw new Refusal("订单不存在");

        List<Map<String, Object>> products = new ArrayList<>();
        for (State.OrderLine l : s.linesOf(order.id)) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("name", l.name);
            p.put("price", State.money(l.price));
            p.put("num", String.valueOf(l.num));
            p.put("pic_url", s.url("/uploads/icon.png"));
            p.put("status", "");
            p.put("sum_price", State.money(l.price * l.num));
            products.add(p);
        }

        State.Customer customer = null;
        for (State.Customer c : s.customersOf(shop)) if (c.id.equals(order.customer_id)) customer = c;
        List<String> customerLines = new ArrayList<>();
        List<List<Map<String, Object>>> info = new ArrayList<>();
        List<Map<String, Object>> orderInfo = new ArrayList<>();
        orderInfo.add(info("订单号", order.no, null));
        orderInfo.add(info("下单时间", order.create_time, null));
        orderInfo.add(info("支付方式", order.pay_method, null));
        info.add(orderInfo);
        if (customer != null) {
            customerLines.add("顾客：" + customer.name);
            customerLines.add("电话：" + customer.tel);
            List<Map<String, Object>> customerInfo = new ArrayList<>();
            customerInfo.add(info("顾客", customer.name, null));
            customerInfo.add(info("电话", customer.tel, "tel"));
            info.add(customerInfo);
        }

        List<String> payDetail = new ArrayList<>();
        double discount = order.original_price - order.price;
        if (discount > 0.005) payDetail.add("优惠金额：" + State.money(discount));
        payDetail.add("实付金额：" + State.money(order.price));
        payDetail.add("支付方式：" + order.pay_method);
        List<String> refund = new ArrayList<>();
        if ("已退款".equals(order.status)) refund.add("退款金额：" + State.money(order.price));

        Map<String, Object> print = new LinkedHashMap<>();
        print.put("title", shop.name);
        print.put("no", order.no);
        print.put("create_time", order.create_time);
        print.put("original_price", State.money(order.original_price));
        print.put("customer", customerLines);
        print.put("pay_detail", payDetail);
        print.put("refund", refund);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", order.status);
        data.put("price", State.money(order.price));
        data.put("original_price", State.money(order.original_price));
        data.put("print", print);
        data.put("product_list", products);
        data.put("button", new ArrayList<>());
        data.put("info", info);
        return Reply.ok("ok").with("data", data);
    }

    private static Map<String, Object> info(String name, String value, String click) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("value", value);
        if (click != null) row.put("click", click);
        return row;
    }

    /**
     * order: {id, no, status, price, original_price, surplus_price, pay_method, pay_status,
     * table_no (the table's name, as printed), create_time, remarks, prolist: [{id, name,
     * pic_url, price, num, status, category_id}]}, shop: {name}, print: {pic_url (a QR code of
     * the order's link)}, operation_list: [{name, link_url, print_code}]: "下单到后厨" while some
     * dish is not yet sent to the kitchen (print code 3: the front ticket and the kitchen tickets).
     */
    static Reply orderDinnerDetail(Call call) {
        State s = call.state;
        State.DinnerOrder order = dinnerOrder(s, call.need("id"));
        return dinnerReply(s, order, Reply.ok("ok"));
    }

    /** op "confirm": the dishes not yet sent go to the kitchen ("已下厨"). */
    static Reply orderDinnerOp(Call call) {
        State s = call.state;
        State.DinnerOrder order = dinnerOrder(s, call.need("id"));
        String op = call.need("op");
        if (!"confirm".equals(op)) throw new Refusal("不支持的操作：" + op);
        int sent = 0;
        for (State.OrderLine l : s.linesOf(order.id)) {
            if ("未下厨".equals(l.status)) {
                l.status = "已下厨";
                sent++;
            }
        }
        if (sent == 0) throw new Refusal("没有待下厨的菜品");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", order.status);
        return Reply.ok("已下单到后厨（" + sent + "个菜品）").alert().with("order", o);
    }

    private static State.DinnerOrder dinnerOrder(State s, String id) {
        State.Shop shop = s.operator().shop;
        for (State.DinnerOrder d : s.dinner_orders) {
            if (d.id.equals(id) && d.shop_id.equals(shop.id)) return d;
        }
        throw new Refusal("订单不存在");
    }

    private static Reply dinnerReply(State s, State.DinnerOrder order, Reply reply) {
        State.Shop shop = s.operator().shop;
        List<Map<String, Object>> prolist = new ArrayList<>();
        double total = 0;
        boolean unsent = false;
        for (State.OrderLine l : s.linesOf(order.id)) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", l.id);
            p.put("name", l.name);
            p.put("pic_url", s.url("/uploads/icon.png"));
            p.put("price", State.money(l.price));
            p.put("num", String.valueOf(l.num));
            p.put("status", l.status);
            p.put("category_id", l.category_id);
            prolist.add(p);
            total += l.price * l.num;
            if ("未下厨".equals(l.status)) unsent = true;
        }
        String tableName = "";
        for (State.DiningTable t : s.tables) if (t.id.equals(order.table_id)) tableName = t.name;

        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", order.id);
        o.put("no", order.no);
        o.put("status", order.status);
        o.put("price", State.money(total));
        o.put("original_price", State.money(total));
        o.put("surplus_price", State.money(order.paid() ? 0 : total));
        o.put("pay_method", order.pay_method);
        o.put("pay_status", order.paid() ? "已支付" : "未支付");
        o.put("table_no", tableName);
        o.put("create_time", createTime(order));
        o.put("remarks", order.remarks);
        o.put("prolist", prolist);

        Map<String, Object> shopMap = new LinkedHashMap<>();
        shopMap.put("name", shop.name);
        Map<String, Object> print = new LinkedHashMap<>();
        print.put("pic_url", s.url("/uploads/" + qrCode(s, order.no)));

        List<Map<String, Object>> operations = new ArrayList<>();
        if (unsent) {
            Map<String, Object> op = new LinkedHashMap<>();
            op.put("name", "下单到后厨");
            op.put("link_url", "orderDinnerOp/id/" + order.id + "/op/confirm");
            op.put("print_code", "3");
            operations.add(op);
        }
        return reply.with("order", o).with("shop", shopMap).with("print", print)
                .with("operation_list", operations);
    }

    private static String createTime(State.DinnerOrder order) {
        if (order.create_time == null) {
            order.create_time = LocalDate.now().minusDays(order.day) + " "
                    + (order.time == null ? "00:00:00" : order.time);
        }
        return order.create_time;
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
}
