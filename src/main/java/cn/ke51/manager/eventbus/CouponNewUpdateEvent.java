/*
 * Carries one coupon detail bean taken from the nested CouponDetailData.InfoBean.DetailBean type,
 * stored by reference exactly as the constructor receives it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.coupon.bean.CouponDetailData;

/**
 * 新建/更新 优惠劵成功
 */
public class CouponNewUpdateEvent {

    public CouponDetailData.InfoBean.DetailBean coupon;

    public CouponNewUpdateEvent(CouponDetailData.InfoBean.DetailBean coupon) {
        this.coupon = coupon;
    }
}
