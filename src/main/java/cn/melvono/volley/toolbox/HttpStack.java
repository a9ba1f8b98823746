package cn.melvono.volley.toolbox;

import cn.melvono.volley.AuthFailureError;
import cn.melvono.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/** 真正发出 HTTP 请求的一层。 */
public interface HttpStack {

    /**
     * 发出请求, 请求头为 request.getHeaders() 加上 additionalHeaders。
     * 非 2xx 的应答也照常返回, 由调用方判断。
     */
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
