package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Promotions of the operator's shop (ApiRequests: newPromotionListRequest, newTemplateListRequest,
 * newPromotionDetailRequest, newPromotionEditPicRequest, newDeletePromotionRequest,
 * newPromotionEditRequest, promotionGroupRequest, groupSendRequest, newGroupSendListRequest,
 * newGroupSendRequest, newGroupSendRecordRequest). Reply keys follow PromotionListData (Promotion),
 * TemplateListData (Template), PromotionDetailData, PromotionGroupListData, GroupSendListData,
 * GroupSendRecordData and BaseBean.
 * <p>
 * The pages of the templates and promotions are static HTML files kept with the uploads (served
 * at /uploads/, no sign): a template's or promotion's public page, and its edit page, which adds
 * the script that talks to the app's template editor through the bridge the app injects
 * (window.KwyBridge, assets/kwy_bridge.js): it registers "getHtml" (answers the body's HTML) and
 * calls "editText" ({text, callback, r, g, b}; the app calls back callback(text, r, g, b)) when a
 * text is tapped and "editPic" (answered with the new picture's URL, or "" to remove it) when a
 * picture is tapped. A promotion's pages are made again whenever it is saved.
 */
public class PromotionEndpoints {

    /** The promotion list's page size (the app sends only the page). */
    private static final int PROMOTIONS_PER_PAGE = 10;
    private static final double MAX_RED_PACKET = 200;

    static void register(StubServer server) {
        State s = server.state();
        for (State.Promotion p : s.promotions) {
            if (p.create_time == null) p.create_time = LocalDate.now().minusDays(p.day) + " " + (p.time == null ? "00:00:00" : p.time);
            writePages(s, p);
        }
        for (State.GroupSend g : s.group_sends) {
            if (g.create_time == null) g.create_time = LocalDate.now().minusDays(g.day) + " " + (g.time == null ? "00:00:00" : g.time);
        }
        for (State.PromotionTemplate t : s.promotion_templates) {
            putPage(s, "template_" + t.id + ".html", t.title, t.content, false);
            putPage(s, "template_" + t.id + "_edit.html", t.title, t.content, true);
        }
        server.on("promotionList", PromotionEndpoints::promotionList);
        server.on("promotionTemplate", PromotionEndpoints::promotionTemplate);
        server.on("promotionDetail", PromotionEndpoints::promotionDetail);
        server.on("promotionPicEdit", PromotionEndpoints::promotionPicEdit);
        server.on("promotionDelete", PromotionEndpoints::promotionDelete);
        server.on("promotionEdit", PromotionEndpoints::promotionEdit);
        server.on("promotionGroup", PromotionEndpoints::promotionGroup);
        server.on("promotionGroupSend", PromotionEndpoints::promotionGroupSend);
        server.on("groupSendList", PromotionEndpoints::groupSendList);
        server.on("promotionGroupSendHistory", PromotionEndpoints::promotionGroupSendHistory);
    }

    /** list: the shop's promotions, newest first, PROMOTIONS_PER_PAGE a page. */
    static Reply promotionList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<State.Promotion> all = new ArrayList<>();
        for (State.Promotion p : s.promotions) if (p.shop_id.equals(shop.id)) all.add(p);
        all.sort(Comparator.comparing((State.Promotion p) -> p.create_time).thenComparing(p -> Long.parseLong(p.id)).reversed());
        int size = call.has("page_size") || call.has("ps") ? call.pageSize() : PROMOTIONS_PER_PAGE;
        int from = Math.max(0, (call.page() - 1) * size);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(promotion(s, all.get(i)));
        return Reply.ok("ok").with("list", list);
    }

    /** list: the templates {id, title, subtitle, pic_url, template_edit_url, preview_url}, paged. */
    static Reply promotionTemplate(Call call) {
        State s = call.state;
        s.operator();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.PromotionTemplate t : call.paged(s.promotion_templates)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", t.id);
            row.put("title", t.title);
            row.put("subtitle", t.subtitle);
            row.put("pic_url", s.url(t.pic_url));
            row.put("template_edit_url", s.url("/uploads/template_" + t.id + "_edit.html"));
            row.put("preview_url", s.url("/uploads/template_" + t.id + ".html"));
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /**
     * detail: the promotion; statistics: [{title, value}] counted from its visits: views, shares,
     * people taking part, and winners (sharers, or sharers whose share brought prize_times views;
     * no more than the red packets there are).
     */
    static Reply promotionDetail(Call call) {
        State s = call.state;
        State.Promotion p = ownPromotion(call);
        int views = 0;
        int shares = 0;
        Set<String> people = new LinkedHashSet<>();
        Map<String, Integer> viewsVia = new LinkedHashMap<>();
        Set<String> sharers = new LinkedHashSet<>();
        for (State.PromotionVisit v : s.promotion_visits) {
            if (!v.promotion_id.equals(p.id)) continue;
            people.add(v.customer_id);
            if ("share".equals(v.type)) {
                shares++;
                sharers.add(v.customer_id);
            } else {
                views++;
                if (v.via != null) viewsVia.merge(v.via, 1, Integer::sum);
            }
        }
        int winners = 0;
        if ("on".equals(p.prize_onoff)) {
            if ("1".equals(p.prize_type)) {
                winners = sharers.size();
            } else if ("2".equals(p.prize_type)) {
                int times = Integer.parseInt(p.prize_times);
                for (int count : viewsVia.values()) if (count >= times) winners++;
            }
            if ("0".equals(p.prize_content_type)) winners = Math.min(winners, Integer.parseInt(p.prize_price_num));
        }
        List<Map<String, Object>> statistics = new ArrayList<>();
        statistics.add(cell("浏览次数", views));
        statistics.add(cell("分享次数", shares));
        statistics.add(cell("参与人数", people.size()));
        statistics.add(cell("获奖人数", winners));
        return Reply.ok("ok").with("detail", promotion(s, p)).with("statistics", statistics);
    }

    private static Map<String, Object> cell(String title, int value) {
        Map<String, Object> cell = new LinkedHashMap<>();
        cell.put("title", title);
        cell.put("value", String.valueOf(value));
        return cell;
    }

    /** Changes the cover picture (id, pic_url). */
    static Reply promotionPicEdit(Call call) {
        State.Promotion p = ownPromotion(call);
        p.pic_url = call.need("pic_url");
        writePages(call.state, p);
        return Reply.ok("修改成功");
    }

    static Reply promotionDelete(Call call) {
        State.Promotion p = ownPromotion(call);
        call.state.promotions.remove(p);
        call.state.uploads.remove("promotion_" + p.id + ".html");
        call.state.uploads.remove("promotion_" + p.id + "_edit.html");
        return Reply.ok("删除成功");
    }

    /**
     * Creates a promotion (no id; from template_id, with the edited content) or saves one. title
     * and subtitle are needed, deadline is a day not past; with prize_onoff "on" the reward must be
     * complete: prize_type 1 or 2 (with prize_times), prize_content_type 0 (prize_price up to 200
     * and prize_price_num), 1 (prize_coupon_id) or 2 (prize_title). Fields of another reward are
     * dropped.
     */
    static Reply promotionEdit(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        State.Promotion p;
        boolean created = !call.has("id");
        if (created) {
            p = new State.Promotion();
            p.shop_id = login.shop.id;
            p.template_id = call.need("template_id");
            if (template(s, p.template_id) == null) throw new Refusal("模板不存在");
        } else {
            p = ownPromotion(call);
        }
        String title = call.get("title");
        String subtitle = call.get("subtitle");
        if (title == null || title.trim().isEmpty()) throw new Refusal("活动标题不能为空");
        if (subtitle == null || subtitle.trim().isEmpty()) throw new Refusal("活动简介不能为空");
        String content = call.get("content");
        if (created && (content == null || content.trim().isEmpty())) throw new Refusal("活动内容不能为空");
        String deadline = call.has("deadline") ? call.need("deadline") : "";
        if (!deadline.isEmpty()) {
            try {
                if (LocalDate.parse(deadline).isBefore(LocalDate.now())) throw new Refusal("截止日期不能早于今天");
            } catch (DateTimeParseException e) {
                throw new Refusal("截止日期格式不正确");
            }
        }
        State.Promotion reward = reward(call);

        p.title = title.trim();
        p.subtitle = subtitle.trim();
        if (call.has("pic_url")) p.pic_url = call.need("pic_url");
        if (content != null && !content.trim().isEmpty()) p.content = content;
        p.deadline = deadline;
        p.prize_onoff = reward.prize_onoff;
        p.prize_type = reward.prize_type;
        p.prize_times = reward.prize_times;
        p.prize_content_type = reward.prize_content_type;
        p.prize_price = reward.prize_price;
        p.prize_price_num = reward.prize_price_num;
        p.prize_coupon_id = reward.prize_coupon_id;
        p.prize_title = reward.prize_title;
        if (created) {
            p.id = s.newId();
            p.create_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            s.promotions.add(p);
        }
        writePages(s, p);
        return Reply.ok(created ? "活动已创建" : "保存成功").with("id", p.id);
    }

    /** The reward the call asks for, checked; only its own fields are kept. */
    private static State.Promotion reward(Call call) {
        State.Promotion r = new State.Promotion();
        r.prize_onoff = call.need("prize_onoff");
        if ("off".equals(r.prize_onoff)) return r;
        if (!"on".equals(r.prize_onoff)) throw new Refusal("奖励开关不正确");
        r.prize_type = call.get("prize_type");
        if ("2".equals(r.prize_type)) {
            r.prize_times = String.valueOf(positive(call.get("prize_times"), "请填写获奖所需的浏览次数"));
        } else if (!"1".equals(r.prize_type)) {
            throw new Refusal("请选择奖励方式");
        }
        r.prize_content_type = call.get("prize_content_type");
        if ("0".equals(r.prize_content_type)) {
            double price;
            try {
                price = Double.parseDouble(call.need("prize_price"));
            } catch (NumberFormatException e) {
                throw new Refusal("红包金额不正确");
            }
            if (price <= 0) throw new Refusal("红包金额不正确");
            if (price > MAX_RED_PACKET) throw new Refusal("红包金额不可超出200元");
            r.prize_price = State.money(price);
            r.prize_price_num = String.valueOf(positive(call.get("prize_price_num"), "请填写红包数量"));
        } else if ("1".equals(r.prize_content_type)) {
            r.prize_coupon_id = call.need("prize_coupon_id");
        } else if ("2".equals(r.prize_content_type)) {
            r.prize_title = call.need("prize_title");
        } else {
            throw new Refusal("请选择奖励内容");
        }
        return r;
    }

    private static int positive(String text, String message) {
        try {
            int value = Integer.parseInt(text == null ? "" : text.trim());
            if (value > 0) return value;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal(message);
    }

    /**
     * labelListGroup: each shop of the operator's account with its tags ({shop: {id, name, count,
     * isSelect}, labelList: [{id, name, type, pic_url, total, isSelect}]}), nothing chosen yet.
     */
    static Reply promotionGroup(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        List<Map<String, Object>> groups = new ArrayList<>();
        for (State.Shop shop : s.shopsOf(login.account)) {
            Map<String, Object> shopRow = new LinkedHashMap<>();
            shopRow.put("id", shop.id);
            shopRow.put("name", shop.name);
            shopRow.put("count", 0);
            shopRow.put("isSelect", false);
            List<Map<String, Object>> labels = new ArrayList<>();
            for (State.Label label : labelsOf(s, shop.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", label.id);
                row.put("name", label.name);
                row.put("type", label.type);
                row.put("pic_url", "");
                row.put("total", customersIn(s, shop.id, label).size());
                row.put("isSelect", false);
                labels.add(row);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("shop", shopRow);
            group.put("labelList", labels);
            groups.add(group);
        }
        return Reply.ok("ok").with("labelListGroup", groups);
    }

    /**
     * Sends a promotion to customers, either to shops and their tags (id, sent_data: a JSON list of
     * {shop_id, label_id: [...]}; no tags means all the shop's customers) or to tags of the
     * current shop (id, group_ids "1,2", type "0" at once / "1" at a set time). The send is kept
     * in the history: done at once it reaches every customer chosen ("成功"), or fails when none
     * is; a timed one waits ("发送中").
     */
    static Reply promotionGroupSend(Call call) {
        State s = call.state;
        State.Login login = s.operator();
        State.Promotion p = ownPromotion(call);
        State.GroupSend send = new State.GroupSend();
        send.promotion_id = p.id;
        send.shop_id = login.shop.id;
        if (call.has("sent_data")) {
            send.type = "0";
            readSentData(s, login, call.get("sent_data"), send.shop_labels);
        } else {
            send.type = call.need("type");
            if (!"0".equals(send.type) && !"1".equals(send.type)) throw new Refusal("发送方式不正确");
            List<String> ids = new ArrayList<>();
            for (String id : call.need("group_ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (label(s, login.shop.id, id.trim()) == null) throw new Refusal("顾客分组不存在");
                ids.add(id.trim());
            }
            if (ids.isEmpty()) throw new Refusal("请选择顾客分组");
            send.shop_labels.put(login.shop.id, ids);
        }

        Set<String> reached = new LinkedHashSet<>();
        for (Map.Entry<String, List<String>> e : send.shop_labels.entrySet()) {
            if (e.getValue().isEmpty()) {
                for (State.Customer c : s.customersOf(s.shop(e.getKey()))) reached.add(c.id);
            } else {
                for (String labelId : e.getValue()) reached.addAll(customersIn(s, e.getKey(), label(s, e.getKey(), labelId)));
            }
        }
        send.id = s.newId();
        send.create_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        send.expect_people = reached.size();
        if (reached.isEmpty()) {
            send.status = "失败";
            send.remark = "所选门店和分组下没有顾客";
        } else if ("1".equals(send.type)) {
            send.status = "发送中";
        } else {
            send.status = "成功";
            send.sent_people = reached.size();
        }
        s.group_sends.add(send);
        if (reached.isEmpty()) throw new Refusal("所选门店和分组下没有顾客");
        return Reply.ok("1".equals(send.type) ? "已安排群发，预计" + reached.size() + "位顾客收到"
                : "群发成功，已发送给" + reached.size() + "位顾客").alert();
    }

    private static void readSentData(State s, State.Login login, String json, Map<String, List<String>> into) {
        JsonArray shops;
        try {
            shops = JsonParser.parseString(json).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Refusal("群发数据格式不正确");
        }
        for (JsonElement element : shops) {
            JsonObject item = element.getAsJsonObject();
            String shopId = item.get("shop_id").getAsString();
            if (!login.account.shop_ids.contains(shopId)) throw new Refusal("门店不存在");
            List<String> labelIds = new ArrayList<>();
            if (item.has("label_id")) {
                for (JsonElement id : item.getAsJsonArray("label_id")) {
                    if (label(s, shopId, id.getAsString()) == null) throw new Refusal("标签不存在");
                    labelIds.add(id.getAsString());
                }
            }
            into.put(shopId, labelIds);
        }
        if (into.isEmpty()) throw new Refusal("请选择门店");
    }

    /**
     * list: the current shop's tags as group-send targets {id, name, pic_url, groupname}, the
     * server's own first ("推荐客户组", then "我的标签组"), paged.
     */
    static Reply groupSendList(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<State.Label> labels = labelsOf(s, shop.id);
        labels.sort(Comparator.comparing((State.Label l) -> "system".equals(l.type) ? 0 : 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Label label : call.paged(labels)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", label.id);
            row.put("name", label.name + "（" + customersIn(s, shop.id, label).size() + "人）");
            row.put("pic_url", "");
            row.put("groupname", "system".equals(label.type) ? "推荐客户组" : "我的标签组");
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    /** list: the current shop's group sends, newest first, paged. */
    static Reply promotionGroupSendHistory(Call call) {
        State s = call.state;
        State.Shop shop = s.operator().shop;
        List<State.GroupSend> sends = new ArrayList<>();
        for (State.GroupSend g : s.group_sends) if (g.shop_id.equals(shop.id)) sends.add(g);
        sends.sort(Comparator.comparing((State.GroupSend g) -> g.create_time).thenComparing(g -> Long.parseLong(g.id)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.GroupSend g : call.paged(sends)) {
            State.Promotion p = promotion(s, g.promotion_id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", p == null ? "已删除的活动" : p.title);
            row.put("create_time", g.create_time);
            row.put("status", g.status);
            row.put("sent_people", String.valueOf(g.sent_people));
            row.put("expect_people", String.valueOf(g.expect_people));
            row.put("remark", g.remark == null ? "" : g.remark);
            list.add(row);
        }
        return Reply.ok("ok").with("list", list);
    }

    // ---- helpers ----

    /** A promotion row as the app's Promotion reads it. */
    private static Map<String, Object> promotion(State s, State.Promotion p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", p.id);
        row.put("template_id", p.template_id);
        row.put("title", p.title);
        row.put("subtitle", p.subtitle);
        row.put("pic_url", s.url(p.pic_url));
        row.put("deadline", p.deadline == null ? "" : p.deadline);
        row.put("content", p.content);
        row.put("prize_onoff", p.prize_onoff);
        row.put("prize_type", p.prize_type);
        row.put("prize_times", p.prize_times);
        row.put("prize_content_type", p.prize_content_type);
        row.put("prize_price", p.prize_price);
        row.put("prize_price_num", p.prize_price_num);
        row.put("prize_coupon_id", p.prize_coupon_id);
        row.put("prize_title", p.prize_title);
        row.put("create_time", p.create_time);
        row.put("link_url", s.url("/uploads/promotion_" + p.id + ".html"));
        row.put("edit_url", s.url("/uploads/promotion_" + p.id + "_edit.html"));
        return row;
    }

    /** The promotion named by "id", which must be the current shop's. */
    private static State.Promotion ownPromotion(Call call) {
        State.Shop shop = call.state.operator().shop;
        State.Promotion p = promotion(call.state, call.need("id"));
        if (p == null || !p.shop_id.equals(shop.id)) throw new Refusal("活动不存在");
        return p;
    }

    private static State.Promotion promotion(State s, String id) {
        for (State.Promotion p : s.promotions) if (p.id.equals(id)) return p;
        return null;
    }

    private static State.PromotionTemplate template(State s, String id) {
        for (State.PromotionTemplate t : s.promotion_templates) if (t.id.equals(id)) return t;
        return null;
    }

    private static List<State.Label> labelsOf(State s, String shopId) {
        List<State.Label> result = new ArrayList<>();
        for (State.Label l : s.labels) if (l.shop_id.equals(shopId)) result.add(l);
        return result;
    }

    private static State.Label label(State s, String shopId, String id) {
        for (State.Label l : s.labels) if (l.shop_id.equals(shopId) && l.id.equals(id)) return l;
        return null;
    }

    /** The shop's customers carrying the tag. */
    private static Set<String> customersIn(State s, String shopId, State.Label label) {
        Set<String> ids = new LinkedHashSet<>();
        for (State.Customer c : s.customersOf(s.shop(shopId))) if (label.customer_ids.contains(c.id)) ids.add(c.id);
        return ids;
    }

    // ---- pages ----

    private static void writePages(State s, State.Promotion p) {
        putPage(s, "promotion_" + p.id + ".html", p.title, p.content, false);
        putPage(s, "promotion_" + p.id + "_edit.html", p.title, p.content, true);
    }

    private static void putPage(State s, String name, String title, String content, boolean editor) {
        StringBuilder html = new StringBuilder()
                .append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(title)).append("</title>")
                .append("<style>body{margin:0;font-family:sans-serif}#kwy-content img{width:100%;display:block}")
                .append("#kwy-content{padding:12px}</style></head>\n<body><div id=\"kwy-content\">")
                .append(content == null ? "" : content)
                .append("</div>");
        if (editor) html.append("\n<script>").append(EDITOR_SCRIPT).append("</script>");
        html.append("</body></html>\n");
        State.Upload page = new State.Upload();
        page.name = name;
        page.contentType = "text/html; charset=utf-8";
        page.bytes = html.toString().getBytes(StandardCharsets.UTF_8);
        s.uploads.put(name, page);
    }

    private static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The edit page's side of the template editor (see the class comment). */
    static final String EDITOR_SCRIPT = String.join("\n",
            "(function () {",
            "  var content = document.getElementById('kwy-content');",
            "  function start() {",
            "    KwyBridge.registerHandler('getHtml', function (data, respond) { respond(content.innerHTML); });",
            "    var texts = content.querySelectorAll('[data-kwy-text]');",
            "    Array.prototype.forEach.call(texts, function (el, i) {",
            "      var callback = 'kwyEditText' + i;",
            "      window[callback] = function (text, r, g, b) {",
            "        el.innerHTML = text.replace(/\\n/g, '<br>');",
            "        el.style.color = 'rgb(' + r + ',' + g + ',' + b + ')';",
            "      };",
            "      el.addEventListener('click', function () {",
            "        var rgb = (getComputedStyle(el).color.match(/\\d+/g) || [0, 0, 0]).map(String);",
            "        KwyBridge.callHandler('editText', {text: el.innerHTML, callback: callback, r: rgb[0], g: rgb[1], b: rgb[2]});",
            "      });",
            "    });",
            "    var pics = content.querySelectorAll('img[data-kwy-pic]');",
            "    Array.prototype.forEach.call(pics, function (img) {",
            "      img.addEventListener('click', function () {",
            "        KwyBridge.callHandler('editPic', img.getAttribute('src'), function (url) {",
            "          if (url) { img.src = url; } else { img.parentNode.removeChild(img); }",
            "        });",
            "      });",
            "    });",
            "  }",
            "  if (window.KwyBridge) { start(); } else { document.addEventListener('KwyBridgeReady', start); }",
            "})();");
}
