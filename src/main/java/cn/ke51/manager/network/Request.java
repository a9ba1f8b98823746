package cn.ke51.manager.network;

import cn.melvono.volley.Response;
import cn.melvono.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * A form request of the app: its parameters are collected with addParam and sent as the POST body
 * (or, for GET, in the query). Results go to the listeners set with setListener/setErrorListener.
 */
public abstract class Request<T> extends cn.melvono.volley.Request<T> {

    private final Map<String, String> mParams = new HashMap<>();
    private Response.Listener<T> mListener;
    private Response.ErrorListener mErrorListener;

    public Request(int method, String url) {
        super(method, url, null);
    }

    /** A null value leaves the key out, so it is neither sent nor signed. */
    public Request<T> addParam(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() != Method.GET || mParams.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.append(java.net.URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(java.net.URLEncoder.encode(entry.getValue(), getParamsEncoding())).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return builder.substring(0, builder.length() - 1);
    }

    /** Called on the network thread just before the request is sent. */
    public void onPreparePerformRequest() {
    }

    public Request<T> setListener(Response.Listener<T> listener) {
        mListener = listener;
        return this;
    }

    public Request<T> setErrorListener(Response.ErrorListener errorListener) {
        mErrorListener = errorListener;
        return this;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
