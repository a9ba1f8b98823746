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

    // ---- built while running ----
    public transient String baseUrl;
    /** The one operator: the last successful login, or null. */
    public transient Login login;
    public transient Map<String, Device> devices = new LinkedHashMap<>();
    /** The last SMS code sent, keyed by tel + "/" + type. */
    public transient Map<String, String> smsCodes = new HashMap<>();
    public transient Map<String, Upload> uploads = new LinkedHashMap<>();
    private transient int counter;

    // ---- orders (issue 8): see OrderEndpoints ----
    /** What the order screens show beyond the list row (kind, stage, dishes, discounts, refunds), by order no. */
    public List<OrderEndpoints.Detail> order_details = new ArrayList<>();
    /** Further orders seeded for the order screens (a dine-in order), added to orders at start. */
    public List<Order> orders_more = new ArrayList<>();
    /** The shops' products and their categories (what a dine-in order can add). */
    public List<OrderEndpoints.Product> products = new ArrayList<>();
    public List<OrderEndpoints.Category> product_categories = new ArrayList<>();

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
        public double balance;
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

    public OrderEndpoints.Product product(String id) {
        for (OrderEndpoints.Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    /** The logged-in operator, or a refusal that sends the app back to the login screen. */
    public Login operator() {
        if (login == null) throw new Refusal("RE_LOGIN", "请重新登录");
        return login;
    }
}
