package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the endpoints see it: its name (the first path segment after the prefix), the
 * form or query parameters (what the app signs), the key/value pairs that follow the name in the
 * path, and the uploaded files of a multipart request.
 */
public class Call {

    public final String name;
    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final List<State.Upload> files = new ArrayList<>();
    public final State state;

    Call(String name, String method, State state) {
        this.name = name;
        this.method = method;
        this.state = state;
    }

    /** A parameter from the form/query, else from the path; null when absent. */
    public String get(String key) {
        String value = params.get(key);
        return value != null ? value : pathParams.get(key);
    }

    /** A parameter that must be present and not blank. */
    public String need(String key) {
        String value = get(key);
        if (value == null || value.trim().isEmpty()) throw new Refusal("缺少参数：" + key);
        return value.trim();
    }

    public boolean has(String key) {
        String value = get(key);
        return value != null && !value.trim().isEmpty();
    }

    /** The 1-based page ("page" or "p"), 1 when absent. */
    public int page() {
        return number(has("page") ? get("page") : get("p"), 1);
    }

    /** The page size ("page_size" or "ps"), 20 when absent. */
    public int pageSize() {
        return number(has("page_size") ? get("page_size") : get("ps"), 20);
    }

    /** The slice of a list that the requested page covers. */
    public <T> List<T> paged(List<T> all) {
        int size = Math.max(1, pageSize());
        int from = Math.max(0, (page() - 1) * size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数格式不正确：" + text);
        }
    }
}
