package cn.ke51.manager.modules.message.bean;

/**
 * Reply of sending a coupon to a customer ("interactiveSend2Customer", type=coupon). alert is
 * the text to show when it is not empty.
 */
public class SendCouponResult {

    private String errcode;
    private String errmsg;
    private String alert;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAlert() {
        return alert;
    }
}
