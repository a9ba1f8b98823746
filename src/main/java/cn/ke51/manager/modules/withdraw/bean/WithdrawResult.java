package cn.ke51.manager.modules.withdraw.bean;

/**
 * Reply of withdrawByPrice: the message to show and the balance left after the withdrawal.
 */
public class WithdrawResult {

    private String errmsg;
    private String amount;

    public String getErrmsg() {
        return errmsg;
    }

    public String getAmount() {
        return amount;
    }
}
