package cn.ke51.manager.modules.withdraw.bean;

/**
 * Reply of kwyRecharge (newRecharge): the recharge order the server made for the amount, which
 * RechargeActivity then hands to the payment service.
 */
public class RechargeResult {

    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
