/*
 * Synchronous transport that NetworkDispatcher calls once per dequeued request.
 */
package cn.melvono.volley;

/** 执行一个请求, 返回原始应答。 */
public interface Network {

    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
