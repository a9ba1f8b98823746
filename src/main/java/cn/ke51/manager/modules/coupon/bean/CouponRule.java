package cn.ke51.manager.modules.coupon.bean;

/**
 * One grant rule attached to a coupon, as listed in the coupon detail and returned after adding
 * one; the id is what couponRuleDelete takes.
 */
public class CouponRule {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
