package cn.sharesdk.alipay.friends;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Alipay platform (支付宝好友), written from the app's calls: shares go to
 * the Alipay app (see Platform), and the share ends when that app answers through the app's
 * AlipayHandlerActivity: shared, cancelled by the user, or failed.
 */
public class Alipay extends Platform {
    public static final String NAME = "Alipay";

    /** The Alipay app's answers: 0 shared, -2 cancelled by the user, anything else an error. */
    public static final int REPLY_OK = 0;
    public static final int REPLY_USER_CANCEL = -2;

    private static Alipay sAwaitingReply;
    private HashMap<String, Object> mSent;

    public Alipay(Context context) {
        super(context, NAME, "com.eg.android.AlipayGphone");
    }

    @Override
    protected void onHandedToClient(HashMap<String, Object> sent) {
        mSent = sent;
        synchronized (Alipay.class) {
            sAwaitingReply = this;
        }
    }

    /** Ends the share that waits for the Alipay app with the app's answer. */
    public static void onClientReply(int code, String message) {
        Alipay share;
        synchronized (Alipay.class) {
            share = sAwaitingReply;
            sAwaitingReply = null;
        }
        if (share == null) {
            return;
        }
        if (code == REPLY_OK) {
            share.complete(share.mSent);
        } else if (code == REPLY_USER_CANCEL) {
            share.cancel();
        } else {
            share.error(new Exception("Alipay share failed (" + code + "): " + message));
        }
    }
}
