/*
 * Result of checking a coupon for redemption: status strings, the matched coupon's code, name,
 * status, time and limit, a list of tip lines, and an action button given as a title plus click
 * value.
 */
package cn.ke51.manager.modules.coupon.bean;

import java.util.List;

public class VerificationCouponData {
    public String alert;
    public ButtonBean button;
    public CouponBean coupon;
    public String errcode;
    public String errmsg;
    public List<String> tip;

    public static class ButtonBean {
        public String click_value;
        public String title;
    }

    public static class CouponBean {
        public String card_type;
        public String code;
        public String coupon_name;
        public String id;
        public String logo;
        public String status;
        public String time;
        public String title;
        public String use_limit;
    }
}
