package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The company's staff and their roles (ApiRequests: newStaffListRequest, newStaffIdentityRequest,
 * newAddStaffRequest, newStaffOpRequest); the shop list the shop picker shows is MainEndpoints'
 * shopList. Reply keys follow StaffListData, Staff, StaffIdentityData and AddStaffResult. Staff are
 * the company's "员工" accounts; their number and role are in staff_infos.
 */
public class StaffEndpoints {

    static void register(StubServer server) {
        server.on("stafflist", StaffEndpoints::stafflist);
        server.on("authGroupList", StaffEndpoints::authGroupList);
        server.on("staffCreate", StaffEndpoints::staffCreate);
        server.on("staffOp", StaffEndpoints::staffOp);
    }

    /** stafflist: every staff account of the operator's company. */
    static Reply stafflist(Call call) {
        State s = call.state;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Account a : staffOf(s)) rows.add(staff(s, a));
        return Reply.ok("ok").with("stafflist", rows);
    }

    /** list: the roles a staff member can have. */
    static Reply authGroupList(Call call) {
        State s = call.state;
        s.operator();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.AuthGroup g : s.auth_groups) rows.add(group(g));
        return Reply.ok("ok").with("list", rows);
    }

    /** name, pwd (6 or more), staff_tel?, no?, auth_id?, shop_ids? (comma-separated): staff. */
    static Reply staffCreate(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        String name = call.need("name").trim();
        if (name.isEmpty()) throw new Refusal("请输入员工姓名");
        String pwd = call.need("pwd").trim();
        if (pwd.length() < 6) throw new Refusal("密码至少6位");
        State.Account a = new State.Account();
        a.id = s.newId();
        a.name = name;
        a.tel = call.has("staff_tel") ? tel(call.get("staff_tel")) : "";
        a.password = md5(pwd);
        a.company_id = login.account.company_id;
        a.authority_type = "员工";
        a.shop_ids = shopIds(s, call.get("shop_ids"));
        State.StaffInfo info = info(s, a);
        info.no = call.has("no") ? call.get("no").trim() : "";
        info.auth_id = call.has("auth_id") ? group(s, call.get("auth_id")).id : null;
        s.accounts.add(a);
        return Reply.ok("添加成功").with("staff", staff(s, a));
    }

    /** op ("update" or "delete"), id, shop_ids, and for update: name?, staff_tel?, pwd?, auth_id?, no?. */
    static Reply staffOp(Call call) {
        State s = call.state;
        State.Account a = null;
        String id = call.need("id");
        for (State.Account each : staffOf(s)) if (each.id.equals(id)) a = each;
        if (a == null) throw new Refusal("员工不存在");
        String op = call.need("op");
        if ("delete".equals(op)) {
            s.accounts.remove(a);
            s.staff_infos.remove(info(s, a));
            return Reply.ok("删除成功");
        }
        if (!"update".equals(op)) throw new Refusal("不支持的操作：" + op);
        if (call.has("name")) {
            if (call.get("name").trim().isEmpty()) throw new Refusal("请输入员工姓名");
            a.name = call.get("name").trim();
        }
        if (call.has("staff_tel")) a.tel = tel(call.get("staff_tel"));
        if (call.has("pwd")) {
            if (call.get("pwd").trim().length() < 6) throw new Refusal("密码至少6位");
            a.password = md5(call.get("pwd").trim());
        }
        State.StaffInfo info = info(s, a);
        if (call.has("auth_id")) info.auth_id = group(s, call.get("auth_id")).id;
        if (call.has("no")) info.no = call.get("no").trim();
        if (call.params.containsKey("shop_ids")) a.shop_ids = shopIds(s, call.get("shop_ids"));
        return Reply.ok("修改成功");
    }

    // ---- helpers ----

    static List<State.Account> staffOf(State s) {
        String company = s.operator().account.company_id;
        List<State.Account> result = new ArrayList<>();
        for (State.Account a : s.accounts) {
            if ("员工".equals(a.authority_type) && company != null && company.equals(a.company_id)) result.add(a);
        }
        return result;
    }

    static Map<String, Object> staff(State s, State.Account a) {
        State.StaffInfo info = info(s, a);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", a.id);
        row.put("name", a.name);
        row.put("tel", a.tel);
        row.put("no", info.no == null ? "" : info.no);
        if (info.auth_id != null) row.put("auth", group(group(s, info.auth_id)));
        List<Map<String, Object>> shops = new ArrayList<>();
        for (State.Shop shop : s.shopsOf(a)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", shop.id);
            item.put("title", shop.name);
            item.put("current", "1");
            shops.add(item);
        }
        row.put("shop_arr", shops);
        return row;
    }

    static State.StaffInfo info(State s, State.Account a) {
        for (State.StaffInfo i : s.staff_infos) if (i.account_id.equals(a.id)) return i;
        State.StaffInfo i = new State.StaffInfo();
        i.account_id = a.id;
        s.staff_infos.add(i);
        return i;
    }

    static State.AuthGroup group(State s, String id) {
        for (State.AuthGroup g : s.auth_groups) if (g.id.equals(id)) return g;
        throw new Refusal("员工身份不存在");
    }

    static Map<String, Object> group(State.AuthGroup g) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", g.id);
        row.put("name", g.name);
        return row;
    }

    /** The ids of shops of the operator's company, in the order sent; unknown ids are refused. */
    static List<String> shopIds(State s, String text) {
        List<String> ids = new ArrayList<>();
        if (text == null) return ids;
        String company = s.operator().account.company_id;
        for (String id : text.split(",")) {
            id = id.trim();
            if (id.isEmpty()) continue;
            State.Shop shop = s.shop(id);
            if (shop == null || !shop.company_id.equals(company)) throw new Refusal("门店不存在：" + id);
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    static String tel(String tel) {
        tel = tel.trim();
        if (!tel.isEmpty() && !tel.matches("\\d{11}")) throw new Refusal("手机号格式不正确");
        return tel;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
