package cn.ke51.manager.modules.withdraw.bean;

/**
 * One bank card of the account: bank logo and name, the card number as shown, and the colour of
 * the card as "r,g,b".
 */
public class BankCard {

    private String id;
    private String logo;
    private String bank_name;
    private String card_no;
    private String bg_color;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getBg_color() {
        return bg_color;
    }
}
