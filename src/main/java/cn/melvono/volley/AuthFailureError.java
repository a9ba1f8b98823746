/*
 * Error raised for authentication failures, optionally carrying the server's rejected response in
 * networkResponse.
 */
package cn.melvono.volley;

/** 服务器以 401/403 拒绝了请求, 或请求在取头部/参数时无法完成认证。 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
