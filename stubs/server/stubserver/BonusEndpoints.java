package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bonus points (ApiRequests: getBonus, openBonusRequest, getBonusRules, addBonusRule, delBonusRule)
 * and random reduce (newGetDiscountRequest, newSetDiscountRequest), for the operator's current shop.
 * Reply keys follow Bonus, BonusRuleList, BaseBean and DiscountData.
 */
public class BonusEndpoints {

    static void register(StubServer server) {
        server.on("bonus", BonusEndpoints::bonus);
        server.on("bonusConfOp", BonusEndpoints::bonusConfOp);
        server.on("bonusRuleList", BonusEndpoints::bonusRuleList);
        server.on("addBonusRule", BonusEndpoints::addBonusRule);
        server.on("delBonusRule", BonusEndpoints::delBonusRule);
        server.on("getDiscount", BonusEndpoints::getDiscount);
        server.on("setDiscount", BonusEndpoints::setDiscount);
    }

    /**
     * bonus_status ("N" until activated) with sub_title, the points customers got ("user") and
     * spent ("merchant") yesterday, and the shop's get_rule and use_rule lists.
     */
    static Reply bonus(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.ShopMarketing m = CouponEndpoints.marketing(call);
        int got = 0;
        int spent = 0;
        for (State.BonusMove move : s.bonus_moves) {
            if (!move.shop_id.equals(shop.id) || move.day != 1) continue;
            if ("get".equals(move.type)) got += move.num;
            else spent += move.num;
        }
        List<Map<String, Object>> yesterday = new ArrayList<>();
        yesterday.add(yesterday("user", got));
        yesterday.add(yesterday("merchant", spent));
        return Reply.ok("ok")
                .with("bonus_status", m.bonus_status)
                .with("sub_title", "激活积分功能，顾客消费得积分，积分可抵现金，带来更多回头客。点击立即激活")
                .with("yesterday_bonus", yesterday)
                .with("get_rule", rules(s, shop, "get"))
                .with("use_rule", rules(s, shop, "use"));
    }

    private static Map<String, Object> yesterday(String type, int num) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("link_url", "");
        row.put("num", num);
        return row;
    }

    private static List<Map<String, Object>> rules(State s, State.Shop shop, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.BonusRule r : s.bonus_rules) {
            if (!r.shop_id.equals(shop.id) || !r.type.equals(type)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("kwy_bonus_rule_code", r.rule_code);
            row.put("title", r.title);
            list.add(row);
        }
        return list;
    }

    /** op "on" activates bonus points, "off" switches them off. */
    static Reply bonusConfOp(Call call) {
        State.ShopMarketing m = CouponEndpoints.marketing(call);
        String op = call.need("op");
        if (!"on".equals(op) && !"off".equals(op)) throw new Refusal("操作不正确");
        m.bonus_status = "on".equals(op) ? "Y" : "N";
        return Reply.ok("on".equals(op) ? "积分功能已激活" : "积分功能已关闭");
    }

    /** The rules of a type ("get"/"use") the shop can still add. */
    static Reply bonusRuleList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String type = call.need("type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.BonusRuleTemplate t : s.bonus_rule_templates) {
            if (!t.type.equals(type) || rule(s, shop, t.rule_code) != null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rule_code", t.rule_code);
            row.put("name", t.name);
            row.put("remark", t.remark);
            row.put("type", t.type);
            row.put("param1_tip", t.param1_tip);
            row.put("param2_tip", t.param2_tip);
            row.put("create_time", t.create_time);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /** Adds a rule (rule_code) with the values its tips ask for (param1, param2: numbers above zero). */
    static Reply addBonusRule(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        if (!"Y".equals(CouponEndpoints.marketing(call).bonus_status)) throw new Refusal("请先激活积分功能");
        String code = call.need("rule_code");
        State.BonusRuleTemplate t = null;
        for (State.BonusRuleTemplate each : s.bonus_rule_templates) if (each.rule_code.equals(code)) t = each;
        if (t == null) throw new Refusal("规则不存在");
        if (rule(s, shop, code) != null) throw new Refusal("该规则已添加");
        State.BonusRule r = new State.BonusRule();
        r.shop_id = shop.id;
        r.rule_code = code;
        r.type = t.type;
        r.param1 = param(call, "param1", t.param1_tip);
        r.param2 = param(call, "param2", t.param2_tip);
        r.title = t.rule_title.replace("{1}", r.param1 == null ? "" : r.param1)
                .replace("{2}", r.param2 == null ? "" : r.param2);
        s.bonus_rules.add(r);
        return Reply.ok("添加成功");
    }

    private static String param(Call call, String key, String tip) {
        if (tip == null || tip.isEmpty()) return null;
        if (!call.has(key)) throw new Refusal("请填写" + tip);
        String value = CouponEndpoints.amount(call.get(key), tip);
        if (CouponEndpoints.number(value) == 0) throw new Refusal(tip + "不能为零");
        return value;
    }

    static Reply delBonusRule(Call call) {
        State s = call.state;
        State.BonusRule r = rule(s, s.operator().shop, call.need("rule_code"));
        if (r == null) throw new Refusal("规则不存在");
        s.bonus_rules.remove(r);
        return Reply.ok("删除成功");
    }

    private static State.BonusRule rule(State s, State.Shop shop, String code) {
        for (State.BonusRule r : s.bonus_rules) {
            if (r.shop_id.equals(shop.id) && r.rule_code.equals(code)) return r;
        }
        return null;
    }

    // ---- random reduce ----

    /** price: the order amount from which an order gets a random reduction; discount: the largest one. */
    static Reply getDiscount(Call call) {
        State.ShopMarketing m = CouponEndpoints.marketing(call);
        return Reply.ok("ok").with("price", m.discount_price).with("discount", m.discount_max);
    }

    /** Sets both ("0" and "0" switches it off); the largest reduction is above zero and not above price. */
    static Reply setDiscount(Call call) {
        State.ShopMarketing m = CouponEndpoints.marketing(call);
        String price = CouponEndpoints.amount(call.need("price"), "消费金额");
        String discount = CouponEndpoints.amount(call.need("discount"), "最高立减金额");
        double p = CouponEndpoints.number(price);
        double d = CouponEndpoints.number(discount);
        if (p != 0 || d != 0) {
            if (d == 0) throw new Refusal("最高立减金额不能为零");
            if (d > p) throw new Refusal("最高立减金额不能大于消费金额");
        }
        m.discount_price = price;
        m.discount_max = discount;
        return Reply.ok("保存成功");
    }
}
