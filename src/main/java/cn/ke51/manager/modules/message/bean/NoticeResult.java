/*
 * The server response for notices: a list of entries with id, title, description, creation time
 * and link_url, all strings.
 */
package cn.ke51.manager.modules.message.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.util.List;

public class NoticeResult extends BaseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String title;
        public String description;
        public String create_time;
        public String link_url;

    }
}
