package cn.ke51.manager.modules.customer.bean;

import java.util.List;

/**
 * Reply of a customer's records ("rechargeDetailByCustomer"): the customer and one page of
 * spendings and top-ups. Field names match the JSON keys.
 */
public class ConsumeRecordData {

    private CustomerBean customer;
    private List<ListBean> list;

    public CustomerBean getCustomer() {
        return customer;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class CustomerBean {

        private String name;
        private String tel;
        private String head_pic_url;
        /**
         * Balance on the member card.
         */
        private String wallet;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getHead_pic_url() {
            return head_pic_url;
        }

        public String getWallet() {
            return wallet;
        }
    }

    /**
     * One record: type is "消费" (spent) or "充值" (topped up); amount is the balance after it.
     */
    public static class ListBean {

        private String type;
        private String price;
        private String amount;
        private String create_time;
        /**
         * Day of the record, "yyyy-MM-dd"; records of the same day share one header.
         */
        private String create_date;

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
