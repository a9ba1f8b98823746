package cn.ke51.manager.modules.coupon.bean;

/**
 * Reply of couponRuleAdd: the rule as created.
 */
public class AddCouponRuleResult {

    private CouponRule info;

    public CouponRule getInfo() {
        return info;
    }
}
