package stubserver;

import java.util.LinkedHashMap;

/**
 * A reply in the app's flat envelope: "errcode", "errmsg" and "alert" ("Y": the app shows errmsg)
 * next to the endpoint's own keys, with no common data wrapper.
 */
public class Reply extends LinkedHashMap<String, Object> {

    public static Reply ok(String message) {
        return code("0", message);
    }

    public static Reply code(String code, String message) {
        Reply reply = new Reply();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        reply.put("alert", "N");
        return reply;
    }

    public Reply with(String key, Object value) {
        put(key, value);
        return this;
    }

    public Reply alert() {
        put("alert", "Y");
        return this;
    }
}
