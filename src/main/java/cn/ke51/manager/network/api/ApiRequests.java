/*
 * Builds the HTTP requests for the merchant manager's server API as static factory methods, each
 * returning an ApiRequest typed by the bean its reply is parsed into. Every factory follows the
 * same path: it constructs the request with a method, BASE_URL plus an endpoint name, a Gson
 * TypeToken for the result type and the caller's Context; it adds string parameters one at a time
 * with addParam, often skipping null or empty inputs; and it hands the finished request to a new
 * ParamsSignTool and calls sign as the last step before returning. The class keeps no mutable
 * state, so the factories can be called in any order and from any caller. Nearly every request is
 * a POST; newSetDiscountRequest is the one GET. Requests are returned unsent.
 */
package cn.ke51.manager.network.api;

import android.content.Context;
import android.text.TextUtils;

import cn.melvono.volley.DefaultRetryPolicy;
import cn.melvono.volley.Request;
import cn.ke51.manager.R;
import cn.ke51.manager.bean.AuthShopListBean;
import cn.ke51.manager.bean.QRResultBean;
import cn.ke51.manager.component.appUpdate.Update;
import cn.ke51.manager.component.share.ShareInfo;
import cn.ke51.manager.modules.Authentication.bean.AuthEditBean;
import cn.ke51.manager.modules.Authentication.bean.AuthInfoBean;
import cn.ke51.manager.modules.Authentication.bean.AuthListBean;
import cn.ke51.manager.modules.Authentication.bean.AuthShopBean;
import cn.ke51.manager.modules.Authorization.bean.AuthorizationDetailBean;
import cn.ke51.manager.modules.Authorization.bean.AuthorizationListBean;
import cn.ke51.manager.modules.Authorization.bean.ScanAuthorizationBean;
import cn.ke51.manager.modules.bankInfo.BankUpdateInfo;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.bonus.bean.Bonus;
import cn.ke51.manager.modules.bonus.bean.BonusRuleList;
import cn.ke51.manager.modules.common.bean.GroupSendListData;
import cn.ke51.manager.modules.coupon.bean.AddCouponRuleResult;
import cn.ke51.manager.modules.coupon.bean.CouponDetailData;
import cn.ke51.manager.modules.coupon.bean.CouponRulesData;
import cn.ke51.manager.modules.coupon.bean.CouponlistNewData;
import cn.ke51.manager.modules.coupon.bean.DinnerCouponDetail;
import cn.ke51.manager.modules.coupon.bean.ExchangeRecordData;
import cn.ke51.manager.modules.coupon.bean.SubscribeCouponDetailData;
import cn.ke51.manager.modules.coupon.bean.VerificationCouponData;
import cn.ke51.manager.modules.customer.bean.ConsumeRecordData;
import cn.ke51.manager.modules.customer.bean.CusBindTagResult;
import cn.ke51.manager.modules.customer.bean.CustomerDetailData;
import cn.ke51.manager.modules.index.bean.DataInfoBean;
import cn.ke51.manager.modules.index.bean.IndexDataBean;
import cn.ke51.manager.modules.loginAndReg.info.CodeWrapper;
import cn.ke51.manager.modules.loginAndReg.info.IndustryListData;
import cn.ke51.manager.modules.loginAndReg.info.LoginResult;
import cn.ke51.manager.modules.loginAndReg.info.ProvinceCityDistinctData;
import cn.ke51.manager.modules.loginAndReg.info.ShopRegResult;
import cn.ke51.manager.modules.main.info.CouponVerifyResult;
import cn.ke51.manager.modules.main.info.CustomerListData;
import cn.ke51.manager.modules.main.info.DeviceInfoData;
import cn.ke51.manager.modules.main.info.MessageListData;
import cn.ke51.manager.modules.main.info.MoreData;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.modules.main.info.ShopListData;
import cn.ke51.manager.modules.main.info.SplashData;
import cn.ke51.manager.modules.main.info.SwitchShopResult;
import cn.ke51.manager.modules.memberLevel.bean.AddLevelResult;
import cn.ke51.manager.modules.memberLevel.bean.LevelListData;
import cn.ke51.manager.modules.message.bean.CouponSendRecordResult;
import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.modules.message.bean.NoticeResult;
import cn.ke51.manager.modules.message.bean.RedPackRecordResult;
import cn.ke51.manager.modules.message.bean.SendCouponResult;
import cn.ke51.manager.modules.message.bean.SendRedenvResult;
import cn.ke51.manager.modules.message.bean.SendTextResult;
import cn.ke51.manager.modules.message.bean.UnpackRendenvResult;
import cn.ke51.manager.modules.order.bean.DinnerMicroPayResult;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.modules.order.bean.NewOrderDetailData;
import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.modules.order.bean.OrderOperateResult;
import cn.ke51.manager.modules.productManage.bean.OperateSpecResult;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.modules.productManage.bean.ProductDetailData;
import cn.ke51.manager.modules.productManage.bean.ProductEditResult;
import cn.ke51.manager.modules.productManage.bean.ProductListData;
import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;
import cn.ke51.manager.modules.promotion.bean.GroupSendRecordData;
import cn.ke51.manager.modules.promotion.bean.PromotionDetailData;
import cn.ke51.manager.modules.promotion.bean.PromotionGroupListData;
import cn.ke51.manager.modules.promotion.bean.PromotionListData;
import cn.ke51.manager.modules.promotion.bean.TemplateListData;
import cn.ke51.manager.modules.randomReduce.DiscountData;
import cn.ke51.manager.modules.recharge.bean.AddMemberCardResult;
import cn.ke51.manager.modules.recharge.bean.MemberCardListData;
import cn.ke51.manager.modules.recharge.bean.RechargeDetailData;
import cn.ke51.manager.modules.recharge.bean.RechargeRecordData;
import cn.ke51.manager.modules.scan.bean.MicroPayResult;
import cn.ke51.manager.modules.service.bean.ServiceResult;
import cn.ke51.manager.modules.settings.bean.SettingList;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthResult;
import cn.ke51.manager.modules.shopAuth.bean.SubBankListData;
import cn.ke51.manager.modules.shopManage.bean.ShopInfo;
import cn.ke51.manager.modules.shopQr.DeliveryManage;
import cn.ke51.manager.modules.shopQr.ShopQr;
import cn.ke51.manager.modules.staffManage.bean.AddStaffResult;
import cn.ke51.manager.modules.staffManage.bean.StaffIdentityData;
import cn.ke51.manager.modules.staffManage.bean.StaffListData;
import cn.ke51.manager.modules.statistics.StatisticsData;
import cn.ke51.manager.modules.table.bean.OperateTableResult;
import cn.ke51.manager.modules.table.bean.TableListData;
import cn.ke51.manager.modules.tag.bean.AddTagResult;
import cn.ke51.manager.modules.tag.bean.TagCustomerData;
import cn.ke51.manager.modules.tag.bean.TagListData;
import cn.ke51.manager.modules.withdraw.bean.AccountData;
import cn.ke51.manager.modules.withdraw.bean.AddBardCardResult;
import cn.ke51.manager.modules.withdraw.bean.BankCardListData;
import cn.ke51.manager.modules.withdraw.bean.BankListData;
import cn.ke51.manager.modules.withdraw.bean.DayStatementData;
import cn.ke51.manager.modules.withdraw.bean.MonthStatementData;
import cn.ke51.manager.modules.withdraw.bean.PromotionAwardData;
import cn.ke51.manager.modules.withdraw.bean.RechargeResult;
import cn.ke51.manager.modules.withdraw.bean.StatementDetail;
import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.modules.withdraw.bean.WithdrawRecordData;
import cn.ke51.manager.modules.withdraw.bean.WithdrawResult;
import cn.ke51.manager.utils.AppUtils;
import cn.ke51.manager.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.UUID;

/**
 * Holder for the static factories. The only shared value is the BASE_URL constant, which every
 * factory prepends to its endpoint name except newOrderFastOplRequest, which uses its route
 * argument as the whole URL.
 */
public class ApiRequests {
    // 接口根地址
    private static final String BASE_URL = "https://api.merchant.example/manager/";

    /**
     * The private constructor means no instance can be made from outside; the class serves only as
     * a namespace for the static factories.
     */
    private ApiRequests() {
    }

    // 登录
    public static ApiRequest<LoginResult> newLoginRequest(String company_id, String name, String password, Context ctx) {
        // The anonymous TypeToken subclass (the trailing {}) keeps the generic type LoginResult
        // available at runtime so the reply can be parsed into it. Every factory below builds its
        // token the same way, so a new endpoint needs a new anonymous subclass for its own result
        // type.
        ApiRequest<LoginResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "login", new TypeToken<LoginResult>() {}, ctx);
        // Each of the three credentials is added only when non-null, so a null company id, account
        // or password leaves that key out of the request rather than sending an empty value. The
        // name argument is sent under the key account_no, not name.
        if (company_id != null) {
            apiRequest.addParam("company_id", company_id);
        }
        if (name != null) {
            apiRequest.addParam("account_no", name);
        }
        if (password != null) {
            apiRequest.addParam("password", password);
        }
        // sign is called only after every addParam, and every factory in this class keeps that
        // order; a parameter added after this call would not be part of the set the tool was given
        // when it ran.
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 获取验证码
    public static ApiRequest<CodeWrapper> newGetCode(Context ctx, String type, String tel) {
        // The phone number is optional and skipped when null, but type is handed to addParam
        // unconditionally, so the caller must always choose a type.
        ApiRequest<CodeWrapper> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "getCode", new TypeToken<CodeWrapper>() {
        }, ctx);
        if (tel != null) {
            apiRequest.addParam("tel", tel);
        }
        apiRequest.addParam("type", type);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 公司注册 - 完成注册
    public static ApiRequest<BaseBean> newCompleteReg(Context ctx, String tel, String password) {
        // Both the phone number and the password are skipped when null; the reply is only the
        // generic BaseBean status, with no account data.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "registerAccount", new TypeToken<BaseBean>() {
        }, ctx);
        if (tel != null) {
            apiRequest.addParam("tel", tel);
        }
        if (password != null) {
            apiRequest.addParam("password", password);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 忘记密码 - 设置新密码
    public static ApiRequest<BaseBean> newSetNewPwd(Context ctx, String tel, String password) {
        // Same two parameters and the same null checks as newCompleteReg; only the endpoint
        // differs, so a change to either key name has to be made in both places.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "forgetPwd", new TypeToken<BaseBean>() {
        }, ctx);
        if (tel != null) {
            apiRequest.addParam("tel", tel);
        }
        if (password != null) {
            apiRequest.addParam("password", password);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 首页
    public static ApiRequest<IndexDataBean> newIndex(Context ctx) {
        // No parameters are added before signing; the request identifies nothing beyond what the
        // endpoint name and the signing step supply.
        ApiRequest<IndexDataBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "index", new TypeToken<IndexDataBean>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 消息列表
    public static ApiRequest<MessageListData> newMessageListRequest(Context ctx, int pageNo, int pageSize) {
        // Page number and size are converted with String.valueOf, so page 2 with size 20 goes out
        // as page="2" and page_size="20". No range check is made here, so zero or negative values
        // are sent as given.
        ApiRequest<MessageListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "messageList", new TypeToken<MessageListData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 订单列表
    public static ApiRequest<OrderListData> newOrderListRequest(Context ctx, int pageNo, int pageSize, String pay_method, String keyword, String date_time, String status) {
        // Paging is always sent; the four filters are independent and each is skipped when null,
        // so any combination of them may be used.
        ApiRequest<OrderListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderlist", new TypeToken<OrderListData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        if (pay_method != null) {
            // One pay_method value is a display label meaning coupon orders only; it is translated
            // into has_coupon=Y and the pay_method key itself is then not sent. Any other non-null
            // value is passed through unchanged as pay_method.
            if ("只看优惠券".equals(pay_method)) {
                apiRequest.addParam("has_coupon", "Y");
            } else {
                apiRequest.addParam("pay_method", pay_method);
            }
        }

        // keyword, date_time and status need no particular format here; they are forwarded exactly
        // as the caller built them.
        if (keyword != null) {
            apiRequest.addParam("keyword", keyword);

        }
        if (date_time != null) {
            apiRequest.addParam("date_time", date_time);
        }
        if (status != null) {
            apiRequest.addParam("status", status);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 客户列表
    public static ApiRequest<CustomerListData> newCustomerListRequest(Context ctx, int pageNo, int pageSize, String keyword, String order, String by) {
        // Paging is always sent; keyword, order and by are each dropped when null. order and by
        // are checked separately, so one can be sent without the other.
        ApiRequest<CustomerListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "customerList", new TypeToken<CustomerListData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        if (keyword != null) {
            apiRequest.addParam("keyword", keyword);
        }
        if (order != null) {
            apiRequest.addParam("order", order);
        }
        if (by != null) {
            apiRequest.addParam("by", by);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 更多
    public static ApiRequest<MoreData> newMore(Context ctx) {
        // No parameters are added before signing; the reply is parsed into MoreData.
        ApiRequest<MoreData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "more", new TypeToken<MoreData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 行业列表
    public static ApiRequest<IndustryListData> newIndustryListRequest(Context ctx) {
        // No parameters; parsed into the same IndustryListData type as companyIndustryListRequest,
        // which differs only in its endpoint name.
        ApiRequest<IndustryListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "industryList", new TypeToken<IndustryListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 公司行业列表
    public static ApiRequest<IndustryListData> companyIndustryListRequest(Context ctx) {
        // Parameterless twin of newIndustryListRequest that reads the company industry list into
        // the same IndustryListData shape.
        ApiRequest<IndustryListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "companyIndustryList", new TypeToken<IndustryListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 省市区列表
    public static ApiRequest<ProvinceCityDistinctData> newProvinceCityDistinctRequest(Context ctx, String tel) {
        // tel is added without a null check here, unlike the phone parameters of most other
        // factories in this class.
        ApiRequest<ProvinceCityDistinctData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "cityDist", new TypeToken<ProvinceCityDistinctData>() {
        }, ctx);
        apiRequest.addParam("tel", tel);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 注册公司信息
    public static ApiRequest<BaseBean> companyRegRequest(Context ctx, String tel, String company_name_full, String company_name_short, String company_industry_id) {
        // Only tel is optional; the full name, short name and industry id are always handed to
        // addParam, whatever their values.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "registerCompany", new TypeToken<BaseBean>() {
        }, ctx);
        if (tel != null) {
            apiRequest.addParam("tel", tel);
        }
        apiRequest.addParam("full_name", company_name_full);
        apiRequest.addParam("short_name", company_name_short);
        apiRequest.addParam("company_industry_id", company_industry_id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商家注册--创建商家
    public static ApiRequest<ShopRegResult> newShopRegRequest(Context ctx, String tel, String pic_url, String name, String industry_id, String prov, String city, String dist, Double lng, Double lat, String shop_code, String address, String sync_shopid) {
        // name, industry_id, prov, address and tel are always added, while the picture, city,
        // district, coordinates, shop code and sync shop id are each skipped when null. tel is not
        // null-checked here, unlike in companyRegRequest.
        ApiRequest<ShopRegResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "registerShop", new TypeToken<ShopRegResult>() {
        }, ctx);
        if (pic_url != null) {
            apiRequest.addParam("pic_url", pic_url);
        }
        apiRequest.addParam("name", name);
        apiRequest.addParam("industry_id", industry_id);
        apiRequest.addParam("prov", prov);
        if (city != null) {
            apiRequest.addParam("city", city);
        }
        if (dist != null) {
            apiRequest.addParam("dist", dist);
        }
        // Coordinates are boxed Doubles so they can be null and skipped; when present,
        // String.valueOf uses Java's default rendering, so 120.15 becomes "120.15" and a value
        // below 0.001 in magnitude, such as 0.0001, becomes "1.0E-4".
        if (lng != null) {
            apiRequest.addParam("lng", String.valueOf(lng));
        }
        if (lat != null) {
            apiRequest.addParam("lat", String.valueOf(lat));
        }
        if (shop_code != null) {
            apiRequest.addParam("shop_code", shop_code);
        }
        // The caller's sync_shopid value is sent under the longer key sync_authed_shopid.
        if (sync_shopid != null) {
            apiRequest.addParam("sync_authed_shopid", sync_shopid);
        }
        apiRequest.addParam("address", address);
        apiRequest.addParam("tel", tel);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 获取商家资料
    public static ApiRequest<ShopInfo> newShopInfoRequest(Context ctx) {
        // No parameters are added; the reply fills ShopInfo.
        ApiRequest<ShopInfo> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopInfo", new TypeToken<ShopInfo>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 订单操作
    public static ApiRequest<BaseBean> orderActionRequest(Context ctx, String servicePath, HashMap<String, String> map) {
        // servicePath is appended to BASE_URL as given, so it may contain its own slashes. Every
        // map entry becomes a parameter; the map must not be null because its keySet is read
        // directly, and HashMap gives no defined iteration order, so parameters are added in an
        // unspecified order.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + servicePath, new TypeToken<BaseBean>() {}, ctx);
        for (String key : map.keySet()) {
            apiRequest.addParam(key, map.get(key));
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 订单详情
    public static ApiRequest<NewOrderDetailData> orderDetailRequest(Context ctx, String id) {
        // The order number goes under the key no, whereas newOrderDetailRequest sends its
        // identifier as id.
        ApiRequest<NewOrderDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderInfo", new TypeToken<NewOrderDetailData>() {
        }, ctx);
        apiRequest.addParam("no", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 订单详情(老式)
    public static ApiRequest<OrderDetailData> newOrderDetailRequest(Context ctx, String id, String route) {
        // route is an endpoint name chosen by the caller and appended to BASE_URL, so one factory
        // serves every detail endpoint whose reply fits OrderDetailData.
        ApiRequest<OrderDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + route, new TypeToken<OrderDetailData>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 订单快速操作
    public static ApiRequest<NewOrderDetailData> newOrderFastOplRequest(Context ctx, String id, String op, String route) {
        // route is used as the complete URL: BASE_URL is not prepended, so the caller must pass a
        // full address. The order number goes as no and the operation as op, and the reply is
        // parsed as a whole NewOrderDetailData.
        ApiRequest<NewOrderDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, route, new TypeToken<NewOrderDetailData>() {
        }, ctx);
        apiRequest.addParam("no", id);
        apiRequest.addParam("op", op);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 餐饮订单详情
    public static ApiRequest<DinnerOrderDetail> newDinnerOrderDetailRequest(Context ctx, String id) {
        // Dinner order details are looked up by id rather than by the no key used in
        // orderDetailRequest.
        ApiRequest<DinnerOrderDetail> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderDinnerDetail", new TypeToken<DinnerOrderDetail>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 订单操作
    public static ApiRequest<OrderOperateResult> newOrderOperateRequest(Context ctx, String path) {
        // 含 reason 时接口地址只取前五段
        String route = path;
        // Only paths containing "/reason/" are shortened. For "orderOp/id/7/reason/late/x" the
        // split yields six segments and the route becomes "orderOp/id/7/reason/late"; a path of
        // four segments or fewer keeps its full form. Without "/reason/" the whole path, key/value
        // segments included, becomes the URL.
        if (path.contains("/reason/")) {
            String[] strs = path.split("/");
            if (strs.length > 4) {
                route = strs[0] + "/" + strs[1] + "/" + strs[2] + "/" + strs[3] + "/" + strs[4];
            }
        }
        ApiRequest<OrderOperateResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + route, new TypeToken<OrderOperateResult>() {
        }, ctx);
        // 第一段之后按 键/值 成对解析为参数
        String[] arr = path.substring(path.indexOf("/") + 1, path.length()).split("/", -1);
        // The loop runs only while a full pair remains, so with an odd segment count the last,
        // unpaired key is dropped: "a/k1/v1/k2" adds only k1=v1. A reason containing its own slash
        // would be split across pairs in the same way.
        for (int i = 0; i + 1 < arr.length; i += 2) {
            apiRequest.addParam(arr[i], arr[i + 1]);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 更改登录密码
    public static ApiRequest<BaseBean> newChangePwdRequest(Context ctx, String currentPwd, String targetPwd) {
        // The current and the new password are both sent unconditionally; no equality or emptiness
        // check happens here, so any such check belongs to the caller.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "editPwd", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("password", currentPwd);
        apiRequest.addParam("new_password", targetPwd);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 开启或关闭红包
    public static ApiRequest<BaseBean> openBonusRequest(Context ctx, String op) {
        // op is forwarded unchanged; which values switch the bonus on or off is decided by the
        // caller.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "bonusConfOp", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("op", op);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 测试推送
    public static ApiRequest<BaseBean> testPushRequest(Context ctx, String client_id) {
        // The client id is sent under the camel-case key clientId, unlike the client_id key used
        // by newDeviceInfoRequest.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "testPush", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("clientId", client_id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 扫码 - 核销优惠券
    public static ApiRequest<VerificationCouponData> scanCouponRequest(Context ctx, String code) {
        // The scanned code is forwarded as received, with no trimming or format check.
        ApiRequest<VerificationCouponData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "scanCoupon", new TypeToken<VerificationCouponData>() {
        }, ctx);
        apiRequest.addParam("code", code);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Takes a coupon id instead of a scanned code and parses the reply into the same
     * VerificationCouponData type as scanCouponRequest, so a screen can show both replies with one
     * layout.
     */
    public static ApiRequest<VerificationCouponData> consumeCouponRequest(Context ctx, String id) {
        ApiRequest<VerificationCouponData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "consumeCoupon", new TypeToken<VerificationCouponData>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 订单退款
    public static ApiRequest<BaseBean> refundRequest(Context ctx, String id, String op, String price) {
        // id, op and price are all sent unconditionally; price is a String, so a value such as
        // "12.50" is passed through without any numeric check or rounding.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "downpayOrderOp", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("op", op);
        apiRequest.addParam("price", price);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 意见反馈
    public static ApiRequest<BaseBean> newFeedBackRequest(Context ctx, String content) {
        // Besides the user's text the request carries the installed app's version name and version
        // code, read from the Context through AppUtils; the code is turned into a string by
        // concatenating an empty string.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "suggest", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("content", content);
        apiRequest.addParam("ver_name", AppUtils.getVersionName(ctx));
        apiRequest.addParam("ver_code", AppUtils.getVersionCode(ctx) + "");
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 检查更新
    public static ApiRequest<Update> newUpdateRequest(Context ctx) {
        // No parameters are added before signing; the reply is parsed into Update.
        ApiRequest<Update> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "update", new TypeToken<Update>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 授权门店列表
    public static ApiRequest<ShopListData> newShopListRequest(Context ctx) {
        // Uses the same shopList endpoint as both ShopListRequest overloads; the three differ only
        // in the type the reply is parsed into, ShopListData here.
        ApiRequest<ShopListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopList", new TypeToken<ShopListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Posts to shopList and parses the reply into AuthShopListBean, the same request built by the
     * one-argument overload that follows.
     */
    public static ApiRequest<AuthShopListBean> ShopListRequest(Context ctx, String unused) {
        ApiRequest<AuthShopListBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopList", new TypeToken<AuthShopListBean>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Builds the shopList request whose reply is read as AuthShopListBean rather than
     * ShopListData.
     */
    public static ApiRequest<AuthShopListBean> ShopListRequest(Context ctx) {
        ApiRequest<AuthShopListBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopList", new TypeToken<AuthShopListBean>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }
    // 授权门店列表 end

    // 切换门店
    public static ApiRequest<SwitchShopResult> newShopChangeRequest(Context ctx, String id) {
        // The target shop id is the only parameter; the reply is a SwitchShopResult.
        ApiRequest<SwitchShopResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopChange", new TypeToken<SwitchShopResult>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品分类
    public static ApiRequest<ProductCateData> newProductCateListRequest(Context ctx) {
        // Identical request to newProductCateRequest: same endpoint, same result type, no
        // parameters.
        ApiRequest<ProductCateData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productCategoryList", new TypeToken<ProductCateData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品列表
    public static ApiRequest<ProductListData> newProductListRequest(Context ctx, int categoryId, int pageNo, int pageSize) {
        // A categoryId of zero or below omits the id key, so calling with category 0, page 1 and
        // size 20 sends only page="1" and page_size="20" with no category filter.
        ApiRequest<ProductListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productList", new TypeToken<ProductListData>() {
        }, ctx);
        if (categoryId > 0) {
            apiRequest.addParam("id", String.valueOf(categoryId));
        }
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品分类
    public static ApiRequest<ProductCateData> newProductCateRequest(Context ctx) {
        // Same endpoint and result type as newProductCateListRequest.
        ApiRequest<ProductCateData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productCategoryList", new TypeToken<ProductCateData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品操作
    public static ApiRequest<BaseBean> newProductOpRequest(Context ctx, String id, String op) {
        // Product id and op are sent unchanged and unconditionally.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productOp", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("op", op);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品分类操作
    public static ApiRequest<BaseBean> newProductCateOpRequest(Context ctx, String name, String op) {
        // The category operation is keyed by name, not id; deletion has its own factory,
        // newProductCateDeleteRequest, which takes an id instead.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productCategoryOp", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("name", name);
        apiRequest.addParam("op", op);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品分类删除
    public static ApiRequest<BaseBean> newProductCateDeleteRequest(Context ctx, String id) {
        // Deletion uses a separate endpoint and identifies the category by id, unlike the
        // name-based newProductCateOpRequest.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productCategoryDelete", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品编辑
    public static ApiRequest<ProductEditResult> newProductEditRequest(Context ctx, String id, String name, String cateId, String price, String mainPicUrl, String desc, String unit, String picUrls, String stockSum, String style, String costPrice, String barCode) {
        // A null id leaves the id key out; name, cateid, price, unit_name and pic_url are always
        // sent whatever their values.
        ApiRequest<ProductEditResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productEdit", new TypeToken<ProductEditResult>() {
        }, ctx);
        if (id != null) {
            apiRequest.addParam("id", id);
        }
        apiRequest.addParam("name", name);
        apiRequest.addParam("cateid", cateId);
        apiRequest.addParam("price", price);
        apiRequest.addParam("unit_name", unit);
        apiRequest.addParam("pic_url", mainPicUrl);
        // description, stock_sum and cost_price are dropped when StringUtils.isEmpty reports them
        // empty, whereas pic_urls is dropped only when null, so an empty pic_urls string is still
        // sent.
        if (!StringUtils.isEmpty(desc)) {
            apiRequest.addParam("description", desc);
        }
        if(!StringUtils.isEmpty(stockSum)){
            apiRequest.addParam("stock_sum", stockSum);
        }
        if (picUrls != null) {
            apiRequest.addParam("pic_urls", picUrls);
        }
        if(!StringUtils.isEmpty(costPrice)){
            apiRequest.addParam("cost_price", costPrice);
        }
        // bar_code is always present in the request: a blank bar code is sent as an empty string
        // rather than omitted.
        if(!StringUtils.isEmpty(barCode)){
            apiRequest.addParam("bar_code", barCode);
        } else {
            apiRequest.addParam("bar_code", "");
        }
        // style uses Android's TextUtils.isEmpty, which treats both null and a zero-length string
        // as empty.
        if (!TextUtils.isEmpty(style)) {
            apiRequest.addParam("style", style);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 员工列表
    public static ApiRequest<StaffListData> newStaffListRequest(Context ctx) {
        // No parameters are added; the reply fills StaffListData.
        ApiRequest<StaffListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "stafflist", new TypeToken<StaffListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 员工身份列表
    public static ApiRequest<StaffIdentityData> newStaffIdentityRequest(Context ctx) {
        // No parameters are added; the reply lists staff identities as StaffIdentityData.
        ApiRequest<StaffIdentityData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "authGroupList", new TypeToken<StaffIdentityData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 员工操作
    public static ApiRequest<BaseBean> newStaffOpRequest(Context ctx, String op, String id, String name, String tel, String psw, String authGroupId, String number, String authedShopId) {
        // op, id and shop_ids are added unconditionally; the remaining fields are sent only when
        // non-null, so a caller passes null to leave a field out. An empty string, unlike null, is
        // still sent.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "staffOp", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("op", op);
        apiRequest.addParam("id", id);
        apiRequest.addParam("shop_ids", authedShopId);
        // The keys differ from the argument names: the auth group id goes as auth_id, tel as
        // staff_tel, psw as pwd and number as no.
        if (authGroupId != null) {
            apiRequest.addParam("auth_id", authGroupId);
        }
        if (name != null) {
            apiRequest.addParam("name", name);
        }
        if (tel != null) {
            apiRequest.addParam("staff_tel", tel);
        }
        if (psw != null) {
            apiRequest.addParam("pwd", psw);
        }
        if (number != null) {
            apiRequest.addParam("no", number);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 员工创建
    public static ApiRequest<AddStaffResult> newAddStaffRequest(Context ctx, String name, String tel, String pwd, String number, String authGroupId, String authedShopId) {
        // name and pwd are always sent; the optional fields use TextUtils.isEmpty, so an empty
        // string is dropped just like null, unlike newStaffOpRequest which only checks for null.
        ApiRequest<AddStaffResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "staffCreate", new TypeToken<AddStaffResult>() {
        }, ctx);
        apiRequest.addParam("name", name);
        if (!TextUtils.isEmpty(tel)) {
            apiRequest.addParam("staff_tel", tel);
        }
        apiRequest.addParam("pwd", pwd);
        if (!TextUtils.isEmpty(number)) {
            apiRequest.addParam("no", number);
        }
        if (!TextUtils.isEmpty(authGroupId)) {
            apiRequest.addParam("auth_id", authGroupId);
        }
        if (!TextUtils.isEmpty(authedShopId)) {
            apiRequest.addParam("shop_ids", authedShopId);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 获取折扣设置
    public static ApiRequest<DiscountData> newGetDiscountRequest(Context ctx) {
        // No parameters are added; the reply holds the current discount settings as DiscountData.
        ApiRequest<DiscountData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "getDiscount", new TypeToken<DiscountData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 设置折扣
    public static ApiRequest<BaseBean> newSetDiscountRequest(Context ctx, String lowLimit, String discountRate) {
        // The only GET in this class; lowLimit is sent as price and discountRate as discount, both
        // unconditionally.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.GET, BASE_URL + "setDiscount", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("price", lowLimit);
        apiRequest.addParam("discount", discountRate);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 客户详情
    public static ApiRequest<CustomerDetailData> newGetCustomerDetailRequest(Context ctx, String customerId) {
        // The customer id is the only parameter and is sent under the generic key id.
        ApiRequest<CustomerDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "customerDetail", new TypeToken<CustomerDetailData>() {
        }, ctx);
        apiRequest.addParam("id", customerId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 标签列表
    public static ApiRequest<TagListData> newTagListRequest(Context ctx) {
        // Always adds the fixed flag=Y; callers cannot change or drop it.
        ApiRequest<TagListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "labelList", new TypeToken<TagListData>() {
        }, ctx);
        apiRequest.addParam("flag", "Y");
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 添加标签
    public static ApiRequest<AddTagResult> newAddTagRequest(Context ctx, String name) {
        // Only the tag name is sent; the reply is an AddTagResult.
        ApiRequest<AddTagResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "labelCreate", new TypeToken<AddTagResult>() {
        }, ctx);
        apiRequest.addParam("name", name);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 标签下的客户列表
    public static ApiRequest<TagCustomerData> newGetCustomerByTagRequest(Context ctx, String id) {
        // The tag id is sent as id; the reply lists that tag's customers as TagCustomerData.
        ApiRequest<TagCustomerData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "customerListOnLabel", new TypeToken<TagCustomerData>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 标签操作
    public static ApiRequest<BaseBean> newTagOpRequest(Context ctx, String id, String op, String name, String customerIds) {
        // id and op are always sent; name and customer_ids only when non-null, so one endpoint
        // covers operations that need either, both or neither of them.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "labelOp", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("op", op);
        if (name != null) {
            apiRequest.addParam("name", name);
        }
        if (customerIds != null) {
            apiRequest.addParam("customer_ids", customerIds);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 客户绑定标签
    public static ApiRequest<CusBindTagResult> newCustomerBindTagRequest(Context ctx, String customerId, String labelIds, String names) {
        // All three parameters are sent unconditionally; labelIds and names are single strings, so
        // the caller decides how several values are combined into each.
        ApiRequest<CusBindTagResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "customerBindLabel", new TypeToken<CusBindTagResult>() {
        }, ctx);
        apiRequest.addParam("customer_id", customerId);
        apiRequest.addParam("label_ids", labelIds);
        apiRequest.addParam("names", names);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 优惠券列表v2
    public static ApiRequest<CouponlistNewData> newCouponList2Request(Context ctx) {
        // No parameters are added; the coupon list is parsed into CouponlistNewData.
        ApiRequest<CouponlistNewData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponlist", new TypeToken<CouponlistNewData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 优惠券详情
    public static ApiRequest<CouponDetailData> getCouponDetailRequest(Context ctx, String couponId) {
        // The coupon id goes under id; the reply fills CouponDetailData.
        ApiRequest<CouponDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopCouponDetail", new TypeToken<CouponDetailData>() {
        }, ctx);
        apiRequest.addParam("id", couponId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 新增自动发放优惠券
    public static ApiRequest<BaseBean> newAddAutoCouponRequest(Context ctx, String title, String reduceCost, String total, String period, String expInDays, String startTime, String endTime, String priceLimit, String grantLimit, String useLimit) {
        // Automatic coupons always carry type=on together with amount, total, price limit and
        // grant limit; the five couponEdit factories differ mainly in which of these keys they
        // add.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("name", title);
        apiRequest.addParam("price", reduceCost);
        apiRequest.addParam("total", total);
        apiRequest.addParam("price_limit", priceLimit);
        apiRequest.addParam("grant_limit", grantLimit);
        apiRequest.addParam("use_time_type", period);
        apiRequest.addParam("type", "on");
        // period is compared with the day-based use-time string resource: on a match only
        // validtime is sent, otherwise start_time and deadline_time. period must not be null since
        // equals is called on it; with the day value and expInDays "30", validtime=30 goes and
        // both dates are omitted.
        if (period.equals(ctx.getString(R.string.use_time_type_day))) {
            apiRequest.addParam("validtime", expInDays);
        } else {
            apiRequest.addParam("start_time", startTime);
            apiRequest.addParam("deadline_time", endTime);
        }
        // use_limit is optional and dropped when null or empty.
        if(!TextUtils.isEmpty(useLimit)){
            apiRequest.addParam("use_limit", useLimit);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 新增手动发放优惠券
    public static ApiRequest<BaseBean> newAddManualCouponRequest(Context ctx, String name, String price, String period, String exp_in_days, String startTime, String endTime, String useLimit, String stockSum) {
        // Manual coupons use type=off and carry stock_sum instead of total, price_limit and
        // grant_limit.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("name", name);
        apiRequest.addParam("price", price);
        apiRequest.addParam("type", "off");
        apiRequest.addParam("use_time_type", period);
        apiRequest.addParam("stock_sum", stockSum);

        // Same day-versus-date-range switch as in newAddAutoCouponRequest, with the same
        // requirement that period is non-null.
        if (period.equals(ctx.getString(R.string.use_time_type_day))) {
            apiRequest.addParam("validtime", exp_in_days);
        } else {
            apiRequest.addParam("start_time", startTime);
            apiRequest.addParam("deadline_time", endTime);
        }
        if(!TextUtils.isEmpty(useLimit)){
            apiRequest.addParam("use_limit", useLimit);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 优惠券编辑
    public static ApiRequest<BaseBean> newAddCouponRequest(Context ctx, String id, String name, String price, String period, String exp_in_days, String startTime, String endTime, String useLimit, String stockSum, String cardType) {
        // Generic edit: id and price are sent only when non-null, card_type is passed through, and
        // no type=on or type=off is added, unlike the four other couponEdit factories.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponEdit", new TypeToken<BaseBean>() {
        }, ctx);
        if (id != null) {
            apiRequest.addParam("id", id);
        }
        apiRequest.addParam("name", name);
        if (price != null) {
            apiRequest.addParam("price", price);
        }
        apiRequest.addParam("card_type", cardType);
        apiRequest.addParam("use_time_type", period);
        apiRequest.addParam("stock_sum", stockSum);
        // The same day-versus-date-range switch decides between validtime and the start/deadline
        // pair; a null period fails here.
        if (period.equals(ctx.getString(R.string.use_time_type_day))) {
            apiRequest.addParam("validtime", exp_in_days);
        } else {
            apiRequest.addParam("start_time", startTime);
            apiRequest.addParam("deadline_time", endTime);
        }
        if(!TextUtils.isEmpty(useLimit)){
            apiRequest.addParam("use_limit", useLimit);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 编辑自动发放优惠券
    public static ApiRequest<BaseBean> newEditAutoCouponRequest(Context ctx, String id, String title, String reduceCost, String total, String period, String expInDays, String startTime, String endTime, String priceLimit, String grantLimit, String useLimit) {
        // Like newAddAutoCouponRequest but with an unconditional id; type=on is added after the
        // validity fields instead of before them, and the set of keys is otherwise the same.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("name", title);
        apiRequest.addParam("price", reduceCost);
        apiRequest.addParam("total", total);
        apiRequest.addParam("price_limit", priceLimit);
        apiRequest.addParam("grant_limit", grantLimit);
        apiRequest.addParam("use_time_type", period);
        // Only one validity form is ever sent: days when period equals the day resource, otherwise
        // the date pair.
        if (period.equals(ctx.getString(R.string.use_time_type_day))) {
            apiRequest.addParam("validtime", expInDays);
        } else {
            apiRequest.addParam("start_time", startTime);
            apiRequest.addParam("deadline_time", endTime);
        }
        apiRequest.addParam("type", "on");
        if(!TextUtils.isEmpty(useLimit)){
            apiRequest.addParam("use_limit", useLimit);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 编辑手动发放优惠券
    public static ApiRequest<BaseBean> newEditManualCouponRequest(Context ctx, String id, String name, String price, String period, String exp_in_days, String startTime, String endTime, String useLimit, String stockSum) {
        // Like newAddManualCouponRequest plus an unconditional id; type=off and stock_sum are
        // added after the validity fields.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("name", name);
        apiRequest.addParam("price", price);
        apiRequest.addParam("use_time_type", period);
        // Same switch on period as the other couponEdit factories.
        if (period.equals(ctx.getString(R.string.use_time_type_day))) {
            apiRequest.addParam("validtime", exp_in_days);
        } else {
            apiRequest.addParam("start_time", startTime);
            apiRequest.addParam("deadline_time", endTime);
        }
        apiRequest.addParam("type", "off");
        if(!TextUtils.isEmpty(useLimit)) {
            apiRequest.addParam("use_limit", useLimit);
        }
        apiRequest.addParam("stock_sum", stockSum);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 删除优惠券
    public static ApiRequest<BaseBean> newDeleteCouponRequest(Context ctx, String couponId) {
        // The coupon id is sent under id; deletion has its own endpoint rather than an op on
        // couponEdit.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponDelete", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", couponId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 兑换记录
    public static ApiRequest<ExchangeRecordData> newCouponRecordRequest(Context ctx, int pageNo, int pageSize) {
        // Paging is always sent; the reply lists exchange records as ExchangeRecordData.
        ApiRequest<ExchangeRecordData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponDetail", new TypeToken<ExchangeRecordData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 店铺二维码
    public static ApiRequest<ShopQr> newShopQrRequest(Context ctx) {
        // No parameters are added; the reply fills ShopQr.
        ApiRequest<ShopQr> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopPayQr", new TypeToken<ShopQr>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 配送二维码
    public static ApiRequest<DeliveryManage> newDeliveryManageRequest(Context ctx) {
        // Same deliveryManage endpoint as newDeliveryManageRequestV2; this one parses the reply
        // into DeliveryManage.
        ApiRequest<DeliveryManage> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "deliveryManage", new TypeToken<DeliveryManage>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 配送二维码v2
    public static ApiRequest<QRResultBean> newDeliveryManageRequestV2(Context ctx) {
        // Shares the deliveryManage endpoint with newDeliveryManageRequest but reads the reply as
        // QRResultBean.
        ApiRequest<QRResultBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "deliveryManage", new TypeToken<QRResultBean>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 群发列表
    public static ApiRequest<GroupSendListData> newGroupSendListRequest(Context ctx, int pageNo, int pageSize) {
        // Paging is always sent; the reply fills GroupSendListData.
        ApiRequest<GroupSendListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "groupSendList", new TypeToken<GroupSendListData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 发送群发
    public static ApiRequest<BaseBean> newGroupSendRequest(Context ctx, String id, String type, String times) {
        // Arguments are sent by position: the second (type) under group_ids and the third (times)
        // under type. groupSendRequest posts to the same promotionGroupSend endpoint with
        // sent_data instead of these two keys.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionGroupSend", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("group_ids", type);
        apiRequest.addParam("type", times);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 我的账户
    public static ApiRequest<AccountData> newAccountRequest(Context ctx) {
        // No parameters are added; the reply fills AccountData.
        ApiRequest<AccountData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "account", new TypeToken<AccountData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 银行卡列表
    public static ApiRequest<BankCardListData> newBankCardListRequest(Context ctx) {
        // No parameters are added; the reply lists the bound cards as BankCardListData.
        ApiRequest<BankCardListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "bankcardList", new TypeToken<BankCardListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 银行列表
    public static ApiRequest<BankListData> newBankListRequest(Context ctx) {
        // No parameters are added; the reply lists banks as BankListData.
        ApiRequest<BankListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "banklist", new TypeToken<BankListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 绑定银行卡
    public static ApiRequest<AddBardCardResult> newAddBankCardRequest(Context ctx, String ownerName, String bankId, String bankNo, String bankTel) {
        // Uses bankcardEdit with op=create; owner name, bank id and card number are always sent,
        // bank_tel only when TextUtils.isEmpty reports it non-empty.
        ApiRequest<AddBardCardResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "bankcardEdit", new TypeToken<AddBardCardResult>() {
        }, ctx);
        apiRequest.addParam("op", "create");
        apiRequest.addParam("name", ownerName);
        apiRequest.addParam("bank_id", bankId);
        apiRequest.addParam("card_no", bankNo);
        if (!TextUtils.isEmpty(bankTel)) {
            apiRequest.addParam("bank_tel", bankTel);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 删除银行卡
    public static ApiRequest<BaseBean> newDeleteBankCardRequest(Context ctx, String id) {
        // Same bankcardEdit endpoint as newAddBankCardRequest, selected by op=delete plus the card
        // id.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "bankcardEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("op", "delete");
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 提现
    public static ApiRequest<WithdrawData> newWithDrawRequest(Context ctx) {
        // No parameters are added; the reply fills WithdrawData.
        ApiRequest<WithdrawData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "withdraw", new TypeToken<WithdrawData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 提现
    public static ApiRequest<WithdrawResult> newWithDrawByPriceRequest(Context ctx, String id, String price) {
        // The id argument is sent under type_id, and price goes as the caller formatted it.
        ApiRequest<WithdrawResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "withdrawByPrice", new TypeToken<WithdrawResult>() {
        }, ctx);
        apiRequest.addParam("type_id", id);
        apiRequest.addParam("price", price);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 推广奖励
    public static ApiRequest<PromotionAwardData> newPromotionAwardRequest(Context ctx) {
        // No parameters are added; the reply fills PromotionAwardData.
        ApiRequest<PromotionAwardData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shareHistory", new TypeToken<PromotionAwardData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 分享信息
    public static ApiRequest<ShareInfo> newShareRequest(Context ctx, String type) {
        // The type argument is sent under the key source.
        ApiRequest<ShareInfo> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "share", new TypeToken<ShareInfo>() {
        }, ctx);
        apiRequest.addParam("source", type);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 上传分享结果
    public static ApiRequest<BaseBean> newUploadShareResultRequest(Context ctx, String share_channel, String id) {
        // share_channel is sent as to and id as from.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shareKeep", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("to", share_channel);
        apiRequest.addParam("from", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 充值余额月对账单
    public static ApiRequest<MonthStatementData> newMonthStatementRequest(Context ctx, int pageNo, int pageSize) {
        // Paging is always sent; the reply lists monthly sums as MonthStatementData.
        ApiRequest<MonthStatementData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "statementsMonthSum", new TypeToken<MonthStatementData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 充值余额天对账单
    public static ApiRequest<DayStatementData> newDayStatementStatementRequest(Context ctx, int pageNo, int pageSize, String yearMonth) {
        // Paging is always sent; yearMonth goes under the key time and is skipped when null, in
        // which case the month is left to the server's default.
        ApiRequest<DayStatementData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "statements", new TypeToken<DayStatementData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        if (yearMonth != null) {
            apiRequest.addParam("time", yearMonth);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 充值明细
    public static ApiRequest<StatementDetail> newStatementDetailRequest(Context ctx, String id) {
        // The statement id is the only parameter.
        ApiRequest<StatementDetail> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "statementsDetail", new TypeToken<StatementDetail>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 完善信息
    public static ApiRequest<BaseBean> newEditShopRequest(Context ctx, String contact_name, String description, String pic_url,
                                                          String shop_tel, String worktime, String delivery_price, String delivery_free_price,
                                                          String delivery_limit, String pic_urls) {
        // All nine shop fields are added unconditionally; nulls are not filtered here, so whatever
        // addParam does with a null value applies to each of them.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("contact_name", contact_name);
        apiRequest.addParam("description", description);
        apiRequest.addParam("pic_url", pic_url);
        apiRequest.addParam("shop_tel", shop_tel);
        apiRequest.addParam("worktime", worktime);
        apiRequest.addParam("delivery_price", delivery_price);
        apiRequest.addParam("delivery_free_price", delivery_free_price);
        apiRequest.addParam("delivery_limit", delivery_limit);
        apiRequest.addParam("pic_urls", pic_urls);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 会员级别列表
    public static ApiRequest<LevelListData> newLevelListRequest(Context ctx) {
        // No parameters are added; the reply fills LevelListData.
        ApiRequest<LevelListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "vipList", new TypeToken<LevelListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 等级添加
    public static ApiRequest<AddLevelResult> newAddLevelRequest(Context ctx, String biao, String info) {
        // Uses vipEdit with op=create; biao is sent as vip_name and info as vip_discount.
        ApiRequest<AddLevelResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "vipEdit", new TypeToken<AddLevelResult>() {
        }, ctx);
        apiRequest.addParam("vip_name", biao);
        apiRequest.addParam("op", "create");
        apiRequest.addParam("vip_discount", info);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 等级删除
    public static ApiRequest<BaseBean> newDeleteLevelRequest(Context ctx, String id) {
        // Same vipEdit endpoint, selected by op=delete plus the level id.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "vipEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("op", "delete");
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 等级编辑
    public static ApiRequest<BaseBean> newEditLevelRequest(Context ctx, String id, String biao, String info) {
        // vipEdit with op=update sends id, vip_name and vip_discount; the three vipEdit factories
        // differ only by op and by which keys accompany it.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "vipEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("op", "update");
        apiRequest.addParam("vip_name", biao);
        apiRequest.addParam("vip_discount", info);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 给客户设置级别
    public static ApiRequest<BaseBean> newSetCustomerLevelRequest(Context ctx, String customerId, String levelId) {
        // customerId goes as customer_id and levelId as vip_id.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "customerUpdateVip", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("customer_id", customerId);
        apiRequest.addParam("vip_id", levelId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 扫码支付
    public static ApiRequest<MicroPayResult> newMicroPayRequest(Context ctx, String authCode, String price) {
        // The scanned auth_code and the price are both sent unconditionally.
        ApiRequest<MicroPayResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "micropay", new TypeToken<MicroPayResult>() {
        }, ctx);
        apiRequest.addParam("auth_code", authCode);
        apiRequest.addParam("price", price);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 扫码支付
    public static ApiRequest<DinnerMicroPayResult> newDinnerMicroPayRequest(Context ctx, String authCode, String normId) {
        // The dinner variant sends an order id under id instead of a price, and parses into
        // DinnerMicroPayResult.
        ApiRequest<DinnerMicroPayResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderDinnerMicropay", new TypeToken<DinnerMicroPayResult>() {
        }, ctx);
        apiRequest.addParam("auth_code", authCode);
        apiRequest.addParam("id", normId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 查询支付结果(轮询)
    public static ApiRequest<BaseBean> newPayQueryRequest(Context ctx, String tradeNo, int times) {
        // tradeNo is sent as no and the attempt counter as times, converted with String.valueOf,
        // so the third attempt sends times="3".
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "micropayQuery", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("no", tradeNo);
        apiRequest.addParam("times", String.valueOf(times));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 营业统计
    public static ApiRequest<StatisticsData> newStatistics(Context ctx) {
        // No parameters are added; the reply fills StatisticsData.
        ApiRequest<StatisticsData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "statisticsData", new TypeToken<StatisticsData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 推广活动列表
    public static ApiRequest<PromotionListData> newPromotionListRequest(Context ctx, int pageNo) {
        // Only the page number is sent; no page_size key is added, unlike most paged factories
        // here.
        ApiRequest<PromotionListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionList", new TypeToken<PromotionListData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Always asks for page 1 with page_size 20; callers cannot page through further templates with
     * this factory.
     */
    public static ApiRequest<TemplateListData> newTemplateListRequest(Context ctx) {
        ApiRequest<TemplateListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionTemplate", new TypeToken<TemplateListData>() {
        }, ctx);
        apiRequest.addParam("page", "1");
        apiRequest.addParam("page_size", "20");
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 推广活动详情
    public static ApiRequest<PromotionDetailData> newPromotionDetailRequest(Context ctx, String id) {
        // The promotion id is the only parameter.
        ApiRequest<PromotionDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionDetail", new TypeToken<PromotionDetailData>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 修改缩略图
    public static ApiRequest<BaseBean> newPromotionEditPicRequest(Context ctx, String id, String pic) {
        // The promotion id and the new picture URL are both sent unconditionally.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionPicEdit", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("pic_url", pic);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 删除推广活动
    public static ApiRequest<BaseBean> newDeletePromotionRequest(Context ctx, String id) {
        // The promotion id is the only parameter.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionDelete", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 新增或编辑推广活动
    public static ApiRequest<BaseBean> newPromotionEditRequest(Context ctx, String id, String title, String sub_title,
                                                               String pic_url, String end_time, String content,
                                                               String prize_onoff, String prize_type, String prize_times,
                                                               String prize_price, String prize_price_num, String prize_coupon_id,
                                                               String custom_prize_title, String prize_content_type,String templateId) {
        // id is omitted when empty; title, subtitle, pic_url, content and prize_onoff are always
        // sent, and each prize field below is optional.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionEdit", new TypeToken<BaseBean>() {
        }, ctx);
        if (!TextUtils.isEmpty(id)) {
            apiRequest.addParam("id", id);
        }
        apiRequest.addParam("title", title);
        apiRequest.addParam("subtitle", sub_title);
        apiRequest.addParam("pic_url", pic_url);
        if (!TextUtils.isEmpty(end_time)) {
            apiRequest.addParam("deadline", end_time);
        }
        apiRequest.addParam("content", content);
        apiRequest.addParam("prize_onoff", prize_onoff);
        if (!TextUtils.isEmpty(prize_type)) {
            apiRequest.addParam("prize_type", prize_type);
        }
        // Numeric prize fields are parsed before the zero test: prize_times "0" is dropped and "3"
        // is sent. A non-numeric string such as "3x" makes Integer.parseInt throw
        // NumberFormatException out of this factory, so callers must pass digits or an empty
        // value.
        if (!TextUtils.isEmpty(prize_times) && Integer.parseInt(prize_times) != 0) {
            apiRequest.addParam("prize_times", prize_times);
        }
        // prize_price goes through Float.valueOf, so "0", "0.0" and "0.00" all equal 0 and are
        // dropped, while "1.5" is sent as its original string; a non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(prize_price) && Float.valueOf(prize_price) != 0) {
            apiRequest.addParam("prize_price", prize_price);
        }

        // Same parse-then-skip-zero rule as prize_times, with the same exception on non-numeric
        // input.
        if (!TextUtils.isEmpty(prize_price_num) && Integer.parseInt(prize_price_num) != 0) {
            apiRequest.addParam("prize_price_num", prize_price_num);
        }
        if (!TextUtils.isEmpty(prize_coupon_id)) {
            apiRequest.addParam("prize_coupon_id", prize_coupon_id);
        }

        // The custom prize title is sent under prize_title.
        if (!TextUtils.isEmpty(custom_prize_title)) {
            apiRequest.addParam("prize_title", custom_prize_title);
        }

        if (!TextUtils.isEmpty(prize_content_type)) {
            apiRequest.addParam("prize_content_type", prize_content_type);
        }

        // The template id goes under template_id only when non-empty.
        if (!TextUtils.isEmpty(templateId)) {
            apiRequest.addParam("template_id", templateId);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 群发记录列表
    public static ApiRequest<GroupSendRecordData> newGroupSendRecordRequest(Context ctx, int pageNo, int pageSize) {
        // Paging is always sent; the reply fills GroupSendRecordData.
        ApiRequest<GroupSendRecordData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionGroupSendHistory", new TypeToken<GroupSendRecordData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 会员卡列表
    public static ApiRequest<MemberCardListData> newMemberCardListRequest(Context ctx) {
        // No parameters are added; the reply fills MemberCardListData.
        ApiRequest<MemberCardListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "rechargeList", new TypeToken<MemberCardListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 创建会员卡
    public static ApiRequest<AddMemberCardResult> newAddMemberCardRequest(Context ctx, String n1, String n2) {
        // n1 is sent as price and n2 as original_price, both unconditionally.
        ApiRequest<AddMemberCardResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "rechargeCreate", new TypeToken<AddMemberCardResult>() {
        }, ctx);
        apiRequest.addParam("price", n1);
        apiRequest.addParam("original_price", n2);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 删除会员卡
    public static ApiRequest<BaseBean> newDeleteMemberCardRequest(Context ctx, String id) {
        // The card id is the only parameter.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "rechargeDelete", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 充值记录
    public static ApiRequest<RechargeRecordData> newRechargeRecordRequest(Context ctx, int pageNo, int pageSize) {
        // Paging is always sent; the reply fills RechargeRecordData.
        ApiRequest<RechargeRecordData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "rechargeHistory", new TypeToken<RechargeRecordData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 充值详情
    public static ApiRequest<RechargeDetailData> newRechargeDetailRequest(Context ctx, String id) {
        // The recharge order id is the only parameter.
        ApiRequest<RechargeDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "rechargeOrderDetail", new TypeToken<RechargeDetailData>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 消费记录
    public static ApiRequest<ConsumeRecordData> newConsumeRecordRequest(Context ctx, String customerId, int pageNo, int pageSize) {
        // The customer id goes under id alongside the paging values.
        ApiRequest<ConsumeRecordData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "rechargeDetailByCustomer", new TypeToken<ConsumeRecordData>() {
        }, ctx);
        apiRequest.addParam("id", customerId);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 提现记录
    public static ApiRequest<WithdrawRecordData> newWithdrawRecordRequest(Context ctx, int pageNo, int pageSize) {
        // Paging is always sent; the reply fills WithdrawRecordData.
        ApiRequest<WithdrawRecordData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "withdrawHistory", new TypeToken<WithdrawRecordData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(pageNo));
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 商品详情
    public static ApiRequest<ProductDetailData> newProductDetailRequest(Context ctx, String productId) {
        // The product id goes under id; the reply fills ProductDetailData.
        ApiRequest<ProductDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "product", new TypeToken<ProductDetailData>() {
        }, ctx);
        apiRequest.addParam("id", productId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 客户互动消息
    public static ApiRequest<CustomerMessageListData> newCustomerMessageListRequest(Context ctx, int pageSize, String customerId, String begin, String end) {
        // Instead of a page number, the window is bounded by page_from and page_to, each added
        // only when StringUtils.isEmpty reports it non-empty; page_size and the customer id are
        // always sent.
        ApiRequest<CustomerMessageListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "interactive", new TypeToken<CustomerMessageListData>() {
        }, ctx);
        apiRequest.addParam("id", customerId);
        apiRequest.addParam("page_size", String.valueOf(pageSize));
        if (!StringUtils.isEmpty(begin)) {
            apiRequest.addParam("page_from", begin);
        }
        if (!StringUtils.isEmpty(end)) {
            apiRequest.addParam("page_to", end);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 发红包
    public static ApiRequest<SendRedenvResult> newSendRendenvRequest(Context ctx, String type, String userId, String msg, String num) {
        // Shares interactiveSend2Customer with newSendCouponRequest and newSendTextMessageRequest;
        // here type is caller-supplied, msg is sent as title and num as price.
        ApiRequest<SendRedenvResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "interactiveSend2Customer", new TypeToken<SendRedenvResult>() {
        }, ctx);
        apiRequest.addParam("type", type);
        apiRequest.addParam("customer_id", userId);
        apiRequest.addParam("title", msg);
        apiRequest.addParam("price", num);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 拆红包
    public static ApiRequest<UnpackRendenvResult> newUnpackRendenvRequest(Context ctx, String id, String op) {
        // The envelope id and op are sent unconditionally.
        ApiRequest<UnpackRendenvResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "redenvUnpack", new TypeToken<UnpackRendenvResult>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("op", op);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 设备信息
    public static ApiRequest<DeviceInfoData> newDeviceInfoRequest(Context ctx, String clientId) {
        // device_mark is a fresh random UUID on every call, so two calls for the same device send
        // different marks; type is fixed to android.
        ApiRequest<DeviceInfoData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "deviceinfo", new TypeToken<DeviceInfoData>() {
        }, ctx);
        apiRequest.addParam("type", "android");
        apiRequest.addParam("device_mark", UUID.randomUUID().toString());
        apiRequest.addParam("client_id", clientId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 客户端登出
    public static ApiRequest<BaseBean> newClearClientIdRequest(Context ctx) {
        // No parameters are added; the reply is only a BaseBean status.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "logout", new TypeToken<BaseBean>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 设置列表
    public static ApiRequest<SettingList> newSettingListRequest(Context ctx) {
        // No parameters are added; the reply fills SettingList.
        ApiRequest<SettingList> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "settings", new TypeToken<SettingList>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 发券
    public static ApiRequest<SendCouponResult> newSendCouponRequest(Context ctx, String customerId, String couponId) {
        // The fixed type=coupon selects coupon sending on the shared interactiveSend2Customer
        // endpoint.
        ApiRequest<SendCouponResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "interactiveSend2Customer", new TypeToken<SendCouponResult>() {
        }, ctx);
        apiRequest.addParam("type", "coupon");
        apiRequest.addParam("customer_id", customerId);
        apiRequest.addParam("coupon_id", couponId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 发送文本信息
    public static ApiRequest<SendTextResult> newSendTextMessageRequest(Context ctx, String customerId, String content, String pageFrom) {
        // The fixed type=text selects a text message; content is sent under data, and pageFrom is
        // always sent.
        ApiRequest<SendTextResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "interactiveSend2Customer", new TypeToken<SendTextResult>() {
        }, ctx);
        apiRequest.addParam("customer_id", customerId);
        apiRequest.addParam("data", content);
        apiRequest.addParam("type", "text");
        apiRequest.addParam("page_from", pageFrom);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 餐饮订单商品操作
    public static ApiRequest<DinnerOrderDetail> newDinnerOrderProOpRequest(Context ctx, String operate, String orderId, String ids) {
        // operate is sent as op, orderId as id and the product ids as one pro_ids string; the
        // reply is the updated DinnerOrderDetail.
        ApiRequest<DinnerOrderDetail> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderDinnerProOp", new TypeToken<DinnerOrderDetail>() {
        }, ctx);
        apiRequest.addParam("op", operate);
        apiRequest.addParam("id", orderId);
        apiRequest.addParam("pro_ids", ids);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 餐饮订单请求现金支付
    public static ApiRequest<DinnerOrderDetail> newDinnerOrderCashPayRequest(Context ctx, String orderId, String type) {
        // orderId is sent as id with the caller's type; the reply is again a full
        // DinnerOrderDetail.
        ApiRequest<DinnerOrderDetail> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderDinnerCashPay", new TypeToken<DinnerOrderDetail>() {
        }, ctx);
        apiRequest.addParam("id", orderId);
        apiRequest.addParam("type", type);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 桌台列表
    public static ApiRequest<TableListData> newShopTableList(Context ctx) {
        // No parameters are added; the reply fills TableListData.
        ApiRequest<TableListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopTableList", new TypeToken<TableListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 开启餐饮
    public static ApiRequest<BaseBean> newStartDinner(Context ctx) {
        // No parameters are added; the reply is only a BaseBean status.
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "openOrderDinner", new TypeToken<BaseBean>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 桌台操作
    public static ApiRequest<OperateTableResult> newTableOp(Context ctx, String str, String op, String id, String name) {
        // Arguments map to keys by position: the second (str) is sent as op, the third (op) as
        // name and the fifth (name) as str. Only the first of these is unconditional; the other
        // two and id are skipped when null.
        ApiRequest<OperateTableResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopTableOp", new TypeToken<OperateTableResult>() {
        }, ctx);
        apiRequest.addParam("op", str);
        if (op != null) {
            apiRequest.addParam("name", op);
        }
        if (id != null) {
            apiRequest.addParam("id", id);
        }
        if (name != null) {
            apiRequest.addParam("str", name);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The amount goes as price with a fixed pay_method=wx; no other payment method can be chosen
     * here.
     */
    public static ApiRequest<RechargeResult> newRecharge(Context ctx, String price) {
        ApiRequest<RechargeResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "kwyRecharge", new TypeToken<RechargeResult>() {}, ctx);
        apiRequest.addParam("price", price);
        apiRequest.addParam("pay_method", "wx");
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    @Deprecated
    public static ApiRequest<ShopAuthResult> newShopAuth(Context ctx, String idNo, String idName, String bankCardPicUrl, String idPicFront, String idPicBack) {
        ApiRequest<ShopAuthResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "ShopAuthentication", new TypeToken<ShopAuthResult>() {
        }, ctx);
        apiRequest.addParam("no", idNo);
        apiRequest.addParam("name", idName);
        apiRequest.addParam("front", bankCardPicUrl);
        apiRequest.addParam("back", idPicFront);
        if(idPicBack != null) {
            apiRequest.addParam("business", idPicBack);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    // 核销优惠券
    public static ApiRequest<CouponVerifyResult> newCouponVerify(Context ctx, String q) {
        // The scanned string goes under str to scanQr; the reply fills CouponVerifyResult.
        ApiRequest<CouponVerifyResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "scanQr", new TypeToken<CouponVerifyResult>() {}, ctx);
        apiRequest.addParam("str", q);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Sends a constant under the key public; no caller input is involved.
     */
    public static ApiRequest<SplashData> newSplash(Context ctx) {
        ApiRequest<SplashData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "onStart", new TypeToken<SplashData>() {}, ctx);
        apiRequest.addParam("public", "key666");
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply fills SubscribeCouponDetailData.
     */
    public static ApiRequest<SubscribeCouponDetailData> newSubscribeCouponDetail(Context ctx) {
        ApiRequest<SubscribeCouponDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "subscribeCouponDetail", new TypeToken<SubscribeCouponDetailData>() {}, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * selectedId goes as coupon_id and sendNum as num; the reply is the same
     * SubscribeCouponDetailData shape as the detail request.
     */
    public static ApiRequest<SubscribeCouponDetailData> newSubscribeCouponSet(Context ctx, String selectedId, String sendNum) {
        ApiRequest<SubscribeCouponDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "subscribeCouponSet", new TypeToken<SubscribeCouponDetailData>() {}, ctx);
        apiRequest.addParam("coupon_id", selectedId);
        apiRequest.addParam("num", sendNum);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply uses the same SubscribeCouponDetailData type.
     */
    public static ApiRequest<SubscribeCouponDetailData> newQrRefresh(Context ctx) {
        ApiRequest<SubscribeCouponDetailData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "qrCodeRefresh", new TypeToken<SubscribeCouponDetailData>() {}, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The status value is the only parameter.
     */
    public static ApiRequest<BaseBean> newSubscribeCouponStatus(Context ctx, String status) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "subscribeCouponStatus", new TypeToken<BaseBean>() {}, ctx);
        apiRequest.addParam("status", status);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply fills DinnerCouponDetail.
     */
    public static ApiRequest<DinnerCouponDetail> newDinnerCouponDetail(Context ctx) {
        ApiRequest<DinnerCouponDetail> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderDinnerCouponDetail", new TypeToken<DinnerCouponDetail>() {}, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * selectedId goes as coupon_id together with status.
     */
    public static ApiRequest<BaseBean> newDinnerCouponSet(Context ctx, String selectedId, String status) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "orderDinnerCouponSet", new TypeToken<BaseBean>() {}, ctx);
        apiRequest.addParam("coupon_id", selectedId);
        apiRequest.addParam("status", status);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The product id goes under id; the reply lists its styles.
     */
    public static ApiRequest<ProductSpecListData> newProductSpecList(Context ctx, String pro_id) {
        ApiRequest<ProductSpecListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productStyleList", new TypeToken<ProductSpecListData>() {}, ctx);
        apiRequest.addParam("id", pro_id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Both the product id and sku_no are sent unconditionally.
     */
    public static ApiRequest<OperateSpecResult> newDeleteProductSpecRequest(Context ctx, String pro_id, String sku_no) {
        ApiRequest<OperateSpecResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productStyleDelete", new TypeToken<OperateSpecResult>() {}, ctx);
        apiRequest.addParam("id", pro_id);
        apiRequest.addParam("sku_no", sku_no);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * All fields come from the ListBean getters, so listBean must not be null; id, name, price and
     * stock_sum are always sent.
     */
    public static ApiRequest<OperateSpecResult> newOpProductSpecRequest(Context ctx, ProductSpecListData.ListBean listBean) {
        ApiRequest<OperateSpecResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "productStyleEdit", new TypeToken<OperateSpecResult>() {}, ctx);
        apiRequest.addParam("id", listBean.getId());
        apiRequest.addParam("name", listBean.getName());
        apiRequest.addParam("price", listBean.getPrice());
        apiRequest.addParam("stock_sum", listBean.getStock_sum());
        // cost_price is optional, while bar_code is always present and sent as an empty string
        // when blank, as in newProductEditRequest.
        if(!TextUtils.isEmpty(listBean.getCost_price())){
            apiRequest.addParam("cost_price", listBean.getCost_price());
        }
        if(!TextUtils.isEmpty(listBean.getBar_code())){
            apiRequest.addParam("bar_code", listBean.getBar_code());
        } else {
            apiRequest.addParam("bar_code", "");
        }
        // sku_no is checked only for null, so an empty sku_no is still sent, unlike cost_price and
        // bar_code above which also treat "" as empty.
        if(listBean.getSku_no() != null){
            apiRequest.addParam("sku_no", listBean.getSku_no());
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply fills CouponRulesData.
     */
    public static ApiRequest<CouponRulesData> newCouponRuleList(Context ctx) {
        ApiRequest<CouponRulesData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponRule", new TypeToken<CouponRulesData>() {}, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * rule_id, coupon_id and param are all sent unconditionally.
     */
    public static ApiRequest<AddCouponRuleResult> newCouponRuleAdd(Context ctx, String rule_id, String coupon_id, String param) {
        ApiRequest<AddCouponRuleResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponRuleAdd", new TypeToken<AddCouponRuleResult>() {}, ctx);
        apiRequest.addParam("rule_id", rule_id);
        apiRequest.addParam("coupon_id", coupon_id);
        apiRequest.addParam("param", param);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The rule id is the only parameter.
     */
    public static ApiRequest<BaseBean> newCouponRuleDelete(Context ctx, String id) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "couponRuleDelete", new TypeToken<BaseBean>() {}, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply fills ShopAuthInfo.
     */
    public static ApiRequest<ShopAuthInfo> newShopAuthInfo(Context ctx) {
        ApiRequest<ShopAuthInfo> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopAuthInfo", new TypeToken<ShopAuthInfo>() {}, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The bank name is always sent; province and city are added only when non-null.
     */
    public static ApiRequest<SubBankListData> newShopAuthSubBankInfo(Context ctx, String name, String province, String city) {
        ApiRequest<SubBankListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "shopAuthGetBank", new TypeToken<SubBankListData>() {}, ctx);
        apiRequest.addParam("name", name);
        if (province != null) {
            apiRequest.addParam("province", province);
        }
        if (city != null) {
            apiRequest.addParam("city", city);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Posts to the same ShopAuthenticationV4 endpoint as the two factories below but with fewer
     * fields and no custom retry policy; business is optional here, everything else is
     * unconditional.
     */
    public static ApiRequest<ShopAuthResult> newShopAuthentication(Context ctx, String idNo, String idName, String bankCardNo,
                                                                   String idPicFront, String idPicBack, String bankCardPicUrl,
                                                                   String cnap, String bank_id, String parent_bank_province, String parent_bank_city,
                                                                   String user_tel, String authedShopId) {
        ApiRequest<ShopAuthResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "ShopAuthenticationV4", new TypeToken<ShopAuthResult>() {}, ctx);
        apiRequest.addParam("id_no", idNo);
        apiRequest.addParam("id_name", idName);
        apiRequest.addParam("bank_card_id", bankCardNo);
        apiRequest.addParam("front", idPicFront);
        apiRequest.addParam("back", idPicBack);
        // bankCardPicUrl is sent under the key business.
        if(bankCardPicUrl != null) {
            apiRequest.addParam("business", bankCardPicUrl);
        }
        apiRequest.addParam("sync_shopids", authedShopId);
        apiRequest.addParam("cnap", cnap);
        apiRequest.addParam("bank_id", bank_id);
        apiRequest.addParam("province", parent_bank_province);
        apiRequest.addParam("city", parent_bank_city);
        apiRequest.addParam("user_tel", user_tel);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The fuller variant adds account type, county, full and short names and the business licence;
     * appid and protocol are sent only when non-null.
     */
    public static ApiRequest<ShopAuthResult> newShopAuthenticationV4(Context ctx, String idNo, String bankAccountType, String idName,
                                                                     String bankCard_id, String idPicFront, String idPicBack,
                                                                     String business, String cnap, String bank_id,
                                                                     String parent_bank_province, String parent_bank_city,
                                                                     String user_tel, String authedShopId, String county,
                                                                     String fullname, String shortname, String appid,
                                                                     String businessLicense, String protocol) {
        ApiRequest<ShopAuthResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "ShopAuthenticationV4", new TypeToken<ShopAuthResult>() {}, ctx);
        apiRequest.addParam("id_no", idNo);
        apiRequest.addParam("bank_account_type", bankAccountType);
        apiRequest.addParam("id_name", idName);
        apiRequest.addParam("bank_card_id", bankCard_id);
        apiRequest.addParam("front", idPicFront);
        apiRequest.addParam("county", county);
        apiRequest.addParam("back", idPicBack);
        apiRequest.addParam("business", business);
        apiRequest.addParam("fullname", fullname);
        apiRequest.addParam("shortname", shortname);
        if(appid != null){
            apiRequest.addParam("appid", appid);
        }
        apiRequest.addParam("business_license", businessLicense);
        if(protocol != null){
            apiRequest.addParam("protocol", protocol);
        }
        // The arguments 30 * 1000, 0 and 1 follow Volley's DefaultRetryPolicy signature: initial
        // timeout in milliseconds, maximum retries and backoff multiplier, giving 30 s with no
        // automatic resend. The call sits between addParam calls but sets the policy, not a
        // parameter.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        apiRequest.addParam("sync_shopids", authedShopId);
        apiRequest.addParam("cnap", cnap);
        apiRequest.addParam("bank_id", bank_id);
        apiRequest.addParam("province", parent_bank_province);
        apiRequest.addParam("city", parent_bank_city);
        apiRequest.addParam("user_tel", user_tel);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The company variant; subBankName is sent as bank_account_name, idNo2 as bank_account_id_no
     * and email_account as ali_account, all unconditionally.
     */
    public static ApiRequest<ShopAuthResult> newCompanyShopAuthenticationV4(Context ctx, String idName, String idNo,
                                                                            String bankCard_id, String bankAccountType,
                                                                            String idPicFront, String idPicBack, String business,
                                                                            String cnap, String bank_id,
                                                                            String parent_bank_province, String parent_bank_city,
                                                                            String user_tel, String authedShopId,
                                                                            String subBankName, String county,
                                                                            String fullname, String shortname, String appid,
                                                                            String email, String email_account,
                                                                            String businessLicense, String protocol,
                                                                            String idNo2, String mainPicUrl, String pic_urls,
                                                                            String idPicFront2, String idPicBack2,
                                                                            String bankCardPicUrl, String qualificationPicUrl,
                                                                            String aliEpayPicUrl) {

        ApiRequest<ShopAuthResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "ShopAuthenticationV4", new TypeToken<ShopAuthResult>() {}, ctx);
        apiRequest.addParam("id_name", idName);
        apiRequest.addParam("id_no", idNo);
        apiRequest.addParam("county", county);
        apiRequest.addParam("bank_card_id", bankCard_id);
        apiRequest.addParam("bank_account_id_no", idNo2);
        apiRequest.addParam("bank_account_type", bankAccountType);
        apiRequest.addParam("front", idPicFront);
        apiRequest.addParam("back", idPicBack);
        apiRequest.addParam("bank_account_name", subBankName);
        apiRequest.addParam("sync_shopids", authedShopId);
        apiRequest.addParam("business", business);
        apiRequest.addParam("fullname", fullname);
        apiRequest.addParam("shortname", shortname);
        apiRequest.addParam("ali_account", email_account);
        // email, appid and qualificationPicUrl are optional and skipped when null; bank_pic_url,
        // main_photo_pic_url and store_img_pic_urls are always sent.
        if(email != null){
            apiRequest.addParam("email", email);
        }
        if(appid != null){
            apiRequest.addParam("appid", appid);
        }
        apiRequest.addParam("bank_pic_url", bankCardPicUrl);
        if(qualificationPicUrl != null){
            apiRequest.addParam("industry_pic_url", qualificationPicUrl);
        }
        apiRequest.addParam("business_license", businessLicense);
        // protocol gates four keys: when it is non-null, the principal's front and back pictures
        // and the ali_loa picture are sent with it; when it is null, all four are left out even if
        // those pictures were given.
        if(protocol != null){
            apiRequest.addParam("protocol", protocol);
            apiRequest.addParam("principal_front_pic_url", idPicFront2);
            apiRequest.addParam("principal_back_pic_url", idPicBack2);
            apiRequest.addParam("ali_loa_pic_url", aliEpayPicUrl);
        }
        apiRequest.addParam("main_photo_pic_url", mainPicUrl);
        apiRequest.addParam("store_img_pic_urls", pic_urls);

        // Same 30 s, no-retry policy as in newShopAuthenticationV4.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        apiRequest.addParam("cnap", cnap);
        apiRequest.addParam("bank_id", bank_id);
        apiRequest.addParam("province", parent_bank_province);
        apiRequest.addParam("city", parent_bank_city);
        apiRequest.addParam("user_tel", user_tel);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * bank_ver carries the version of the bank data the caller already holds.
     */
    public static ApiRequest<BankUpdateInfo> newBankInfo(Context ctx, String ver) {
        ApiRequest<BankUpdateInfo> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "bankInfoAll", new TypeToken<BankUpdateInfo>() {
        }, ctx);
        apiRequest.addParam("bank_ver", ver);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The rule type is the only parameter.
     */
    public static ApiRequest<BonusRuleList> getBonusRules(Context ctx, String type) {
        ApiRequest<BonusRuleList> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "bonusRuleList", new TypeToken<BonusRuleList>() {
        }, ctx);
        apiRequest.addParam("type", type);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply fills Bonus.
     */
    public static ApiRequest<Bonus> getBonus(Context ctx) {
        ApiRequest<Bonus> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "bonus", new TypeToken<Bonus>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * rule_code is always sent; param1 and param2 only when non-empty, so a rule can be added with
     * neither, either or both.
     */
    public static ApiRequest<BaseBean> addBonusRule(Context ctx, String rule_code, String param1, String param2) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "addBonusRule", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("rule_code", rule_code);
        if(!TextUtils.isEmpty(param1)) {
            apiRequest.addParam("param1", param1);
        }
        if(!TextUtils.isEmpty(param2)) {
            apiRequest.addParam("param2", param2);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The rule is identified only by rule_code, not by an id.
     */
    public static ApiRequest<BaseBean> delBonusRule(Context ctx, String rule_code) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "delBonusRule", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("rule_code", rule_code);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The type value is the only parameter.
     */
    public static ApiRequest<AuthListBean> getAuthListRequest(Context ctx, String type) {
        ApiRequest<AuthListBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "KwyAuthList", new TypeToken<AuthListBean>() {
        }, ctx);
        apiRequest.addParam("type", type);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * authId goes as id together with type.
     */
    public static ApiRequest<AuthInfoBean> getAuthInfoRequest(Context ctx, String authId, String type) {
        ApiRequest<AuthInfoBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "KwyAuthInfo", new TypeToken<AuthInfoBean>() {
        }, ctx);
        apiRequest.addParam("id", authId);
        apiRequest.addParam("type", type);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * id is omitted when empty; type is always sent, then every entry of params. params must not
     * be null, and HashMap iteration order is unspecified, so those entries are added in no
     * defined order.
     */
    public static ApiRequest<AuthEditBean> authEditRequest(Context ctx, String authId,
                                                           String type, HashMap<String, String> params) {
        ApiRequest<AuthEditBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "KwyAuthEdit", new TypeToken<AuthEditBean>() {
        }, ctx);
        if(!TextUtils.isEmpty(authId)) {
            apiRequest.addParam("id", authId);
        }
        apiRequest.addParam("type", type);
        for (String key : params.keySet()) {
            apiRequest.addParam(key, params.get(key));
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * id and type are always sent; shop_ids only when non-null.
     */
    public static ApiRequest<BaseBean> authAddToThirdRequest(Context ctx, String authId, String type, String shop_ids) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "KwyAuthAddToThird", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", authId);
        apiRequest.addParam("type", type);
        if(shop_ids != null) {
            apiRequest.addParam("shop_ids", shop_ids);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The argument named authId is sent under the key type.
     */
    public static ApiRequest<AuthShopBean> getAuthShopListRequest(Context ctx, String authId) {
        ApiRequest<AuthShopBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "getKwyAuthShopList", new TypeToken<AuthShopBean>() {
        }, ctx);
        apiRequest.addParam("type", authId);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * instanceTime is sent under the key date.
     */
    public static ApiRequest<DataInfoBean> getAllShopDataInfoRequest(Context ctx, String instanceTime) {
        ApiRequest<DataInfoBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "allShopDataInfo", new TypeToken<DataInfoBean>() {
        }, ctx);
        apiRequest.addParam("date", instanceTime);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * time goes as date and the staff id as id.
     */
    public static ApiRequest<DataInfoBean> getStaffDataInfoRequest(Context ctx, String time, String id) {
        ApiRequest<DataInfoBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "staffDataInfo", new TypeToken<DataInfoBean>() {
        }, ctx);
        apiRequest.addParam("date", time);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * page is added only when non-empty; the customer id is always sent as id.
     */
    public static ApiRequest<RedPackRecordResult> getRedEnvelopList(Context ctx, String page, String customer_id) {
        ApiRequest<RedPackRecordResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "redEnvelopList", new TypeToken<RedPackRecordResult>(){}, ctx);
        if(!TextUtils.isEmpty(page)) {
            apiRequest.addParam("page", page);
        }
        apiRequest.addParam("id", customer_id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Same paging rule as getRedEnvelopList: page only when non-empty, customer id always.
     */
    public static ApiRequest<CouponSendRecordResult> getSentCouponRecordList(Context ctx, String page, String customer_id) {
        ApiRequest<CouponSendRecordResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "sentCoupon2CustomerList", new TypeToken<CouponSendRecordResult>(){}, ctx);
        if(!TextUtils.isEmpty(page)) {
            apiRequest.addParam("page", page);
        }
        apiRequest.addParam("id", customer_id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * page is optional; without it only the endpoint and signing identify the request.
     */
    public static ApiRequest<NoticeResult> getNoticeList(Context ctx, String page) {
        ApiRequest<NoticeResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "noticeList", new TypeToken<NoticeResult>(){}, ctx);
        if(!TextUtils.isEmpty(page)) {
            apiRequest.addParam("page", page);
        }
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The int page is converted with String.valueOf and the search text is sent under name.
     */
    public static ApiRequest<ProductListData> searchProductRequest(Context ctx, int page, String str) {
        ApiRequest<ProductListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "searchProduct", new TypeToken<ProductListData>() {
        }, ctx);
        apiRequest.addParam("page", String.valueOf(page));
        apiRequest.addParam("name", str);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply fills PromotionGroupListData.
     */
    public static ApiRequest<PromotionGroupListData> promotionGroupRequest(Context ctx) {
        ApiRequest<PromotionGroupListData> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionGroup", new TypeToken<PromotionGroupListData>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * Shares promotionGroupSend with newGroupSendRequest but sends sent_data instead of group_ids
     * and type.
     */
    public static ApiRequest<BaseBean> groupSendRequest(Context ctx, String id, String sent_data) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "promotionGroupSend", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("sent_data", sent_data);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * No parameters are added; the reply fills ServiceResult.
     */
    public static ApiRequest<ServiceResult> myServiceRequest(Context ctx) {
        ApiRequest<ServiceResult> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "myService", new TypeToken<ServiceResult>() {
        }, ctx);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * status and page are both Strings sent unconditionally, so the caller formats the page
     * number.
     */
    public static ApiRequest<AuthorizationListBean> getModuleAuthorizationListRequest(Context ctx, String status, String page) {
        ApiRequest<AuthorizationListBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "kwyModuleAuthorizationList", new TypeToken<AuthorizationListBean>() {
        }, ctx);
        apiRequest.addParam("status", status);
        apiRequest.addParam("page", page);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The authorization id is the only parameter.
     */
    public static ApiRequest<AuthorizationDetailBean> getModuleAuthorizationDetailRequest(Context ctx, String id) {
        ApiRequest<AuthorizationDetailBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "kwyModuleAuthorizationDetail", new TypeToken<AuthorizationDetailBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * id and op are both sent unconditionally.
     */
    public static ApiRequest<BaseBean> moduleAuthorizationOpRequest(Context ctx, String id, String op) {
        ApiRequest<BaseBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "kwyModuleAuthorizationOp", new TypeToken<BaseBean>() {
        }, ctx);
        apiRequest.addParam("id", id);
        apiRequest.addParam("op", op);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }

    /**
     * The scanned string goes under str, as in newCouponVerify, but to a different endpoint.
     */
    public static ApiRequest<ScanAuthorizationBean> scanModuleAuthorizationRequest(Context ctx, String str) {
        ApiRequest<ScanAuthorizationBean> apiRequest = new ApiRequest<>(Request.Method.POST, BASE_URL + "scanKwyModuleAuthorization", new TypeToken<ScanAuthorizationBean>() {
        }, ctx);
        apiRequest.addParam("str", str);
        new ParamsSignTool<>(apiRequest, ctx).sign();
        return apiRequest;
    }
}
