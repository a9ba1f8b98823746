/*
 * Carries the outcome of one request: either a parsed result with its cache entry, or an error.
 * Both constructors are private, so instances come only from the success and error factories, and
 * each instance fills exactly one side. isSuccess checks only the error field.
 */
package cn.melvono.volley;

/**
 * 封装一个请求响应 因为使用了泛型声明 所以可以定制任何类型的响应结果
 * @param <T> 声明Response中的result的类型
 */
public class Response<T> {

    /** 响应回调接口 */
    public interface Listener<T> {
        public void onResponse(T response);
    }
    
    /** 进度回调 */
    public static interface ProgressListener {
    	/**
    	 * CountingOutputStream passes the running byte count first and an integer percentage of
    	 * the expected length second.
    	 */
    	public void onProgress(long bytesTransferred,long index);
    }
    
    /**带错误响应工具的新的回调接口 */
    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }
    
    /** 返回一个解析成功的Response对象 */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /** 返回一个解析失败的Response对象 */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** 解析后的特定类型的响应结果. */
    public final T result;

    /** 这次请求的相关缓存节点. */
    public final Cache.Entry cacheEntry;

    /** 错误信息 */
    public final VolleyError error;

    /** 是否为中间响应 */
    public boolean intermediate = false;
    

    /** 判断是否解析成功. */
    public boolean isSuccess() {
        // A success built with a null result still reports true here, since only the error field
        // is tested.
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
