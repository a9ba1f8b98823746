/*
 * Adds the common request parameters and an MD5 signature to a Request. sign adds the session,
 * platform, nonce, timestamp and version, then joins all parameters sorted by key into a key=value
 * string with a key suffix. It stores the upper-case hash as the sign parameter.
 */
package cn.ke51.manager.network.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.ke51.manager.network.Request;
import cn.ke51.manager.utils.AppUtils;
import cn.ke51.manager.utils.MD5Utils;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.utils.StringUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ParamsSignTool<T> {
    private Request<T> mRequest;
    private Context mContext;

    public ParamsSignTool(Request<T> request, Context context) {
        mRequest = request;
        mContext= context;
    }

    /**
     * Parameters added to the request after this call are not covered by the hash, so it has to be
     * the last change to the parameters.
     */
    public void sign() {
        sessionId();
        mRequest.addParam("os", "android");
        mRequest.addParam("nonce_str", StringUtils.getRandomStr(32));
        mRequest.addParam("time_stamp", System.currentTimeMillis()/1000+"");
        try {
            // If the package info lookup throws, ver_no is left out and the signature is computed
            // without it.
            mRequest.addParam("ver_no", AppUtils.getPackageInfo(mContext).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String preStr = "";
        // Example: params {time_stamp=1, os=android, a=x} join as "a=x&os=android&time_stamp=1",
        // and then "&key=" with the key string is appended before hashing.
        Map<String, String> map = sortMapByKey(mRequest.getParams());
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            preStr = preStr + "&" +entry.getKey() +"="+ entry.getValue();
        }
        preStr=preStr.substring(1);
        preStr=preStr+"&key="+"YOUR_SIGN_KEY";
        String str1 = MD5Utils.MD5(preStr);
        // The sign parameter is added after the hash, so it is never part of its own input; a null
        // hash leaves the request without a sign.
        if(str1 != null){
            String sign = str1.toUpperCase();
            mRequest.addParam("sign", sign);
            System.out.println("sign::"+sign+"       nonce:"+ StringUtils.getRandomStr(32)+"  time_stamp:"+ System.currentTimeMillis()/1000+"ver_no:"+AppUtils.getPackageInfo(mContext).versionName);
        }

    }

    private void sessionId() {
        // Read through SPUtils under CF_SESSIONID; an empty value adds no sessionid, so it is
        // absent from the signed string too.
        String sessionId = (String) SPUtils.get("CF_SESSIONID", "");
        if(!TextUtils.isEmpty(sessionId)) {
            mRequest.addParam("sessionid", sessionId);
        }
    }

    private void printRequestParams(Map<String, String> params) {
        if(params != null && !params.isEmpty()) {
            Log.d("ParamsSignTool", "url="+ mRequest.getUrl());
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                Log.d("ParamsSignTool", entry.getKey()+ "=" + entry.getValue());
            }
        }
    }

    public static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if(oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<>(new MapKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    static class MapKeyComparator implements Comparator<String>{
        @Override
        public int compare(String str1, String str2) {
            // Plain String order by UTF-16 code unit, so upper-case keys sort before lower-case
            // ones: "Z" comes before "a".
            return str1.compareTo(str2);
        }
    }

}
