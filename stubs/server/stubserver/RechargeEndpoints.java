package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge cards and recharge orders of the operator's current shop (ApiRequests:
 * newMemberCardListRequest, newAddMemberCardRequest, newDeleteMemberCardRequest,
 * newRechargeRecordRequest, newRechargeDetailRequest, and the detail's operation buttons through
 * newOrderOperateRequest). Reply keys follow MemberCardListData, AddMemberCardResult, BaseBean,
 * RechargeRecordData, RechargeDetailData and OrderOperateResult.
 */
public class RechargeEndpoints {

    /** What the payment platform keeps of an online payment; cash costs nothing. */
    private static final double FEE_RATE = 0.006;

    static void register(StubServer server) {
        for (State.Recharge r : server.state().recharges) {
            if (r.create_time == null) {
                r.create_time = LocalDate.now().minusDays(r.day) + " " + (r.time == null ? "00:00:00" : r.time);
            }
        }
        server.on("rechargeList", RechargeEndpoints::rechargeList);
        server.on("rechargeCreate", RechargeEndpoints::rechargeCreate);
        server.on("rechargeDelete", RechargeEndpoints::rechargeDelete);
        server.on("rechargeHistory", RechargeEndpoints::rechargeHistory);
        server.on("rechargeOrderDetail", RechargeEndpoints::rechargeOrderDetail);
        server.on("rechargeOrderOp", RechargeEndpoints::rechargeOrderOp);
    }

    /** list: the shop's cards {id, price, original_price}, in the order they were made. */
    static Reply rechargeList(Call call) {
        State.Shop shop = call.state.operator().shop;
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.RechargeCard card : call.state.recharge_cards) {
            if (card.shop_id.equals(shop.id)) list.add(card(card));
        }
        return Reply.ok("ok").with("list", list);
    }

    /** price (the amount) and original_price (the cash-back, at most the amount): detail, the new card. */
    static Reply rechargeCreate(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String price = call.need("price");
        String cashBack = call.need("original_price");
        double amount = amount(price, "充值金额");
        double back = amount(cashBack, "返现金额");
        if (amount <= 0) throw new Refusal("充值金额必须大于0");
        if (back > amount) throw new Refusal("返现金额不能大于充值金额");
        State.RechargeCard card = new State.RechargeCard();
        card.id = s.newId();
        card.shop_id = shop.id;
        card.price = price;
        card.original_price = cashBack;
        s.recharge_cards.add(card);
        return Reply.ok("添加成功").with("detail", card(card));
    }

    /** id of one of the shop's cards. */
    static Reply rechargeDelete(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String id = call.need("id");
        for (Iterator<State.RechargeCard> it = s.recharge_cards.iterator(); it.hasNext(); ) {
            State.RechargeCard card = it.next();
            if (card.id.equals(id) && card.shop_id.equals(shop.id)) {
                it.remove();
                return Reply.ok("删除成功");
            }
        }
        throw new Refusal("充值项不存在");
    }

    /**
     * The shop's recharge orders, newest first, paged by page/page_size: list of {no, price, time,
     * date, sum_today (the paid total of that day), customer_name, customer_tel, customer_pic_url,
     * customer_amount}; total {today, month}: what was paid today and this month.
     */
    static Reply rechargeHistory(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<State.Recharge> all = new ArrayList<>();
        for (State.Recharge r : s.recharges) if (r.shop_id.equals(shop.id)) all.add(r);
        all.sort((a, b) -> b.create_time.compareTo(a.create_time));

        String today = State.today();
        String month = YearMonth.now().toString();
        double todaySum = 0;
        double monthSum = 0;
        Map<String, Double> perDay = new LinkedHashMap<>();
        for (State.Recharge r : all) {
            if (!r.paid()) continue;
            perDay.merge(r.date(), r.price, Double::sum);
            if (r.date().equals(today)) todaySum += r.price;
            if (r.date().startsWith(month)) monthSum += r.price;
        }

        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Recharge r : call.paged(all)) {
            State.Customer customer = customer(s, r.customer_id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("no", r.no);
            row.put("price", State.money(r.price));
            row.put("time", r.create_time.substring(11, 16));
            row.put("date", r.date());
            row.put("sum_today", State.money(perDay.getOrDefault(r.date(), 0.0)));
            row.put("customer_name", customer == null ? "" : customer.name);
            row.put("customer_tel", customer == null ? "" : customer.tel);
            row.put("customer_pic_url", customer == null ? "" : s.url(customer.head_pic));
            row.put("customer_amount", State.money(r.customer_amount));
            list.add(row);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("today", State.money(todaySum));
        total.put("month", State.money(monthSum));
        return Reply.ok("ok").with("total", total).with("list", list);
    }

    /**
     * id (the order's id or its no): detail {no, price, original_price, shop_real_price, fee,
     * pay_method, pay_status, create_time} and operation_list: 确认收款 while cash waits to be
     * confirmed, none once paid.
     */
    static Reply rechargeOrderDetail(Call call) {
        State.Recharge r = recharge(call);
        Map<String, Object> detail = new LinkedHashMap<>();
        double fee = fee(r);
        detail.put("no", r.no);
        detail.put("price", State.money(r.price));
        detail.put("original_price", State.money(r.original_price));
        detail.put("shop_real_price", State.money(r.price - fee));
        detail.put("fee", State.money(fee));
        detail.put("pay_method", r.pay_method);
        detail.put("pay_status", r.pay_status);
        detail.put("create_time", r.create_time);
        List<Map<String, Object>> operations = new ArrayList<>();
        if (!r.paid()) {
            Map<String, Object> confirm = new LinkedHashMap<>();
            confirm.put("name", "确认收款");
            confirm.put("link_url", "rechargeOrderOp/id/" + r.id + "/op/confirm");
            operations.add(confirm);
        }
        return Reply.ok("ok").with("detail", detail).with("operation_list", operations);
    }

    /**
     * Path rechargeOrderOp/id/&lt;id or no&gt;/op/confirm: the shop has the cash, so the order is
     * paid and its amount goes onto the customer's card. Reply: errmsg and order {status}.
     */
    static Reply rechargeOrderOp(Call call) {
        State s = call.state;
        State.Recharge r = recharge(call);
        if (!"confirm".equals(call.need("op"))) throw new Refusal("不支持的操作");
        if (r.paid()) throw new Refusal("该订单已支付");
        r.pay_status = "已支付";
        State.Customer customer = customer(s, r.customer_id);
        if (customer != null) {
            customer.balance += r.original_price;
            r.customer_amount = customer.balance;
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("status", r.pay_status);
        return Reply.ok("已确认收款，" + State.money(r.original_price) + "元已充入会员卡").with("order", order);
    }

    private static State.Recharge recharge(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String key = call.need("id");
        for (State.Recharge r : s.recharges) {
            if (r.shop_id.equals(shop.id) && (key.equals(r.id) || key.equals(r.no))) return r;
        }
        throw new Refusal("充值订单不存在");
    }

    private static double fee(State.Recharge r) {
        if ("现金".equals(r.pay_method)) return 0;
        return Math.round(r.price * FEE_RATE * 100) / 100.0;
    }

    private static State.Customer customer(State s, String id) {
        for (State.Customer c : s.customers) if (c.id.equals(id)) return c;
        return null;
    }

    private static Map<String, Object> card(State.RechargeCard card) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", card.id);
        map.put("price", card.price);
        map.put("original_price", card.original_price);
        return map;
    }

    private static double amount(String text, String what) {
        try {
            double value = Double.parseDouble(text);
            if (value < 0 || Double.isNaN(value) || Double.isInfinite(value)) throw new NumberFormatException();
            return value;
        } catch (NumberFormatException e) {
            throw new Refusal(what + "格式不正确");
        }
    }
}
