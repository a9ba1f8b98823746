/*
 * Plain holder for a phone number, a code and the server's error fields.
 */
package cn.ke51.manager.modules.loginAndReg.info;

public class CodeWrapper {

    public String tel;
    public String code;

    public String errcode;
    public String errmsg;
    public String alert;
}
