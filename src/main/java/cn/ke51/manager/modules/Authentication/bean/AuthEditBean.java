/*
 * Reply to an authorization edit: error code, message, record id and alert text.
 */
package cn.ke51.manager.modules.Authentication.bean;

public class AuthEditBean {
    public String errcode;
    public String errmsg;
    public String id;
    public String alert;
}
