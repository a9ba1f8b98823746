package cn.ke51.manager.modules.bankInfo;

/**
 * One entry of the downloaded bank table (bank.txt): a card number prefix and the bank that
 * issues cards starting with it. Used to recognise the bank from a typed card number.
 */
public class BankInfo {

    private String bank_card;
    private String bank_name;
    private String bank_id;

    /**
     * The card number prefix.
     */
    public String getBank_card() {
        return bank_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_id() {
        return bank_id;
    }
}
