package cn.ke51.manager.modules.recharge.bean;

/**
 * A recharge card offer: the customer pays price and gets original_price onto the member card.
 * Field names match the JSON keys.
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
