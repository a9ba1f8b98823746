package cn.ke51.manager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Keeps values as Gson JSON files in the app's cache folder, one file per key, so screens can
 * show their last data before the network answers. All file work runs in order on one worker
 * thread: a get sees every put made before it.
 */
public class DiskCacheHelper {

    private static final String DIR_NAME = "gson_cache";
    private static final String CHARSET = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private DiskCacheHelper() {
    }

    private static File getDir(Context context) {
        return new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
    }

    private static File getFile(String key, Context context) {
        return new File(getDir(context), MD5Utils.MD5(key));
    }

    /**
     * Reads the value stored under the key on the worker thread and hands it to the callback on
     * the handler's thread (the main thread when the handler is null): null when nothing is
     * stored or the file no longer fits the type.
     */
    public static <T> void getGson(final String key, final TypeToken<T> typeToken,
                                   Handler handler, final Callback<T> callback, Context context) {
        final File file = getFile(key, context);
        final Handler callbackHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T value = read(file, typeToken);
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValue(value);
                    }
                });
            }
        });
    }

    private static <T> T read(File file, TypeToken<T> typeToken) {
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), CHARSET);
            return GsonHelper.get().fromJson(reader, typeToken.getType());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the value under the key, replacing what was there. The value is turned into JSON at
     * once, so later changes to it are not stored; the file is written on the worker thread.
     */
    public static <T> void putGson(String key, T value, TypeToken<T> typeToken, Context context) {
        final String json = GsonHelper.get().toJson(value, typeToken.getType());
        final File file = getFile(key, context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                write(file, json);
            }
        });
    }

    private static void write(File file, String json) {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File temp = new File(dir, file.getName() + ".tmp");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(temp), CHARSET);
            writer.write(json);
            writer.close();
            writer = null;
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forgets the value stored under the key.
     */
    public static void remove(String key, Context context) {
        final File file = getFile(key, context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                file.delete();
            }
        });
    }

    /**
     * Forgets every stored value, after the writes already asked for; returns when done.
     */
    public static void delete(Context context) {
        final File dir = getDir(context);
        runAndWait(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * Bytes the stored values take, once the writes already asked for are done.
     */
    public static long size(Context context) {
        final File dir = getDir(context);
        final long[] size = new long[1];
        runAndWait(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size[0] += file.length();
                    }
                }
            }
        });
        return size[0];
    }

    private static void runAndWait(Runnable task) {
        Future<?> future = EXECUTOR.submit(task);
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
