/*
 * Carries one spec bean of the nested ProductSpecListData.ListBean type in field mListBean, stored
 * by reference as passed in.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;

/**
 * 商品规格更新
 */

public class ProductSpecUpdateEvent {

    public ProductSpecListData.ListBean mListBean;

    public ProductSpecUpdateEvent(ProductSpecListData.ListBean bean) {
        this.mListBean = bean;
    }
}
