/*
 * The server response for coupon send records: a list of entries, each with an id, title and
 * creation time as strings.
 */
package cn.ke51.manager.modules.message.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.util.List;

public class CouponSendRecordResult extends BaseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String title;
        public String create_time;

    }
}
