/*
 * Holds the status fields shared by server replies: a code, a message and an alert text.
 */
package cn.ke51.manager.modules.bonus.bean;

public class BaseBean {


    /**
     * errcode : 0
     * errmsg : 操作成功
     * alert : 添加成功
     */

    public String errcode;
    public String errmsg;
    public String s_ip;
    public String alert;

}
