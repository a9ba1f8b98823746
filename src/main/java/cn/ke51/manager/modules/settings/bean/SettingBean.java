/*
 * Holds one row for SettingListAdapter: a header row uses name, and a content row uses the other
 * text fields.
 */
package cn.ke51.manager.modules.settings.bean;

public class SettingBean {

    public String link_url;
    public String accessory_type;// arrow, switch or switch_auto; anything else shows no accessory
    public String title;
    public String subtitle;
    public String name;
    public ConfBean conf;

    public static class ConfBean {
        public String name;
        public String value;
    }
}
