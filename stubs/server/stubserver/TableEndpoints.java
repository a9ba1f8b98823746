package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dine-in tables of the operator's shop and the start of dine-in (ApiRequests: newShopTableList,
 * newTableOp, newStartDinner). Reply keys follow TableListData, OperateTableResult (Table) and
 * BaseBean.
 */
public class TableEndpoints {

    static void register(StubServer server) {
        server.on("shopTableList", TableEndpoints::tableList);
        server.on("shopTableOp", TableEndpoints::tableOp);
        server.on("openOrderDinner", TableEndpoints::openDinner);
    }

    /** list: the shop's tables; explain: the dine-in introduction; status "1" once dine-in is on. */
    static Reply tableList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.DiningTable t : tablesOf(s, shop)) list.add(table(s, t));
        return Reply.ok("ok")
                .with("list", list)
                .with("explain", s.dinner_explain)
                .with("status", s.dinner_shops.contains(shop.id) ? "1" : "0");
    }

    /**
     * op add (name, and str: a scanned QR code to bind), edit (id, name, str optional) or delete
     * (id; not while an order is on it). info: the table as saved (or as it was, when deleted).
     */
    static Reply tableOp(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String op = call.need("op");
        switch (op) {
            case "add": {
                State.DiningTable t = new State.DiningTable();
                t.shop_id = shop.id;
                save(s, shop, t, call);
                t.id = s.newId();
                s.tables.add(t);
                return Reply.ok("添加成功").with("info", table(s, t));
            }
            case "edit": {
                State.DiningTable t = find(s, shop, call.need("id"));
                save(s, shop, t, call);
                return Reply.ok("修改成功").with("info", table(s, t));
            }
            case "delete": {
                State.DiningTable t = find(s, shop, call.need("id"));
                if (eating(s, t) != null) throw new Refusal("该桌台正在使用，不能删除");
                s.tables.remove(t);
                return Reply.ok("删除成功").with("info", table(s, t));
            }
            default:
                throw new Refusal("不支持的操作：" + op);
        }
    }

    /** Starts dine-in for the shop. */
    static Reply openDinner(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        if (!s.dinner_shops.contains(shop.id)) s.dinner_shops.add(shop.id);
        return Reply.ok("餐饮已开启");
    }

    /** Name (new to the shop) and, when str is sent, the QR code (bound to no other table). */
    private static void save(State s, State.Shop shop, State.DiningTable t, Call call) {
        String name = call.need("name");
        for (State.DiningTable other : tablesOf(s, shop)) {
            if (other != t && other.name.equals(name)) throw new Refusal("桌号已存在");
        }
        String qr = call.has("str") ? call.need("str") : null;
        if (qr != null) {
            for (State.DiningTable other : s.tables) {
                if (other != t && qr.equals(other.qr)) throw new Refusal("该二维码已绑定其他桌台");
            }
            t.qr = qr;
        }
        t.name = name;
    }

    static List<State.DiningTable> tablesOf(State s, State.Shop shop) {
        List<State.DiningTable> result = new ArrayList<>();
        for (State.DiningTable t : s.tables) if (t.shop_id.equals(shop.id)) result.add(t);
        return result;
    }

    private static State.DiningTable find(State s, State.Shop shop, String id) {
        for (State.DiningTable t : tablesOf(s, shop)) if (t.id.equals(id)) return t;
        throw new Refusal("桌台不存在");
    }

    /** The dine-in order not yet paid on the table, or null. */
    private static State.DinnerOrder eating(State s, State.DiningTable t) {
        for (State.DinnerOrder d : s.dinner_orders) {
            if (t.id.equals(d.table_id) && !d.paid()) return d;
        }
        return null;
    }

    /**
     * Table bean: id, name, current_status (空闲/占用), image_url (what its QR code holds: the bound
     * code, else the server's ordering link for the table), no (the dine-in order on it, not yet
     * paid).
     */
    private static Map<String, Object> table(State s, State.DiningTable t) {
        State.DinnerOrder eating = eating(s, t);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("current_status", eating != null ? "占用" : "空闲");
        m.put("image_url", t.qr != null ? t.qr : s.baseUrl + "/dinner/shop/" + t.shop_id + "/table/" + t.id);
        m.put("no", eating != null ? eating.no : "");
        return m;
    }
}
