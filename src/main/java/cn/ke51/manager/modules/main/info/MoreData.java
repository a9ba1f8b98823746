package cn.ke51.manager.modules.main.info;

import java.util.List;

/**
 * Reply of the "more" tab ("more"): the feature groups and the current shop. Field names match
 * the JSON keys.
 */
public class MoreData {

    private List<ListBean> list;
    private ShopBean shop;

    public List<ListBean> getList() {
        return list;
    }

    public ShopBean getShop() {
        return shop;
    }

    /**
     * One group: a title over its feature entries.
     */
    public static class ListBean {

        private String title;
        private List<ChildListBean> childList;

        public String getTitle() {
            return title;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        /**
         * One feature entry; its link is opened through RouteUtil.
         */
        public static class ChildListBean {

            private String name;
            private String value;
            private String pic_url;
            private String link_url;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getLink_url() {
                return link_url;
            }
        }
    }

    public static class ShopBean {

        private String pic_url;
        private String shop_name;
        /**
         * The user's role in the shop, "店主" or "员工".
         */
        private String authority_type;

        public String getPic_url() {
            return pic_url;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getAuthority_type() {
            return authority_type;
        }
    }
}
