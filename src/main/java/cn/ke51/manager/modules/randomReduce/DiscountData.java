package cn.ke51.manager.modules.randomReduce;

/**
 * Reply of getDiscount: the random-reduce setting. price is the order amount from which it
 * applies and discount the largest amount taken off; both "0" means switched off.
 */
public class DiscountData {

    private String price;
    private String discount;

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }
}
