/*
 * Response model with status fields and a list of industry entries, each a name and id.
 */
package cn.ke51.manager.bean;

import java.util.List;

public class IndustryBean {

    public String errcode;
    public String errmsg;
    public String s_ip;
    public String alert;


    public List<ListBean> list;

    public static class ListBean {
        public String name;
        public String id;
    }
}
