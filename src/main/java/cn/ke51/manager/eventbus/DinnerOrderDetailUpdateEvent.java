/*
 * Carries one DinnerOrderDetail; the constructor's parameter name differs from the field, but it
 * is still stored by reference without copying.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;

/**
 * 堂食订单详情更新
 */
public class DinnerOrderDetailUpdateEvent {

    public DinnerOrderDetail dinnerOrderDetail;

    public DinnerOrderDetailUpdateEvent(DinnerOrderDetail detail) {
        this.dinnerOrderDetail = detail;
    }
}
