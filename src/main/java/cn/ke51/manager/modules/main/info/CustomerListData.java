package cn.ke51.manager.modules.main.info;

import java.util.List;

/**
 * Reply of the customer list ("customerList"): one page of customers and the total count.
 * Field names match the JSON keys.
 */
public class CustomerListData {

    /**
     * Total number of customers, a numeric string.
     */
    private String total;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String customer_id;
        private String name;
        private String head_pic_url;
        /**
         * Balance on the member card; "0" hides it.
         */
        private String amount;
        private String consume_times;
        private String consume_sum;
        private String create_time;
        private String vip_info;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getName() {
            return name;
        }

        public String getHead_pic_url() {
            return head_pic_url;
        }

        public String getAmount() {
            return amount;
        }

        public String getConsume_times() {
            return consume_times;
        }

        public String getConsume_sum() {
            return consume_sum;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getVip_info() {
            return vip_info;
        }
    }
}
