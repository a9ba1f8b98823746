package cn.ke51.manager.modules.main.info;

/**
 * Reply of a scanned code check ("scanQr"): the page to open for the code, or the reason there
 * is none.
 */
public class CouponVerifyResult {

    private String errmsg;
    private String link_url;

    public String getErrmsg() {
        return errmsg;
    }

    public String getLink_url() {
        return link_url;
    }
}
