package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Start, login, registration and device endpoints (ApiRequests: newSplash, newDeviceInfoRequest,
 * newLoginRequest, newClearClientIdRequest, newGetCode, newCompleteReg, newSetNewPwd,
 * companyRegRequest, newShopRegRequest, newIndustryListRequest, companyIndustryListRequest,
 * newProvinceCityDistinctRequest). Reply keys follow LoginResult, CodeWrapper, BaseBean,
 * DeviceInfoData, SplashData, IndustryListData, ProvinceCityDistinctData and ShopRegResult.
 */
public class AccountEndpoints {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        server.on("onStart", AccountEndpoints::onStart);
        server.on("deviceinfo", AccountEndpoints::deviceinfo);
        server.on("login", AccountEndpoints::login);
        server.on("logout", AccountEndpoints::logout);
        server.on("getCode", AccountEndpoints::getCode);
        server.on("registerAccount", AccountEndpoints::registerAccount);
        server.on("forgetPwd", AccountEndpoints::forgetPwd);
        server.on("registerCompany", AccountEndpoints::registerCompany);
        server.on("registerShop", AccountEndpoints::registerShop);
        server.on("industryList", call -> Reply.ok("ok").with("list", call.state.industries));
        server.on("companyIndustryList", call -> Reply.ok("ok").with("list", call.state.company_industries));
        server.on("cityDist", call -> Reply.ok("ok").with("list", call.state.areas));
    }

    /** Splash picture: {pic_url}. The app sends the fixed public=key666. */
    static Reply onStart(Call call) {
        if (!"key666".equals(call.get("public"))) throw new Refusal("参数错误");
        return Reply.ok("ok").with("pic_url", call.state.url(call.state.splash_pic));
    }

    /** Registers a device; its device_id is what the app then sends as sessionid. */
    static Reply deviceinfo(Call call) {
        State s = call.state;
        State.Device device = new State.Device();
        device.device_id = UUID.randomUUID().toString().replace("-", "");
        device.client_id = call.get("client_id") == null ? "" : call.get("client_id");
        device.device_mark = call.get("device_mark");
        device.device_type = call.need("type");
        device.account_id = s.login == null ? null : s.login.account.id;
        s.devices.put(device.device_id, device);
        return Reply.ok("ok").with("info", device(device));
    }

    private static Map<String, Object> device(State.Device d) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("device_id", d.device_id);
        info.put("client_id", d.client_id);
        info.put("device_mark", d.device_mark);
        info.put("device_type", d.device_type);
        return info;
    }

    /**
     * account_no (phone), password (MD5 of the typed password), company_id when the phone works in
     * more than one company. Unknown phone "11"; several companies and no id NEED_COMPANY_ID; no
     * company yet COMPANY_REGISTER; no shop yet SHOP_REGISTER; else the operator is logged in on
     * the account's first shop.
     */
    static Reply login(Call call) {
        State s = call.state;
        String tel = call.need("account_no");
        String password = call.need("password");
        List<State.Account> found = s.accountsByTel(tel);
        if (found.isEmpty()) throw new Refusal("11", "账号未注册");
        if (call.has("company_id")) {
            List<State.Account> inCompany = new ArrayList<>();
            for (State.Account a : found) if (call.get("company_id").trim().equals(a.company_id)) inCompany.add(a);
            if (inCompany.isEmpty()) throw new Refusal("公司ID不正确");
            found = inCompany;
        } else {
            Set<String> companies = new LinkedHashSet<>();
            for (State.Account a : found) companies.add(String.valueOf(a.company_id));
            if (companies.size() > 1) return Reply.code("NEED_COMPANY_ID", "该账号属于多个公司，请输入公司ID");
        }
        State.Account account = found.get(0);
        if (!account.password.equalsIgnoreCase(password)) throw new Refusal("密码错误");

        State.Company company = s.company(account.company_id);
        if (company == null) return Reply.code("COMPANY_REGISTER", "请先填写企业信息");
        List<State.Shop> shops = s.shopsOf(account);
        if (shops.isEmpty()) {
            return Reply.code("SHOP_REGISTER", "请先创建门店").with("need_shop", company.need_shop);
        }

        State.Login login = new State.Login();
        login.account = account;
        login.shop = shops.get(0);
        login.token = UUID.randomUUID().toString().replace("-", "");
        s.login = login;

        Map<String, Object> user = new LinkedHashMap<>();
        user.put("tel", account.tel);
        user.put("id", account.id);
        user.put("token", login.token);
        user.put("company_id", company.id);
        user.put("company_name", company.short_name);
        Map<String, Object> deviceData = new LinkedHashMap<>();
        deviceData.put("user", user);
        deviceData.put("company_logo", s.url(company.logo));
        deviceData.put("company_id", company.id);
        deviceData.put("company_name", company.short_name);
        return Reply.ok("登录成功")
                .with("need_shop", company.need_shop)
                .with("device_data", deviceData)
                .with("shop", shop(s, login.shop, login.token));
    }

    /** The shop as LoginResult.ShopBean / IndexDataBean.ShopBean read it. */
    static Map<String, Object> shop(State s, State.Shop shop, String token) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", shop.id);
        map.put("token", token);
        map.put("industry_id", shop.industry_id);
        map.put("name", shop.name);
        map.put("pic_url", s.url(shop.pic_url));
        return map;
    }

    /** Ends the login; the device that logs out (its sessionid) gets no more pushes. */
    static Reply logout(Call call) {
        call.state.login = null;
        State.Device device = call.state.devices.get(call.get("sessionid"));
        if (device != null) device.client_id = "";
        return Reply.ok("已退出登录");
    }

    /**
     * tel, type register|forget|add_bank: makes a 4-digit code, keeps it for (tel, type) and
     * replies its MD5 (lower-case hex, as utils.MD5Utils makes it) in "code".
     */
    static Reply getCode(Call call) {
        State s = call.state;
        String tel = call.need("tel");
        String type = call.need("type");
        if (!tel.matches("1\\d{10}")) throw new Refusal("手机号格式不正确");
        List<State.Account> found = s.accountsByTel(tel);
        switch (type) {
            case "register":
                for (State.Account a : found) if (s.complete(a)) throw new Refusal("该手机号已注册");
                break;
            case "forget":
                if (found.isEmpty()) throw new Refusal("该手机号未注册");
                break;
            case "add_bank":
                s.operator();
                break;
            default:
                throw new Refusal("验证码类型不正确");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        s.smsCodes.put(tel + "/" + type, code);
        return Reply.ok("验证码已发送").with("tel", tel).with("code", StubServer.md5(code));
    }

    /** Takes the code issued for (tel, type), refusing when none was sent. */
    private static void useCode(State s, String tel, String type) {
        if (s.smsCodes.remove(tel + "/" + type) == null) throw new Refusal("请先获取验证码");
    }

    /**
     * tel, password (plain). Creates the account, or sets the password of one whose registration
     * was not finished; the reply says the next step (COMPANY_REGISTER, SHOP_REGISTER) or "0".
     */
    static Reply registerAccount(Call call) {
        State s = call.state;
        String tel = call.need("tel");
        String password = call.need("password");
        for (State.Account a : s.accountsByTel(tel)) if (s.complete(a)) throw new Refusal("该手机号已注册");
        useCode(s, tel, "register");
        State.Account account = s.accountForTel(tel);
        if (account == null) {
            account = new State.Account();
            account.id = s.newId();
            account.tel = tel;
            account.name = tel;
            account.authority_type = "店主";
            s.accounts.add(account);
        }
        account.password = StubServer.md5(password);
        return nextStep(s, account, "注册成功");
    }

    private static Reply nextStep(State s, State.Account account, String done) {
        if (s.company(account.company_id) == null) return Reply.code("COMPANY_REGISTER", done + "，请填写企业信息");
        if (account.shop_ids.isEmpty()) return Reply.code("SHOP_REGISTER", done + "，请创建门店");
        return Reply.ok(done);
    }

    /** tel, password (plain): sets the new password on every account of that phone. */
    static Reply forgetPwd(Call call) {
        State s = call.state;
        String tel = call.need("tel");
        String password = call.need("password");
        List<State.Account> found = s.accountsByTel(tel);
        if (found.isEmpty()) throw new Refusal("该手机号未注册");
        useCode(s, tel, "forget");
        for (State.Account a : found) a.password = StubServer.md5(password);
        return Reply.ok("密码设置成功");
    }

    /** tel, full_name, short_name, company_industry_id: the account's company; then SHOP_REGISTER. */
    static Reply registerCompany(Call call) {
        State s = call.state;
        State.Account account = call.has("tel") ? s.accountForTel(call.need("tel")) : s.operator().account;
        if (account == null) throw new Refusal("该手机号未注册");
        if (s.company(account.company_id) != null) throw new Refusal("该账号已注册企业");
        String industryId = call.need("company_industry_id");
        if (s.industry(s.company_industries, industryId) == null) throw new Refusal("所属行业不存在");
        State.Company company = new State.Company();
        company.id = s.newId();
        company.full_name = call.need("full_name");
        company.short_name = call.need("short_name");
        company.industry_id = industryId;
        company.logo = "";
        company.need_shop = "Y";
        s.companies.add(company);
        account.company_id = company.id;
        account.authority_type = "店主";
        return nextStep(s, account, "企业注册成功");
    }

    /**
     * tel, name, industry_id, prov, city?, dist?, address, pic_url? (an uploaded picture), lng?,
     * lat?, shop_code? (payment QR content), sync_authed_shopid?. Adds a shop to the account's
     * company; COMPANY_REGISTER while it has none. Replies the shop as ShopListData.ShoplistBean.
     */
    static Reply registerShop(Call call) {
        State s = call.state;
        State.Account account = s.accountForTel(call.need("tel"));
        if (account == null) throw new Refusal("该手机号未注册");
        State.Company company = s.company(account.company_id);
        if (company == null) return Reply.code("COMPANY_REGISTER", "请先注册企业，再创建门店");
        if (!"店主".equals(account.authority_type)) throw new Refusal("员工账号不能创建门店");

        State.Shop shop = new State.Shop();
        shop.name = call.need("name");
        shop.industry_id = call.need("industry_id");
        if (s.industry(s.industries, shop.industry_id) == null) throw new Refusal("所属行业不存在");
        shop.prov = call.need("prov");
        shop.city = call.get("city");
        shop.dist = call.get("dist");
        checkArea(s, shop);
        shop.address = call.need("address");
        shop.shop_code = call.get("shop_code");
        if (shop.shop_code != null) {
            for (State.Shop other : s.shops) {
                if (shop.shop_code.equals(other.shop_code)) throw new Refusal("该收款码已绑定其他门店");
            }
        }
        shop.pic_url = call.get("pic_url") == null ? "" : call.get("pic_url");
        shop.lng = call.get("lng");
        shop.lat = call.get("lat");
        shop.tel = account.tel;
        shop.company_id = company.id;
        shop.id = s.newId();
        s.shops.add(shop);
        account.shop_ids.add(shop.id);

        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", shop.id);
        info.put("pic_url", s.url(shop.pic_url));
        info.put("title", shop.name);
        info.put("subtitle", addressLine(shop));
        info.put("current", s.login != null && s.login.shop == shop ? "1" : "0");
        return Reply.ok("门店创建成功").with("info", info);
    }

    private static void checkArea(State s, State.Shop shop) {
        for (State.Province p : s.areas) {
            if (!p.name.equals(shop.prov)) continue;
            if (shop.city == null) return;
            for (State.City c : p.city) {
                if (!c.name.equals(shop.city)) continue;
                if (shop.dist == null) return;
                for (State.Dist d : c.dist) if (d.name.equals(shop.dist)) return;
            }
        }
        throw new Refusal("所在地区不正确");
    }

    static String addressLine(State.Shop shop) {
        StringBuilder line = new StringBuilder(shop.prov);
        if (shop.city != null && !shop.city.equals(shop.prov)) line.append(shop.city);
        if (shop.dist != null) line.append(shop.dist);
        return line.append(shop.address == null ? "" : shop.address).toString();
    }
}
