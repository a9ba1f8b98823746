package cn.ke51.manager.modules.withdraw.bean;

/**
 * Reply of bankcardEdit with op=create: the card as added.
 */
public class AddBardCardResult {

    private BankCard bankcard;

    public BankCard getBankcard() {
        return bankcard;
    }
}
