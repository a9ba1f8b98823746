/*
 * Holds one service entry's id, icon and display name.
 */
package cn.ke51.manager.modules.service.bean;

public class ServiceBean {
    public String id;
    public String icon;
    public String name;
}
