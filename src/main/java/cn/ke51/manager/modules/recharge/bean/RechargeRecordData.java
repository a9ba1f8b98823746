package cn.ke51.manager.modules.recharge.bean;

import java.util.List;

/**
 * Reply of the recharge history ("rechargeHistory"): one page of top-ups and the day's and the
 * month's totals. Field names match the JSON keys.
 */
public class RechargeRecordData {

    private TotalBean total;
    private List<ListBean> list;

    public TotalBean getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class TotalBean {

        private String today;
        private String month;

        public String getToday() {
            return today;
        }

        public String getMonth() {
            return month;
        }
    }

    /**
     * One top-up; no is its order number, customer_amount the card balance after it.
     */
    public static class ListBean {

        private String no;
        private String price;
        private String time;
        /**
         * Day of the top-up, "yyyy-MM-dd"; top-ups of the same day share one header.
         */
        private String date;
        /**
         * Total of the top-up's day, shown in that day's header.
         */
        private String sum_today;
        private String customer_name;
        private String customer_tel;
        private String customer_pic_url;
        private String customer_amount;

        public String getNo() {
            return no;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public String getSum_today() {
            return sum_today;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_tel() {
            return customer_tel;
        }

        public String getCustomer_pic_url() {
            return customer_pic_url;
        }

        public String getCustomer_amount() {
            return customer_amount;
        }
    }
}
