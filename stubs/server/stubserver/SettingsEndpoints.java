package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Settings and push (ApiRequests: newSettingListRequest, newFeedBackRequest, newChangePwdRequest,
 * testPushRequest; the release file of newUpdateRequest), and the push service the app's Aliyun
 * push stand-in keeps a channel to: GET /push/poll?device_id=ID hands over (and forgets) the
 * messages waiting for that device, as a JSON array of {message_id, title, content}. Messages go
 * to a device by its push id (the client_id it registered with deviceinfo): testPush sends
 * {"type":"testPush"}; {@link #customerMessage} and {@link #announce} are what the server pushes
 * to a shop's staff when a customer writes or the platform announces something.
 */
public class SettingsEndpoints {

    /** A group of the settings list and its rows (SettingList). */
    public static class SettingGroup {
        public String name;
        public List<SettingRow> list = new ArrayList<>();
    }

    /** accessory_type: "arrow", "switch" (do not disturb), "switch_auto" (auto accept) or "". */
    public static class SettingRow {
        public String title;
        public String subtitle;
        public String link_url;
        public String accessory_type;
    }

    /** Feedback sent from the app, with the version it came from. */
    public static class Feedback {
        public String account_id;
        public String shop_id;
        public String content;
        public String ver_name;
        public String ver_code;
        public String create_time;
    }

    /** A message waiting for its device. */
    public static class Push {
        public String message_id;
        public String title;
        public String content;
    }

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server, HttpServer http) {
        server.on("settings", SettingsEndpoints::settings);
        server.on("suggest", SettingsEndpoints::suggest);
        server.on("editPwd", SettingsEndpoints::editPwd);
        server.on("testPush", SettingsEndpoints::testPush);
        http.createContext("/push/poll", exchange -> poll(server.state(), exchange));
    }

    /** The settings list, for a logged-in operator: {list: [{name, list: [rows]}]}. */
    static Reply settings(Call call) {
        call.state.operator();
        return Reply.ok("ok").with("list", call.state.setting_groups);
    }

    /** content, ver_name, ver_code: stored with the operator's account and shop. */
    static Reply suggest(Call call) {
        State.Login login = call.state.operator();
        Feedback feedback = new Feedback();
        feedback.account_id = login.account.id;
        feedback.shop_id = login.shop.id;
        feedback.content = call.need("content");
        feedback.ver_name = call.get("ver_name");
        feedback.ver_code = call.get("ver_code");
        feedback.create_time = LocalDateTime.now().format(TIME);
        call.state.feedback.add(feedback);
        return Reply.ok("感谢您的反馈");
    }

    /** password (the current one, as typed), new_password: the operator's new password. */
    static Reply editPwd(Call call) {
        State.Account account = call.state.operator().account;
        String current = call.need("password");
        String next = call.need("new_password");
        if (!account.password.equalsIgnoreCase(StubServer.md5(current))) throw new Refusal("原密码不正确");
        if (next.length() < 6) throw new Refusal("新密码不能少于6位");
        account.password = StubServer.md5(next);
        return Reply.ok("密码修改成功");
    }

    /** clientId: a push id some device registered; the test message is queued for it. */
    static Reply testPush(Call call) {
        State s = call.state;
        s.operator();
        String clientId = call.need("clientId");
        boolean registered = false;
        for (State.Device d : s.devices.values()) if (clientId.equals(d.client_id)) registered = true;
        if (!registered) throw new Refusal("该设备未注册推送");
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", "testPush");
        push(s, clientId, "测试推送", content);
        return Reply.ok("已发送测试推送");
    }

    /**
     * A customer writes to (or orders from) the shop: the message joins the shop's messages and
     * is pushed, as a message-list row, to the devices of the shop's staff.
     */
    public static void customerMessage(State s, MainEndpoints.Message m) {
        if (m.id == null) m.id = s.newId();
        if (m.create_time == null) m.create_time = LocalDateTime.now().format(TIME);
        s.messages.add(m);
        State.Customer customer = null;
        for (State.Customer c : s.customers) if (c.id.equals(m.customer_id)) customer = c;
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", "message");
        content.put("customer_id", m.customer_id);
        content.put("head_pic_url", customer == null ? "" : s.url(customer.head_pic));
        content.put("title", m.title);
        content.put("content", m.content);
        content.put("create_time", m.create_time);
        content.put("link_url", m.link_url == null ? "" : m.link_url);
        pushToShop(s, m.shop_id, m.title, content);
    }

    /** The platform tells a shop's staff something: the push links to the announcement screen. */
    public static void announce(State s, String shopId, String heading, String text) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", "announcement");
        content.put("title", heading);
        content.put("content", text);
        content.put("create_time", LocalDateTime.now().format(TIME));
        content.put("link_url", "announcement/heading/" + heading + "/content/" + text);
        pushToShop(s, shopId, heading, content);
    }

    private static void pushToShop(State s, String shopId, String title, Map<String, Object> content) {
        for (State.Device d : s.devices.values()) {
            if (d.client_id == null || d.client_id.isEmpty() || d.account_id == null) continue;
            State.Account account = s.account(d.account_id);
            if (account != null && account.shop_ids.contains(shopId)) push(s, d.client_id, title, content);
        }
    }

    private static void push(State s, String clientId, String title, Map<String, Object> content) {
        Push push = new Push();
        push.message_id = s.newId();
        push.title = title;
        push.content = GSON.toJson(content);
        s.pushes.computeIfAbsent(clientId, k -> new ArrayList<>()).add(push);
    }

    /** The push channel: the messages waiting for the device, handed over once. */
    private static void poll(State state, HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        StubServer.readForm(exchange.getRequestURI().getRawQuery(), query);
        List<Push> waiting;
        synchronized (state) {
            waiting = state.pushes.remove(String.valueOf(query.get("device_id")));
        }
        byte[] body = GSON.toJson(waiting == null ? new ArrayList<Push>() : waiting).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The file behind the release's down_url ("/uploads/NAME"), stored once: a small package
     * (a zip, as an APK is) that names the version.
     */
    static void releaseFile(State s) {
        MainEndpoints.Release r = s.app_release;
        if (r.down_url == null || !r.down_url.startsWith("/uploads/")) return;
        String name = r.down_url.substring("/uploads/".length());
        if (s.uploads.containsKey(name)) return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("versionCode=" + r.version_code + "\nversionName=" + r.version_name + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        State.Upload upload = new State.Upload();
        upload.name = name;
        upload.contentType = "application/vnd.android.package-archive";
        upload.bytes = bytes.toByteArray();
        s.uploads.put(name, upload);
    }
}
