package cn.ke51.manager.network;

import cn.melvono.volley.AuthFailureError;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

public class HurlStack extends cn.melvono.volley.toolbox.HurlStack{

    @SuppressWarnings("unused")
    public HurlStack() {
        super();
    }

    /**
     * @param urlRewriter Rewriter to use for request URLs
     */
    public HurlStack(UrlRewriter urlRewriter) {
        super(urlRewriter);
    }

    /**
     * @param urlRewriter Rewriter to use for request URLs
     * @param sslSocketFactory SSL factory to use for HTTPS connections
     */
    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }

    @Override
    public HttpResponse performRequest(cn.melvono.volley.Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        if(request instanceof Request) {
            Request req = (Request) request;
            req.onPreparePerformRequest();
        }
        return super.performRequest(request, additionalHeaders);
    }

}
