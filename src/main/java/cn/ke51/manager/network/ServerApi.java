/*
 * Retrofit declarations for the shop-list, industry-list and delivery QR requests. Each @GET holds
 * a full URL, which Retrofit uses in place of any base URL, and every argument becomes a query
 * parameter.
 */
package cn.ke51.manager.network;

import cn.ke51.manager.bean.AuthShopListBean;
import cn.ke51.manager.bean.QRResultBean;
import cn.ke51.manager.modules.loginAndReg.info.IndustryListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerApi {

    @GET("https://api.shop-service.example/Kapi/shopList")
    Call<AuthShopListBean> getAuthShopList(@Query("tel") String tel, @Query("ver_no") String ver_no, @Query("test") String test);

    /**
     * Unlike getAuthShopList, this variant sends nonce_str, time_stamp and sign, the same
     * parameter names ParamsSignTool adds, and leaves out the test parameter.
     */
    @GET("https://api.shop-service.example/Kapi/shopList")
    Call<AuthShopListBean> getAuthShopListRelease(@Query("nonce_str") String nonce_str, @Query("time_stamp") String time_stamp
            , @Query("sign") String sign, @Query("tel") String tel, @Query("ver_no") String ver_no);


    @GET("https://api.shop-service.example/Kapi/industryList")
    Call<IndustryListData> getIndustryList(@Query("tel") String tel, @Query("test") String test);

    @GET("https://api.shop-service.example/Kapi/deliveryManage")
    Call<QRResultBean> getQRInfo(@Query("tel") String tel, @Query("test") String test, @Query("ver_no") String ver_no);

}
