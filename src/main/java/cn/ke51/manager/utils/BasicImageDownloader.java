/*
 * Downloads an image over HTTP on a new thread for each call and saves it in the shared Pictures
 * folder under a file named by the current time. download() starts the thread and fetch() does the
 * connection, file writing and progress work; every listener call, whether progress, completion or
 * error, is posted through one main-thread handler. Any failure along the way reaches the listener
 * as an ImageError.
 */
package cn.ke51.manager.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image from a URL into the photo album (Pictures) on a worker thread, and tells
 * the listener on the main thread how it goes.
 */
public class BasicImageDownloader {

    /**
     * Used for both the connect and the read timeout, so a server that goes silent for 15 seconds
     * fails the download.
     */
    private static final int TIMEOUT_MS = 15000;

    private final OnImageLoaderListener mListener;
    /**
     * Built on the main looper whatever thread makes the downloader, so listener calls land on the
     * main thread and may touch views.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnImageLoaderListener {
        void onError(ImageError error);

        /**
         * Percent of the image downloaded so far, 0 to 100.
         */
        void onProgressChange(int percent);

        /**
         * The path of the saved image file.
         */
        void onComplete(String path);
    }

    /**
     * HTTP status and folder failures carry a null cause; I/O and runtime failures carry the
     * original exception as the cause.
     */
    public static final class ImageError extends Exception {
        ImageError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public BasicImageDownloader(OnImageLoaderListener listener) {
        mListener = listener;
    }

    /**
     * Starts the download. With displayProgress the listener hears the percent as the bytes come
     * (when the server tells the size).
     */
    public void download(final String imageUrl, final boolean displayProgress) {
        // Each call runs on its own thread, so several downloads can run at once without waiting
        // on each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = fetch(imageUrl, displayProgress);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onComplete(path);
                        }
                    });
                } catch (final ImageError error) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(error);
                        }
                    });
                }
            }
        }, "BasicImageDownloader").start();
    }

    /**
     * Any status other than 200 fails before a file is made. The extension is .png when the
     * content type mentions png and .jpg otherwise, giving names such as 1500000000000.jpg.
     */
    private String fetch(String imageUrl, boolean displayProgress) throws ImageError {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ImageError("HTTP " + code + " for " + imageUrl, null);
            }
            String contentType = connection.getContentType();
            String extension = contentType != null && contentType.contains("png") ? ".png" : ".jpg";
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new ImageError("Cannot make " + dir, null);
            }
            file = new File(dir, System.currentTimeMillis() + extension);
            // This is -1 when the server sends no length, and then no progress is reported even
            // with displayProgress.
            int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            // Starts at -1 so the first computed percent, even 0, is posted.
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (displayProgress && total > 0) {
                    // done is a long, so done * 100 does not overflow on large files; for example,
                    // 4096 of 8192 bytes gives 50. Posting only on a change sends one message per
                    // distinct percent, not one per buffer.
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onProgressChange(percent);
                            }
                        });
                    }
                }
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            if (file != null) {
                file.delete();
            }
            throw new ImageError("Cannot download " + imageUrl, e);
        } finally {
            // Runs on success and on failure, and close errors are swallowed, so a successful
            // download still returns its path.
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }
}
