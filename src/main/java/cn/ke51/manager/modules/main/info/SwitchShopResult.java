package cn.ke51.manager.modules.main.info;

/**
 * Reply of a shop switch ("shopChange"): the shop now in use. Field names match the JSON keys.
 */
public class SwitchShopResult {

    private ShopBean shop;

    public ShopBean getShop() {
        return shop;
    }

    public static class ShopBean {

        private String name;
        private String pic_url;
        /**
         * The user's role in this shop, "店主" or "员工".
         */
        private String authority_type;

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getAuthority_type() {
            return authority_type;
        }
    }
}
