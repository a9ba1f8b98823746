package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The shop's coupons and their redemption (ApiRequests: newCouponList2Request,
 * getCouponDetailRequest, newAddAutoCouponRequest, newAddCouponRequest, newDeleteCouponRequest,
 * newCouponRecordRequest, scanCouponRequest, consumeCouponRequest, newCouponRuleList,
 * newCouponRuleAdd, newCouponRuleDelete), the follow-shop gift (newSubscribeCouponDetail,
 * newSubscribeCouponSet, newQrRefresh, newSubscribeCouponStatus) and the dine-in coupon
 * (newDinnerCouponDetail, newDinnerCouponSet), all for the operator's current shop. Reply keys
 * follow CouponlistNewData/CouponInfo, CouponDetailData, BaseBean, ExchangeRecordData,
 * VerificationCouponData, CouponRulesData, AddCouponRuleResult, SubscribeCouponDetailData and
 * DinnerCouponDetail.
 */
public class CouponEndpoints {

    /** The value of use_time_type for coupons valid a number of days from issue (R.string.use_time_type_day). */
    static final String DAYS = "有效天数";
    static final String FIXED = "固定日期";
    static final String ON = "开启";
    static final String OFF = "关闭";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) {
        State s = server.state();
        for (State.CouponCode c : s.coupon_codes) {
            c.create_time = at(c.day, c.time);
            if (c.used_day != null) c.use_time = at(c.used_day, c.used_time);
        }
        for (State.ShopMarketing m : s.marketing) {
            if (m.qr_days != null) {
                m.qr_overdue = LocalDate.now().plusDays(m.qr_days).toString();
                m.qr_ticket = picture(s, "wxqr-" + m.shop_id + "-" + s.newId() + ".png", "#212121");
            }
            m.poster_url = picture(s, "poster-" + m.shop_id + ".png", "#D84315");
            m.ylb_url = picture(s, "rollup-" + m.shop_id + ".png", "#6D4C41");
        }

        server.on("couponlist", CouponEndpoints::couponlist);
        server.on("shopCouponDetail", CouponEndpoints::shopCouponDetail);
        server.on("couponEdit", CouponEndpoints::couponEdit);
        server.on("couponDelete", CouponEndpoints::couponDelete);
        server.on("couponDetail", CouponEndpoints::couponDetail);
        server.on("scanCoupon", CouponEndpoints::scanCoupon);
        server.on("consumeCoupon", CouponEndpoints::consumeCoupon);
        server.on("couponRule", call -> Reply.ok("ok").with("list", kinds(call.state)));
        server.on("couponRuleAdd", CouponEndpoints::couponRuleAdd);
        server.on("couponRuleDelete", CouponEndpoints::couponRuleDelete);
        server.on("subscribeCouponDetail", call -> subscribeReply(call.state, marketing(call), "ok"));
        server.on("subscribeCouponSet", CouponEndpoints::subscribeCouponSet);
        server.on("qrCodeRefresh", CouponEndpoints::qrCodeRefresh);
        server.on("subscribeCouponStatus", CouponEndpoints::subscribeCouponStatus);
        server.on("orderDinnerCouponDetail", CouponEndpoints::orderDinnerCouponDetail);
        server.on("orderDinnerCouponSet", CouponEndpoints::orderDinnerCouponSet);
    }

    // ---- coupons ----

    /**
     * total {grant, used, unused, total_price} over the codes issued of the shop's coupons
     * (total_price: the face value of the used cash coupons), cash and gift: the coupons by kind.
     */
    static Reply couponlist(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<Map<String, Object>> cash = new ArrayList<>();
        List<Map<String, Object>> gift = new ArrayList<>();
        for (State.ShopCoupon c : couponsOf(s, shop)) {
            ("gift".equals(c.card_type) ? gift : cash).add(info(s, shop, c));
        }
        int grant = 0;
        int used = 0;
        double saved = 0;
        for (State.CouponCode code : s.coupon_codes) {
            State.ShopCoupon c = coupon(s, code.coupon_id);
            if (c == null || !c.shop_id.equals(shop.id)) continue;
            grant++;
            if (code.use_time != null) {
                used++;
                if (!"gift".equals(c.card_type)) saved += number(c.price);
            }
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("grant", String.valueOf(grant));
        total.put("used", String.valueOf(used));
        total.put("unused", String.valueOf(grant - used));
        total.put("total_price", State.money(saved));
        return Reply.ok("ok").with("total", total).with("cash", cash).with("gift", gift);
    }

    /** A coupon as the list reads it (CouponInfo); manual ones are "电子券", automatic ones WeChat cards. */
    private static Map<String, Object> info(State s, State.Shop shop, State.ShopCoupon c) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", c.id);
        info.put("name", c.name);
        info.put("card_type", c.card_type);
        info.put("price", c.price == null ? "" : c.price);
        info.put("use_limit", c.use_limit == null ? "" : c.use_limit);
        info.put("use_time_type", c.use_time_type);
        info.put("validtime", c.validtime);
        info.put("start_time", c.start_time);
        info.put("deadline_time", c.deadline_time);
        info.put("wx_card_type", "on".equals(c.type) ? "微信卡券" : "电子券");
        info.put("wx_card_status", c.wx_card_status == null ? "未同步" : c.wx_card_status);
        if ("on".equals(c.type)) {
            // automatic coupons are handed out by a link customers open
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("title", shop.name + "送你一张" + c.name);
            share.put("desc", limitText(c) + "，" + validityText(c));
            share.put("link_url", s.baseUrl + "/c/" + c.id);
            share.put("pic_url", s.url(shop.pic_url));
            info.put("share", share);
        }
        return info;
    }

    /** info {detail, rule_list} of one of the shop's coupons (CouponDetailData). */
    static Reply shopCouponDetail(Call call) {
        State s = call.state;
        State.ShopCoupon c = ownCoupon(call, call.need("id"));
        int grant = 0;
        int used = 0;
        for (State.CouponCode code : s.coupon_codes) {
            if (!code.coupon_id.equals(c.id)) continue;
            grant++;
            if (code.use_time != null) used++;
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", c.id);
        detail.put("shop_id", c.shop_id);
        detail.put("name", c.name);
        detail.put("card_type", c.card_type);
        detail.put("price", c.price);
        detail.put("use_time_type", c.use_time_type);
        detail.put("validtime", c.validtime);
        detail.put("start_time", c.start_time);
        detail.put("deadline_time", c.deadline_time);
        detail.put("use_limit", c.use_limit == null ? "" : c.use_limit);
        detail.put("stock_sum", c.stock_sum == null ? "" : c.stock_sum);
        detail.put("total", c.total == null ? "" : c.total);
        detail.put("grant_limit", c.grant_limit == null ? "" : c.grant_limit);
        detail.put("grant", String.valueOf(grant));
        detail.put("used", String.valueOf(used));
        detail.put("wx_card_status", c.wx_card_status == null ? "未同步" : c.wx_card_status);
        List<Map<String, Object>> rules = new ArrayList<>();
        for (State.CouponGrantRule r : s.coupon_grant_rules) {
            if (r.coupon_id.equals(c.id)) rules.add(rule(r));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("detail", detail);
        info.put("rule_list", rules);
        return Reply.ok("ok").with("info", info);
    }

    /**
     * Adds or (with id) edits a coupon. type "on": an automatic coupon (name, price, total,
     * price_limit, grant_limit); otherwise a manual one of card_type "coupon" (with a price) or
     * "gift", with stock_sum. Both: use_time_type with validtime or start_time/deadline_time, and
     * an optional use_limit. The validity type of a coupon cannot change.
     */
    static Reply couponEdit(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.ShopCoupon old = call.has("id") ? ownCoupon(call, call.get("id")) : null;
        boolean auto = "on".equals(call.get("type")) || (old != null && "on".equals(old.type) && !call.has("card_type"));

        State.ShopCoupon c = new State.ShopCoupon();
        c.shop_id = shop.id;
        c.type = auto ? "on" : "off";
        c.name = call.need("name");
        if (c.name.length() > 20) throw new Refusal("名称不能超过20个字");
        c.card_type = auto ? "coupon" : call.need("card_type");
        if (!"coupon".equals(c.card_type) && !"gift".equals(c.card_type)) throw new Refusal("券类型不正确");
        if ("coupon".equals(c.card_type)) {
            c.price = amount(call.need("price"), "面值");
            if (number(c.price) == 0) throw new Refusal("面值金额不能为零");
        }
        c.use_time_type = call.need("use_time_type");
        if (DAYS.equals(c.use_time_type)) {
            c.validtime = String.valueOf(count(call.need("validtime"), "有效天数"));
        } else if (FIXED.equals(c.use_time_type)) {
            LocalDate start = date(call.need("start_time"));
            LocalDate end = date(call.need("deadline_time"));
            if (end.isBefore(start)) throw new Refusal("结束日期不能早于开始日期");
            c.start_time = start.toString();
            c.deadline_time = end.toString();
        } else {
            throw new Refusal("有效期类型不正确");
        }
        if (old != null && !old.use_time_type.equals(c.use_time_type)) throw new Refusal("不允许修改有效期类型");
        if (call.has("use_limit")) {
            c.use_limit = amount(call.get("use_limit"), "满多少使用金额");
            if (number(c.use_limit) == 0) throw new Refusal("满多少使用金额不能为零");
        }
        if (auto) {
            c.total = String.valueOf(count(call.need("total"), "发放总量"));
            c.price_limit = amount(call.need("price_limit"), "订单金额");
            c.grant_limit = String.valueOf(whole(call.has("grant_limit") ? call.get("grant_limit") : "0", "每人限领"));
        } else {
            c.stock_sum = String.valueOf(count(call.need("stock_sum"), "库存数"));
        }

        if (old == null) {
            c.id = s.newId();
            c.wx_card_status = "未同步";
            s.shop_coupons.add(c);
            return Reply.ok("添加成功");
        }
        c.id = old.id;
        c.wx_card_status = old.wx_card_status;
        s.shop_coupons.set(s.shop_coupons.indexOf(old), c);
        return Reply.ok("保存成功");
    }

    /** Removes one of the shop's coupons with its grant rules; its codes can no longer be redeemed. */
    static Reply couponDelete(Call call) {
        State s = call.state;
        State.ShopCoupon c = ownCoupon(call, call.need("id"));
        s.shop_coupons.remove(c);
        s.coupon_grant_rules.removeIf(r -> r.coupon_id.equals(c.id));
        for (State.ShopMarketing m : s.marketing) {
            if (c.id.equals(m.subscribe_coupon_id)) {
                m.subscribe_coupon_id = null;
                m.subscribe_status = OFF;
            }
            if (c.id.equals(m.dinner_coupon_id)) {
                m.dinner_coupon_id = null;
                m.dinner_status = OFF;
            }
        }
        return Reply.ok("删除成功");
    }

    /** Exchange records: the shop's redeemed coupons, newest first, paged (page, page_size). */
    static Reply couponDetail(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<State.CouponCode> used = new ArrayList<>();
        for (State.CouponCode code : s.coupon_codes) {
            State.ShopCoupon c = coupon(s, code.coupon_id);
            if (code.use_time != null && c != null && c.shop_id.equals(shop.id)) used.add(code);
        }
        used.sort(Comparator.comparing((State.CouponCode code) -> code.use_time).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.CouponCode code : call.paged(used)) {
            State.ShopCoupon c = coupon(s, code.coupon_id);
            State.Customer customer = customer(s, code.customer_id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", (customer == null ? "" : customer.name + " ") + c.name);
            row.put("create_time", code.use_time);
            row.put("price", "gift".equals(c.card_type) ? "礼品券" : "￥" + c.price);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    // ---- redemption ----

    /** The coupon behind a code issued by the shop: coupon, tip lines, and whether it can be redeemed. */
    static Reply scanCoupon(Call call) {
        State.CouponCode code = ownCode(call, "code", call.need("code"));
        return redemption(call.state, code, "ok");
    }

    /** Redeems an issued code (id from scanCoupon) once, if it has not expired. */
    static Reply consumeCoupon(Call call) {
        State s = call.state;
        State.CouponCode code = ownCode(call, "id", call.need("id"));
        if (code.use_time != null) throw new Refusal("该券已使用，不能重复核销");
        if (expired(coupon(s, code.coupon_id), code)) throw new Refusal("该券已过期");
        code.use_time = LocalDateTime.now().format(TIME);
        return redemption(s, code, "核销成功");
    }

    private static State.CouponCode ownCode(Call call, String key, String value) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        for (State.CouponCode code : s.coupon_codes) {
            if (!value.equals("id".equals(key) ? code.id : code.code)) continue;
            State.ShopCoupon c = coupon(s, code.coupon_id);
            if (c == null) throw new Refusal("该优惠券已删除");
            if (!c.shop_id.equals(shop.id)) throw new Refusal("该券不是本店的优惠券");
            return code;
        }
        throw new Refusal("无效的券码");
    }

    private static Reply redemption(State s, State.CouponCode code, String message) {
        State.ShopCoupon c = coupon(s, code.coupon_id);
        State.Shop shop = s.shop(c.shop_id);
        boolean expired = expired(c, code);
        String status = code.use_time != null ? "已使用" : expired ? "已过期" : "未使用";

        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", code.id);
        coupon.put("code", code.code);
        coupon.put("title", shop.name);
        coupon.put("logo", s.url(shop.pic_url));
        coupon.put("coupon_name", "gift".equals(c.card_type) ? c.name : c.name + "（￥" + c.price + "）");
        coupon.put("card_type", "on".equals(c.type) ? "微信卡券" : "电子券");
        coupon.put("use_limit", limitText(c));
        coupon.put("time", "有效期至" + lastDay(c, code));
        coupon.put("status", status);

        List<String> tip = new ArrayList<>();
        State.Customer customer = customer(s, code.customer_id);
        if (customer != null) tip.add("持券人：" + customer.name + "（" + customer.tel + "）");
        tip.add("领取时间：" + code.create_time);
        tip.add("状态：" + status);
        if (code.use_time != null) tip.add("核销时间：" + code.use_time);

        Map<String, Object> button = new LinkedHashMap<>();
        boolean usable = code.use_time == null && !expired;
        button.put("title", usable ? "确认核销" : status);
        button.put("click_value", usable ? "Y" : "N");
        return Reply.ok(message).with("coupon", coupon).with("tip", tip).with("button", button);
    }

    static boolean expired(State.ShopCoupon c, State.CouponCode code) {
        return LocalDate.now().isAfter(LocalDate.parse(lastDay(c, code)));
    }

    /** The last day a code can be used: validtime days from its issue, or the coupon's deadline. */
    private static String lastDay(State.ShopCoupon c, State.CouponCode code) {
        if (DAYS.equals(c.use_time_type)) {
            return LocalDate.parse(code.create_time.substring(0, 10)).plusDays(Long.parseLong(c.validtime) - 1).toString();
        }
        return c.deadline_time;
    }

    // ---- grant rules ----

    private static List<Map<String, Object>> kinds(State s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.CouponRuleKind k : s.coupon_rule_kinds) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", k.id);
            row.put("title", k.title);
            list.add(row);
        }
        return list;
    }

    /** Gives a manual coupon a grant rule of a kind (rule_id) with its amount (param); info: the rule. */
    static Reply couponRuleAdd(Call call) {
        State s = call.state;
        State.ShopCoupon c = ownCoupon(call, call.need("coupon_id"));
        if ("on".equals(c.type)) throw new Refusal("自动发放的优惠券不能添加发放规则");
        State.CouponRuleKind kind = null;
        for (State.CouponRuleKind k : s.coupon_rule_kinds) if (k.id.equals(call.get("rule_id"))) kind = k;
        if (kind == null) throw new Refusal("发放规则不存在");
        String param = amount(call.need("param"), "金额");
        if (number(param) == 0) throw new Refusal("金额不能为零");
        State.CouponGrantRule r = new State.CouponGrantRule();
        r.id = s.newId();
        r.coupon_id = c.id;
        r.rule_id = kind.id;
        r.param = param;
        r.title = String.format(kind.rule_title, param);
        s.coupon_grant_rules.add(r);
        return Reply.ok("添加成功").with("info", rule(r));
    }

    static Reply couponRuleDelete(Call call) {
        State s = call.state;
        String id = call.need("id");
        for (State.CouponGrantRule r : s.coupon_grant_rules) {
            if (!r.id.equals(id)) continue;
            ownCoupon(call, r.coupon_id);
            s.coupon_grant_rules.remove(r);
            return Reply.ok("删除成功");
        }
        throw new Refusal("规则不存在");
    }

    private static Map<String, Object> rule(State.CouponGrantRule r) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", r.id);
        row.put("title", r.title);
        return row;
    }

    // ---- follow-shop gift ----

    /** subscribe: null while no gift is set, else the coupon, stock, followers, status and WeChat QR. */
    private static Reply subscribeReply(State s, State.ShopMarketing m, String message) {
        State.ShopCoupon c = m.subscribe_coupon_id == null ? null : coupon(s, m.subscribe_coupon_id);
        if (c == null) return Reply.ok(message).with("subscribe", null);
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("name", c.name);
        coupon.put("price", "gift".equals(c.card_type) ? "礼品" : c.price);
        coupon.put("validtime", c.validtime);
        Map<String, Object> qr = new LinkedHashMap<>();
        qr.put("ticket", m.qr_ticket);
        qr.put("overdue_time", m.qr_overdue);
        Map<String, Object> subscribe = new LinkedHashMap<>();
        subscribe.put("coupon", coupon);
        subscribe.put("stock_sum", m.subscribe_stock);
        subscribe.put("subscribe_num", String.valueOf(m.subscribe_num));
        subscribe.put("status", m.subscribe_status);
        subscribe.put("qr", qr);
        return Reply.ok(message).with("subscribe", subscribe);
    }

    /**
     * Sets the gift (coupon_id, a coupon valid a number of days) and how many to give (num); the
     * first gift switches it on and makes the follow QR, valid 30 days.
     */
    static Reply subscribeCouponSet(Call call) {
        State s = call.state;
        State.ShopMarketing m = marketing(call);
        State.ShopCoupon c = ownCoupon(call, call.need("coupon_id"));
        if (!DAYS.equals(c.use_time_type)) throw new Refusal("关注送券只能选择有效天数类型的优惠券");
        int num = count(call.need("num"), "赠送数量");
        if (m.subscribe_coupon_id == null) m.subscribe_status = ON;
        m.subscribe_coupon_id = c.id;
        m.subscribe_stock = String.valueOf(num);
        if (m.qr_overdue == null || LocalDate.now().isAfter(LocalDate.parse(m.qr_overdue))) newQr(s, m);
        return subscribeReply(s, m, "设置成功");
    }

    /** A new follow QR, allowed within 5 days of the old one's last day. */
    static Reply qrCodeRefresh(Call call) {
        State s = call.state;
        State.ShopMarketing m = marketing(call);
        if (m.subscribe_coupon_id == null) throw new Refusal("请先设置关注送券");
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(m.qr_overdue));
        if (left > 5) throw new Refusal("二维码还有" + left + "天到期，到期前5天内才能重新获取");
        newQr(s, m);
        return subscribeReply(s, m, "二维码已更新");
    }

    static Reply subscribeCouponStatus(Call call) {
        State.ShopMarketing m = marketing(call);
        if (m.subscribe_coupon_id == null) throw new Refusal("请先设置关注送券");
        m.subscribe_status = onOff(call.need("status"));
        return Reply.ok(ON.equals(m.subscribe_status) ? "已开启" : "已关闭");
    }

    private static void newQr(State s, State.ShopMarketing m) {
        m.qr_overdue = LocalDate.now().plusDays(30).toString();
        m.qr_ticket = picture(s, "wxqr-" + m.shop_id + "-" + s.newId() + ".png", "#212121");
    }

    // ---- dine-in coupon ----

    /** list {status, posterUrl, ylbUrl, coupon {id, name} or null}. */
    static Reply orderDinnerCouponDetail(Call call) {
        State s = call.state;
        State.ShopMarketing m = marketing(call);
        State.ShopCoupon c = m.dinner_coupon_id == null ? null : coupon(s, m.dinner_coupon_id);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("status", m.dinner_status == null ? OFF : m.dinner_status);
        list.put("posterUrl", m.poster_url);
        list.put("ylbUrl", m.ylb_url);
        if (c != null) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("id", c.id);
            coupon.put("name", c.name);
            list.put("coupon", coupon);
        }
        return Reply.ok("ok").with("list", list);
    }

    static Reply orderDinnerCouponSet(Call call) {
        State.ShopMarketing m = marketing(call);
        State.ShopCoupon c = ownCoupon(call, call.need("coupon_id"));
        m.dinner_status = onOff(call.need("status"));
        m.dinner_coupon_id = c.id;
        return Reply.ok("保存成功");
    }

    // ---- helpers ----

    static State.ShopCoupon coupon(State s, String id) {
        for (State.ShopCoupon c : s.shop_coupons) if (c.id.equals(id)) return c;
        return null;
    }

    static List<State.ShopCoupon> couponsOf(State s, State.Shop shop) {
        List<State.ShopCoupon> result = new ArrayList<>();
        for (State.ShopCoupon c : s.shop_coupons) if (c.shop_id.equals(shop.id)) result.add(c);
        return result;
    }

    private static State.ShopCoupon ownCoupon(Call call, String id) {
        State.ShopCoupon c = coupon(call.state, id);
        if (c == null || !c.shop_id.equals(call.state.operator().shop.id)) throw new Refusal("优惠券不存在");
        return c;
    }

    private static State.Customer customer(State s, String id) {
        for (State.Customer c : s.customers) if (c.id.equals(id)) return c;
        return null;
    }

    /** The current shop's settings (made, all off, the first time they are asked for). */
    static State.ShopMarketing marketing(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        for (State.ShopMarketing m : s.marketing) if (m.shop_id.equals(shop.id)) return m;
        State.ShopMarketing m = new State.ShopMarketing();
        m.shop_id = shop.id;
        m.bonus_status = "N";
        m.discount_price = "0";
        m.discount_max = "0";
        m.dinner_status = OFF;
        m.poster_url = picture(s, "poster-" + shop.id + ".png", "#D84315");
        m.ylb_url = picture(s, "rollup-" + shop.id + ".png", "#6D4C41");
        s.marketing.add(m);
        return m;
    }

    private static String onOff(String status) {
        if (!ON.equals(status) && !OFF.equals(status)) throw new Refusal("状态不正确");
        return status;
    }

    private static String limitText(State.ShopCoupon c) {
        return c.use_limit == null || c.use_limit.isEmpty() ? "无门槛使用" : "满" + c.use_limit + "元可用";
    }

    private static String validityText(State.ShopCoupon c) {
        return DAYS.equals(c.use_time_type) ? "领取后" + c.validtime + "天内有效" : c.start_time + "至" + c.deadline_time + "有效";
    }

    /** A money amount of at most two decimals, not negative; returned as sent. */
    static String amount(String text, String what) {
        String t = text.trim();
        if (!t.matches("\\d{1,7}(\\.\\d{1,2})?")) throw new Refusal(what + "格式不正确");
        return t;
    }

    static double number(String text) {
        return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** A whole number above zero. */
    static int count(String text, String what) {
        int n = whole(text, what);
        if (n <= 0) throw new Refusal(what + "不能为零");
        return n;
    }

    static int whole(String text, String what) {
        String t = text.trim();
        if (!t.matches("\\d{1,7}")) throw new Refusal(what + "必须是整数");
        return Integer.parseInt(t);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim());
        } catch (DateTimeParseException e) {
            throw new Refusal("日期格式不正确：" + text);
        }
    }

    private static String at(int daysAgo, String time) {
        return LocalDate.now().minusDays(daysAgo) + " " + (time == null ? "00:00:00" : time);
    }

    /** A small picture of one colour, stored like an upload; its URL. */
    static String picture(State s, String name, String colour) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        State.Upload upload = new State.Upload();
        upload.name = name;
        upload.contentType = "image/png";
        upload.bytes = png.toByteArray();
        s.uploads.put(name, upload);
        return s.baseUrl + "/uploads/" + name;
    }
}
