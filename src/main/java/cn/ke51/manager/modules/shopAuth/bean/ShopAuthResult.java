package cn.ke51.manager.modules.shopAuth.bean;

/**
 * Reply of the merchant authentication submit (ShopAuthenticationV4): the message shown to the
 * merchant.
 */
public class ShopAuthResult {

    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
