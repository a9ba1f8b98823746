/*
 * Turns a Volley failure into an error that carries the server's reply. wrap decodes the response
 * body using the charset from its headers and reads errcode and errmsg from its JSON into code and
 * message. getErrorString maps any Volley error to a short user-facing text: it checks the
 * connection and timeout causes first, then the server message, then parse failures. For codes 11
 * and 22 it also shows a dialog whose confirm clears local data and the session, then restarts at
 * the login screen.
 */
package cn.ke51.manager.network.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.melvono.volley.NetworkResponse;
import cn.melvono.volley.NoConnectionError;
import cn.melvono.volley.ParseError;
import cn.melvono.volley.TimeoutError;
import cn.melvono.volley.VolleyError;
import cn.melvono.volley.toolbox.HttpHeaderParser;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.loginAndReg.ui.LoginActivity;
import cn.ke51.manager.modules.main.dao.Badge;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.activeandroid.query.Delete;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiError extends VolleyError {

    private static final Map<String, Integer> ERROR_CODE_STRING_RES_MAP = new HashMap<>();

    static {
        ERROR_CODE_STRING_RES_MAP.put("1", R.string.api_error_gerneral_error);
        ERROR_CODE_STRING_RES_MAP.put("11", R.string.api_error_account_not_registered);
        ERROR_CODE_STRING_RES_MAP.put("20", R.string.api_error_not_binded_shop);
        ERROR_CODE_STRING_RES_MAP.put("21", R.string.api_error_not_binded_wechat);
        ERROR_CODE_STRING_RES_MAP.put("22", R.string.api_error_account_be_limited);
        ERROR_CODE_STRING_RES_MAP.put("23", R.string.api_error_wating_user_pay_complete);
        ERROR_CODE_STRING_RES_MAP.put("24", R.string.api_error_pay_fail_retry);
    }

    public String responseString;
    public JSONObject responseJson;
    public String code;
    public String message;

    protected ApiError(NetworkResponse networkResponse) {
        super(networkResponse);
        // Without headers or a body the fields stay null; if the charset is unsupported or the
        // body is not JSON, the exception is only printed, so callers must expect a null code and
        // message.
        if (networkResponse.headers != null && networkResponse.data != null) {
            String charset = HttpHeaderParser.parseCharset(networkResponse.headers);
            try {
                responseString = new String(networkResponse.data, charset);
                parseResponse();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    protected ApiError(VolleyError volleyError) {
        super(volleyError);
    }

    public static ApiError wrap(VolleyError volleyError) {
        // Errors that have a response are rebuilt from it so the body gets parsed; the others only
        // wrap the original error and carry no code or message.
        if (volleyError.networkResponse != null) {
            return new ApiError(volleyError.networkResponse);
        }
        return new ApiError(volleyError);
    }

    private void parseResponse() {
        try {
            responseJson = new JSONObject(responseString);
            // optString with a null fallback keeps code and message null when a key is missing,
            // and getErrorString treats that the same as empty.
            code = responseJson.optString("errcode", null);
            message = responseJson.optString("errmsg", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getErrorString(final Activity activity, VolleyError volleyError) {
        // Only the cause is tested here, so these two texts apply when the connection or timeout
        // error is wrapped inside another error.
        if (volleyError.getCause() instanceof NoConnectionError) {
            return "网络连接异常";
        } else if (volleyError.getCause() instanceof TimeoutError) {
            return "连接超时";
        } else if (volleyError instanceof ApiError) {
            ApiError apiError = (ApiError) volleyError;
            if (!TextUtils.isEmpty(apiError.code)) {
                // Codes 22 and 11 show the logout dialog but do not return early. For example,
                // errcode 11 with errmsg set shows the dialog and still returns that errmsg.
                switch (apiError.code) {
                    //重新登录
                    case "22":
                    case "11":
                        showErrorDialog(activity, apiError.message);
                        break;
                }
            }
            if (!TextUtils.isEmpty(apiError.message)) {
                return apiError.message;
            }
            // With no server message, a wrapped ParseError still reads as a data error rather than
            // as the unknown-error text.
            if (volleyError.getCause() instanceof ParseError) {
                return "数据异常";
            }
            return "未知异常";
        } else if (volleyError instanceof ParseError) {
            return "数据异常";
        } else {
            return "未知异常";
        }
    }

    private static void showErrorDialog(final Activity activity, final String msg) {
        // A finishing activity gets neither the dialog nor the logout, so the session is left as
        // it is.
        if (!activity.isFinishing()) {
            DialogUtil.showMessageDialog(activity, msg, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    //清空所有缓存
                    DiskCacheHelper.delete(KwyApplication.getAppContext());
                    //数据库的Badges数据
                    new Delete().from(Badge.class).execute();
                    AccountUtils.getInstance().logout();

                    // The login screen opens 600 ms after the confirm tap, once the cache and
                    // badge rows are cleared and the account is logged out.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openLoginActivity(activity);
                        }
                    }, 600);
                }
            });
        }
    }

    private static void openLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so back cannot
        // return to screens of the logged-out account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "responseString='" + responseString + '\'' +
                ", responseJson=" + responseJson +
                ", code=" + code +
                ", message='" + message + '\'' +
                "} " + super.toString();
    }
}
