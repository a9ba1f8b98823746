/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 刷新订单列表
 */
public class OrderListRefreshEvent {

    public OrderListRefreshEvent() {

    }
}
