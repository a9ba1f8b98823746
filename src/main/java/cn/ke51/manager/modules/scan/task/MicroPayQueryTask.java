package cn.ke51.manager.modules.scan.task;

import android.content.Context;

import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.component.polling.PollingTask;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.network.Volley;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequest;
import cn.ke51.manager.network.api.ApiRequests;
import com.google.gson.Gson;
import cn.ke51.manager.utils.LogUtils;
import cn.melvono.volley.Response;
import cn.melvono.volley.VolleyError;

/**
 * Polls the result of a pay-code payment that the customer has not finished yet (micropay answered
 * errcode 23): each run asks micropayQuery about the order once, and hands the reply's JSON
 * (errcode, errmsg, ...) to the callback, which removes the task from PollingManager once the
 * payment has an outcome. Runs on the main thread, as PollingManager runs its tasks; the reply
 * comes back there too.
 */
public class MicroPayQueryTask extends PollingTask {

    public interface CallBack {
        /**
         * @param json the query's reply as JSON, e.g. {"errcode":"0","errmsg":"支付成功"}
         */
        void onResponse(String json);
    }

    private final CallBack mCallBack;
    private final String mOrderNo;
    private final Context mContext;
    /** How many queries this task has sent, sent along as "times". */
    private int mTimes;

    public MicroPayQueryTask(CallBack callBack, String orderNo) {
        mCallBack = callBack;
        mOrderNo = orderNo;
        // The callers are screens; the request keeps only the application context.
        mContext = callBack instanceof Context ? (Context) callBack : KwyApplication.getAppContext();
    }

    @Override
    public void run() {
        mTimes++;
        ApiRequest<BaseBean> request = ApiRequests.newPayQueryRequest(mContext, mOrderNo, mTimes);
        request.setListener(new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    // plain JSON: GsonHelper writes a non-executable prefix the callers cannot parse
                    mCallBack.onResponse(new Gson().toJson(response));
                }
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A reply the server gave with another errcode is still the query's answer; with
                // no reply at all (network down) the next run asks again.
                if (error instanceof ApiError && ((ApiError) error).responseString != null) {
                    mCallBack.onResponse(((ApiError) error).responseString);
                } else {
                    LogUtils.e("micropayQuery " + mOrderNo + " failed: " + error);
                }
            }
        });
        Volley.getInstance(mContext).addToRequestQueue(request);
    }
}
