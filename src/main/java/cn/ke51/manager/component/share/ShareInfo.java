package cn.ke51.manager.component.share;

/**
 * What is shared to WeChat, Moments, QQ, QZone or Alipay: the reply of share, or built by a
 * screen from its own data. ShareUtils reads the title, description, picture and link of info.
 */
public class ShareInfo {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String title;
        private String pic_url;
        private String subtitle;
        private String link_url;
        private String description;

        public InfoBean() {
        }

        public InfoBean(String title, String pic_url, String subtitle, String link_url, String description) {
            this.title = title;
            this.pic_url = pic_url;
            this.subtitle = subtitle;
            this.link_url = link_url;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getLink_url() {
            return link_url;
        }

        /**
         * The text shared under the title.
         */
        public String getDescription() {
            return description;
        }
    }
}
