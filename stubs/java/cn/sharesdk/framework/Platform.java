package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform, written from the app's calls. A share is handed to the
 * platform's own app (its client package) as a text share with the title, text and link, the
 * way the SDK hands content to the client. The listener hears onError when initSDK() has not
 * run, when a web page share has no link, or when the client app is not installed or refuses the
 * content; otherwise onComplete once the client has taken it, unless the platform waits for the
 * client's own reply (see Alipay), which can also be a cancel.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final Context mContext;
    private final String mName;
    /** The package of the platform's app, which receives the shared content. */
    private final String mClientPackage;
    private PlatformActionListener mListener;

    protected Platform(Context context, String name, String clientPackage) {
        mContext = context;
        mName = name;
        mClientPackage = clientPackage;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return mListener;
    }

    public void share(ShareParams params) {
        if (!ShareSDK.isInitialised()) {
            error(new IllegalStateException("ShareSDK.initSDK(Context) has not been called"));
            return;
        }
        String link = !TextUtils.isEmpty(params.url) ? params.url : params.titleUrl;
        if (params.shareType == SHARE_WEBPAGE && TextUtils.isEmpty(link)) {
            error(new IllegalArgumentException("A web page share needs a link"));
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.title, params.text, link}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setPackage(mClientPackage)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mContext.getPackageManager().resolveActivity(send, 0) == null) {
            error(new IllegalStateException(getName() + " client (" + mClientPackage + ") is not installed"));
            return;
        }
        try {
            mContext.startActivity(send);
        } catch (ActivityNotFoundException e) {
            error(e);
            return;
        }
        onHandedToClient(params.toMap());
    }

    /** The client took the content; the share is complete unless a platform awaits a reply. */
    protected void onHandedToClient(HashMap<String, Object> sent) {
        complete(sent);
    }

    protected void complete(HashMap<String, Object> result) {
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, result);
        }
    }

    protected void error(Throwable throwable) {
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE, throwable);
        }
    }

    protected void cancel() {
        if (mListener != null) {
            mListener.onCancel(this, ACTION_SHARE);
        }
    }

    /** What to share; platform classes have their own subclass of it. */
    public static class ShareParams {
        String title;
        String text;
        String imageUrl;
        String url;
        String titleUrl;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("text", text);
            map.put("imageUrl", imageUrl);
            map.put("url", url);
            map.put("titleUrl", titleUrl);
            map.put("shareType", shareType);
            return map;
        }
    }
}
