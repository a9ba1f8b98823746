package cn.ke51.manager.modules.coupon.bean;

import java.util.List;

/**
 * Reply of couponRule: the kinds of grant rule a coupon can be given.
 */
public class CouponRulesData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One kind of rule; the id is sent as rule_id when a rule of this kind is added.
     */
    public static class ListBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
