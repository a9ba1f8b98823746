/*
 * Carries one spec bean of the nested ProductSpecListData.ListBean type in field mListBean, stored
 * by reference.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;

/**
 * 商品规格添加
 */

public class ProductSpecAddEvent {
    public ProductSpecListData.ListBean mListBean;

    public ProductSpecAddEvent(ProductSpecListData.ListBean bean) {
        this.mListBean = bean;
    }
}
