/*
 * Sends a Request over HttpURLConnection and wraps the reply as an Apache HttpResponse.
 * performRequest merges the headers and lets the optional UrlRewriter replace or block the URL. It
 * then opens and configures the connection, sets the method and writes any body, and copies the
 * status, body stream and headers into a BasicHttpResponse. Only GET and POST are handled. A
 * custom SSLSocketFactory, when given, is applied to https connections. The entity wraps the
 * connection's live stream, so the caller reads and closes it.
 */
package cn.melvono.volley.toolbox;

import cn.melvono.volley.AuthFailureError;
import cn.melvono.volley.Request;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/** 基于 HttpURLConnection 的 HttpStack。 */
public class HurlStack implements HttpStack {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    /** 发请求前改写地址; 返回 null 表示该地址不许访问 */
    public interface UrlRewriter {
        /**
         * Returning null makes performRequest throw IOException before any connection is opened.
         */
        String rewriteUrl(String originalUrl);
    }

    private final UrlRewriter mUrlRewriter;
    /**
     * Null leaves https connections on the platform's default socket factory.
     */
    private final SSLSocketFactory mSslSocketFactory;

    public HurlStack() {
        this(null);
    }

    /**
     * @param urlRewriter Rewriter to use for request URLs
     */
    public HurlStack(UrlRewriter urlRewriter) {
        this(urlRewriter, null);
    }

    /**
     * @param urlRewriter Rewriter to use for request URLs
     * @param sslSocketFactory SSL factory to use for HTTPS connections
     */
    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        mUrlRewriter = urlRewriter;
        mSslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        String url = request.getUrl();
        HashMap<String, String> map = new HashMap<>();
        // The additional headers are put last, so they replace a request header of the same name.
        map.putAll(request.getHeaders());
        map.putAll(additionalHeaders);
        if (mUrlRewriter != null) {
            String rewritten = mUrlRewriter.rewriteUrl(url);
            if (rewritten == null) {
                throw new IOException("URL blocked by rewriter: " + url);
            }
            url = rewritten;
        }
        // A malformed URL, original or rewritten, fails here with MalformedURLException, which is
        // an IOException.
        URL parsedUrl = new URL(url);
        HttpURLConnection connection = openConnection(parsedUrl, request);
        // Request properties can only be set before the connection is made. Writing the body in
        // setConnectionParametersForRequest opens the connection, so the headers must be added
        // first.
        for (Map.Entry<String, String> header : map.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        setConnectionParametersForRequest(connection, request);
        // getResponseCode sends the request if it has not gone out yet, and blocks until the
        // status line arrives or the read timeout expires.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            // 读不到状态码, 说明连接出了问题
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        // The protocol version is always recorded as HTTP/1.1, whatever the server used.
        StatusLine responseStatus = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
                responseCode, connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        if (hasResponseBody(responseCode)) {
            response.setEntity(entityFromConnection(connection));
        }
        // HttpURLConnection reports the status line under a null key, so that entry is skipped.
        // For a header sent several times, only its first value is copied.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        return response;
    }

    /** 1xx、204、304 没有响应体 */
    private static boolean hasResponseBody(int responseCode) {
        // Example: 100, 204 and 304 give false, while 200, 404 and 500 give true, so error replies
        // keep their body.
        return !(100 <= responseCode && responseCode < 200)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /** 2xx 读正文, 其他读错误流 */
    private static HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 404, so those bodies are read from
            // the error stream instead.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        if (inputStream == null) {
            // getErrorStream can return null when there is no body, so an empty stream keeps the
            // entity readable.
            inputStream = new ByteArrayInputStream(new byte[0]);
        }
        entity.setContent(inputStream);
        // getContentLength gives -1 when the server sent no length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * Subclasses can override this to supply their own connection for a URL.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = createConnection(url);
        int timeoutMs = request.getTimeoutMs();
        // The same timeout bounds both the connect and each read on their own.
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Turns off the URL connection layer's own cache, so each call goes to the network.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // http URLs ignore the factory.
        if ("https".equals(url.getProtocol()) && mSslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
        }
        return connection;
    }

    private static void setConnectionParametersForRequest(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        // Any method other than GET or POST throws IllegalStateException before the connection is
        // opened.
        switch (request.getMethod()) {
            case Request.Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Request.Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        // With a null body, this method sends neither a body nor a Content-Type header.
        if (body != null) {
            connection.setDoOutput(true);
            // For SimpleMultiPartRequest, this value carries the multipart boundary.
            connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
            // getOutputStream opens the connection, so no request property can be added after this
            // point.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }
}
