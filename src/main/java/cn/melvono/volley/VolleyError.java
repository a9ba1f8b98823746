/*
 * Base checked exception for every request failure. networkResponse is non-null only when the
 * constructor taking a NetworkResponse is used.
 */
package cn.melvono.volley;

/**
 * 所有请求错误的父类。networkResponse 在服务器有应答(如 4xx/5xx)时保存那次应答, 否则为 null。
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
