/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 增加优惠劵规则之后
 */
public class CouponRuleAddEvent {

    public CouponRuleAddEvent() {

    }
}
