/*
 * Keeps the underlying I/O failure as its cause; networkResponse stays null because no reply
 * arrived.
 */
package cn.melvono.volley;

/** 连不上服务器(无网络、主机不可达、地址被 UrlRewriter 拦下等)。 */
@SuppressWarnings("serial")
public class NoConnectionError extends VolleyError {

    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
