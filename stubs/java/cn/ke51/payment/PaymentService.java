package cn.ke51.payment;

/**
 * A stand-in for the payment service that pays the account's recharge orders (the app asks the
 * server for a WeChat-paid order, pay_method "wx"; the code holds no payment SDK) and the purchase
 * of a paid service, written from the recharge and purchase screens' calls. That service can't be
 * had here: no payment can be taken, so every payment is answered UNPAID and no money moves.
 */
public final class PaymentService {

    /** The answer to a payment that was not made. */
    public static final String UNPAID = "unpaid";

    private PaymentService() {
    }

    /**
     * Asks to pay the order (or service) with this number for this amount, if known; answers the
     * payment's state: always UNPAID.
     */
    public static String pay(String orderNo, String amount) {
        return UNPAID;
    }
}
