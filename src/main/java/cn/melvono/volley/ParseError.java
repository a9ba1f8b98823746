/*
 * Each constructor either records the unparsable response in networkResponse or keeps the parsing
 * exception as its cause.
 */
package cn.melvono.volley;

/** 服务器的应答无法解析成请求要的结果。 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {

    public ParseError() {
    }

    public ParseError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
