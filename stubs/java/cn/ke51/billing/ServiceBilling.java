package cn.ke51.billing;

/**
 * A stand-in for the payment/billing service through which a shop buys one of the merchant's
 * paid services (written from the purchase screen's call). That service can't be had here: no
 * payment can be taken, so every purchase is answered UNPAID and nothing is bought.
 */
public final class ServiceBilling {

    /** The answer to a purchase that was not paid. */
    public static final String UNPAID = "unpaid";

    private ServiceBilling() {
    }

    /**
     * Asks to buy the service with this id; answers the purchase's state: always UNPAID.
     */
    public static String purchase(String serviceId) {
        return UNPAID;
    }
}
