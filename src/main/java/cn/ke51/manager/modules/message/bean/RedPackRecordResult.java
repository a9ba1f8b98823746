/*
 * The server response for red-pack records: a list of entries with id, title, creation time and a
 * status string.
 */
package cn.ke51.manager.modules.message.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.util.List;

public class RedPackRecordResult extends BaseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String title;
        public String create_time;
        public String status;

    }
}
