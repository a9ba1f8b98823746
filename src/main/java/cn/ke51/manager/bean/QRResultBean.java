/*
 * QR request response; qr_type defaults to the text "null", not a null reference.
 */
package cn.ke51.manager.bean;

public class QRResultBean {

    public String errcode;
    public String errmsg;
    public String qrurl;
    public String s_ip;
    public String alert;
    public String qr_type = "null";
}
