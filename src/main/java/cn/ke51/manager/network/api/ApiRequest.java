package cn.ke51.manager.network.api;

import android.content.Context;
import android.text.TextUtils;

import cn.ke51.manager.eventbus.ReLoginEvent;
import cn.ke51.manager.eventbus.SessionIdExpireEvent;
import cn.ke51.manager.network.Request;
import cn.ke51.manager.utils.GsonHelper;
import cn.melvono.volley.DefaultRetryPolicy;
import cn.melvono.volley.NetworkResponse;
import cn.melvono.volley.ParseError;
import cn.melvono.volley.Response;
import cn.melvono.volley.VolleyError;
import cn.melvono.volley.toolbox.HttpHeaderParser;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * A signed API call whose JSON reply is parsed with Gson into T. A reply whose errcode is "0" (or
 * absent), or one of the codes the screens handle on the success path, is delivered as T; any other
 * errcode, an HTTP error or a broken reply arrives as an ApiError.
 */
public class ApiRequest<T> extends Request<T> {

    /** Codes that are answers, not failures: the screens read them from the parsed reply. */
    private static final List<String> SUCCESS_CODES = Arrays.asList("0", "NEED_COMPANY_ID",
            "SHOP_REGISTER", "COMPANY_REGISTER", "UNPAY", "23", "24");

    private final TypeToken<T> mTypeToken;
    protected final Context mContext;

    public ApiRequest(int method, String url, TypeToken<T> typeToken, Context context) {
        super(method, url);
        mTypeToken = typeToken;
        mContext = context.getApplicationContext();
        setRetryPolicy(new DefaultRetryPolicy(ApiContract.Request.INITIAL_TIMEOUT_MS,
                ApiContract.Request.MAX_NUM_RETRIES, ApiContract.Request.BACKOFF_MULTIPLIER));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        String code;
        try {
            code = new JSONObject(body).optString("errcode", "0");
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
        if (ApiContract.Response.Error.Base.SESSIONID_EXPIRE.equals(code)) {
            EventBus.getDefault().post(new SessionIdExpireEvent());
        } else if (ApiContract.Response.Error.Base.RE_LOGIN.equals(code)) {
            EventBus.getDefault().post(new ReLoginEvent());
        }
        if (!TextUtils.isEmpty(code) && !SUCCESS_CODES.contains(code)) {
            return Response.error(new ApiError(response));
        }
        try {
            T result = GsonHelper.get().fromJson(body, mTypeToken.getType());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error instanceof ApiError || error instanceof ParseError ? error : ApiError.wrap(error));
    }
}
