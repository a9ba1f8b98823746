package cn.ke51.manager.modules.common.bean;

import java.util.List;

/**
 * Reply of the group-send targets ("groupSendList"): one page of customers, each with the group
 * it belongs to. Field names match the JSON keys.
 */
public class GroupSendListData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String name;
        private String pic_url;
        /**
         * Name of the customer's group; rows of one group share a header.
         */
        private String groupname;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getGroupname() {
            return groupname;
        }
    }
}
