package cn.melvono.volley;

/** 请求的超时与重试策略。 */
public interface RetryPolicy {

    /** 本次尝试的超时(毫秒) */
    int getCurrentTimeout();

    /** 已重试的次数 */
    int getCurrentRetryCount();

    /**
     * 准备再试一次; 不能再试时抛出传入的错误。
     */
    void retry(VolleyError error) throws VolleyError;
}
