/*
 * showSplashView reads the cached picture and link from private SharedPreferences and a file in
 * the app's files directory, lays the view over the window and starts tick. tick runs on a
 * main-looper Handler once a second, updating the skip label until the count runs out. dismiss is
 * the single exit for both skip and timeout; it stops the handler, detaches the view and tells the
 * listener. updateSplashData only writes the cache for the next start, downloading on a background
 * thread and recording the URL after the file is in place. The two sides share nothing but the
 * preference keys and the file name.
 */
package cn.ke51.manager.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Full-screen start page laid over an activity for a few seconds, with a "跳过" (skip) button that
 * counts down. It shows the last splash picture fetched by updateSplashData, or the default
 * drawable when there is none yet. Tapping the picture reports its link.
 */
public class SplashView extends FrameLayout {

    /**
     * showSplashView reads these keys and this file name, and updateSplashData writes them; both
     * must agree for the cached picture to be found.
     */
    private static final String PREFS_NAME = "splash_view";
    private static final String KEY_IMG_URL = "img_url";
    private static final String KEY_ACTION_URL = "action_url";
    private static final String SPLASH_FILE = "splash_img";

    /**
     * All countdown ticks are posted here; dismiss clears every callback on it at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final ImageView mImageView;
    private final TextView mSkipView;

    /**
     * The number shown on the skip label next; tick displays it and then decrements it.
     */
    private int mSecondsLeft;
    private String mActionUrl;
    private OnSplashViewActionListener mListener;
    /**
     * Set once by dismiss. It stops later ticks and a second dismissal, for example when skip is
     * tapped just as the timer fires.
     */
    private boolean mDismissed;

    /**
     * Private: only showSplashView creates the view, sets its fields and attaches it.
     */
    private SplashView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        // The splash takes every touch, so nothing underneath reacts while it shows.
        setClickable(true);

        mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSkipView = new TextView(activity);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSkipView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(dp(14));
        mSkipView.setBackgroundDrawable(background);
        mSkipView.setPadding(dp(12), dp(4), dp(12), dp(4));
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.topMargin = dp(32);
        skipParams.rightMargin = dp(16);
        addView(mSkipView, skipParams);

        mSkipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without a listener or a link, and a tap with a link does not
                // dismiss the splash.
                if (mListener != null && !TextUtils.isEmpty(mActionUrl)) {
                    mListener.onSplashImageClick(mActionUrl);
                }
            }
        });
    }

    /**
     * Lays the splash over the activity's window.
     *
     * @param seconds           how long it shows before dismissing itself
     * @param defaultBitmapRes  drawable shown when no splash picture was fetched yet
     * @param listener          told when it goes away and when the picture is tapped
     */
    public static void showSplashView(Activity activity, int seconds, int defaultBitmapRes,
                                      OnSplashViewActionListener listener) {
        // Adding to the decor view places the splash above the activity's content view rather than
        // inside it.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        SplashView splashView = new SplashView(activity);
        splashView.mListener = listener;
        // Clamped to at least one second. For seconds = 3 the label shows 跳过 3, 2 and 1 a second
        // apart, then the next tick dismisses; for 0 or less it shows 跳过 1 once.
        splashView.mSecondsLeft = Math.max(1, seconds);

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The link is read even without a cached picture, so a tap on the default drawable can
        // still report it.
        splashView.mActionUrl = prefs.getString(KEY_ACTION_URL, null);
        Bitmap bitmap = null;
        File file = splashFile(activity);
        // A file is used only when a URL is also recorded. A download renames the file before the
        // URL is stored, and an empty imgUrl removes the URL.
        if (file.exists() && !TextUtils.isEmpty(prefs.getString(KEY_IMG_URL, null))) {
            bitmap = decodeForScreen(activity, file);
        }
        // If decoding returns null, the default drawable shows; with defaultBitmapRes 0 the image
        // stays empty on the white background.
        if (bitmap != null) {
            splashView.mImageView.setImageBitmap(bitmap);
        } else if (defaultBitmapRes != 0) {
            splashView.mImageView.setImageResource(defaultBitmapRes);
        }

        decorView.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first tick runs now and sets the label straight away; each later tick follows 1000
        // ms after the previous one.
        splashView.tick();
    }

    /**
     * Remembers the picture and link for the next start. A new picture URL is downloaded in the
     * background into the app's files; an empty URL forgets the picture.
     */
    public static void updateSplashData(Context context, final String imgUrl, String actionUrl) {
        // The application context keeps the background thread from holding the activity.
        final Context appContext = context.getApplicationContext();
        final SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // A final copy so the anonymous Runnable can read it.
        final String newActionUrl = actionUrl;

        // An empty URL forgets the picture at once: the URL key is removed and the file deleted,
        // while the new link is still stored.
        if (TextUtils.isEmpty(imgUrl)) {
            prefs.edit().remove(KEY_IMG_URL).putString(KEY_ACTION_URL, actionUrl).apply();
            splashFile(appContext).delete();
            return;
        }
        // The same URL with its file already on disk needs no download; only the link is updated.
        if (imgUrl.equals(prefs.getString(KEY_IMG_URL, null)) && splashFile(appContext).exists()) {
            prefs.edit().putString(KEY_ACTION_URL, actionUrl).apply();
            return;
        }
        // The URL and link are written only after download reports success. A failed download
        // leaves the previous picture and the previous link in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (download(imgUrl, splashFile(appContext))) {
                    prefs.edit().putString(KEY_IMG_URL, imgUrl)
                            .putString(KEY_ACTION_URL, newActionUrl).apply();
                }
            }
        }, "splash-download").start();
    }

    /**
     * Takes one step of the countdown; it reschedules itself until the time runs out or the view
     * is dismissed.
     */
    private void tick() {
        if (mDismissed) {
            return;
        }
        // Reached one second after the label showed 1; this is the timeout path, reported as
        // false.
        if (mSecondsLeft <= 0) {
            dismiss(false);
            return;
        }
        mSkipView.setText("跳过 " + mSecondsLeft);
        mSecondsLeft--;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    /**
     * @param initiativeDismiss true when the user skipped, false when the time ran out
     */
    private void dismiss(boolean initiativeDismiss) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Drops the pending tick so nothing runs against the removed view.
        mHandler.removeCallbacksAndMessages(null);
        // Removes the view only while it still has a ViewGroup parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mListener != null) {
            // Called after the view has left the window.
            mListener.onSplashViewDismiss(initiativeDismiss);
        }
    }

    /**
     * The cache is one fixed file in internal storage; each successful download replaces it.
     */
    private static File splashFile(Context context) {
        return new File(context.getFilesDir(), SPLASH_FILE);
    }

    /**
     * Downloads into a temporary file first, so a broken download never replaces a good picture.
     */
    private static boolean download(String url, File target) {
        // The temporary file sits in the same directory, so the final renameTo stays within one
        // directory.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 counts as failure before the temporary file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even when a read or write throws; the outer catch then
                // deletes the partial file.
                out.close();
                in.close();
            }
            // A bounds-only decode reads the image header without allocating pixels; a width or
            // height of 0 or less means BitmapFactory cannot decode the data, so it is discarded.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(temp.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                temp.delete();
                return false;
            }
            // Only here does the new picture replace the old one; a false result is reported as a
            // failed download.
            return temp.renameTo(target);
        } catch (Exception e) {
            // Any exception, such as a malformed URL, a network failure or a file error, removes
            // the temporary file and reports failure.
            temp.delete();
            return false;
        } finally {
            // The connection is released on every path, including the early return on a bad
            // status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decodes the file shrunk by a power of two, keeping its width at or above the screen width;
     * it returns null for data that cannot be decoded.
     */
    private static Bitmap decodeForScreen(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // For a 3000px-wide image on a 1080px screen, 3000/2 = 1500 ≥ 1080 gives sample 2, then
        // 3000/4 = 750 stops the loop, so the image decodes 1500px wide. The screenWidth > 0 test
        // ends the loop when the width is 0, where the condition would always hold.
        while (screenWidth > 0 && options.outWidth / (sample * 2) >= screenWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnSplashViewActionListener {
        /**
         * @param initiativeDismiss true when the user skipped, false when the time ran out
         */
        void onSplashViewDismiss(boolean initiativeDismiss);

        /**
         * Receives the stored link, which is non-empty whenever this is called.
         */
        void onSplashImageClick(String actionUrl);
    }
}
