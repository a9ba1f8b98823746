/*
 * Starts a local HttpServer whose handler echoes the multipart body it gets, and builds a
 * RequestQueue over HurlStack with a UrlRewriter that maps one host to that server. Two requests
 * go through the queue, and the main looper is idled while waiting so delivery to the listeners
 * can run. The success listener records whether it ran on the main thread. The queue and the
 * server are stopped before the assertions.
 */
package cn.melvono.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.melvono.volley.toolbox.BasicNetwork;
import cn.melvono.volley.toolbox.HurlStack;
import cn.melvono.volley.toolbox.SimpleMultiPartRequest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An upload goes through the queue to a local server by way of the UrlRewriter; the reply comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    @Test public void multipartUpload_reachesRewrittenHost_andIsDeliveredOnMainThread() throws Exception {
        // Port 0 asks the system for a free port, and a backlog of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Kapi/uploadImage", new HttpHandler() {
            @Override public void handle(HttpExchange ex) throws java.io.IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                for (int b; (b = in.read()) != -1; ) body.write(b);
                // The boundary comes from the request's Content-Type header. A header without
                // "boundary=" would throw here, inside the handler.
                String boundary = ex.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
                // echo each part, header and content, so the test sees how the body was framed
                String[] parts = body.toString("UTF-8").split("--" + boundary);
                StringBuilder reply = new StringBuilder(ex.getRequestMethod());
                // Splitting on "--" plus the boundary leaves an empty preamble first and the
                // closing "--" last, so only the entries in between are parts. Inside each part,
                // CRLF becomes ';', so headers, the blank line and the content read as
                // "header;header;;content".
                for (int i = 1; i < parts.length - 1; i++) reply.append('|').append(parts[i].trim().replaceAll("\r\n", ";"));
                byte[] bytes = reply.toString().getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                // The length is the byte count of the UTF-8 reply, which differs from its
                // character count because the text holds non-ASCII characters.
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        final String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
            @Override public String rewriteUrl(String url) {
                // The test expects a null from the rewriter to end that request in
                // NoConnectionError.
                if (url.startsWith("http://api.example/")) return local + url.substring("http://api.example/".length());
                return null; // any other host is blocked
            }
        })), 2);
        queue.start();

        File file = File.createTempFile("pic", ".png");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write("PNGDATA".getBytes("UTF-8"));
        fos.close();
        final List<Object> results = new ArrayList<>();
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                results.add(error);
            }
        };
        // The upload carries a text field and the temp file. The reply should show the text part
        // first, then the file part with its filename and image/png type.
        SimpleMultiPartRequest upload = new SimpleMultiPartRequest(Request.Method.POST, "http://api.example/Kapi/uploadImage",
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        results.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off main thread");
                    }
                }, onError);
        upload.addStringParam("tel", "张三");
        upload.addFile(file.getName(), file.getAbsolutePath());
        queue.add(upload);
        // The blocked request has no success listener, and only its error is expected.
        SimpleMultiPartRequest blocked = new SimpleMultiPartRequest(Request.Method.POST, "http://elsewhere.example/x", null, onError);
        queue.add(blocked);

        // Waits up to 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so
        // delivery runs, and the loop stops early once both results are in.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        queue.stop();
        server.stop(0);

        assertEquals(2, results.size());
        // The two results can arrive in either order, so the reply and the error are told apart by
        // type.
        String reply = results.get(0) instanceof String ? (String) results.get(0) : (String) results.get(1);
        assertEquals("POST|Content-Disposition: form-data; name=\"tel\";Content-Type: text/plain; charset=UTF-8;;张三"
                + "|Content-Disposition: form-data; name=\"" + file.getName() + "\"; filename=\"" + file.getName()
                + "\";Content-Type: image/png;;PNGDATA", reply);
        Object error = results.get(0) instanceof String ? results.get(1) : results.get(0);
        assertTrue(String.valueOf(error), error instanceof NoConnectionError);
    }
}
