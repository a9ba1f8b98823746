package cn.melvono.volley;

/** 服务器应答了一个非 2xx 的状态码; 应答本身在 networkResponse 里。 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {

    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
