package cn.ke51.manager.modules.shopQr;

/**
 * Reply of shopPayQr: the picture of the shop's pay QR code.
 */
public class ShopQr {

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
