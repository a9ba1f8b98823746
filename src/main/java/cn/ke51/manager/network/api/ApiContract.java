/*
 * Holds the constants the networking layer shares: endpoint URLs formed by appending a path to one
 * host string, the form parameter keys each endpoint expects, retry and User-Agent settings, and
 * the error codes and JSON field names read from server replies. Request nests one interface per
 * endpoint, each holding its URL and the names of its parameters. Response.Error nests the field
 * names and code values used when a reply reports a failure. Apart from the User-Agent string,
 * which is assembled from device fields when Request is first initialized, everything here is a
 * fixed value with no state or logic.
 */
package cn.ke51.manager.network.api;

import android.os.Build;

/**
 * API约束定义，集中管理接口地址、请求参数名和返回错误码。
 */
public class ApiContract {

    /**
     * Interface members are implicitly public static final and nested interfaces implicitly
     * static, so callers read values as ApiContract.Request.Login.URL without an instance. Each
     * URL is a String constant expression, so javac inlines it into the classes that read it, and
     * a changed path reaches them only after they are recompiled. USER_AGENT is the exception: it
     * reads Build fields at run time, so it is computed on the device and takes a shape like
     * "...Android/<sdk level> <product> <manufacturer> <model>", with single spaces between the
     * parts.
     */
    public interface Request {

        /**
         * Every URL below is this string with a path appended directly and no separator added, so
         * the trailing slash must stay. Without it, API_HOST + "login" would end in
         * AppManagerlogin instead of AppManager/login.
         */
        String API_HOST = "https://api.example/AppManager/";

        // Volley常量配置
        String USER_AGENT = "api-client/Volley/1.0 kewuyou Android/" + Build.VERSION.SDK_INT + " " + Build.PRODUCT + " " +
                Build.MANUFACTURER + " " + Build.MODEL;
        /**
         * These match the arguments of Volley's DefaultRetryPolicy (initial timeout, retry count,
         * backoff multiplier). If passed to it, each retry adds timeout × multiplier to the
         * current timeout: a slow request waits 10000 ms, then 20000 ms, then 40000 ms, for at
         * most three attempts in all. A multiplier of 2 would give 10000, 30000 and 90000 ms
         * instead.
         */
        int BACKOFF_MULTIPLIER = 1;
        int INITIAL_TIMEOUT_MS = 10000;
        int MAX_NUM_RETRIES = 2;
        //登录操作
        interface Login {
            /**
             * The key strings below are what the server reads, not the Java names, so a key must
             * match the server's spelling exactly even where the constant is named differently.
             */
            String URL = API_HOST + "login";
            String ACCOUNT_NO = "account_no";//账号
            String PASSWORD = "password";//密码
            String COMPANY_ID = "company_id";//公司id
        }

        //获取验证码操作
        interface Code {
            String URL = API_HOST + "getCode";
            String TYPE = "type";//注册，改密码
        }

        //注册操作
        interface Register {
            String URL = API_HOST + "registerAccount";
            String PASSWORD = "password";//密码
        }

        /**
         * Posts to forgetPwd, not to a path named after the interface, and reuses the password key
         * also used by Login and Register.
         */
        interface SetPwd {
            String URL = API_HOST + "forgetPwd";
            String PASSWORD = "password";//密码
        }

        interface Index {
            String URL = API_HOST + "index";
        }


        interface MessageList {
            String URL = API_HOST + "messageList";
            String PAGE = "page";//页码
            String PAGE_SIZE = "page_size";//每页条数
            String KEYWORD = "keyword";//搜索关键字
        }

        /**
         * Shares page and page_size with the other list endpoints. STATUS, PAYMETHOD, DATETIME and
         * KEYWORD are separate filters sent under their own keys.
         */
        interface OrderList {
            String URL = API_HOST + "orderlist";
            String PAGE = "page";//页码
            String PAGE_SIZE = "page_size";//每页条数
            String STATUS = "status";//收款单状态
            String PAYMETHOD = "pay_method";//支付类型
            String DATETIME = "date_time";//下单时间
            String KEYWORD = "keyword";//关键字模糊搜索
        }

        interface OrderInfo {
            String URL = API_HOST + "orderInfo";
            String NO = "no";//订单编号
        }

        /**
         * The server reads the action from op, with refund as the value noted above. ID names the
         * receipt being refunded and PRICE the amount to return.
         */
        interface Refund {
            String URL = API_HOST + "downpayOrderOp";
            String OP = "op";//操作标识（退款：refund）
            String ID = "id";//收款单ID
            String PRICE = "price";//退款金额
        }

        interface CustomerList {
            String URL = API_HOST + "customerList";
            String PAGE = "page";//页码
            String PAGE_SIZE = "page_size";//每页条数
            /**
             * BY picks the sort field (order count or order time) and ORDER picks the direction;
             * the two are sent as separate keys.
             */
            String BY = "by";//按下单次数和下单时间排序标记
            String ORDER = "order";//按升序或逆序及其标识
            String KEYWORD = "keyword";//关键字搜索
        }

        interface More {
            String URL = API_HOST + "more";
        }

        interface IndustryList {
            String URL = API_HOST + "industryList";
        }

        interface CompanyIndustryList {
            String URL = API_HOST + "companyIndustryList";
        }

        interface ProvinceCityDistinct {
            String URL = API_HOST + "cityDist";
        }

        interface ShopInfo {
            String URL = API_HOST + "shopInfo";
        }

        /**
         * OrderDetail and DinnerOrderDetail both send the order under the key id but post to
         * different paths, so the choice of interface alone selects the kind of order.
         */
        interface OrderDetail {
            String URL = API_HOST + "orderDetail";
            String ORDER_ID = "id";//订单ID
        }

        interface OrderDeliveryDetail {
            String URL = API_HOST + "orderDeliveryDetail";
        }

        interface DinnerOrderDetail {
            String URL = API_HOST + "orderDinnerDetail";
            String ORDER_ID = "id";//订单ID
        }

        /**
         * The old password goes under password, the same key Login uses, and the new one under
         * new_password. Swapping the two constants would send the passwords reversed.
         */
        interface ChangePwd {
            String URL = API_HOST + "editPwd";
            String ORIGIN_PWD = "password";//旧密码
            String NEW_PWD = "new_password";//新密码
        }

        interface openBonus {
            String URL = API_HOST + "bonusConfOp";
            /**
             * The value sent under op is the literal open or close, as noted, not a number.
             */
            String OP = "op";// 类型开关调节 open(开), close(关)
        }

        interface testPush {
            String URL = API_HOST + "testPush";
            String CLIENTID = "clientId";// 更新客户端的个推id
        }

        interface scanCoupon {
            String URL = API_HOST + "scanCoupon";
            String CODE = "code";
        }
        interface consumeCoupon {
            String URL = API_HOST + "consumeCoupon";
            String ID = "id";//用户优惠券id
        }

        interface Update {
            String URL = API_HOST + "update";
        }


        /**
         * Besides the required content, the build's version name and code are sent under ver_name
         * and ver_code.
         */
        interface FeedBack {
            String URL = API_HOST + "suggest";
            String CONTENT = "content";//全程必传
            String VERSION_NAME = "ver_name";
            String VERSION_CODE = "ver_code";
        }

        interface OrderFastOp {
            String URL = API_HOST + "orderFastOp";
        }

        interface OrderDeliveryOp {
            String URL = API_HOST + "orderDeliveryOp";
        }

        interface ShopList {
            String URL = API_HOST + "shopList";
        }

        interface ShopChange {
            String URL = API_HOST + "shopChange";
            String SHOP_ID = "id";
        }

        /**
         * ProductCateList and ProductCate resolve to the same productCategoryList path, so either
         * constant reaches the same endpoint.
         */
        interface ProductCateList {
            String URL = API_HOST + "productCategoryList";
        }

        interface ProductList {
            String URL = API_HOST + "productList";
            String PAGE = "page";
            String PAGE_SIZE = "page_size";
            String CATE_ID = "id";
        }

        interface ProductCate {
            String URL = API_HOST + "productCategoryList";
        }

        interface ProductOp {
            String URL = API_HOST + "productOp";
            /**
             * op is a numeric flag: 1 recommends the product, 2 removes the recommendation and 3
             * deletes it. All three act on the product given under id.
             */
            String OP = "op";//操作标记, 1:推荐, 2:取消推荐, 3:删除
            String PRODUCT_ID = "id";
        }

        interface ProductCateOp {
            String URL = API_HOST + "productCategoryOp";
            String OP = "op";//操作标记, 1:新增, 2:修改
            String CATE_NAME = "name";
        }

        interface ProductCateDelete {
            String URL = API_HOST + "productCategoryDelete";
            String CATE_ID = "id";
        }

        /**
         * Several wire keys differ from the constant names: STOCK_NUM is sent as stock_sum and
         * CATE_ID as cateid, with no underscore. This differs from ProductList, whose category key
         * is plain id.
         */
        interface ProductEdit {
            String URL = API_HOST + "productEdit";
            String ID = "id";//商品ID
            String NAME = "name";//商品名称
            String PRICE = "price";//商品价格
            String COST_PRICE = "cost_price";//商品成本价
            String STOCK_NUM = "stock_sum";//商品库存
            String CATE_ID = "cateid";//分类ID
            String UNIT_NAME = "unit_name";//商品单位名称
            String PIC_URL = "pic_url";//商品主图URL
            /**
             * PIC_URL carries the single main image, while PIC_URLS carries the full set under its
             * own key.
             */
            String PIC_URLS = "pic_urls";//商品所有图片URL
            String DESCRIPTION = "description";//商品描述
            String BAR_CODE = "bar_code";//商品条形码
        }

        interface ShopRegister {//注册操作
            String URL = API_HOST + "registerShop";
            String NAME = "name";//店铺名称
            String INDUSTRY_ID = "industry_id";//店铺所属行业
            String ADDRESS = "address";//地址
            String PIC_URL = "pic_url";//店铺招牌图片url
            String PROV = "prov";//所在省名称
            String CITY = "city";//所在市名称
            String DIST = "dist";//所在县、区名称
            String SHOP_CODE = "shop_code";//公司码
            /**
             * LAT and LNG travel as separate keys. Sending them swapped would place the shop at
             * the wrong coordinates.
             */
            String LAT = "lat";//纬度
            String LNG = "lng";//经度
        }

        interface CompanyRegister {//注册操作
            String URL = API_HOST + "registerCompany";
            String FULL_NAME = "full_name";//公司名称
            String COMPANY_INDUSTRY_ID = "company_industry_id";//公司所属行业
            String TEL = "tel";//电话
            String SHORT_NAME = "short_name";//短名称
        }

        interface StaffList {
            String URL = API_HOST + "stafflist";
        }

        interface StaffIdentity {
            String URL = API_HOST + "authGroupList";
        }

        interface DeleteMemberCard {
            String URL = API_HOST + "rechargeDelete";
        }

        interface AddMemberCard {
            String URL = API_HOST + "rechargeCreate";
        }

        interface MemberCardList {
            String URL = API_HOST + "rechargeList";
        }

        /**
         * StaffOp carries ID and OP to act on an existing staff member. StaffAdd below uses the
         * same field keys but has neither, since it creates a new record at staffCreate.
         */
        interface StaffOp {
            String URL = API_HOST + "staffOp";
            String ID = "id";//员工ID
            String AUTH_ID = "auth_id";//员工角色
            String NAME = "name";//员工名称
            String NO = "no";//员工编号
            String PWD = "pwd";//员工登陆密码
            String STAFF_TEL = "staff_tel";//员工电话
            /**
             * The value is one string with the shop ids joined by commas, e.g. "3,7,12" for three
             * shops.
             */
            String SHOP_IDS = "shop_ids";//员工所属门店，门店与门店间用逗号隔开
            String OP = "op";//员工操作
        }

        interface StaffAdd {
            String URL = API_HOST + "staffCreate";
            String AUTH_ID = "auth_id";//员工角色
            String NAME = "name";//员工名称
            String NO = "no";//员工编号
            String PWD = "pwd";//员工登陆密码
            String STAFF_TEL = "staff_tel";//员工电话
            String SHOP_IDS = "shop_ids";//员工所属门店，门店与门店间用逗号隔开
        }

        interface GetDiscount {
            String URL = API_HOST + "getDiscount";
        }

        interface SetDiscount {
            String URL = API_HOST + "setDiscount";
            String DISCOUNT = "discount";
            String PRICE = "price";
        }

        interface CustomerDetail {
            String URL = API_HOST + "customerDetail";
            String CUSTOMER_ID = "id";//客户ID
        }

        interface TagList {
            String URL = API_HOST + "labelList";
        }

        interface TagCreate {
            String URL = API_HOST + "labelCreate";
        }

        interface CustomerByTag {
            String URL = API_HOST + "customerListOnLabel";
            String TAG_ID = "id";
        }

        interface TagOp {
            String URL = API_HOST + "labelOp";
            /**
             * op is a numeric flag, 1 to edit and 2 to delete. customer_ids, id and name carry the
             * data for the chosen action.
             */
            String OP = "op";//操作标记, 1:编辑, 2:删除
            String CUSTOMER_IDS = "customer_ids";
            String ID = "id";
            String NAME = "name";
        }

        interface CustomerBindTags {
            String URL = API_HOST + "customerBindLabel";
            String LABEL_IDS = "label_ids";
            String NAMES = "names";
            String CUSTOMER_ID = "customer_id";
        }

        interface CouponList {
            String URL = API_HOST + "couponlist";
        }

        interface ShopCouponDetail {
            String URL = API_HOST + "shopCouponDetail";
            String COUPON_ID = "id";
        }

        /**
         * CouponEdit and CouponEdit2 post to the same couponEdit path with different key sets.
         * CouponEdit2 adds card_type, id and stock_sum and drops total, price_limit and
         * grant_limit.
         */
        interface CouponEdit {
            String URL = API_HOST + "couponEdit";
            /**
             * 优惠券类型：1
             */
            String TYPE = "type";

            String COUPON_NAME = "name";
            String COUPON_PRICE = "price";
            String COUPON_TOTAL = "total";
            String PRICE_LIMIT = "price_limit";

            /**
             * 0-365
             */
            String VALIDATE_TIME = "validtime";
            String START_TIME = "start_time";
            String DEADLINE_TIME = "deadline_time";

            /**
             * 1-不限制，2-同一专题只能领取一次，3-条码领取一次，4-每天一次
             */
            String USE_TIME_TYPE = "use_time_type";
            String USE_LIMIT = "use_limit";//1-不限制， 2-同时补加入会员
            /**
             * 0 means no limit on how many are granted. A positive value such as 5 caps it at
             * five.
             */
            String GRANT_LIMIT = "grant_limit";//0-不限制，大于0-限定条数
        }

        interface CouponEdit2 {
            String URL = API_HOST + "couponEdit";
            String CARD_TYPE = "card_type";// int (1储值卡、2礼品卡)
            String COUPON_ID = "id";
            String COUPON_NAME = "name";
            String COUPON_PRICE = "price";
            String STOCK_SUM = "stock_sum";

            /**
             * 0-365
             */
            String VALIDATE_TIME = "validtime";
            String START_TIME = "start_time";
            String DEADLINE_TIME = "deadline_time";

            /**
             * 1-不限制，2-同一专题只能领取一次，3-条码领取一次，4-每天一次
             */
            String USE_TIME_TYPE = "use_time_type";
            String USE_LIMIT = "use_limit";//1-不限制， 2-同时补加入会员
        }

        interface CouponDelete {
            String URL = API_HOST + "couponDelete";
            String COUPON_ID = "id";
        }

        interface CouponRecord {
            String URL = API_HOST + "couponDetail";
            String PAGE = "page";
            String PAGE_SIZE = "page_size";
        }

        /**
         * SendCouponToCustomer and SendRendenv share the interactiveSend2Customer path. Only
         * SendRendenv declares the keys for a red-envelope send.
         */
        interface SendCouponToCustomer {
            String URL = API_HOST + "interactiveSend2Customer";
        }

        interface SendRendenv {
            String URL = API_HOST + "interactiveSend2Customer";
            String CUSTOMER_ID = "customer_id";
            String TYPE = "type";//passwd(0定额， 1拼手气)
            String TITLE = "title";//单条消息内容：定额和拼手气红包的情况下 为这些
            /**
             * Because the unit is fen, a value of 150 means 1.50 yuan. Sending a yuan amount here
             * unconverted would send one hundredth of the intended sum.
             */
            String PRICE = "price";//单位:分
        }

        interface CustomerMessageList {
            String URL = API_HOST + "interactive";
        }

        interface StatementDetail {
            String URL = API_HOST + "statementsDetail";
            String STATEMENT_ID = "id";//对账单ID
        }

        /**
         * DayStatement pages with page and page_size and narrows by time. MonthStatement below
         * takes only the paging keys.
         */
        interface DayStatement {
            String URL = API_HOST + "statements";
            String PAGE = "page";
            String PAGE_SIZE = "page_size";
            String TIME = "time";
        }

        interface MonthStatement {
            String URL = API_HOST + "statementsMonthSum";
            String PAGE = "page";
            String PAGE_SIZE = "page_size";
        }


        interface Share {
            String URL = API_HOST + "share";
            String SOURCE = "source";
        }

        /**
         * The keys are short on the wire: TYPE is sent as from and PLATFORM_NAME as to.
         */
        interface UploadShareResult {
            String URL = API_HOST + "shareKeep";
            String TYPE = "from";
            String PLATFORM_NAME = "to";
        }

        interface PromotionAward {
            String URL = API_HOST + "shareHistory";
        }

        /**
         * ID is sent under type_id, not id, unlike most interfaces here.
         */
        interface WithdrawByPrice {
            String URL = API_HOST + "withdrawByPrice";
            String PRICE = "price";
            String ID = "type_id";
        }

        interface BankList {
            String URL = API_HOST + "banklist";
        }

        interface BankCardList {
            String URL = API_HOST + "bankcardList";
        }

        interface BankCardOp {
            String URL = API_HOST + "bankcardEdit";
            /**
             * op selects the action, 0 to add a card and 1 to delete one. The card number goes
             * under card_no and the reserved phone under bank_tel.
             */
            String OP = "op";//0-添加，1-删除
            String ID = "id";
            String NAME = "name";
            String BANK_ID = "bank_id";
            String BANK_NO = "card_no";
            String BANK_RESERVED_TEL = "bank_tel";
        }

        interface Account {
            String URL = API_HOST + "account";
        }

        interface Withdraw {
            String URL = API_HOST + "withdraw";
        }

        interface GroupSend {
            String URL = API_HOST + "promotionGroupSend";
            /**
             * type 0 sends at once and 1 schedules the send. NewGroupSend below posts to the same
             * promotionGroupSend path but takes sent_data in place of type and group_ids.
             */
            String TYPE = "type";//0-即时，1-定时
            String ID = "id";
            String GROUP_IDS = "group_ids";
        }

        interface GroupSendList {
            String URL = API_HOST + "groupSendList";
            String PAGE = "page";
            String PAGE_SIZE = "page_size";
        }

        interface DeliveryManage {
            String URL = API_HOST + "deliveryManage";
        }

        interface ShopQr {
            String URL = API_HOST + "shopPayQr";
        }

        interface Statistics {
            String URL = API_HOST + "statisticsData";
        }

        interface TemplateList {
            String URL = API_HOST + "promotionTemplate";
        }

        interface PromotionList {
            String URL = API_HOST + "promotionList";
            String PAGE = "page";
        }

        interface PromotionDetail {
            String URL = API_HOST + "promotionDetail";
        }

        interface PromotionPicEdit {
            String URL = API_HOST + "promotionPicEdit";
        }

        interface PromotionDelete {
            String URL = API_HOST + "promotionDelete";
        }

        interface PromotionEdit {
            String URL = API_HOST + "promotionEdit";
        }

        interface GroupSendRecord {
            String URL = API_HOST + "promotionGroupSendHistory";
        }

        interface RechargeRecord {
            String URL = API_HOST + "rechargeHistory";
        }

        interface RechargeDetail {
            String URL = API_HOST + "rechargeOrderDetail";
        }

        interface ConsumeRecord {
            String URL = API_HOST + "rechargeDetailByCustomer";
        }

        interface WithdrawRecord {
            String URL = API_HOST + "withdrawHistory";
        }

        interface ProductDetail {
            String URL = API_HOST + "product";
        }

        interface MicroPay {
            String URL = API_HOST + "micropay";
        }

        interface MicroPayQuery {
            String URL = API_HOST + "micropayQuery";
        }

        interface OrderDinnerMicropay {
            String URL = API_HOST + "orderDinnerMicropay";
        }

        interface SetCustomerLevel {
            String URL = API_HOST + "customerUpdateVip";
        }

        interface VipList {
            String URL = API_HOST + "vipList";
        }
        interface VipEdit{
            String URL = API_HOST + "vipEdit";
        }

        interface ShopEdit {
            String URL = API_HOST + "shopEdit";
        }

        interface Splash {
            String URL = API_HOST + "onStart";
        }

        interface UnpackRendenv {
            String URL = API_HOST + "redenvUnpack";
        }

        interface DeviceInfo {
            String URL = API_HOST + "deviceinfo";
        }

        interface ClearClientId {
            String URL = API_HOST + "logout";
        }

        interface SettingList {
            String URL = API_HOST + "settings";
        }

        interface Recharge {
            String URL = API_HOST + "kwyRecharge";
        }

        interface ShopTableList {
            String URL = API_HOST + "shopTableList";
        }

        interface TableOp {
            String URL = API_HOST + "shopTableOp";
        }

        interface DinnerOrderProOp {
            String URL = API_HOST + "orderDinnerProOp";
        }

        interface DinnerOrderCashPay {
            String URL = API_HOST + "orderDinnerCashPay";
        }

        interface StartDinner {
            String URL = API_HOST + "openOrderDinner";
        }

        /**
         * ShopAuth and ShopAuthentication point to different paths, ShopAuthentication and
         * ShopAuthenticationV4. The interface names do not match the path names one to one.
         */
        interface ShopAuth {
            String URL = API_HOST + "ShopAuthentication";
        }

        interface CouponVerify {
            String URL = API_HOST + "scanQr";
        }

        interface SubscribeCouponDetail {
            String URL = API_HOST + "subscribeCouponDetail";
        }

        interface SubscribeCouponSet {
            String URL = API_HOST + "subscribeCouponSet";
        }

        interface SubscribeCouponStatus {
            String URL = API_HOST + "subscribeCouponStatus";
        }

        interface QrRefresh {
            String URL = API_HOST + "qrCodeRefresh";
        }

        interface DinnerCouponDetail {
            String URL = API_HOST + "orderDinnerCouponDetail";
        }

        interface DinnerCouponSet {
            String URL = API_HOST + "orderDinnerCouponSet";
        }

        interface ProductSpecList {
            String URL = API_HOST + "productStyleList";
        }

        interface DeleteProductSpec {
            String URL = API_HOST + "productStyleDelete";
        }

        interface OpProductSpec {
            String URL = API_HOST + "productStyleEdit";
        }

        interface CouponRule {
            String URL = API_HOST + "couponRule";
        }
        interface CouponRuleAdd{
            String URL = API_HOST + "couponRuleAdd";
        }

        interface CouponRuleDelete{
            String URL = API_HOST + "couponRuleDelete";
        }

        interface ShopAuthInfo{
            String URL = API_HOST + "shopAuthInfo";
        }
        interface ShopAuthSubBank{
            String URL = API_HOST + "shopAuthGetBank";
        }
        interface ShopAuthentication{
            String URL = API_HOST + "ShopAuthenticationV4";
        }
        interface BankInfo{
            String URL = API_HOST + "bankInfoAll";
        }

        interface PushResponse{
            String URL = API_HOST + "gtPushResponse";
        }

        interface BonusRuleList{
            String URL = API_HOST + "bonusRuleList";
        }

        interface Bonus{
            String URL = API_HOST + "bonus";
        }

        interface AddBonusRule{
            String URL = API_HOST + "addBonusRule";
        }
        interface DelBonusRule{
            String URL = API_HOST + "delBonusRule";
        }

        /**
         * Each Kwy* interface below is appended to the host as spelled, with a leading capital in
         * the path, and each carries the type key.
         */
        interface KwyAuthList{
            String URL = API_HOST + "KwyAuthList";
            String TYPE = "type";
        }

        interface KwyAuthInfo{
            String URL = API_HOST + "KwyAuthInfo";
            String TYPE = "type";
            String ID = "id";
        }

        interface KwyAuthAddToThird{
            String URL = API_HOST + "KwyAuthAddToThird";
            String TYPE = "type";
            String SHOP_IDS = "shop_ids";
            String ID = "id";
        }

        interface KwyAuthEdit{
            String URL = API_HOST + "KwyAuthEdit";
            String TYPE = "type";
            String ID = "id";
        }

        interface GetKwyAuthShopList{
            String URL = API_HOST + "getKwyAuthShopList";
            String TYPE = "type";
        }


        /**
         * The date is sent under date. GetStaffDataInfo below adds the staff id under id for the
         * same kind of query.
         */
        interface GetAllShopDataInfo{
            String URL = API_HOST + "allShopDataInfo";
            String DATE = "date";
        }

        interface GetStaffDataInfo{
            String URL = API_HOST + "staffDataInfo";
            String ID = "id";
            String DATE = "date";
        }


        interface GetRedEnvelopList{
            String URL = API_HOST + "redEnvelopList";
            String ID = "id";
            String PAGE = "page";
        }


        interface GetSentCouponRecordList{
            String URL = API_HOST + "sentCoupon2CustomerList";
            String ID = "id";
            String PAGE = "page";
        }

        interface GetNoticeList{
            String URL = API_HOST + "noticeList";
            String PAGE = "page";
        }

        interface SearchProduct{
            String URL = API_HOST + "searchProduct";
            String PAGE = "page";
            String NAME = "name";
        }

        interface PromotionGroup{
            String URL = API_HOST + "promotionGroup";
        }

        interface NewGroupSend{
            String URL = API_HOST + "promotionGroupSend";
            String ID = "id";
            String SENT_DATA = "sent_data";
        }

        interface GetMyService{
            String URL = API_HOST + "myService";
        }

        /**
         * Paging uses page alone here, with no page_size key, and status filters the list.
         */
        interface kwyModuleAuthorizationList{
            String URL = API_HOST + "kwyModuleAuthorizationList";
            String STATUS = "status";
            String PAGE = "page";
        }

        interface kwyModuleAuthorizationDetail{
            String URL = API_HOST + "kwyModuleAuthorizationDetail";
            String ID = "id";
        }

        interface kwyModuleAuthorizationOp{
            String URL = API_HOST + "kwyModuleAuthorizationOp";
            String OP = "op";
            String ID = "id";
        }

        interface scanKwyModuleAuthorization{
            String URL = API_HOST + "scanKwyModuleAuthorization";
            String STR = "str";
        }

        /**
         * tel is the same key CompanyRegister.TEL sends, so both constants address one server
         * field.
         */
        interface Common {
            String TEL = "tel";//电话
        }
    }

    /**
     * Holds the names of JSON fields and the code values used to read a failing reply. It declares
     * no success payload keys.
     */
    public interface Response {

        interface Error {

            /**
             * CODE and MSG are the field names for the server's failure code and message. The code
             * values below are compared against what is read from errcode.
             */
            String CODE = "errcode";//服务器异常代码
            String MSG = "errmsg";//服务器异常信息

            String REQUEST = "request";//请求名称
            /**
             * Holds the same string as MSG, so reading either constant reads the one errmsg field.
             * Changing one without the other would make them read different fields.
             */
            String LOCALIZED_MESSAGE = "errmsg";//UI显示对应的字符串, 等同于Response.Error.MSG;

            /**
             * The codes are all Strings, some numeric ("1", "11", "20" to "24") and some symbolic
             * (SESSIONID_EXPIRE, RE_LOGIN). A reply's errcode must therefore be compared as text
             * with equals, not parsed as a number.
             */
            interface Base {

                String GENERAL_ERROR = "1";
                String SESSIONID_EXPIRE = "SESSIONID_EXPIRE";//sessionId过期
                String COMPANY_REGISTER = "COMPANY_REGISTER";
                String SHOP_REGISTER = "SHOP_REGISTER";

                String RE_LOGIN = "RE_LOGIN";

                String ACCOUNT_NOT_REGISTERED_ERROR = "11";//账号未注册
                String NOT_BINDED_SHOP = "20";//未绑定店铺
                String NOT_BINDED_WECHAT = "21";
                String ACCOUNT_BE_LIMITED = "22";
                String WAITING_USER_PAY_COMPLETE = "23";//等待用户支付完成并且未取消，需要调用查询接口去查询用户的支付情况。
                String PAY_FAIL_RETRY = "24";//支付失败，请重新扫码付款

            }

            /**
             * The name clashes with Request.Login, so code that uses both must qualify one of
             * them. ACCOUNT_NOT_REGISTERED_ERROR, NOT_BINDED_SHOP and ACCOUNT_BE_LIMITED repeat
             * the values "11", "20" and "22" from Base, so checking against either set gives the
             * same result.
             */
            interface Login {
                String ACCOUNT_NOT_REGISTERED_ERROR = "11";//账号未注册
                String NOT_BINDED_SHOP = "20";//未绑定店铺
                String ACCOUNT_BE_LIMITED = "22";
                String NEED_COMPANY_ID = "NEED_COMPANY_ID";
            }

            /**
             * Repeats Base's "23". Per the comment, this code means the payment is still pending
             * and must be followed by a query to the MicroPayQuery path instead of being treated
             * as a failure.
             */
            interface MircoPay {
                String WAITING_USER_PAY_COMPLETE = "23";//等待用户支付完成并且未取消，需要调用查询接口去查询用户的支付情况。
            }

        }

    }
}
