package cn.ke51.manager.modules.loginAndReg.info;

import cn.ke51.manager.modules.main.info.ShopListData;

/**
 * Reply of a shop registration ("registerShop"). errcode "COMPANY_REGISTER" asks for a company
 * registration first; otherwise info is the new shop, in the shape of a shop list row.
 */
public class ShopRegResult {

    private String errcode;
    private String errmsg;
    private ShopListData.ShoplistBean info;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ShopListData.ShoplistBean getInfo() {
        return info;
    }
}
