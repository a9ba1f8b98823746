package cn.melvono.volley;

/** 连接或读取超时, 且重试次数已用完。 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
}
