/*
 * Serializable coupon-list response with status strings, grant/used/unused totals, and the coupons
 * split into cash and gift lists of CouponInfo.
 */
package cn.ke51.manager.modules.coupon.bean;

import java.io.Serializable;
import java.util.List;

public class CouponlistNewData implements Serializable {
    public String alert;
    public String errcode;
    public String errmsg;
    public TotalBean total;

    public class TotalBean implements Serializable {
        public String grant;
        public String total_price;
        public String unused;
        public String used;
    }

    public List<CouponInfo> cash;
    public List<CouponInfo> gift;
}
