package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Products of the operator's shop, their categories and their specs (ApiRequests:
 * newProductCateListRequest/newProductCateRequest, newProductCateOpRequest,
 * newProductCateDeleteRequest, newProductListRequest, searchProductRequest, newProductDetailRequest,
 * newProductEditRequest, newProductOpRequest, newProductSpecList, newOpProductSpecRequest,
 * newDeleteProductSpecRequest). Reply keys follow ProductCateData, ProductListData,
 * ProductDetailData, ProductEditResult, ProductSpecListData and OperateSpecResult.
 */
public class ProductEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A product; status "1" on the shelf, "0" off it. */
    public static class Product {
        public String id;
        public String shop_id;
        public String cate_id;
        public String name;
        public double price;
        public String pic_url;
        public String status;
        public int stock_sum;
        public String unit_name;
        public String description;
        /** null when not set. */
        public Double cost_price;
        public String bar_code;
        public List<String> pic_urls = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
        /** Seeded as "day" days ago at "time"; set to now on every change. */
        public int day;
        public String time;
        public String update_time;
    }

    /** A spec (style) of a product, named by its sku_no. */
    public static class Spec {
        public String sku_no;
        public String name;
        public double price;
        public int stock_sum;
        public Double cost_price;
        public String bar_code;
    }

    static void register(StubServer server) {
        State s = server.state();
        for (Product p : s.products) {
            if (p.update_time == null) {
                p.update_time = LocalDate.now().minusDays(p.day) + " " + (p.time == null ? "00:00:00" : p.time);
            }
        }
        server.on("productCategoryList", ProductEndpoints::categoryList);
        server.on("productCategoryOp", ProductEndpoints::categoryOp);
        server.on("productCategoryDelete", ProductEndpoints::categoryDelete);
        server.on("productList", ProductEndpoints::productList);
        server.on("searchProduct", ProductEndpoints::searchProduct);
        server.on("product", ProductEndpoints::product);
        server.on("productEdit", ProductEndpoints::productEdit);
        server.on("productOp", ProductEndpoints::productOp);
        server.on("productStyleList", ProductEndpoints::styleList);
        server.on("productStyleEdit", ProductEndpoints::styleEdit);
        server.on("productStyleDelete", ProductEndpoints::styleDelete);
    }

    // ---- categories ----

    /** catelist: [{id, name}] of the shop, in the order they were made. */
    static Reply categoryList(Call call) {
        State.Shop shop = call.state.operator().shop;
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Category c : categoriesOf(call.state, shop)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", c.id);
            item.put("name", c.name);
            list.add(item);
        }
        return Reply.ok("ok").with("catelist", list);
    }

    /** op "add" with a name new to the shop; "edit" renames the category of id. */
    static Reply categoryOp(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String name = call.need("name");
        String op = call.need("op");
        State.Category same = null;
        for (State.Category c : categoriesOf(s, shop)) if (c.name.equals(name)) same = c;
        switch (op) {
            case "add": {
                if (same != null) throw new Refusal("分类名称已存在");
                State.Category c = new State.Category();
                c.id = s.newId();
                c.shop_id = shop.id;
                c.name = name;
                s.product_categories.add(c);
                return Reply.ok("添加成功");
            }
            case "edit": {
                State.Category c = category(s, shop, call.need("id"));
                if (same != null && same != c) throw new Refusal("分类名称已存在");
                c.name = name;
                return Reply.ok("修改成功");
            }
            default:
                throw new Refusal("不支持的操作：" + op);
        }
    }

    /** A category still holding products is kept. */
    static Reply categoryDelete(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        State.Category c = category(s, shop, call.need("id"));
        for (Product p : productsOf(s, shop)) {
            if (c.id.equals(p.cate_id)) throw new Refusal("该分类下还有商品，不能删除");
        }
        s.product_categories.remove(c);
        return Reply.ok("删除成功");
    }

    // ---- products ----

    /** prolist: one page (page, page_size) of the shop's products, of category id when given. */
    static Reply productList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String cateId = call.has("id") ? call.need("id") : null;
        if (cateId != null) category(s, shop, cateId);
        List<Product> found = new ArrayList<>();
        for (Product p : productsOf(s, shop)) {
            if (cateId == null || cateId.equals(p.cate_id)) found.add(p);
        }
        return Reply.ok("ok").with("prolist", rows(s, call.paged(found)));
    }

    /** prolist: one page of the shop's products whose name holds the name given. */
    static Reply searchProduct(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        String name = call.has("name") ? call.need("name") : null;
        if (name == null) throw new Refusal("请输入商品名搜索");
        List<Product> found = new ArrayList<>();
        for (Product p : productsOf(s, shop)) {
            if (p.name.contains(name)) found.add(p);
        }
        return Reply.ok("ok").with("prolist", rows(s, call.paged(found)));
    }

    /** product: the full record of id. */
    static Reply product(Call call) {
        State s = call.state;
        Product p = product(s, s.operator().shop, call.need("id"));
        return Reply.ok("ok").with("product", detail(s, p));
    }

    /**
     * Without id a new product (name, cateid, price needed; on the shelf), with id an update of
     * the fields sent (the app leaves out empty description, stock_sum and cost_price, which stay
     * as they were; bar_code "" clears it). pic_urls is the gallery joined by commas.
     * pro: the saved product as a list row.
     */
    static Reply productEdit(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        boolean create = !call.has("id");
        Product p;
        if (create) {
            p = new Product();
            p.shop_id = shop.id;
            p.status = "1";
            p.name = call.need("name");
            p.cate_id = category(s, shop, call.need("cateid")).id;
            p.price = amount(call.need("price"), "价格");
            p.unit_name = "";
            p.description = "";
            p.bar_code = "";
            p.pic_url = "";
        } else {
            p = product(s, shop, call.need("id"));
        }
        // Checked on a copy first so a refused update leaves the product as it was.
        String name = call.has("name") ? call.need("name") : p.name;
        String cateId = call.has("cateid") ? category(s, shop, call.need("cateid")).id : p.cate_id;
        double price = call.has("price") ? amount(call.need("price"), "价格") : p.price;
        int stock = call.has("stock_sum") ? count(call.need("stock_sum"), "库存") : p.stock_sum;
        Double cost = call.has("cost_price") ? (Double) amount(call.need("cost_price"), "成本价") : p.cost_price;
        String barCode = call.get("bar_code") != null ? call.get("bar_code").trim() : p.bar_code;
        if (barCode.length() > 16) throw new Refusal("商品条码不能超过16位");

        p.name = name;
        p.cate_id = cateId;
        p.price = price;
        p.stock_sum = stock;
        p.cost_price = cost;
        p.bar_code = barCode;
        if (call.get("unit_name") != null) p.unit_name = call.get("unit_name").trim();
        if (call.get("description") != null) p.description = call.get("description").trim();
        if (call.get("pic_url") != null) p.pic_url = call.get("pic_url").trim();
        if (call.get("pic_urls") != null) {
            p.pic_urls = new ArrayList<>();
            for (String url : call.get("pic_urls").split(",")) {
                if (!url.trim().isEmpty()) p.pic_urls.add(url.trim());
            }
        }
        p.update_time = now();
        if (create) {
            p.id = s.newId();
            s.products.add(0, p);
        }
        return Reply.ok(create ? "添加成功" : "修改成功").with("pro", row(s, p));
    }

    /** op on (on the shelf), off (off it) or delete. */
    static Reply productOp(Call call) {
        State s = call.state;
        Product p = product(s, s.operator().shop, call.need("id"));
        String op = call.need("op");
        switch (op) {
            case "on":
                p.status = "1";
                p.update_time = now();
                return Reply.ok("上架成功");
            case "off":
                p.status = "0";
                p.update_time = now();
                return Reply.ok("下架成功");
            case "delete":
                s.products.remove(p);
                return Reply.ok("删除成功");
            default:
                throw new Refusal("不支持的操作：" + op);
        }
    }

    // ---- specs ----

    /** list: the specs of product id, each carrying the product id as "id". */
    static Reply styleList(Call call) {
        State s = call.state;
        Product p = product(s, s.operator().shop, call.need("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Spec spec : p.specs) list.add(spec(p, spec));
        return Reply.ok("ok").with("list", list);
    }

    /**
     * A spec of product id: without sku_no a new one (name, price, stock_sum needed), with sku_no
     * that spec updated. info: the spec as saved.
     */
    static Reply styleEdit(Call call) {
        State s = call.state;
        Product p = product(s, s.operator().shop, call.need("id"));
        String name = call.need("name");
        double price = amount(call.need("price"), "价格");
        int stock = count(call.need("stock_sum"), "库存");
        Double cost = call.has("cost_price") ? (Double) amount(call.need("cost_price"), "成本价") : null;
        String barCode = call.get("bar_code") == null ? "" : call.get("bar_code").trim();
        if (barCode.length() > 16) throw new Refusal("商品条码不能超过16位");
        Spec spec = call.has("sku_no") ? spec(p, call.need("sku_no")) : null;
        for (Spec other : p.specs) {
            if (other != spec && other.name.equals(name)) throw new Refusal("规格名称已存在");
        }
        if (spec == null) {
            spec = new Spec();
            spec.sku_no = p.id + "-" + s.newId();
            p.specs.add(spec);
        }
        spec.name = name;
        spec.price = price;
        spec.stock_sum = stock;
        spec.cost_price = cost;
        spec.bar_code = barCode;
        p.update_time = now();
        return Reply.ok("保存成功").with("info", spec(p, spec));
    }

    /** Removes spec sku_no of product id; info: the spec removed. */
    static Reply styleDelete(Call call) {
        State s = call.state;
        Product p = product(s, s.operator().shop, call.need("id"));
        Spec spec = spec(p, call.need("sku_no"));
        p.specs.remove(spec);
        p.update_time = now();
        return Reply.ok("删除成功").with("info", spec(p, spec));
    }

    // ---- look-ups and shapes ----

    static List<State.Category> categoriesOf(State s, State.Shop shop) {
        List<State.Category> result = new ArrayList<>();
        for (State.Category c : s.product_categories) if (c.shop_id.equals(shop.id)) result.add(c);
        return result;
    }

    static List<Product> productsOf(State s, State.Shop shop) {
        List<Product> result = new ArrayList<>();
        for (Product p : s.products) if (p.shop_id.equals(shop.id)) result.add(p);
        return result;
    }

    private static State.Category category(State s, State.Shop shop, String id) {
        for (State.Category c : categoriesOf(s, shop)) if (c.id.equals(id)) return c;
        throw new Refusal("分类不存在");
    }

    private static Product product(State s, State.Shop shop, String id) {
        for (Product p : productsOf(s, shop)) if (p.id.equals(id)) return p;
        throw new Refusal("商品不存在");
    }

    private static Spec spec(Product p, String skuNo) {
        for (Spec spec : p.specs) if (spec.sku_no.equals(skuNo)) return spec;
        throw new Refusal("规格不存在");
    }

    private static List<Map<String, Object>> rows(State s, List<Product> products) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : products) list.add(row(s, p));
        return list;
    }

    /** A list row (Product bean): id, name, price, pic_url, status, update_time. */
    private static Map<String, Object> row(State s, Product p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", p.id);
        row.put("name", p.name);
        row.put("price", State.money(p.price));
        row.put("pic_url", s.url(p.pic_url));
        row.put("status", p.status);
        row.put("update_time", p.update_time);
        return row;
    }

    private static Map<String, Object> detail(State s, Product p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", p.id);
        d.put("name", p.name);
        d.put("cate_id", p.cate_id);
        String tag = "";
        for (State.Category c : s.product_categories) if (c.id.equals(p.cate_id)) tag = c.name;
        d.put("tag_name", tag);
        d.put("price", State.money(p.price));
        d.put("pic_url", s.url(p.pic_url));
        d.put("stock_sum", String.valueOf(p.stock_sum));
        d.put("description", p.description);
        d.put("unit_name", p.unit_name);
        d.put("cost_price", p.cost_price == null ? "" : State.money(p.cost_price));
        d.put("bar_code", p.bar_code);
        List<String> pics = new ArrayList<>();
        for (String url : p.pic_urls) pics.add(s.url(url));
        d.put("pic_urls", pics);
        return d;
    }

    private static Map<String, Object> spec(Product p, Spec spec) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("sku_no", spec.sku_no);
        m.put("name", spec.name);
        m.put("price", State.money(spec.price));
        m.put("stock_sum", String.valueOf(spec.stock_sum));
        m.put("cost_price", spec.cost_price == null ? "" : State.money(spec.cost_price));
        m.put("bar_code", spec.bar_code);
        return m;
    }

    /** A money amount of at most two decimals, not negative. */
    private static double amount(String text, String what) {
        if (!text.matches("\\d+(\\.\\d{1,2})?")) throw new Refusal(what + "格式不正确");
        return Double.parseDouble(text);
    }

    /** A whole count, not negative. */
    private static int count(String text, String what) {
        if (!text.matches("\\d{1,9}")) throw new Refusal(what + "必须是整数");
        return Integer.parseInt(text);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
