package cn.ke51.manager.modules.recharge.bean;

/**
 * A recharge card offer: the recharge amount (price) and the cash-back on top of it
 * (original_price, at most price), as the add screen takes them. Field names match the JSON keys.
 */
public class MemberCard {

    private String id;
    private String price;
    private String original_price;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }
}
