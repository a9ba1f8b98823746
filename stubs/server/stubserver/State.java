package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Everything the stand-in server knows, in memory. The non-transient fields are read from the seed
 * file (stubs/server/seed.json) with Gson, under the same names; the transient ones are what the
 * server builds up while it runs (the logged-in operator, devices, SMS codes, uploaded files).
 * Times in the seed are given as "day" (days before today) and "time", so "today" in the seed is
 * always the day the server starts.
 */
public class State {

    // ---- seeded ----
    /** Placeholder pictures made at start (name -> colour "#RRGGBB"), served under /uploads/. */
    public Map<String, String> images = new LinkedHashMap<>();
    public String splash_pic;
    public List<Industry> industries = new ArrayList<>();
    public List<Industry> company_industries = new ArrayList<>();
    public List<Province> areas = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    /** The tiles of the home dashboard; values are computed (see HomeEndpoints). */
    public List<MoreItem> index_icons = new ArrayList<>();
    /** The sections of the "more" grid; item values are computed (see HomeEndpoints). */
    public List<MoreSection> more = new ArrayList<>();
    // main screen tabs (MainEndpoints): messages to the shops, the app's newest release
    public List<MainEndpoints.Message> messages = new ArrayList<>();
    public MainEndpoints.Release app_release = new MainEndpoints.Release();

    // ---- built while running ----
    public transient String baseUrl;
    /** The one operator: the last successful login, or null. */
    public transient Login login;
    public transient Map<String, Device> devices = new LinkedHashMap<>();
    /** The last SMS code sent, keyed by tel + "/" + type. */
    public transient Map<String, String> smsCodes = new HashMap<>();
    public transient Map<String, Upload> uploads = new LinkedHashMap<>();
    private transient int counter;

    // ---- orders: see OrderEndpoints ----
    /** What the order screens show beyond the list row (kind, stage, dishes, discounts, refunds), by order no. */
    public List<OrderEndpoints.Detail> order_details = new ArrayList<>();
    /** Further orders seeded for the order screens (dine-in orders), added to orders at start. */
    public List<Order> orders_more = new ArrayList<>();

    // ---- recharge cards, recharge orders and statistics (see RechargeEndpoints and
    // StatisticsEndpoints) ----
    /** The recharge offers of each shop (the "recharge" route's grid). */
    public List<RechargeCard> recharge_cards = new ArrayList<>();
    /** Customers' recharge orders: paid ones, and cash ones waiting for the shop to confirm. */
    public List<Recharge> recharges = new ArrayList<>();
    /** Older orders (weeks and months back), joined to orders at start: the statistics' ranges. */
    public List<Order> orders_past = new ArrayList<>();

    // ---- the shop's account: statements, withdrawals, bank cards, the bank table and promotion
    // rewards (see WalletEndpoints) ----
    /** The banks a card can be bound to, with their card prefixes (the bank table). */
    public List<WalletEndpoints.Bank> banks = new ArrayList<>();
    /** The bank table's version; the app downloads the table again when it is newer. */
    public int bank_ver;
    /** What a withdrawal costs, in percent of the amount. */
    public String withdraw_fee_rate;
    public List<WalletEndpoints.BankCard> bankcards = new ArrayList<>();
    /** Every shop's account statements; a shop's balance is what its statements add up to. */
    public List<WalletEndpoints.Statement> statements = new ArrayList<>();
    public List<WalletEndpoints.Withdrawal> withdrawals = new ArrayList<>();
    /** The reward a shop earns for each merchant its share brings in. */
    public String share_prize;
    public List<WalletEndpoints.ShareRecord> share_records = new ArrayList<>();
    public transient List<WalletEndpoints.Share> shares = new ArrayList<>();
    public transient List<WalletEndpoints.AccountRecharge> account_recharges = new ArrayList<>();
    /** The WeChat binding code of each shop's account, made when first asked for. */
    public transient Map<String, String> wx_bind_codes = new HashMap<>();

    /** A recharge offer: the amount to pay and the cash-back on top of it (at most the amount). */
    public static class RechargeCard {
        public String id;
        public String shop_id;
        public String price;
        public String original_price;
    }

    /**
     * A recharge order: the customer pays price, and original_price (the amount with its
     * cash-back) goes onto the member card, leaving customer_amount on it. pay_status "已支付" or
     * "待支付" (cash to be confirmed by the shop).
     */
    public static class Recharge {
        public String id;
        public String no;
        public String shop_id;
        public String customer_id;
        public double price;
        public double original_price;
        public String pay_method;
        public String pay_status;
        public double customer_amount;
        public int day;
        public String time;
        public String create_time;

        public String date() {
            return create_time.substring(0, 10);
        }

        public boolean paid() {
            return "已支付".equals(pay_status);
        }
    }

    // ---- coupons, coupon redemption, bonus points and random reduce (see
    // CouponEndpoints and BonusEndpoints) ----
    /** The shops' coupons: automatic ones (type "on") and manual coupons or gifts (type "off"). */
    public List<ShopCoupon> shop_coupons = new ArrayList<>();
    /** Coupons issued to customers, each with its own code; redeeming one marks it used. */
    public List<CouponCode> coupon_codes = new ArrayList<>();
    /** The kinds of grant rule a manual coupon can be given (couponRule). */
    public List<CouponRuleKind> coupon_rule_kinds = new ArrayList<>();
    /** Grant rules given to coupons. */
    public List<CouponGrantRule> coupon_grant_rules = new ArrayList<>();
    /** The bonus point rules a shop can add (bonusRuleList), "get" or "use". */
    public List<BonusRuleTemplate> bonus_rule_templates = new ArrayList<>();
    /** The rules shops have added; a shop has each template at most once. */
    public List<BonusRule> bonus_rules = new ArrayList<>();
    /** Points customers got ("get") or spent ("use"), "day" days ago. */
    public List<BonusMove> bonus_moves = new ArrayList<>();
    /** Per shop: bonus points on or off, random reduce, the follow-shop gift, the dine-in coupon. */
    public List<ShopMarketing> marketing = new ArrayList<>();

    public static class ShopCoupon {
        public String id;
        public String shop_id;
        /** "on": issued automatically after an order; "off": issued by hand (coupon or gift). */
        public String type;
        /** "coupon" (cash, has a price) or "gift". */
        public String card_type;
        public String name;
        public String price;
        /** "有效天数" (validtime days from issue) or "固定日期" (start_time to deadline_time). */
        public String use_time_type;
        public String validtime;
        public String start_time;
        public String deadline_time;
        /** The order amount from which it can be used; empty for none. */
        public String use_limit;
        /** Manual: how many can still be issued. */
        public String stock_sum;
        /** Automatic: how many in all, from which order amount, how many per person (0 = no limit). */
        public String total;
        public String price_limit;
        public String grant_limit;
        /** "已同步" once synced to WeChat cards. */
        public String wx_card_status;
    }

    public static class CouponCode {
        public String id;
        public String code;
        public String coupon_id;
        public String customer_id;
        /** Issued "day" days ago at "time"; used "used_day" days ago at "used_time" (null: unused). */
        public int day;
        public String time;
        public Integer used_day;
        public String used_time;
        public transient String create_time;
        public transient String use_time;
    }

    public static class CouponRuleKind {
        public String id;
        public String title;
        /** The title of a rule of this kind, %s being its amount. */
        public String rule_title;
    }

    public static class CouponGrantRule {
        public String id;
        public String coupon_id;
        public String rule_id;
        public String param;
        public String title;
    }

    public static class BonusRuleTemplate {
        public String rule_code;
        public String name;
        public String remark;
        public String type;
        public String param1_tip;
        public String param2_tip;
        /** The title of an added rule, {1} and {2} being its two values. */
        public String rule_title;
        public String create_time;
    }

    public static class BonusRule {
        public String shop_id;
        public String rule_code;
        public String type;
        public String title;
        public String param1;
        public String param2;
    }

    public static class BonusMove {
        public String shop_id;
        public String customer_id;
        public String type;
        public int num;
        public int day;
    }

    public static class ShopMarketing {
        public String shop_id;
        /** "N" until bonus points are activated, then "Y". */
        public String bonus_status;
        /** Random reduce: from which order amount, and the largest amount taken off ("0"/"0": off). */
        public String discount_price;
        public String discount_max;
        /** The follow-shop gift: which coupon, how many left, how many followers got one, "开启"/"关闭". */
        public String subscribe_coupon_id;
        public String subscribe_stock;
        public int subscribe_num;
        public String subscribe_status;
        /** The WeChat follow QR: its picture and its last day ("yyyy-MM-dd"); qr_days: days left in the seed. */
        public String qr_ticket;
        public String qr_overdue;
        public Integer qr_days;
        /** The dine-in coupon: which coupon and "开启"/"关闭"; the poster and roll-up pictures. */
        public String dinner_coupon_id;
        public String dinner_status;
        public transient String poster_url;
        public transient String ylb_url;
    }

    // ---- customers, tags and member levels (seeded) ----
    /** Customer tags ("labels" on the server) of each shop, with the customers carrying each. */
    public List<Label> labels = new ArrayList<>();
    /** Member levels of each shop. */
    public List<VipLevel> vip_levels = new ArrayList<>();
    /** The member level a customer has: customer id -> level id. */
    public Map<String, String> customer_vips = new LinkedHashMap<>();
    /**
     * Member card top-ups and card payments of the customers. The balance after each one is
     * worked back from the customer's current balance (Customer.balance).
     */
    public List<CardRecord> card_records = new ArrayList<>();

    // ---- printers and printing: what the print jobs read; seeded. The orders and
    // dine-in orders they print, with their lines, are orders and order_details ----
    /** The shops' dine-in tables. */
    public List<DiningTable> tables = new ArrayList<>();
    /** The shops' dish (product) categories. */
    public List<Category> product_categories = new ArrayList<>();

    // ---- shop profile, shop pay QR and sharing, staff, my services (seeded) ----
    /** The editable profile of each shop (contact, hours, delivery fees, pictures). */
    public List<ShopProfile> shop_profiles = new ArrayList<>();
    /** What each share source ("scanpay", "shop", "delivery", ...) shares. */
    public List<ShareSource> share_sources = new ArrayList<>();
    /** The roles (auth groups) a staff member can have. */
    public List<AuthGroup> auth_groups = new ArrayList<>();
    /** Staff numbers and roles, by account id. */
    public List<StaffInfo> staff_infos = new ArrayList<>();
    /** The services on offer, and which companies hold each. */
    public List<Service> services = new ArrayList<>();

    public static class ShopProfile {
        public String shop_id;
        public String contact_name;
        public String worktime;
        public String delivery_price;
        public String delivery_free_price;
        public String delivery_limit;
        public String description;
        public List<String> pic_urls = new ArrayList<>();
    }

    public static class ShareSource {
        public String source;
        public String title;
        public String subtitle;
        public String description;
        public String pic_url;
        /** The link shared; "{shop_id}" stands for the operator's shop. */
        public String link_url;
    }

    public static class AuthGroup {
        public String id;
        public String name;
    }

    public static class StaffInfo {
        public String account_id;
        public String no;
        public String auth_id;
    }

    public static class Service {
        public String id;
        public String name;
        public String icon;
        public List<String> company_ids = new ArrayList<>();
    }

    // ---- products and tables (ProductEndpoints, TableEndpoints; the tables and
    // product_categories above are theirs too), seeded ----
    /** Newest first, as the product list shows them. */
    public List<ProductEndpoints.Product> products = new ArrayList<>();
    /** Ids of the shops that have started dine-in (openOrderDinner). */
    public List<String> dinner_shops = new ArrayList<>();
    /** The dine-in introduction page the table list links to. */
    public String dinner_explain;
    // ---- messages, red envelopes and notices (see MessageEndpoints; seeded) ----
    /** The chat between the shops and their customers; ids grow with time. */
    public List<ChatMessage> chat_messages = new ArrayList<>();
    /** Red envelopes the shops sent to customers ("tocustomer") or customers sent to the shops ("toshop"). */
    public List<RedEnvelope> red_envelopes = new ArrayList<>();
    // ---- promotions: templates, promotions, their visits, group sends, tags (seeded;
    // see PromotionEndpoints) ----
    public List<PromotionTemplate> promotion_templates = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();
    /** Customers' views and shares of the promotions' pages, which the statistics count. */
    public List<PromotionVisit> promotion_visits = new ArrayList<>();
    /** Group sends of promotions, newest last. */
    public List<GroupSend> group_sends = new ArrayList<>();

    // ---- pay-code payments and scans (see PayEndpoints) ----
    /** Payments above this amount wait for the customer's password on the phone (micropay: 23). */
    public double micropay_password_over;
    /** Pay-code payments waiting for the customer, by order no (dine-in: order id): queries seen. */
    public Map<String, Integer> micropay_pending = new LinkedHashMap<>();
    // ---- merchant authentication, payment-channel applications and staff authorizations
    // (AuthEndpoints): seeded, then changed by the screens ----
    public String agreement_link;
    /** Provinces with their cities and districts, each with its code. */
    public List<AuthEndpoints.Region> auth_regions = new ArrayList<>();
    public List<AuthEndpoints.SubBank> sub_banks = new ArrayList<>();
    public List<AuthEndpoints.ShopAuth> shop_auths = new ArrayList<>();
    public List<AuthEndpoints.Application> applications = new ArrayList<>();
    public List<AuthEndpoints.Authorization> authorizations = new ArrayList<>();

    // ---- settings and push (SettingsEndpoints) ----
    /** The server-driven settings list (NewSettingActivity); seeded. */
    public List<SettingsEndpoints.SettingGroup> setting_groups = new ArrayList<>();
    /** Feedback sent from the app. */
    public transient List<SettingsEndpoints.Feedback> feedback = new ArrayList<>();
    /** Pushed messages waiting for their device, by push id (client_id). */
    public transient Map<String, List<SettingsEndpoints.Push>> pushes = new LinkedHashMap<>();

    public static class Industry {
        public String id;
        public String name;
    }

    /** Province, city and district: the same shape as the cityDist reply. */
    public static class Province {
        public String name;
        public List<City> city = new ArrayList<>();
    }

    public static class City {
        public String name;
        public List<Dist> dist = new ArrayList<>();
    }

    public static class Dist {
        public String name;
    }

    public static class Company {
        public String id;
        public String full_name;
        public String short_name;
        public String industry_id;
        public String logo;
        /** "Y": a new shop must bind a payment QR code (the app's CF_NEED_SHOP). */
        public String need_shop;
    }

    public static class Shop {
        public String id;
        public String company_id;
        public String name;
        public String pic_url;
        public String industry_id;
        public String prov;
        public String city;
        public String dist;
        public String address;
        public String lng;
        public String lat;
        /** Content of the payment QR code bound to the shop. */
        public String shop_code;
        public String tel;
    }

    public static class Account {
        public String id;
        public String tel;
        /** MD5 of the password, lower-case hex (what the app's MD5Utils makes). */
        public String password;
        public String name;
        public String company_id;
        public List<String> shop_ids = new ArrayList<>();
        /** "店主" (owner) or "员工" (staff). */
        public String authority_type;
    }

    public static class Customer {
        public String id;
        public String shop_id;
        public String name;
        public String tel;
        public String head_pic;
        public double balance;
        public int day;
        public String time;
        public String create_time;
    }

    public static class Order {
        public String id;
        public String no;
        public String shop_id;
        /** The account that took the order. */
        public String staff_id;
        public String customer_id;
        public String title;
        public double price;
        public double original_price;
        public String pay_method;
        /** "已完成", "进行中" or "已退款", as the order list tabs send it. */
        public String status;
        public int day;
        public String time;
        public String create_time;

        public String date() {
            return create_time.substring(0, 10);
        }

        public boolean paid() {
            return "已完成".equals(status);
        }
    }

    public static class Notice {
        public String id;
        public String title;
        public String content;
        public String link_url;
        public int day;
        public String time;
        public String create_time;
    }

    public static class MoreSection {
        public String title;
        public List<MoreItem> items = new ArrayList<>();
    }

    /** A tile of the dashboard or the "more" grid. */
    public static class MoreItem {
        public String name;
        public String pic_url;
        public String link_url;
        /** Which figure the subtitle shows (see HomeEndpoints.figure), or null for none. */
        public String figure;
        /** Shown to owners only. */
        public boolean owner_only;
    }

    public static class Login {
        public Account account;
        public Shop shop;
        public String token;
    }

    public static class Device {
        public String device_id;
        public String client_id;
        public String device_mark;
        public String device_type;
        public String account_id;
    }

    public static class Upload {
        public String name;
        public String contentType;
        public byte[] bytes;
    }

    /** Turns the seed's relative times ("day" days ago at "time") into create_time. */
    void resolveTimes() {
        for (Order o : orders) {
            if (o.create_time == null) o.create_time = at(o.day, o.time);
        }
        for (Customer c : customers) {
            if (c.create_time == null) c.create_time = at(c.day, c.time);
        }
        for (Notice n : notices) {
            if (n.create_time == null) n.create_time = at(n.day, n.time);
        }
    }

    private static String at(int daysAgo, String time) {
        return LocalDate.now().minusDays(daysAgo) + " " + (time == null ? "00:00:00" : time);
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    /** A new id, unused by every seeded list (seed ids are small numbers). */
    public synchronized String newId() {
        return String.valueOf(100000 + ++counter);
    }

    /** A stored picture path ("/uploads/x.png") as the app must fetch it; other URLs unchanged. */
    public String url(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("/") ? baseUrl + path : path;
    }

    public static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    // ---- look-ups ----

    public Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    public Company company(String id) {
        if (id == null) return null;
        for (Company c : companies) if (c.id.equals(id)) return c;
        return null;
    }

    public Account account(String id) {
        for (Account a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    public List<Account> accountsByTel(String tel) {
        List<Account> result = new ArrayList<>();
        for (Account a : accounts) if (a.tel.equals(tel)) result.add(a);
        return result;
    }

    /**
     * The account a registration step for this phone acts on: the operator's own if it is theirs,
     * else one still without a company, else the first with that phone; null if none.
     */
    public Account accountForTel(String tel) {
        List<Account> found = accountsByTel(tel);
        if (found.isEmpty()) return null;
        if (login != null && found.contains(login.account)) return login.account;
        for (Account a : found) if (a.company_id == null) return a;
        return found.get(0);
    }

    /** Registered means: has a company and at least one shop. */
    public boolean complete(Account a) {
        return company(a.company_id) != null && !a.shop_ids.isEmpty();
    }

    public Industry industry(List<Industry> list, String id) {
        for (Industry i : list) if (i.id.equals(id)) return i;
        return null;
    }

    public List<Shop> shopsOf(Account a) {
        List<Shop> result = new ArrayList<>();
        for (String id : a.shop_ids) {
            Shop s = shop(id);
            if (s != null) result.add(s);
        }
        return result;
    }

    public List<Order> ordersOf(Shop shop) {
        List<Order> result = new ArrayList<>();
        for (Order o : orders) if (o.shop_id.equals(shop.id)) result.add(o);
        return result;
    }

    public List<Customer> customersOf(Shop shop) {
        List<Customer> result = new ArrayList<>();
        for (Customer c : customers) if (c.shop_id.equals(shop.id)) result.add(c);
        return result;
    }

    /** Accounts working in a shop (owner and staff). */
    public List<Account> staffOf(Shop shop) {
        List<Account> result = new ArrayList<>();
        for (Account a : accounts) if (a.shop_ids.contains(shop.id)) result.add(a);
        return result;
    }

    /** The stored detail of an order, or null. */
    public OrderEndpoints.Detail orderDetail(String no) {
        for (OrderEndpoints.Detail d : order_details) if (d.no.equals(no)) return d;
        return null;
    }

    public ProductEndpoints.Product product(String id) {
        for (ProductEndpoints.Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    /** The logged-in operator, or a refusal that sends the app back to the login screen. */
    public Login operator() {
        if (login == null) throw new Refusal("RE_LOGIN", "请重新登录");
        return login;
    }

    // ---- customers, tags and member levels ----

    public static class Label {
        public String id;
        public String shop_id;
        public String name;
        /** "system" for the server's own tags, else "custom". */
        public String type;
        public List<String> customer_ids = new ArrayList<>();
    }

    public static class VipLevel {
        public String id;
        public String shop_id;
        public String vip_name;
        /** The discount in tenths ("9.5" is 95% of the price), as typed. */
        public String vip_discount;
    }

    public static class CardRecord {
        public String id;
        public String customer_id;
        /** "充值" (top-up) or "消费" (paid from the card). */
        public String type;
        public double price;
        public int day;
        public String time;
        public String create_time;

        /** create_time, made from "day" days ago at "time" when the seed gave none. */
        public String createTime() {
            if (create_time == null) create_time = at(day, time);
            return create_time;
        }
    }

    // ---- printers and printing ----

    public static class DiningTable {
        public String id;
        public String shop_id;
        public String name;
        /** The content of the QR code bound to the table (a scanned sticker), or null. */
        public String qr;
    }

    public static class Category {
        public String id;
        public String shop_id;
        public String name;
    }

    // ---- messages, red envelopes and notices ----

    public static class ChatMessage {
        public String id;
        public String shop_id;
        public String customer_id;
        /** "text", "redenv", "coupon", ... (CustomerMessageListData.ListBean.type). */
        public String type;
        /** "in" from the customer, "out" from the shop. */
        public String op;
        public String title;
        public String content;
        public String price;
        /** What the message is about: the red envelope's, the coupon code's or the order's id. */
        public String ref_id;
        public int day;
        public String time;
        public transient String create_time;
    }

    public static class RedEnvelope {
        public String id;
        public String shop_id;
        public String customer_id;
        /** "tocustomer" (the shop sent it) or "toshop" (the customer sent it). */
        public String op;
        public String title;
        public double price;
        /** "未领取" or "已领取". */
        public String status;
        public int day;
        public String time;
        public transient String create_time;
    }
    // ---- promotions ----

    /** A page a promotion is made from: its texts and picture, and the HTML of its body. */
    public static class PromotionTemplate {
        public String id;
        public String title;
        public String subtitle;
        public String pic_url;
        /** Body HTML: elements with data-kwy-text are editable texts, img data-kwy-pic pictures. */
        public String content;
    }

    public static class Promotion {
        public String id;
        public String shop_id;
        public String template_id;
        public String title;
        public String subtitle;
        public String pic_url;
        /** "yyyy-MM-dd" or empty. */
        public String deadline;
        /** Body HTML, as the template editor hands it over. */
        public String content;
        /** "on" or "off". */
        public String prize_onoff;
        /** "1" a reward for sharing, "2" for prize_times views of the customer's share. */
        public String prize_type;
        public String prize_times;
        /** "0" red packets (prize_price each, prize_price_num of them), "1" a coupon, "2" a prize. */
        public String prize_content_type;
        public String prize_price;
        public String prize_price_num;
        public String prize_coupon_id;
        public String prize_title;
        public int day;
        public String time;
        public String create_time;
    }

    /** A customer's view of a promotion's page (via: whose share it came from) or share of it. */
    public static class PromotionVisit {
        public String promotion_id;
        public String customer_id;
        /** "view" or "share". */
        public String type;
        public String via;
    }

    public static class GroupSend {
        public String id;
        public String promotion_id;
        /** The shop the send was made from. */
        public String shop_id;
        /** The shops sent to, each with the tags chosen there (none: all its customers). */
        public Map<String, List<String>> shop_labels = new LinkedHashMap<>();
        /** "0" at once, "1" at a set time. */
        public String type;
        /** "成功", "失败" (remark says why) or "发送中". */
        public String status;
        public String remark;
        public int expect_people;
        public int sent_people;
        public int day;
        public String time;
        public String create_time;
    }
}
