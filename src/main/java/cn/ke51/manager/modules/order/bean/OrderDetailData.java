/*
 * Holds one order-detail reply as plain beans filled from JSON by field name: the order with its
 * product lines, the shop and the operation buttons. No field here has an initializer, setter or
 * constructor that assigns it, so every value comes from whatever deserializes the reply. Screens
 * and the printer then read it through the getters alone.
 */
package cn.ke51.manager.modules.order.bean;

import java.util.List;

import cn.ke51.manager.component.printer.data.PrintModel;

/**
 * Reply of an order detail (the "orderDetail" route): the order with its products, the shop and
 * the operations the server offers. A PrintModel, since the receipt printer prints it. Field
 * names match the JSON keys; amounts are strings as received.
 */
public class OrderDetailData extends PrintModel {

    /**
     * Null when the reply has no "order" key, since nothing here gives it a default.
     */
    private OrderBean order;
    private ShopBean shop;
    /**
     * Null rather than an empty list when the key is missing, so a caller must check it before
     * iterating over the buttons.
     */
    private List<OperationListBean> operation_list;

    public OrderBean getOrder() {
        return order;
    }

    public ShopBean getShop() {
        return shop;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes what every
     * other holder of this object sees.
     */
    public List<OperationListBean> getOperation_list() {
        return operation_list;
    }

    /**
     * Keeps amounts as the server sent them. Arithmetic has to parse them first, and an empty or
     * non-numeric string makes Float.parseFloat throw NumberFormatException.
     */
    public static class OrderBean {

        private String id;
        private String no;
        private String status;
        private String type;
        private String price;
        private String original_price;
        private String pay_price;
        private String pay_method;
        private String pay_status;
        private String coupon_name;
        private String coupon_price;
        private String delivery_price;
        /**
         * A number, not a string: the detail screen and the receipt compare it with zero.
         */
        private Float score_discount_price;
        /**
         * Like the other price fields it is a string, unlike score_discount_price, so it cannot be
         * compared with a number directly.
         */
        private String random_discount;
        private String discount_price;
        private String bonus_price;
        private String commission_rate;
        private String commission_price;
        private String preorder_time;
        private String create_time;
        private String customer_name;
        private String customer_tel;
        private String customer_address;
        private String customer_remark;
        /**
         * Coordinates arrive as text and must be parsed to double before any map use. An absent
         * key leaves them null.
         */
        private String lat;
        private String lng;
        private String refund_no;
        private String refund_time;
        private String refund_price;
        private String refund_description;
        /**
         * Null when the order has no "prolist" key. An empty JSON array gives an empty list
         * instead.
         */
        private List<ProlistBean> prolist;

        public String getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getPay_method() {
            return pay_method;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        /**
         * Returns a boxed Float that is null when the key is absent. Unboxing it for a comparison
         * with zero would then throw NullPointerException, so test for null first.
         */
        public Float getScore_discount_price() {
            return score_discount_price;
        }

        public String getRandom_discount() {
            return random_discount;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getBonus_price() {
            return bonus_price;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public String getCommission_price() {
            return commission_price;
        }

        public String getPreorder_time() {
            return preorder_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_tel() {
            return customer_tel;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public String getCustomer_remark() {
            return customer_remark;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getRefund_no() {
            return refund_no;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public String getRefund_price() {
            return refund_price;
        }

        public String getRefund_description() {
            return refund_description;
        }

        /**
         * The same list object on every call, in the order the reply listed the products.
         */
        public List<ProlistBean> getProlist() {
            return prolist;
        }

        /**
         * One product line; num is an integer string and price a decimal string.
         */
        public static class ProlistBean {

            private String name;
            private String pic_url;
            private String price;
            /**
             * Because num is an integer string, Integer.parseInt suits it. A value such as "1.5"
             * would make that call throw.
             */
            private String num;

            public String getName() {
                return name;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }
        }
    }

    public static class ShopBean {

        private String name;
        /**
         * The shop's phone number as text. Nothing here checks its format.
         */
        private String tel;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }
    }

    /**
     * One operation button: its label and the server path it posts to.
     */
    public static class OperationListBean {

        private String name;
        /**
         * The path is used as received and is not checked or completed here.
         */
        private String link_url;

        public String getName() {
            return name;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
