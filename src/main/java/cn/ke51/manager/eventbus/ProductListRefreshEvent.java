/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 刷新商品列表
 */

public class ProductListRefreshEvent {

    public ProductListRefreshEvent() {

    }
}
