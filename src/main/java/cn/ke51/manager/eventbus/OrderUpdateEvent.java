/*
 * Carries one order bean of the nested OrderListData.OrderlistBean type, stored by reference as
 * passed.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.main.info.OrderListData;

/**
 * 更新订单
 */
public class OrderUpdateEvent {

    public OrderListData.OrderlistBean order;

    public OrderUpdateEvent(OrderListData.OrderlistBean order) {
        this.order = order;
    }
}
