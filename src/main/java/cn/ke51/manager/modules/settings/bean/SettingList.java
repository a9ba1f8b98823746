/*
 * Gives nested settings data its shape: error code and message fields, an alert string, and named
 * groups whose rows carry the same fields as SettingBean except name.
 */
package cn.ke51.manager.modules.settings.bean;

import java.util.List;

public class SettingList {

    public String errcode;
    public String errmsg;
    public String alert;
    public List<ListBeanX> list;

    public static class ListBeanX {
        public String name;

        public List<ListBean> list;

        public static class ListBean {
            public String link_url;
            public String accessory_type;
            public String title;
            public String subtitle;

            public ConfBean conf;

            public static class ConfBean {
                public String name;
                public String value;
            }
        }
    }
}
