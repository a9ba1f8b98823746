/*
 * Launches a mini program page with a signed payment payload built from fixed field values. launch
 * fills a DataModel and mirrors each value into signMap, then adds a seconds timestamp and a nonce
 * from StringUtils.getRandomStr(32). It signs the map as ImageUploadHelper signs its upload:
 * key=value pairs joined with '&' in sortMapByKey order, the key suffix appended, then MD5
 * digested and upper-cased. The model is then serialized with Gson into the path's data query, and
 * the request is sent through the given IWXAPI.
 */
package cn.ke51.manager.utils;

import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.network.api.ParamsSignTool;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LaunchMiniProgramManager {

    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way
     * in.
     */
    private static final LaunchMiniProgramManager ourInstance = new LaunchMiniProgramManager();

    public static LaunchMiniProgramManager getInstance() {
        return ourInstance;
    }

    private LaunchMiniProgramManager() {
    }

    /**
     * Serialized by Gson under these field names. Gson skips null fields by default, so no and
     * notify_url, which launch never sets, are absent from the payload.
     */
    public static class DataModel {
        public String openid;   // 付款用户openid
        public String body; // 商品描述
        public String no;   // 商户订单号
        public String nonce_str;  // 随机字符串
        public String price;    // 金额
        public String notify_url;   // 支付结果回调(URL)
        public String order_title;  // 订单标题
        public String time_stamp;   // 时间戳
        public String bind_code;    // 绑定码
        public String sign; // 签名
    }

    public void launch(MainActivity activity, IWXAPI api) {

        // Holds exactly the values that are signed; sign itself is added only after the digest is
        // computed.
        Map<String, String> signMap = new HashMap<>();

        DataModel dataModel = new DataModel();
        dataModel.openid = "YOUR_OPENID";
        signMap.put("openid", dataModel.openid);
        dataModel.price = "10";
        signMap.put("price", dataModel.price);
        dataModel.order_title = "title";
        signMap.put("order_title", dataModel.order_title);
        dataModel.body = "body";
        signMap.put("body", dataModel.body);

        dataModel.bind_code = "YOUR_BIND_CODE";
        signMap.put("bind_code", dataModel.bind_code);

        String str = "";
        Long time = System.currentTimeMillis() / 1000;
        dataModel.time_stamp = time + "";
        signMap.put("time_stamp", dataModel.time_stamp);

        dataModel.nonce_str = StringUtils.getRandomStr(32);
        signMap.put("nonce_str", dataModel.nonce_str);

        Map<String, String> sortedMap = ParamsSignTool.sortMapByKey(signMap);
        Iterator iter = sortedMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            str += "&" + key + "=" + val;
        }
        // signMap has seven entries at this point, so there is a leading '&' to strip.
        str = str.substring(1);
        str += "&key=YOUR_SIGN_KEY";
        String sign = MD5Utils.MD5(str);
        // Without a digest, sign stays null and is left out of the JSON.
        if (sign != null) {
            dataModel.sign = sign.toUpperCase();
            signMap.put("sign", dataModel.sign);
        }

        Gson gson = new Gson();
        // The JSON text is placed directly after data= in the mini program path.
        String extraData = gson.toJson(dataModel);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        ShowMessageFromWX.Resp resp = new ShowMessageFromWX.Resp();
        req.userName = "YOUR_MINI_PROGRAM_ID";

        // 小程序路径
        req.path = "pages/pay/index?data=" + extraData;
        // 小程序版本类型
        req.miniprogramType = 1;
        // 调起小程序
        api.sendReq(req);
        // A ShowMessageFromWX.Resp with no fields set is sent right after the launch request.
        api.sendResp(resp);

    }
}
