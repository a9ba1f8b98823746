package cn.ke51.manager.component.polling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs polling tasks on the main thread, each under a tag: a task keeps running at its period
 * until it is removed; adding a task under a tag in use replaces the task there.
 */
public class PollingManager implements IPolling {
    private static PollingManager sInstance;

    private final Handler mHandler;
    private final Map<String, Runner> mTasks = new HashMap<>();

    private PollingManager(Looper looper) {
        mHandler = new Handler(looper);
    }

    public static synchronized void setup(Context context) {
        if (sInstance == null) {
            sInstance = new PollingManager(context.getMainLooper());
        }
    }

    public static synchronized PollingManager getInstance() {
        if (sInstance == null) {
            sInstance = new PollingManager(Looper.getMainLooper());
        }
        return sInstance;
    }

    /**
     * @param delay  seconds before the first run
     * @param period seconds between runs
     */
    public void addTask(String tag, int delay, int period, PollingTask task) {
        task.setDelay(delay);
        task.setPeriod(period);
        addTask(tag, task);
    }

    @Override
    public synchronized void addTask(String tag, PollingTask task) {
        removeTask(tag);
        Runner runner = new Runner(tag, task);
        mTasks.put(tag, runner);
        PollingLog.i("add task %s, delay %ds, period %ds", tag, task.getDelay(), task.getPeriod());
        mHandler.postDelayed(runner, task.getDelay() * 1000L);
    }

    @Override
    public synchronized PollingTask getTask(String tag) {
        Runner runner = mTasks.get(tag);
        return runner == null ? null : runner.task;
    }

    @Override
    public synchronized boolean removeTask(String tag) {
        Runner runner = mTasks.remove(tag);
        if (runner == null) {
            return false;
        }
        mHandler.removeCallbacks(runner);
        PollingLog.i("remove task %s", tag);
        return true;
    }

    @Override
    public synchronized void removeAllTask() {
        for (Runner runner : mTasks.values()) {
            mHandler.removeCallbacks(runner);
        }
        mTasks.clear();
        PollingLog.i("remove all tasks");
    }

    private synchronized boolean isCurrent(Runner runner) {
        return mTasks.get(runner.tag) == runner;
    }

    private class Runner implements Runnable {
        final String tag;
        final PollingTask task;

        Runner(String tag, PollingTask task) {
            this.tag = tag;
            this.task = task;
        }

        @Override
        public void run() {
            if (!isCurrent(this)) {
                return;
            }
            task.run();
            // The task may have removed itself (or been replaced) while it ran.
            if (!isCurrent(this)) {
                return;
            }
            if (task.getPeriod() > 0) {
                mHandler.postDelayed(this, task.getPeriod() * 1000L);
            } else {
                synchronized (PollingManager.this) {
                    mTasks.remove(tag);
                }
            }
        }
    }
}
