package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merchant authentication, payment-channel applications ("进件") and staff authorization requests
 * (ApiRequests: newShopAuthInfo, newShopAuthSubBankInfo, newShopAuthenticationV4, getAuthListRequest,
 * getAuthInfoRequest, authEditRequest, authAddToThirdRequest, getAuthShopListRequest,
 * getModuleAuthorizationListRequest, getModuleAuthorizationDetailRequest,
 * moduleAuthorizationOpRequest, scanModuleAuthorizationRequest). Reply keys follow ShopAuthInfo,
 * SubBankListData, ShopAuthResult, AuthListBean, AuthInfoBean, AuthEditBean, AuthShopBean,
 * AuthorizationListBean, AuthorizationDetailBean and ScanAuthorizationBean.
 */
public class AuthEndpoints {

    /** A province, city or district of the authentication forms, with its code. */
    public static class Region {
        public String name;
        public String code;
        public List<Region> cities = new ArrayList<>();
    }

    /** A branch of a bank (State.banks) in a city, its CNAPS number in no. */
    public static class SubBank {
        public String no;
        public String name;
        public String bank_id;
        public String province;
        public String city;
    }

    /** A personal merchant authentication as submitted (ShopAuthenticationV4). */
    public static class ShopAuth {
        public String id;
        public String account_id;
        public List<String> shop_ids = new ArrayList<>();
        public Map<String, String> fields = new LinkedHashMap<>();
        public String status;
        public String create_time;
    }

    /** A payment-channel application of one type (微信, 支付宝, 拉卡拉). */
    public static class Application {
        public String id;
        public String type;
        public String account_id;
        /** "待提交" while filled in, then "审核中", "审核通过" or "审核失败". */
        public String status;
        /** Why a failed application was turned down. */
        public String reason;
        public String mch_id;
        public List<String> shop_ids = new ArrayList<>();
        /** The form's fields under the names KwyAuthEdit takes; pictures relative to /uploads/. */
        public Map<String, String> fields = new LinkedHashMap<>();

        boolean editable() {
            return "待提交".equals(status) || "审核失败".equals(status);
        }
    }

    /** A staff member's request for a module, confirmed or refused by the owner. */
    public static class Authorization {
        public String id;
        public String no;
        /** What the staff member's QR code holds. */
        public String code;
        public String shop_id;
        public String staff_id;
        public String module_name;
        public String remark;
        /** "等待授权", "成功授权", "拒绝授权" or "已取消". */
        public String status;
        public int day;
        public String time;
        public String create_time;
    }

    static final List<String> TYPES = Arrays.asList("微信", "支付宝", "拉卡拉");

    /** What KwyAuthEdit stores; everything else it is sent is ignored. */
    static final List<String> FIELDS = Arrays.asList(
            "fullname", "shortname", "business_license", "industry_id", "address", "id_name", "id_no", "appid",
            "bank_account_type", "bank_account_name", "bank_account_id_no", "bank_card_id", "bank_id",
            "province", "city", "county", "cnap", "bank_tel", "ali_account", "email",
            "id_front_pic_url", "id_back_pic_url", "business_pic_url", "industry_pic_url", "loa_pic_url",
            "principal_front_pic_url", "principal_back_pic_url", "bank_pic_url", "main_photo_pic_url",
            "store_img_pic_urls");

    /** What each step requires before an application can be submitted. */
    static final List<String> REQUIRED = Arrays.asList(
            "fullname", "shortname", "business_license", "industry_id", "address", "id_name", "id_no",
            "bank_account_type", "bank_account_name", "bank_account_id_no", "bank_card_id", "bank_id",
            "province", "city", "cnap", "bank_tel",
            "id_front_pic_url", "id_back_pic_url", "business_pic_url", "bank_pic_url", "main_photo_pic_url",
            "store_img_pic_urls");

    static void register(StubServer server) {
        for (Authorization a : server.state().authorizations) {
            if (a.create_time == null) a.create_time = LocalDate.now().minusDays(a.day) + " " + a.time;
        }
        server.on("shopAuthInfo", AuthEndpoints::shopAuthInfo);
        server.on("shopAuthGetBank", AuthEndpoints::subBanks);
        server.on("ShopAuthenticationV4", AuthEndpoints::shopAuthentication);
        server.on("KwyAuthList", AuthEndpoints::applicationList);
        server.on("KwyAuthInfo", AuthEndpoints::applicationInfo);
        server.on("KwyAuthEdit", AuthEndpoints::applicationEdit);
        server.on("KwyAuthAddToThird", AuthEndpoints::applicationSubmit);
        server.on("getKwyAuthShopList", AuthEndpoints::applicationShops);
        server.on("kwyModuleAuthorizationList", AuthEndpoints::authorizationList);
        server.on("kwyModuleAuthorizationDetail", AuthEndpoints::authorizationDetail);
        server.on("kwyModuleAuthorizationOp", AuthEndpoints::authorizationOp);
        server.on("scanKwyModuleAuthorization", AuthEndpoints::authorizationScan);
    }

    // ---- personal merchant authentication ----

    /** agreement_link, banks [{name, no: the bank's id}] (State.banks), address: provinces with their cities and districts. */
    static Reply shopAuthInfo(Call call) {
        State s = call.state;
        s.operator();
        List<Map<String, Object>> banks = new ArrayList<>();
        for (WalletEndpoints.Bank b : s.banks) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", b.name);
            row.put("no", b.id);
            banks.add(row);
        }
        return Reply.ok("ok")
                .with("agreement_link", s.agreement_link)
                .with("banks", banks)
                .with("address", s.auth_regions);
    }

    /** name (the bank), province?, city? (names): that bank's branches there, {banks: [{name, no}]}. */
    static Reply subBanks(Call call) {
        State s = call.state;
        WalletEndpoints.Bank bank = bankByName(s, call.need("name"));
        if (bank == null) throw new Refusal("银行不存在：" + call.get("name"));
        List<Map<String, Object>> banks = new ArrayList<>();
        for (SubBank b : s.sub_banks) {
            if (!b.bank_id.equals(bank.id)) continue;
            if (call.has("province") && !call.need("province").equals(b.province)) continue;
            if (call.has("city") && !call.need("city").equals(b.city)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", b.name);
            row.put("no", b.no);
            banks.add(row);
        }
        return Reply.ok("ok").with("banks", banks);
    }

    /**
     * The personal authentication of the current shop and the shops in sync_shopids ("0": none):
     * identity, settlement card, its bank, branch and region, phone, merchant names, licence and
     * photos. Those shops count as authenticated from then on.
     */
    static Reply shopAuthentication(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        if (!"店主".equals(login.account.authority_type)) throw new Refusal("只有店主可以认证");
        String idNo = call.need("id_no");
        if (!idNo.matches("\\d{17}[\\dX]|\\d{15}")) throw new Refusal("身份证号码不正确");
        String tel = call.need("user_tel");
        if (!tel.matches("\\d{11}")) throw new Refusal("手机号码应为11位");
        WalletEndpoints.Bank bank = bank(s, call.need("bank_id"));
        if (bank == null) throw new Refusal("开户银行不存在");
        SubBank branch = subBank(s, call.need("cnap"));
        if (branch == null || !branch.bank_id.equals(bank.id)) throw new Refusal("开户支行不属于该银行");
        if (region(s, call.need("province"), call.need("city"), call.get("county")) == null) throw new Refusal("开户城市不正确");
        List<String> shopIds = new ArrayList<>();
        shopIds.add(login.shop.id);
        for (String id : ids(call.get("sync_shopids"))) {
            if (!login.account.shop_ids.contains(id)) throw new Refusal("无权认证门店：" + id);
            if (!shopIds.contains(id)) shopIds.add(id);
        }
        ShopAuth auth = new ShopAuth();
        auth.id = s.newId();
        auth.account_id = login.account.id;
        auth.shop_ids = shopIds;
        for (String key : Arrays.asList("id_no", "bank_account_type", "id_name", "bank_card_id", "front", "back",
                "business", "fullname", "shortname", "business_license", "bank_id", "cnap", "province", "city",
                "user_tel")) {
            auth.fields.put(key, call.need(key));
        }
        for (String key : Arrays.asList("county", "appid", "protocol")) {
            if (call.has(key)) auth.fields.put(key, call.need(key));
        }
        for (String key : Arrays.asList("front", "back", "business", "protocol")) {
            if (auth.fields.containsKey(key)) auth.fields.put(key, picture(auth.fields.get(key)));
        }
        auth.status = "审核中";
        auth.create_time = LocalDate.now() + " 00:00:00";
        s.shop_auths.add(auth);
        return Reply.ok("认证资料已提交，我们将在1-3个工作日内完成审核");
    }

    /** Whether a shop is covered by a personal authentication. */
    static boolean authed(State s, String shopId) {
        for (ShopAuth a : s.shop_auths) if (a.shop_ids.contains(shopId)) return true;
        return false;
    }

    // ---- payment-channel applications ----

    /**
     * type: the operator's applications of that type, newest first; has_add "Y" while one of their
     * shops is in none of them; check_fail names a turned-down one.
     */
    static Reply applicationList(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        String type = type(call);
        List<Application> mine = applicationsOf(s, login.account, type);
        mine.sort(Comparator.comparing((Application a) -> Integer.parseInt(a.id)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> checkFail = null;
        for (Application a : mine) {
            WalletEndpoints.Bank bank = bank(s, a.fields.get("bank_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.id);
            row.put("fullname", value(a, "fullname"));
            row.put("bank_name", bank == null ? "" : bank.name);
            row.put("bank_id", value(a, "bank_id"));
            row.put("bank_pic_url", bank == null ? "" : s.url(bank.logo));
            row.put("bank_account_name", value(a, "bank_account_name"));
            row.put("bank_card_id", value(a, "bank_card_id"));
            row.put("mch_id", a.mch_id == null ? "" : a.mch_id);
            row.put("status", a.status);
            row.put("has_edit", a.editable() ? "Y" : "N");
            list.add(row);
            if (checkFail == null && "审核失败".equals(a.status)) {
                checkFail = new LinkedHashMap<>();
                checkFail.put("title", "「" + value(a, "fullname") + "」审核未通过：" + a.reason + "，点击修改");
                checkFail.put("id", a.id);
            }
        }
        Reply reply = Reply.ok("ok")
                .with("has_add", freeShops(s, login.account, type).isEmpty() ? "N" : "Y")
                .with("list", list);
        if (checkFail != null) reply.with("check_fail", checkFail);
        return reply;
    }

    /** id, type: {info: the fields, with the names of the industry, bank, branch and region}. */
    static Reply applicationInfo(Call call) {
        State s = call.state;
        Application a = application(call);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", a.id);
        info.put("status", a.status);
        info.put("kwy_user_id", a.account_id);
        for (String key : FIELDS) info.put(key, value(a, key));
        State.Industry industry = s.industry(s.industries, value(a, "industry_id"));
        info.put("industry_name", industry == null ? "" : industry.name);
        WalletEndpoints.Bank bank = bank(s, a.fields.get("bank_id"));
        info.put("bank_name", bank == null ? "" : bank.name);
        SubBank branch = subBank(s, a.fields.get("cnap"));
        info.put("bank_cnaps_name", branch == null ? "" : branch.name);
        Region[] region = region(s, a.fields.get("province"), a.fields.get("city"), a.fields.get("county"));
        info.put("province_name", region == null ? "" : region[0].name);
        info.put("city_name", region == null ? "" : region[1].name);
        info.put("county_name", region == null || region[2] == null ? "" : region[2].name);
        return Reply.ok("ok").with("info", info);
    }

    /**
     * id? (none: a new application of type for the current shop), type, and the fields of one step;
     * only an application still editable can change: {id}.
     */
    static Reply applicationEdit(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        Application a;
        if (call.has("id")) {
            a = application(call);
            if (!a.editable()) throw new Refusal("该进件已提交，不能修改");
        } else {
            String type = type(call);
            if (!freeShops(s, login.account, type).contains(login.shop)) throw new Refusal("当前门店已有" + type + "进件");
            a = new Application();
            a.id = s.newId();
            a.type = type;
            a.account_id = login.account.id;
            a.status = "待提交";
            a.shop_ids.add(login.shop.id);
            s.applications.add(a);
        }
        if (call.has("industry_id") && s.industry(s.industries, call.need("industry_id")) == null) throw new Refusal("所属行业不存在");
        if (call.has("bank_id") && bank(s, call.need("bank_id")) == null) throw new Refusal("开户银行不存在");
        if (call.has("cnap") && subBank(s, call.need("cnap")) == null) throw new Refusal("开户支行不存在");
        for (String key : FIELDS) {
            if (!call.params.containsKey(key)) continue;
            String value = call.params.get(key).trim();
            if (key.endsWith("_pic_url")) value = picture(value);
            if (key.equals("store_img_pic_urls")) {
                StringBuilder names = new StringBuilder();
                for (String url : value.split(",")) {
                    if (url.trim().isEmpty()) continue;
                    if (names.length() > 0) names.append(',');
                    names.append(picture(url.trim()));
                }
                value = names.toString();
            }
            a.fields.put(key, value);
        }
        return Reply.ok("保存成功").with("id", a.id);
    }

    /**
     * id, type, shop_ids? (comma-separated, "0": none): submits a complete application for review,
     * with the ticked shops joining it.
     */
    static Reply applicationSubmit(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        Application a = application(call);
        if (!a.editable()) throw new Refusal("该进件已提交");
        for (String key : REQUIRED) {
            if (value(a, key).isEmpty()) throw new Refusal("进件资料不完整，请补充：" + key);
        }
        List<State.Shop> free = freeShops(s, login.account, a.type);
        for (String id : ids(call.get("shop_ids"))) {
            State.Shop shop = s.shop(id);
            if (shop == null || !free.contains(shop)) throw new Refusal("门店不能加入该进件：" + id);
            if (!a.shop_ids.contains(id)) a.shop_ids.add(id);
        }
        a.status = "审核中";
        a.reason = null;
        return Reply.ok("提交成功，请等待审核");
    }

    /** type: the operator's shops in no application of that type, {list: [{id, shop_id, title, ...}]}. */
    static Reply applicationShops(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Shop shop : freeShops(s, login.account, type(call))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", shop.id);
            row.put("shop_id", shop.id);
            row.put("title", shop.name);
            row.put("subtitle", login.account.authority_type);
            row.put("current", shop == login.shop ? "1" : "0");
            row.put("is_authed", authed(s, shop.id) ? 1 : 0);
            row.put("pic_url", s.url(shop.pic_url));
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    private static String type(Call call) {
        String type = call.need("type");
        if (!TYPES.contains(type)) throw new Refusal("进件类型不正确：" + type);
        return type;
    }

    private static Application application(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        String id = call.need("id");
        for (Application a : s.applications) {
            if (a.id.equals(id) && a.account_id.equals(login.account.id)) {
                if (call.has("type") && !call.need("type").equals(a.type)) throw new Refusal("进件类型不符");
                return a;
            }
        }
        throw new Refusal("进件不存在");
    }

    private static List<Application> applicationsOf(State s, State.Account account, String type) {
        List<Application> result = new ArrayList<>();
        for (Application a : s.applications) {
            if (a.account_id.equals(account.id) && a.type.equals(type)) result.add(a);
        }
        return result;
    }

    /** The account's shops that no application of this type covers. */
    private static List<State.Shop> freeShops(State s, State.Account account, String type) {
        List<State.Shop> result = new ArrayList<>();
        for (State.Shop shop : s.shopsOf(account)) {
            boolean taken = false;
            for (Application a : applicationsOf(s, account, type)) if (a.shop_ids.contains(shop.id)) taken = true;
            if (!taken) result.add(shop);
        }
        return result;
    }

    private static String value(Application a, String key) {
        String v = a.fields.get(key);
        return v == null ? "" : v;
    }

    // ---- staff authorization requests ----

    /** status ("等待授权", "成功授权", "拒绝授权"), page: the requests in the operator's shops, newest first. */
    static Reply authorizationList(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        String status = call.need("status");
        List<Authorization> matching = new ArrayList<>();
        for (Authorization a : s.authorizations) {
            if (login.account.shop_ids.contains(a.shop_id) && a.status.equals(status)) matching.add(a);
        }
        matching.sort(Comparator.comparing((Authorization a) -> a.create_time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Authorization a : call.paged(matching)) {
            State.Account staff = s.account(a.staff_id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.id);
            row.put("staff_name", staff == null ? "" : staff.name);
            row.put("module_name", a.module_name);
            row.put("create_time", a.create_time);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /** id: {info: {module_name, no, name, shop_name, create_time, remark, status}}. */
    static Reply authorizationDetail(Call call) {
        State s = call.state;
        Authorization a = authorization(call);
        State.Account staff = s.account(a.staff_id);
        State.Shop shop = s.shop(a.shop_id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("module_name", a.module_name);
        info.put("no", a.no);
        info.put("name", staff == null ? "" : staff.name);
        info.put("shop_name", shop == null ? "" : shop.name);
        info.put("create_time", a.create_time);
        info.put("remark", a.remark == null ? "" : a.remark);
        info.put("status", a.status);
        return Reply.ok("ok").with("info", info);
    }

    /** id, op ("confirm" or "refuse"): answers a request still waiting; the message is shown. */
    static Reply authorizationOp(Call call) {
        Authorization a = authorization(call);
        if (!"等待授权".equals(a.status)) throw new Refusal("该申请已处理");
        switch (call.need("op")) {
            case "confirm":
                a.status = "成功授权";
                return Reply.ok("已通过该申请").alert();
            case "refuse":
                a.status = "拒绝授权";
                return Reply.ok("已拒绝该申请").alert();
            default:
                throw new Refusal("操作不正确：" + call.get("op"));
        }
    }

    /** str: the text of a staff member's request QR: {id} of that request in the operator's shops. */
    static Reply authorizationScan(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        String code = call.need("str");
        for (Authorization a : s.authorizations) {
            if (!a.code.equals(code)) continue;
            if (!login.account.shop_ids.contains(a.shop_id)) throw new Refusal("该申请不属于您的门店");
            return Reply.ok("ok").with("id", a.id);
        }
        throw new Refusal("无效的授权二维码");
    }

    private static Authorization authorization(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        String id = call.need("id");
        for (Authorization a : s.authorizations) {
            if (a.id.equals(id) && login.account.shop_ids.contains(a.shop_id)) return a;
        }
        throw new Refusal("申请不存在");
    }

    // ---- look-ups ----

    /** A bank of State.banks by its id (the "no" the forms send as bank_id). */
    private static WalletEndpoints.Bank bank(State s, String id) {
        for (WalletEndpoints.Bank b : s.banks) if (b.id.equals(id)) return b;
        return null;
    }

    private static WalletEndpoints.Bank bankByName(State s, String name) {
        for (WalletEndpoints.Bank b : s.banks) if (b.name.equals(name)) return b;
        return null;
    }

    private static SubBank subBank(State s, String no) {
        for (SubBank b : s.sub_banks) if (b.no.equals(no)) return b;
        return null;
    }

    /** Province, city and (when a code is given) district by their codes; null when they don't match. */
    private static Region[] region(State s, String province, String city, String county) {
        for (Region p : s.auth_regions) {
            if (!p.code.equals(province)) continue;
            for (Region c : p.cities) {
                if (!c.code.equals(city)) continue;
                if (county == null || county.isEmpty()) return new Region[]{p, c, null};
                for (Region d : c.cities) if (d.code.equals(county)) return new Region[]{p, c, d};
            }
        }
        return null;
    }

    /** A picture as stored: its name under /uploads/, whatever host the app put before it. */
    static String picture(String url) {
        if (url == null) return "";
        int at = url.indexOf("/uploads/");
        return at < 0 ? url : url.substring(at + "/uploads/".length());
    }

    /** Comma-separated ids; "0" or nothing means none. */
    private static List<String> ids(String text) {
        List<String> result = new ArrayList<>();
        if (text == null) return result;
        for (String id : text.split(",")) {
            id = id.trim();
            if (!id.isEmpty() && !id.equals("0")) result.add(id);
        }
        return result;
    }
}
