/*
 * Carries one Product reference, stored as given with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.productManage.bean.Product;

/**
 * 商品删除
 */

public class ProductDeleteEvent {
    public Product product;

    public ProductDeleteEvent(Product product) {
        this.product = product;
    }
}
