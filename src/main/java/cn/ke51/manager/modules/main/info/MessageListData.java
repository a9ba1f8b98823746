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
     * One message: the customer it came from and the link a tap opens.
     */
    public static class ListBean {

        private String customer_id;
        private String link_url;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
