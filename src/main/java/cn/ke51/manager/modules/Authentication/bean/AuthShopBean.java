/*
 * Reply listing shops, reusing the ShoplistBean element type from AuthShopListBean.
 */
package cn.ke51.manager.modules.Authentication.bean;

import cn.ke51.manager.bean.AuthShopListBean;

import java.util.List;

public class AuthShopBean {

    public String errcode;
    public String errmsg;
    public String alert;
    public List<AuthShopListBean.ShoplistBean> list;

}
