package cn.ke51.manager.modules.scan.bean;

/**
 * Reply of a payment by the customer's pay code ("micropay"). errcode "0" is paid; "23" means the
 * payment is pending, and order_no is the order to poll.
 */
public class MicroPayResult {

    private String errcode;
    private String errmsg;
    private String order_no;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getOrder_no() {
        return order_no;
    }
}
