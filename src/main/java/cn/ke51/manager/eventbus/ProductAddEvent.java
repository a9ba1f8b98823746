/*
 * Carries one Product reference, stored as given with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.productManage.bean.Product;

/**
 * 商品添加
 */

public class ProductAddEvent {
    public Product product;

    public ProductAddEvent(Product product) {
        this.product = product;
    }
}
