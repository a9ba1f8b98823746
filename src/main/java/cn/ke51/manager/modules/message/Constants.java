/*
 * Shared constants for the message module: one action string; groups of int codes for content
 * type, layout side, send state and spread-or-send; and two int codes, 222 and 223, named for send
 * and resend completion.
 */
package cn.ke51.manager.modules.message;

public class Constants {

    public static final String ACTION_CHAT_MESSAGE_ARRIVED = "ACTION_CHAT_MESSAGE_ARRIVED";

    public interface ContentType {
        int TEXT = 1;
        int ORDER = 2;
        int SCAN = 3;
        int SWIPE = 4;
        int REDENV = 5;
        int COUPON = 6;
        int TIP = 7;
        int RECHARGE = 8;
    }

    public interface LayoutType {
        int LEFT = 0;
        int RIGHT = 1;
        int CENTER = 2;
    }

    public interface SendState {
        int SUCCESS = 0;
        int SENDING = 1;
        int FAILED = 2;
    }

    public interface SendSpread {
        int SPREAD = 0;
        int SEND = 1;
    }

    public static final int WHAT_MESSAGE_SEND_COMPLETED = 222;
    public static final int WHAT_MESSAGE_RESEND_COMPLETED = 223;

}
