package cn.ke51.manager.modules.shopManage.bean;

import java.util.List;

/**
 * Reply of shopInfo: the shop's profile, which the shop screen edits field by field and sends back
 * whole with shopEdit, and what to share about the shop (null when there is nothing to share).
 */
public class ShopInfo {

    private ShopBean shop;
    private ShareBean share;

    public ShopBean getShop() {
        return shop;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * worktime is "HH:MM--HH:MM"; the three delivery amounts are decimal text, "0" when not set.
     */
    public static class ShopBean {

        private String shop_name;
        private String pic_url;
        private String contact_name;
        private String tel;
        private String worktime;
        private String delivery_price;
        private String delivery_free_price;
        private String delivery_limit;
        private String description;
        private List<String> pic_urls;
        private String qr_pic_url;

        public String getShop_name() {
            return shop_name;
        }

        /**
         * The shop's avatar.
         */
        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWorktime() {
            return worktime;
        }

        public void setWorktime(String worktime) {
            this.worktime = worktime;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        public void setDelivery_price(String delivery_price) {
            this.delivery_price = delivery_price;
        }

        public String getDelivery_free_price() {
            return delivery_free_price;
        }

        public void setDelivery_free_price(String delivery_free_price) {
            this.delivery_free_price = delivery_free_price;
        }

        /**
         * The minimum order amount.
         */
        public String getDelivery_limit() {
            return delivery_limit;
        }

        public void setDelivery_limit(String delivery_limit) {
            this.delivery_limit = delivery_limit;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * The shop's pictures; an ArrayList as filled by Gson (the shop screen casts it to one).
         */
        public List<String> getPic_urls() {
            return pic_urls;
        }

        public void setPic_urls(List<String> pic_urls) {
            this.pic_urls = pic_urls;
        }

        public String getQr_pic_url() {
            return qr_pic_url;
        }
    }

    public static class ShareBean {

        private String title;
        private String pic_url;
        private String desc;
        private String link_url;

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
