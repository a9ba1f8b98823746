/*
 * Shares a web page link to social platforms through ShareSDK. Each share method returns at once
 * on null data; otherwise it fills that platform's share parameters with title, text, image URL
 * and link, sets the share type to a web page and starts the share. Every caller's listener is
 * first passed through listenerWrapper, so its callbacks run on the context's main thread whatever
 * thread ShareSDK reports on.
 */
package cn.ke51.manager.component.share;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 社会化分享工具类
 */
public class ShareUtils {
    /**
     * 包装listener，使回调在UI线程执行
     */
    private static PlatformActionListener listenerWrapper(final Context context, final PlatformActionListener listener){
        // Each callback repackages its arguments into a runnable posted to a Handler on the
        // context's main looper, so listener code may update views. The listener is not checked
        // for null here, so callers must pass a real one.
        return new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, final int i, final HashMap<String, Object> hashMap) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(platform, i, hashMap);
                    }
                });
            }

            @Override
            public void onError(final Platform platform, final int i, final Throwable throwable) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(platform, i, throwable);
                    }
                });
            }

            @Override
            public void onCancel(final Platform platform, final int i) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(platform, i);
                    }
                });
            }
        };
    }

    /**
     * 分享到微信好友
     */
    public static void shareWechat(Context context, ShareInfo.InfoBean data, PlatformActionListener listener) {

        // Null data returns without touching the listener, so the caller receives no callback at
        // all in that case.
        if (data == null) {
            return;
        }

        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        Wechat.ShareParams p = new Wechat.ShareParams();

        p.setTitle(data.getTitle());
        p.setText(data.getDescription());
        p.setImageUrl(data.getPic_url());
        p.setUrl(data.getLink_url());
        p.setShareType(Platform.SHARE_WEBPAGE);
        // The wrapped listener is attached before share so that completion, error and cancel all
        // arrive through it.
        wechat.setPlatformActionListener(listenerWrapper(context, listener));
        wechat.share(p);
    }

    /**
     * Works like shareWechat, but reads the public fields of the coupon's share data instead of
     * getters.
     */
    public static void newShareWechat(Context context, CouponInfo.ShareBean data, PlatformActionListener listener) {

        if (data == null) {
            return;
        }

        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        Wechat.ShareParams p = new Wechat.ShareParams();

        p.setTitle(data.title);
        p.setText(data.desc);
        p.setImageUrl(data.pic_url);
        p.setUrl(data.link_url);
        p.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setPlatformActionListener(listenerWrapper(context, listener));
        wechat.share(p);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWeChatTimeLine(Context context, ShareInfo.InfoBean data, PlatformActionListener listener) {

        if (data == null) {
            return;
        }

        Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
        WechatMoments.ShareParams p = new WechatMoments.ShareParams();

        // Unlike the friends share, no description text is set here, and the share type is
        // assigned straight to the shareType field.
        p.setTitle(data.getTitle());
        p.setImageUrl(data.getPic_url());
        p.setUrl(data.getLink_url());
        p.shareType = Platform.SHARE_WEBPAGE;
        wechatMoments.setPlatformActionListener(listenerWrapper(context, listener));
        wechatMoments.share(p);
    }

    /**
     * 分享到QQ
     */
    public static void shareQQ(Context context,ShareInfo.InfoBean data, PlatformActionListener listener) {

        if (data == null) {
            return;
        }

        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        QQ.ShareParams p = new QQ.ShareParams();
        p.setTitle(data.getTitle());
        p.setText(data.getDescription());
        p.setImageUrl(data.getPic_url());
        // QQ and QZone take the link through setTitleUrl, the address the title opens, rather than
        // through setUrl.
        p.setTitleUrl(data.getLink_url());
        p.setShareType(Platform.SHARE_WEBPAGE);
        qq.setPlatformActionListener(listenerWrapper(context, listener));
        qq.share(p);
    }

    /**
     * 分享到QQ空间
     */
    public static void shareQzone(Context context,ShareInfo.InfoBean data, PlatformActionListener listener) {

        if (data == null) {
            return;
        }

        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        QZone.ShareParams p = new QZone.ShareParams();
        p.setTitle(data.getTitle());
        p.setText(data.getDescription());
        p.setImageUrl(data.getPic_url());
        // This mirrors shareQQ field for field, so a change to one usually belongs in both.
        p.setTitleUrl(data.getLink_url());
        p.setShareType(Platform.SHARE_WEBPAGE);
        qzone.setPlatformActionListener(listenerWrapper(context, listener));
        qzone.share(p);
    }

    /**
     * 分享到支付宝好友
     */
    public static void shareAlipay(Context context,ShareInfo.InfoBean data, PlatformActionListener listener) {

        if (data == null) {
            return;
        }

        // Alipay uses the generic Platform.ShareParams rather than a platform-specific subclass;
        // building it before fetching the platform is harmless, since the two only meet at share.
        Platform.ShareParams alipayParam = new Platform.ShareParams();

        Platform alipay = ShareSDK.getPlatform(context, Alipay.NAME);
        alipayParam.setTitle(data.getTitle());
        alipayParam.setText(data.getDescription());
        alipayParam.setImageUrl(data.getPic_url());
        alipayParam.setUrl(data.getLink_url());
        alipayParam.setShareType(Platform.SHARE_WEBPAGE);
        alipay.setPlatformActionListener(listenerWrapper(context, listener));
        alipay.share(alipayParam);
    }
}
