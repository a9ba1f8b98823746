/*
 * Wraps a nested Shop value holding a name and a picture URL, both Strings set by its constructor
 * and publicly writable afterwards.
 */
package cn.ke51.manager.eventbus;

/**
 * 商户信息修改
 */
public class ShopInfoChangeEvent {

    public Shop shop;

    public ShopInfoChangeEvent(Shop shop) {
        this.shop = shop;
    }

    public static class Shop {
        public String name;
        public String pic_url;

        public Shop(String name, String pic_url) {
            this.name = name;
            this.pic_url = pic_url;
        }
    }
}
