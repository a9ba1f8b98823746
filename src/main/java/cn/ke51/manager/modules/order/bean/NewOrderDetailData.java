/*
 * Models an order detail response as public fields with no accessors. The top level holds an error
 * code, message and alert, and wraps a DataBean with the order's status, prices, print block,
 * product lines, action buttons and sectioned info rows. Callers read and write the fields
 * directly, so any field left unset stays null, or false for the booleans.
 */
package cn.ke51.manager.modules.order.bean;

import java.util.List;

public class NewOrderDetailData {

    public String errcode;
    public String errmsg;
    public String alert;

    public DataBean data;

    public static class DataBean {

        public String status;
        /**
         * Prices, like the product quantities and sums, are held as strings, so any arithmetic
         * needs them parsed first.
         */
        public String price;
        public String original_price;
        public PrintBean print;

        public List<ProductListBean> product_list;

        public List<ButtonBean> button;

        // groups of info rows, each inner list is one section
        public List<List<InfoBean>> info;

        public static class PrintBean {

           public String title;
           public String table_name;
           public String create_time;
           public String finish_time;
           public String original_price;
           public String no;
           public List<String> customer;
           public List<String> refund;
           public List<String> pay_detail;
        }

        public static class ProductListBean {

            public String name;
            public String price;
            public String num;
            public String pic_url;
            public String status;
            public String sum_price;
        }

        public static class ButtonBean {

            public String type;
            public String link_url;
            public String no;
            public String op;
            public String name;
            public boolean pop;

            /**
             * Each value pairs a code with a reason text; the list is null unless it is filled.
             */
            public List<ValueBean> value;

            public static class ValueBean {
                public String code;
                public String reason;
            }
        }

        /**
         * One display row holds a name and a value, per-row styling, and an optional lat/lng pair.
         */
        public static class InfoBean {

            public String name;
            public String value;
            public String size;
            public String color;
            public boolean line_height;
            public String left_size;
            public boolean left_weight;
            public String click;
            public boolean bottom_line;
            public boolean right_weight;
            public String lat;
            public String lng;

        }
    }
}
