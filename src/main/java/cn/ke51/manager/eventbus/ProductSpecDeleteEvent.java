/*
 * Carries one spec bean of the nested ProductSpecListData.ListBean type in field mListBean, stored
 * by reference as passed in.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;

/**
 * 商品规格删除
 */

public class ProductSpecDeleteEvent {

    public ProductSpecListData.ListBean mListBean;

    public ProductSpecDeleteEvent(ProductSpecListData.ListBean bean) {
        this.mListBean = bean;
    }
}
