/*
 * Carries one Product reference, stored as given with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.productManage.bean.Product;

/**
 * 商品更新
 */

public class ProductUpdateEvent {
    public Product product;

    public ProductUpdateEvent(Product product) {
        this.product = product;
    }
}
