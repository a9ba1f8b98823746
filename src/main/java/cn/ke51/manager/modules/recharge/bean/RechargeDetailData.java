package cn.ke51.manager.modules.recharge.bean;

import java.util.List;

/**
 * Reply of a recharge order's detail ("rechargeOrderDetail"): the order and the operations the
 * server offers on it (an empty list when none is left). Field names match the JSON keys.
 */
public class RechargeDetailData {

    private DetailBean detail;
    private List<OperationListBean> operation_list;

    public DetailBean getDetail() {
        return detail;
    }

    public List<OperationListBean> getOperation_list() {
        return operation_list;
    }

    /**
     * The order: price paid by the customer, original_price put on the card, fee kept by the
     * platform and shop_real_price what the shop receives.
     */
    public static class DetailBean {

        private String no;
        private String price;
        private String original_price;
        private String shop_real_price;
        private String fee;
        private String pay_method;
        private String pay_status;
        private String create_time;

        public String getNo() {
            return no;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getShop_real_price() {
            return shop_real_price;
        }

        public String getFee() {
            return fee;
        }

        public String getPay_method() {
            return pay_method;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /**
     * One operation button: its label and the server path it posts to.
     */
    public static class OperationListBean {

        private String name;
        private String link_url;

        public String getName() {
            return name;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
