package cn.ke51.manager.modules.main.info;

import java.util.List;

/**
 * Reply of the home message list ("messageList"): one page of messages. Field names match the
 * JSON keys.
 */
public class MessageListData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One message: the customer it came from (id and head picture), its title, its text and when
     * it came, and the link a tap opens.
     */
    public static class ListBean {

        private String customer_id;
        private String head_pic_url;
        private String title;
        private String content;
        private String create_time;
        private String link_url;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getHead_pic_url() {
            return head_pic_url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
