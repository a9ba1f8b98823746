package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * A stand-in for the merchant server, written from the app's own calls. It listens on 127.0.0.1 on
 * a free port; the app reaches it because its network layer rewrites the server hosts to
 * {@link #baseUrl()} (system property cn.ke51.manager.server), keeping the path. Requests arrive as
 * POST /manager/&lt;name&gt;[/&lt;k&gt;/&lt;v&gt;...] (form body), GET with a query, or a multipart
 * POST /Kapi/uploadImage; they are dispatched by name to the endpoints that the *Endpoints classes
 * register, after the sign and the session are checked. Replies are JSON in the app's envelope
 * (see {@link Reply}). State is in memory ({@link #state()}), seeded from stubs/server/seed.json.
 */
public class StubServer {

    /** The seed file, relative to the project root (surefire's working directory). */
    public static final String SEED = "stubs/server/seed.json";
    /** The key the app appends to its sign string (ParamsSignTool, ImageUploadHelper). */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public static StubServer start() {
        return start(Paths.get(SEED));
    }

    public static StubServer start(Path seed) {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            State state = GSON.fromJson(reader, State.class);
            return new StubServer(state);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot start with seed " + seed.toAbsolutePath(), e);
        }
    }

    private StubServer(State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        state.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        state.resolveTimes();
        makePictures();

        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        UploadEndpoints.register(this);
        OrderEndpoints.register(this);
        RechargeEndpoints.register(this);
        StatisticsEndpoints.register(this);
        CouponEndpoints.register(this);
        BonusEndpoints.register(this);
        CustomerEndpoints.register(this);
        ShopEndpoints.register(this);
        StaffEndpoints.register(this);
        MainEndpoints.register(this);
        ProductEndpoints.register(this);
        TableEndpoints.register(this);
        WalletEndpoints.register(this);
        MessageEndpoints.register(this);
        PromotionEndpoints.register(this);
        PayEndpoints.register(this);
        AuthEndpoints.register(this);
        SettingsEndpoints.register(this, http);

        http.createContext("/", this::handle);
        http.start();
    }

    /** Adds an endpoint under its name (the path segment after /manager/ or /Kapi/). */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public String baseUrl() {
        return state.baseUrl;
    }

    /** The server's state; lock on it while reading it alongside a running app. */
    public State state() {
        return state;
    }

    /** The last verification code sent by SMS to this phone for this type, as its owner reads it. */
    public String smsCode(String tel, String type) {
        synchronized (state) {
            return state.smsCodes.get(tel + "/" + type);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(method) && path.startsWith("/uploads/")) {
                serveUpload(exchange, path.substring("/uploads/".length()));
                return;
            }
            String[] segments = path.split("/");
            // "", prefix (manager, Kapi, AppManager), name, then key/value pairs
            if (segments.length < 3 || segments[2].isEmpty()) {
                send(exchange, 404, Reply.code("1", "接口不存在：" + path));
                return;
            }
            Call call = new Call(segments[2], method, state);
            for (int i = 3; i + 1 < segments.length; i += 2) {
                call.pathParams.put(segments[i], segments[i + 1]);
            }
            readForm(exchange.getRequestURI().getRawQuery(), call.params);
            readBody(exchange, call);

            Endpoint endpoint = endpoints.get(call.name);
            if (endpoint == null) {
                send(exchange, 404, Reply.code("1", "接口不存在：" + call.name));
                return;
            }
            Reply reply;
            synchronized (state) {
                try {
                    checkSign(call);
                    checkSession(call);
                    reply = endpoint.answer(call);
                } catch (Refusal refusal) {
                    reply = refusal.reply();
                }
            }
            send(exchange, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, Reply.code("1", "服务器错误：" + e));
        }
    }

    private void readBody(HttpExchange exchange, Call call) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            UploadEndpoints.readMultipart(body, type, call);
        } else if (body.length > 0) {
            readForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
    }

    /** application/x-www-form-urlencoded, UTF-8 (as Volley's getBody encodes it). */
    static void readForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * The app signs every form/query (or multipart string) parameter but "sign": sorted by key,
     * "k=v" joined by "&", then "&key=" + the sign key, MD5, upper-case hex.
     */
    private static void checkSign(Call call) {
        String sign = call.params.get("sign");
        if (sign == null || sign.isEmpty()) throw new Refusal("缺少签名");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(call.params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            text.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        String expected = md5((text.length() > 0 ? text.substring(1) : "") + "&key=" + SIGN_KEY).toUpperCase();
        if (!expected.equals(sign)) throw new Refusal("签名错误");
    }

    /** A sessionid the server never issued is refused; deviceinfo is how a new one is had. */
    private void checkSession(Call call) {
        String session = call.params.get("sessionid");
        if (session != null && !session.isEmpty() && !"deviceinfo".equals(call.name)
                && !state.devices.containsKey(session)) {
            throw new Refusal("SESSIONID_EXPIRE", "会话已过期，请重新登录");
        }
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        State.Upload upload;
        synchronized (state) {
            upload = state.uploads.get(name);
        }
        if (upload == null) {
            send(exchange, 404, Reply.code("1", "文件不存在：" + name));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", upload.contentType);
        exchange.sendResponseHeaders(200, upload.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(upload.bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, Reply reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The seed's placeholder pictures: small PNGs of one colour, stored like uploads. */
    private void makePictures() throws IOException {
        for (Map.Entry<String, String> e : state.images.entrySet()) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(e.getValue()).getRGB();
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            State.Upload upload = new State.Upload();
            upload.name = e.getKey();
            upload.contentType = "image/png";
            upload.bytes = png.toByteArray();
            state.uploads.put(upload.name, upload);
        }
    }
}
