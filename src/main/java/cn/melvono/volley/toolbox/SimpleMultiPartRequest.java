/*
 * Builds a multipart/form-data body from text parameters and files, and reads the reply as a
 * string. Parts are collected with addStringParam and addFile. When the request is sent,
 * getBodyContentType supplies the header with the boundary. getBody writes every text part and
 * then every file, each opened by a boundary line, and ends with the closing boundary. The whole
 * body, file contents included, is built in memory on each getBody call.
 */
package cn.melvono.volley.toolbox;

import cn.melvono.volley.DefaultRetryPolicy;
import cn.melvono.volley.NetworkResponse;
import cn.melvono.volley.Request;
import cn.melvono.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以 multipart/form-data 上传文字参数和文件的请求, 结果是应答的文本。
 */
public class SimpleMultiPartRequest extends Request<String> {

    private static final String CRLF = "\r\n";
    private static final String PROTOCOL_CHARSET = "UTF-8";

    private final Response.Listener<String> mListener;
    /**
     * Insertion order is kept, so parts go out in the order they were added. A repeated name
     * replaces the earlier value and keeps its position.
     */
    private final Map<String, MultiPartParam> mMultipartParams = new LinkedHashMap<>();
    private final Map<String, String> mFileUploads = new LinkedHashMap<>();
    /**
     * The boundary is fixed for the life of the request, so getBodyContentType and getBody always
     * agree on it.
     */
    private final String mBoundary = "----VolleyMultiPart" + Long.toHexString(System.nanoTime());

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        // 上传不该从缓存里拿结果, 也不自动重发; 文件较大, 给 30 秒
        setShouldCache(false);
        // With zero retries, a timed-out upload is reported as an error rather than sent again.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /** 加一个文字参数(同名覆盖) */
    public void addStringParam(String name, String value) {
        // Each text part is labelled UTF-8, which is the encoding writeText uses.
        mMultipartParams.put(name, new MultiPartParam("text/plain; charset=" + PROTOCOL_CHARSET, value));
    }

    /** 加一个文件, 以 name 为参数名上传 filePath 处的文件 */
    public void addFile(String name, String filePath) {
        mFileUploads.put(name, filePath);
    }

    /** 已加的文字参数(不含文件) */
    public Map<String, MultiPartParam> getMultipartParams() {
        // Returns the live map, so entries changed through it appear in the next body.
        return mMultipartParams;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, MultiPartParam> entry : mMultipartParams.entrySet()) {
                MultiPartParam param = entry.getValue();
                writeText(body, "--" + mBoundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
                        + "Content-Type: " + param.contentType + CRLF + CRLF);
                // A null value is sent as an empty part.
                writeText(body, (param.value != null ? param.value : "") + CRLF);
            }
            for (Map.Entry<String, String> entry : mFileUploads.entrySet()) {
                File file = new File(entry.getValue());
                // The type is guessed from the file name's extension. An unknown extension falls
                // back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                writeText(body, "--" + mBoundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + CRLF
                        + "Content-Type: " + (type != null ? type : "application/octet-stream") + CRLF + CRLF);
                // A missing or unreadable file throws IOException here, which the catch below
                // turns into IllegalStateException.
                copyFile(file, body);
                writeText(body, CRLF);
            }
            // The closing boundary ends with an extra "--".
            writeText(body, "--" + mBoundary + "--" + CRLF);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot build multipart body: " + e.getMessage(), e);
        }
        return body.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        // UTF-8 is a charset every Java platform supports, so this does not throw in practice.
        byte[] bytes = text.getBytes(PROTOCOL_CHARSET);
        out.write(bytes, 0, bytes.length);
    }

    private static void copyFile(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Copies in 8 KB chunks, and the finally block closes the file even when a read fails.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // 上传接口回的是 JSON, 没写 charset 时按 UTF-8 读
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            // Reached when the reply names a charset Java does not know; the platform default
            // charset is used then.
            parsed = new String(response.data);
        }
        // parseCacheHeaders returns null for no-cache or no-store replies, and the success
        // response then carries that null.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
