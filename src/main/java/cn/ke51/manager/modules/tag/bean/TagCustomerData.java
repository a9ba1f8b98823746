package cn.ke51.manager.modules.tag.bean;

import java.util.List;

/**
 * Reply of the customers carrying one tag ("customerListOnLabel"). Field names match the JSON
 * keys.
 */
public class TagCustomerData {

    private List<CustomerlistBean> customerlist;

    public List<CustomerlistBean> getCustomerlist() {
        return customerlist;
    }

    public static class CustomerlistBean {

        private String customer_id;
        private String name;
        private String pic_url;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
