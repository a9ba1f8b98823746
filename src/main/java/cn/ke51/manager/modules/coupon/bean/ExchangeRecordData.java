package cn.ke51.manager.modules.coupon.bean;

import java.util.List;

/**
 * Reply of couponDetail: one page of coupon exchange records.
 */
public class ExchangeRecordData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private String create_time;
        private String price;

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPrice() {
            return price;
        }
    }
}
