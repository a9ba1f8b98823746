package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry point, written from the app's calls: initSDK() must run before
 * a share, and getPlatform() gives the platform of a NAME (Wechat, WechatMoments, QQ, QZone,
 * Alipay).
 */
public final class ShareSDK {

    private static volatile boolean sInitialised;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        sInitialised = context != null;
    }

    static boolean isInitialised() {
        return sInitialised;
    }

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (Alipay.NAME.equals(name)) {
            return new Alipay(context);
        }
        return null;
    }
}
