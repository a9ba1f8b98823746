package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Customers, their tags and member levels, for the operator's current shop (ApiRequests:
 * newCustomerListRequest with a keyword, newGetCustomerDetailRequest, newSetCustomerLevelRequest,
 * newConsumeRecordRequest, newTagListRequest, newAddTagRequest, newGetCustomerByTagRequest,
 * newTagOpRequest, newCustomerBindTagRequest, newLevelListRequest, newAddLevelRequest,
 * newEditLevelRequest, newDeleteLevelRequest). Reply keys follow CustomerListData,
 * CustomerDetailData, ConsumeRecordData, TagListData, AddTagResult, TagCustomerData,
 * CusBindTagResult, LevelListData and AddLevelResult. Figures (visits, spending, balances, tag
 * totals) are computed from the stored customers, orders, card records, tags and levels.
 */
public class CustomerEndpoints {

    /** The group the tag list adds for the customers carrying no tag; it is not a stored tag. */
    static final String UNGROUPED_ID = "0";
    static final String UNGROUPED_NAME = "未分组";

    static void register(StubServer server) {
        server.on("customerDetail", CustomerEndpoints::customerDetail);
        server.on("customerUpdateVip", CustomerEndpoints::customerUpdateVip);
        server.on("rechargeDetailByCustomer", CustomerEndpoints::rechargeDetailByCustomer);
        server.on("labelList", CustomerEndpoints::labelList);
        server.on("labelCreate", CustomerEndpoints::labelCreate);
        server.on("customerListOnLabel", CustomerEndpoints::customerListOnLabel);
        server.on("labelOp", CustomerEndpoints::labelOp);
        server.on("customerBindLabel", CustomerEndpoints::customerBindLabel);
        server.on("vipList", CustomerEndpoints::vipList);
        server.on("vipEdit", CustomerEndpoints::vipEdit);
    }

    // ---- customers ----


    /** id: info (the customer and its spending), tags (the tags it carries), level (if one is set). */
    static Reply customerDetail(Call call) {
        State s = call.state;
        State.Customer c = customer(s, call.need("id"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("customer_id", c.id);
        info.put("name", c.name);
        info.put("tel", c.tel);
        info.put("head_pic_url", s.url(c.head_pic));
        info.put("wallet", State.money(c.balance));
        putSpending(info, s, c);
        info.put("create_time", c.create_time);
        Reply reply = Reply.ok("ok").with("info", info).with("tags", tagsOf(s, c));
        State.VipLevel level = levelOf(s, c);
        if (level != null) reply.with("level", level(level));
        return reply;
    }

    /** customer_id, vip_id: gives the customer that member level of the shop. */
    static Reply customerUpdateVip(Call call) {
        State s = call.state;
        State.Customer c = customer(s, call.need("customer_id"));
        State.VipLevel level = level(s, call.need("vip_id"));
        s.customer_vips.put(c.id, level.id);
        return Reply.ok("设置成功");
    }

    /**
     * id (the customer), page, page_size: customer {name, tel, head_pic_url, wallet} and the card
     * records newest first, each {type, price, amount (the balance after it), create_time,
     * create_date}.
     */
    static Reply rechargeDetailByCustomer(Call call) {
        State s = call.state;
        State.Customer c = customer(s, call.need("id"));
        List<State.CardRecord> records = new ArrayList<>();
        for (State.CardRecord r : s.card_records) if (r.customer_id.equals(c.id)) records.add(r);
        records.sort(Comparator.comparing(State.CardRecord::createTime));
        // the balance before the first record, so that the last one leaves the current balance
        double balance = c.balance;
        for (State.CardRecord r : records) balance -= signed(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.CardRecord r : records) {
            balance += signed(r);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", r.type);
            row.put("price", State.money(r.price));
            row.put("amount", State.money(balance));
            row.put("create_time", r.createTime());
            row.put("create_date", r.createTime().substring(0, 10));
            rows.add(row);
        }
        Collections.reverse(rows);

        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("name", c.name);
        customer.put("tel", c.tel);
        customer.put("head_pic_url", s.url(c.head_pic));
        customer.put("wallet", State.money(c.balance));
        return Reply.ok("ok").with("customer", customer).with("list", call.paged(rows));
    }

    // ---- tags ----

    /** flag? ("Y" adds the "未分组" group): labelList, each {id, name, type, total}. */
    static Reply labelList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Label label : labelsOf(s, shop)) list.add(tag(s, label));
        if ("Y".equals(call.get("flag"))) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", UNGROUPED_ID);
            group.put("name", UNGROUPED_NAME);
            group.put("type", "");
            group.put("total", String.valueOf(untagged(s, shop).size()));
            list.add(group);
        }
        return Reply.ok("ok").with("labelList", list);
    }

    /** name: a new tag of the shop; detail is the tag. */
    static Reply labelCreate(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.Label label = newLabel(s, shop, call.need("name"));
        return Reply.ok("添加成功").with("detail", tag(s, label));
    }

    /** id (a tag, or "0" for the customers with none): customerlist, each {customer_id, name, pic_url}. */
    static Reply customerListOnLabel(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String id = call.need("id");
        List<State.Customer> customers = UNGROUPED_ID.equals(id) ? untagged(s, shop) : members(s, label(s, id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Customer c : customers) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("customer_id", c.id);
            row.put("name", c.name);
            row.put("pic_url", s.url(c.head_pic));
            list.add(row);
        }
        return Reply.ok("ok").with("customerlist", list);
    }

    /**
     * id, op: "1" edits the tag (name? renames it, customer_ids? comma-separated, sets the
     * customers carrying it), "2" deletes it. System tags and "未分组" are refused.
     */
    static Reply labelOp(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String id = call.need("id");
        if (UNGROUPED_ID.equals(id)) throw new Refusal("系统标签不能修改");
        State.Label label = label(s, id);
        if ("system".equals(label.type)) throw new Refusal("系统标签不能修改");
        switch (call.need("op")) {
            case "1": {
                if (call.get("name") != null) {
                    String name = call.need("name");
                    State.Label same = labelNamed(s, shop, name);
                    if (same != null && same != label || UNGROUPED_NAME.equals(name)) throw new Refusal("标签已存在");
                    label.name = name;
                }
                if (call.get("customer_ids") != null) {
                    List<String> ids = new ArrayList<>();
                    for (String customerId : split(call.get("customer_ids"))) ids.add(customer(s, customerId).id);
                    label.customer_ids = ids;
                }
                return Reply.ok("修改成功");
            }
            case "2":
                s.labels.remove(label);
                return Reply.ok("删除成功");
            default:
                throw new Refusal("操作类型不正确");
        }
    }

    /**
     * customer_id, label_ids (comma-separated ids of the picked tags), names (comma-separated names
     * of every picked tag, typed ones too; a name no tag has makes a new tag): the customer then
     * carries exactly these tags (system tags stay as they are). list: its tags afterwards.
     */
    static Reply customerBindLabel(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.Customer c = customer(s, call.need("customer_id"));
        Set<State.Label> picked = new LinkedHashSet<>();
        for (String id : split(call.get("label_ids"))) picked.add(label(s, id));
        for (String name : split(call.get("names"))) {
            State.Label label = labelNamed(s, shop, name);
            picked.add(label != null ? label : newLabel(s, shop, name));
        }
        for (State.Label label : labelsOf(s, shop)) {
            if ("system".equals(label.type)) continue;
            label.customer_ids.remove(c.id);
            if (picked.contains(label)) label.customer_ids.add(c.id);
        }
        return Reply.ok("保存成功").with("list", tagsOf(s, c));
    }

    // ---- member levels ----

    /** list: the shop's member levels, each {id, vip_name, vip_discount}. */
    static Reply vipList(Call call) {
        State s = call.state;
        return Reply.ok("ok").with("list", levels(s, s.operator().shop));
    }

    /**
     * op=create (vip_name, vip_discount; list: the levels afterwards, the new one last),
     * op=update (id, vip_name, vip_discount), op=delete (id; its customers lose the level).
     */
    static Reply vipEdit(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        switch (call.need("op")) {
            case "create": {
                State.VipLevel level = new State.VipLevel();
                level.id = s.newId();
                level.shop_id = shop.id;
                setLevel(s, shop, level, call);
                s.vip_levels.add(level);
                return Reply.ok("添加成功").with("list", levels(s, shop));
            }
            case "update": {
                State.VipLevel level = level(s, call.need("id"));
                setLevel(s, shop, level, call);
                return Reply.ok("修改成功");
            }
            case "delete": {
                State.VipLevel level = level(s, call.need("id"));
                s.vip_levels.remove(level);
                s.customer_vips.values().removeIf(level.id::equals);
                return Reply.ok("删除成功");
            }
            default:
                throw new Refusal("操作类型不正确");
        }
    }

    private static void setLevel(State s, State.Shop shop, State.VipLevel level, Call call) {
        String name = call.need("vip_name");
        String discount = call.need("vip_discount");
        double value;
        try {
            value = Double.parseDouble(discount);
        } catch (NumberFormatException e) {
            throw new Refusal("折扣应为0到10之间的数字");
        }
        if (!(value > 0 && value <= 10)) throw new Refusal("折扣应为0到10之间的数字");
        for (State.VipLevel other : s.vip_levels) {
            if (other != level && other.shop_id.equals(shop.id) && other.vip_name.equals(name)) {
                throw new Refusal("等级名称已存在");
            }
        }
        level.vip_name = name;
        level.vip_discount = discount;
    }

    // ---- look-ups and figures ----

    /** A customer of the operator's shop, or a refusal. */
    static State.Customer customer(State s, String id) {
        State.Shop shop = s.operator().shop;
        for (State.Customer c : s.customers) {
            if (c.id.equals(id) && c.shop_id.equals(shop.id)) return c;
        }
        throw new Refusal("顾客不存在");
    }

    private static State.Label label(State s, String id) {
        State.Shop shop = s.operator().shop;
        for (State.Label l : s.labels) {
            if (l.id.equals(id) && l.shop_id.equals(shop.id)) return l;
        }
        throw new Refusal("标签不存在");
    }

    private static State.Label labelNamed(State s, State.Shop shop, String name) {
        for (State.Label l : labelsOf(s, shop)) if (l.name.equals(name)) return l;
        return null;
    }

    private static State.Label newLabel(State s, State.Shop shop, String name) {
        if (labelNamed(s, shop, name) != null || UNGROUPED_NAME.equals(name)) throw new Refusal("标签已存在");
        State.Label label = new State.Label();
        label.id = s.newId();
        label.shop_id = shop.id;
        label.name = name;
        label.type = "custom";
        s.labels.add(label);
        return label;
    }

    private static List<State.Label> labelsOf(State s, State.Shop shop) {
        List<State.Label> result = new ArrayList<>();
        for (State.Label l : s.labels) if (l.shop_id.equals(shop.id)) result.add(l);
        return result;
    }

    /** The customers of the label's shop carrying it. */
    private static List<State.Customer> members(State s, State.Label label) {
        List<State.Customer> result = new ArrayList<>();
        for (State.Customer c : s.customers) {
            if (c.shop_id.equals(label.shop_id) && label.customer_ids.contains(c.id)) result.add(c);
        }
        return result;
    }

    private static List<State.Customer> untagged(State s, State.Shop shop) {
        List<State.Customer> result = new ArrayList<>();
        for (State.Customer c : s.customersOf(shop)) {
            boolean tagged = false;
            for (State.Label l : labelsOf(s, shop)) tagged |= l.customer_ids.contains(c.id);
            if (!tagged) result.add(c);
        }
        return result;
    }

    /** A tag as Tag reads it: id, name, type, total (its customers). */
    private static Map<String, Object> tag(State s, State.Label label) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", label.id);
        tag.put("name", label.name);
        tag.put("type", label.type);
        tag.put("total", String.valueOf(members(s, label).size()));
        return tag;
    }

    private static List<Map<String, Object>> tagsOf(State s, State.Customer c) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (State.Label l : s.labels) {
            if (l.shop_id.equals(c.shop_id) && l.customer_ids.contains(c.id)) tags.add(tag(s, l));
        }
        return tags;
    }

    private static State.VipLevel level(State s, String id) {
        State.Shop shop = s.operator().shop;
        for (State.VipLevel l : s.vip_levels) {
            if (l.id.equals(id) && l.shop_id.equals(shop.id)) return l;
        }
        throw new Refusal("会员等级不存在");
    }

    private static State.VipLevel levelOf(State s, State.Customer c) {
        String id = s.customer_vips.get(c.id);
        if (id == null) return null;
        for (State.VipLevel l : s.vip_levels) if (l.id.equals(id)) return l;
        return null;
    }

    private static Map<String, Object> level(State.VipLevel level) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", level.id);
        map.put("vip_name", level.vip_name);
        map.put("vip_discount", level.vip_discount);
        return map;
    }

    private static List<Map<String, Object>> levels(State s, State.Shop shop) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.VipLevel l : s.vip_levels) if (l.shop_id.equals(shop.id)) list.add(level(l));
        return list;
    }

    /** The customer's paid orders in its shop. */
    private static List<State.Order> paidOrders(State s, State.Customer c) {
        List<State.Order> result = new ArrayList<>();
        for (State.Order o : s.orders) {
            if (c.id.equals(o.customer_id) && c.shop_id.equals(o.shop_id) && o.paid()) result.add(o);
        }
        return result;
    }

    /** consume_times and consume_sum: the customer's paid orders. */
    private static void putSpending(Map<String, Object> into, State s, State.Customer c) {
        double sum = 0;
        List<State.Order> paid = paidOrders(s, c);
        for (State.Order o : paid) sum += o.price;
        into.put("consume_times", String.valueOf(paid.size()));
        into.put("consume_sum", State.money(sum));
    }

    /** The time of the customer's last paid order, or when it joined. */
    private static String lastVisit(State s, State.Customer c) {
        String last = c.create_time;
        for (State.Order o : paidOrders(s, c)) if (o.create_time.compareTo(last) > 0) last = o.create_time;
        return last;
    }

    private static double signed(State.CardRecord r) {
        return "充值".equals(r.type) ? r.price : -r.price;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** The non-blank parts of a comma-separated list. */
    private static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        if (list == null) return parts;
        for (String part : Arrays.asList(list.split(","))) {
            if (!part.trim().isEmpty()) parts.add(part.trim());
        }
        return parts;
    }
}
