/*
 * Serializable summary of one coupon, carrying its type, validity window, usage limit, WeChat card
 * state and an optional share block with title, description, picture and link.
 */
package cn.ke51.manager.modules.coupon.bean;

import java.io.Serializable;

public class CouponInfo implements Serializable{

    public String card_type;
    public String deadline_time;
    public String id;
    public String name;
    public String price;
    public String start_time;
    public String use_limit;
    public String use_time_type;
    public String wx_card_status;
    public String wx_card_type;
    public String validtime;
    public ShareBean share;

    /**
     * Must be Serializable too, because CouponInfo holds a ShareBean field and serializing a
     * CouponInfo also serializes it.
     */
    public static class ShareBean implements Serializable{

        public String desc;
        public String link_url;
        public String pic_url;
        public String title;
    }
}
