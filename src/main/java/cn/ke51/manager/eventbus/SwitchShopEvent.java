/*
 * Wraps a nested ShopInfo holding three Strings: shop name, avatar URL and identity. Because all
 * three constructor parameters are String, swapping their order still compiles, so callers must
 * keep name, URL, identity order.
 */
package cn.ke51.manager.eventbus;

/**
 * 切换商户
 */
public class SwitchShopEvent {

    public ShopInfo shopInfo;

    public SwitchShopEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public static class ShopInfo {
        public String shopName;
        public String shopAvatarUrl;
        public String identity;

        public ShopInfo(String shopName, String shopAvatarUrl, String identity) {
            this.shopName = shopName;
            this.shopAvatarUrl = shopAvatarUrl;
            this.identity = identity;
        }
    }
}
