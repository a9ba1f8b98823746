/*
 * Carries one category bean of the nested ProductCateData.CatelistBean type, stored by reference
 * exactly as the constructor receives it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.productManage.bean.ProductCateData;

/**
 * 商品分类删除
 */

public class ProductCateDeleteEvent {

    public ProductCateData.CatelistBean cate;

    public ProductCateDeleteEvent(ProductCateData.CatelistBean cate) {
        this.cate = cate;
    }
}
