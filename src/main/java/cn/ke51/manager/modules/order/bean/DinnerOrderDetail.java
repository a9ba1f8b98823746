package cn.ke51.manager.modules.order.bean;

import android.graphics.Bitmap;

import java.util.List;

import cn.ke51.manager.component.printer.data.PrintModel;

/**
 * Reply of a dine-in order ("orderDinnerDetail", "orderDinnerProOp", "orderDinnerCashPay"): the
 * order with its dishes, the shop, the picture for the receipt and the operations the server
 * offers. A PrintModel, since the kitchen and front-desk tickets print it. Field names match the
 * JSON keys.
 */
public class DinnerOrderDetail extends PrintModel {

    private String errmsg;
    /**
     * Which ticket the server wants printed after an operation.
     */
    private String print_code;
    private OrderBean order;
    private ShopBean shop;
    private PrintBean print;
    private List<OperationListBean> operation_list;

    public DinnerOrderDetail() {
    }

    /**
     * Builds a detail from the parts of another reply that carries them (a micro-pay result).
     */
    public DinnerOrderDetail(List<OperationListBean> operation_list, ShopBean shop, OrderBean order,
                             PrintBean print) {
        this.operation_list = operation_list;
        this.shop = shop;
        this.order = order;
        this.print = print;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getPrint_code() {
        return print_code;
    }

    public OrderBean getOrder() {
        return order;
    }

    public ShopBean getShop() {
        return shop;
    }

    public PrintBean getPrint() {
        return print;
    }

    public List<OperationListBean> getOperation_list() {
        return operation_list;
    }

    public static class OrderBean {

        private String id;
        private String no;
        private String status;
        private String price;
        private String original_price;
        /**
         * What is still to pay while pay_status is "未支付".
         */
        private String surplus_price;
        private String pay_method;
        private String pay_status;
        private String table_no;
        private String create_time;
        private String remarks;
        /**
         * Null when no coupon was used.
         */
        private CouponBean coupon;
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

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getSurplus_price() {
            return surplus_price;
        }

        public String getPay_method() {
            return pay_method;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getTable_no() {
            return table_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getRemarks() {
            return remarks;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public List<ProlistBean> getProlist() {
            return prolist;
        }

        public static class CouponBean {

            private String coupon_value;

            public String getCoupon_value() {
                return coupon_value;
            }
        }

        /**
         * One dish; status is its kitchen state ("未下厨", "已下厨", ...), category_id decides which
         * kitchen printer gets it.
         */
        public static class ProlistBean {

            private String id;
            private String name;
            private String pic_url;
            private String price;
            private String num;
            private String status;
            private String category_id;

            public String getId() {
                return id;
            }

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

            public String getStatus() {
                return status;
            }

            public String getCategory_id() {
                return category_id;
            }
        }
    }

    public static class ShopBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The picture printed on the ticket: its address, and the bitmap once it is downloaded or
     * generated. The bitmap is transient, so it is never written to the cache.
     */
    public static class PrintBean {

        private String pic_url;
        private transient Bitmap qr_bitmap;

        public String getPic_url() {
            return pic_url;
        }

        public Bitmap getQr_bitmap() {
            return qr_bitmap;
        }

        public void setQr_bitmap(Bitmap qr_bitmap) {
            this.qr_bitmap = qr_bitmap;
        }
    }

    /**
     * One operation button: its label, the server path it posts to and the ticket to print
     * after it.
     */
    public static class OperationListBean {

        private String name;
        private String link_url;
        private String print_code;

        public String getName() {
            return name;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getPrint_code() {
            return print_code;
        }
    }
}
