/*
 * Compresses a batch of local images on a background thread. It then sends the compressed files in
 * one signed multipart POST and passes the returned image URLs to a Listener. compress resets the
 * static result list and the expected count, then starts a thread that posts one message per image
 * to ImageCompressHandler, carrying the compressed path or null. The handler appends each result
 * and, once the list size equals the expected count, calls startUpload on the activity, which must
 * implement ImageUploadListener. startUpload, documented as needing compress first, attaches the
 * non-empty paths, adds and signs the request parameters and queues the request.
 */
package cn.ke51.manager.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.melvono.volley.Response;
import cn.melvono.volley.VolleyError;
import cn.melvono.volley.toolbox.MultiPartParam;
import cn.melvono.volley.toolbox.SimpleMultiPartRequest;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.network.Volley;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ParamsSignTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadHelper {

    /**
     * Used for compression, toasts, the progress dialog and the version lookup. It is held
     * strongly, unlike the handler's weak reference.
     */
    private Activity mActivty;
    /**
     * Created in the constructor, so it delivers messages on the Looper of the thread that built
     * the helper, not on the compression thread.
     */
    ImageCompressHandler mImageCompressHandler;
    /**
     * Cached helper handed out by get; it is replaced whenever a different activity asks.
     */
    private static ImageUploadHelper mInstance;
    /**
     * Static so the static handler class can append to it. It gets exactly one entry per processed
     * image: a path, or null for a failed compression.
     */
    private static List<String> newImagePath = new ArrayList<>();  // 重新压缩后的图片，用于上传
    /**
     * Target size of newImagePath; reaching it is what triggers the upload callback.
     */
    private static int needUploadImageCount;    // 需要上传的图片数量
    private Listener mListener; // 上传图片成功后的回调

    public ImageUploadHelper(Activity activity) {
        mActivty = activity;
        mImageCompressHandler = new ImageCompressHandler(activity);
    }

    /**
     * Returns the cached helper when it was built for this same activity, otherwise builds a new
     * one, so the returned helper and its handler point at the caller.
     */
    public static ImageUploadHelper get(Activity activity) {
        // Bound to the screen that asks, so compressing and dialogs happen on a live activity.
        if (mInstance == null || mInstance.mActivty != activity) {
            mInstance = new ImageUploadHelper(activity);
        }
        return mInstance;
    }

    /**
     * 启动线程压缩图片
     */
    private void startImageCompressTask(final List<String> oldImages, final boolean isScale) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each iteration sends exactly one message, success or failure, so after N images
                // the handler has appended N entries and its size check can match
                // needUploadImageCount.
                for (int i = 0; i < oldImages.size(); i++) {
                    LogUtils.d("正在压缩图片" + "(" + (i + 1) + "/" + needUploadImageCount + ")");
                    String compressPath = ImageUtil.compressImage(mActivty, oldImages.get(i), isScale);

                    // A null path means compression failed. The empty message leaves obj null, so
                    // the handler still counts it but stores null.
                    if (compressPath != null) {
                        Message msg = new Message();
                        msg.obj = compressPath;
                        mImageCompressHandler.sendMessage(msg);
                    } else {
                        LogUtils.d("压缩图片" + "第(" + (i + 1) + "张出错");
                        mImageCompressHandler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();
    }


    /**
     * Null or empty input only shows a toast and leaves the previous list, the count and any
     * running thread untouched.
     */
    public void compress(List<String> imagePaths, boolean isScale) {
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtils.show("上传图片为空", mActivty);
            return;
        }

        // Clearing before a new batch matters: with 3 paths left from an earlier batch and 2 new
        // images, the list would start at 3 and never equal 2, so the upload would never be
        // triggered.
        if (newImagePath.size() > 0)
            newImagePath.clear();

        // Set before the thread starts so no message is compared against an old count.
        needUploadImageCount = imagePaths.size();

        startImageCompressTask(imagePaths, isScale);
    }


    /**
     * Must call #compress first
     */
    public void startUpload() {
        // Shown before the request is queued; both the success and error listeners dismiss it.
        DialogUtil.showProgressDialog(mActivty, "正在上传图片...");

        // 1 = POST
        SimpleMultiPartRequest multiPartRequest = new SimpleMultiPartRequest(1, "http://api.example/Kapi/uploadImage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogUtil.dismissProgressDialog();
                        LogUtils.d(response);
                        // Success means errcode 0: the urls array is copied in order into a list
                        // for the listener, and only when a listener is set. Any other errcode
                        // shows errmsg, or an empty string if errmsg is absent. A body that is not
                        // JSON, or that lacks errcode or urls, ends in the catch with no toast and
                        // no callback.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int errcode = jsonObject.getInt("errcode");
                            if (errcode == 0) {
                                if (mListener != null) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("urls");
                                    List<String> remoteUrls = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        remoteUrls.add(jsonArray.getString(i));
                                    }
                                    mListener.onSuccess(remoteUrls);
                                }
                            } else {
                                ToastUtils.show(jsonObject.optString("errmsg"), mActivty);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show the message ApiError derives from the
                        // VolleyError.
                        DialogUtil.dismissProgressDialog();
                        ToastUtils.show(ApiError.getErrorString(mActivty, error), mActivty);
                    }
                })
                ;

        // Each non-empty path becomes a file part named after the file. Nulls from failed
        // compressions are skipped, so if every image failed the request carries only the string
        // parameters.
        for (String path : newImagePath) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                multiPartRequest.addFile(file.getName(), file.getAbsolutePath());
            }

        }

        // Must run after every other parameter is added, because the signature covers whatever
        // getMultipartParams holds at that moment.
        addRequestParamsAndSign(multiPartRequest);

        Volley.getInstance(mActivty).addToRequestQueue(multiPartRequest);
    }

    /**
     * Only one listener is kept, and a later call replaces it. Returns this so it can be chained
     * after get.
     */
    public ImageUploadHelper setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onSuccess(List<String> remoteUrls);
    }

    /**
     * Adds tel, nonce_str, time_stamp and ver_no, then a sign parameter over them. tel is the
     * account's login name, or a fixed fallback when there is no account or the name is empty.
     */
    private void addRequestParamsAndSign(SimpleMultiPartRequest multiPartRequest) {

        // tel
        multiPartRequest.addStringParam("tel", AccountUtils.getInstance().getAccount() != null && !TextUtils.isEmpty(AccountUtils.getInstance().getAccount().getLoginName()) ?
                                                            AccountUtils.getInstance().getAccount().getLoginName() : "10000000000");

        // 随机字符串
        multiPartRequest.addStringParam("nonce_str", StringUtils.getRandomStr(32));

        // 时间戳
        Long time = System.currentTimeMillis() / 1000;
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        multiPartRequest.addStringParam("time_stamp", time + "");

        // 版本号
        multiPartRequest.addStringParam("ver_no", AppUtils.getPackageInfo(mActivty).versionName);

        // 签名
        String str = "";
        // With the four parameters added above, the map is not empty, so the loop emits at least
        // one leading '&' for substring(1) to drop. Pairs are joined in the order sortMapByKey
        // returns them, e.g. a=1 then b=2 gives "a=1&b=2". The key suffix is then appended and the
        // MD5 digest is upper-cased.
        Map<String, String> paramMap = convertMultiPartMap(multiPartRequest.getMultipartParams());
        Map<String, String> sortedMap = ParamsSignTool.sortMapByKey(paramMap);
        Iterator iter = sortedMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            str += "&" + key + "=" + val;
        }
        str = str.substring(1);
        str += "&key=YOUR_SIGN_KEY";
        String sign = MD5Utils.MD5(str);
        // If MD5 returns null, the request is queued without a sign parameter.
        if (sign != null) {
            multiPartRequest.addStringParam("sign", sign.toUpperCase());
        }

    }

    /**
     * MultiPart.value -> String
     */
    private Map<String, String> convertMultiPartMap(Map<String, MultiPartParam> multiPartParamMap) {
        // Returns null for a null or empty map, otherwise a new map from each key to its param's
        // value field.
        if (multiPartParamMap == null || multiPartParamMap.isEmpty()) {
            return null;
        }

        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<String, MultiPartParam> val : multiPartParamMap.entrySet()) {
            stringMap.put(val.getKey(), val.getValue().value);
        }
        return stringMap;
    }

    /**
     * Logs each key=value pair under the ImageUploadHelper tag; does nothing for a null or empty
     * map.
     */
    private void printRequestParams(Map<String, MultiPartParam> multiPartParamMap) {
        if (multiPartParamMap == null || multiPartParamMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, MultiPartParam> val : multiPartParamMap.entrySet()) {
            Log.d("ImageUploadHelper", val.getKey() + "=" + val.getValue().value);
        }
    }

    /**
     * 压缩方法完成的回调
     */
    static class ImageCompressHandler extends Handler {
        /**
         * Weak so pending messages do not keep a finished activity alive. Once the activity is
         * collected, results are dropped without being counted.
         */
        WeakReference<Activity> mActivityReference;

        ImageCompressHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityReference.get();
            if (activity != null) {
                if (activity instanceof ImageUploadListener) {
                    ImageUploadListener listener = (ImageUploadListener) activity;
                    newImagePath.add((String) msg.obj);
                    // Upload starts only when every image has been handled; a failed compression
                    // arrives as a null path, which startUpload skips.
                    if (newImagePath.size() == needUploadImageCount) {
                        LogUtils.d("压缩完成");
                        listener.startUpload();
                    }
                } else {
                    // Checked per message, so an activity without ImageUploadListener fails on the
                    // first result rather than when the batch completes.
                    throw new IllegalArgumentException(activity.toString() + "needs implements ImageUploadListener");
                }
            }
        }
    }
}
