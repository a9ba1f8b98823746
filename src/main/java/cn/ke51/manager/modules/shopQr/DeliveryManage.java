/*
 * Data holder for the delivery QR reply: ShopQrActivity reads qr_type to pick how to show it,
 * loads qrurl as the image, and builds share data from share.
 */
package cn.ke51.manager.modules.shopQr;

public class DeliveryManage {

    public String errcode;
    public String errmsg;
    public String qr_type;
    public String alert;
    public String s_ip;
    public String qrurl;
    public String url;
    public ShareBean share;

    public static class ShareBean {

        public String img_url;
        public String title;
        public String desc;
        public String sub_title;
        public String link_url;
    }
}
