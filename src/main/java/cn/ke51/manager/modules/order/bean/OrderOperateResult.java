package cn.ke51.manager.modules.order.bean;

/**
 * Reply of an order operation (the button's link_url). errcode "UNPAY" means the dine-in order
 * must be paid first; order, when present, carries the new status.
 */
public class OrderOperateResult {

    private String errcode;
    private String errmsg;
    private OrderBean order;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
