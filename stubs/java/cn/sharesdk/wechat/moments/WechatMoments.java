package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WechatMoments platform (微信朋友圈), written from the app's calls: shares go to the
 * com.tencent.mm app (see Platform).
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context, NAME, "com.tencent.mm");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
