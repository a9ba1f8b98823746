/*
 * A button that, when clicked, runs the caller's click listener, disables itself and shows a
 * countdown in seconds, then restores the before-text when it runs out. A java.util.Timer on a
 * background thread posts a message each second to the Handler, which updates the text on the
 * Handler's thread and decrements time. onDestroy and onCreate save and resume the countdown
 * through a static map shared by every instance.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimeButton extends Button implements View.OnClickListener {

    // 保存
    private static Map<String, Long> map = new HashMap<String, Long>();
    // 默认60秒
    private long length = 60 * 1000;
    private String textafter = "秒";

    private String textbefore = "重新获取";

    private final String TIME = "time";

    private final String CTIME = "ctime";

    private OnClickListener mOnclickListener;

    private Timer t;

    private TimerTask tt;

    private long time;

    /**
     * With the default 60000 ms, the ticks show 60 down to 0. After showing 0, time becomes -1000
     * and the button resets, about 60 s after the click.
     */
    Handler han = new Handler() {
        public void handleMessage(Message msg) {
            setText(time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                resetCountDownTimeButton(textbefore);
            }
        }
    };

    public CountDownTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CountDownTimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void resetCountDownTimeButton(String text) {
        setEnabled(true);
        setText(text);
        clearTimer();
    }

    /**
     * Reloads time from length, so a changed length applies only to the next countdown. A fresh
     * Timer and task are needed because a cancelled Timer cannot be scheduled again.
     */
    private void initTimer() {

        time = length;
        t = new Timer();
        tt = new TimerTask() {

            @Override
            public void run() {
                han.sendEmptyMessage(1);

            }
        };
    }

    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
        }
        tt = null;

        if (t != null) {
            t.cancel();
        }
        t = null;
    }

    /**
     * The constructors register the button itself, and that goes to the real listener. Any other
     * listener is kept and called from onClick before the countdown starts.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof CountDownTimeButton) {
            super.setOnClickListener(l);
        } else {
            mOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {

        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }

        initTimer();
        setText(time / 1000 + textafter);
        setEnabled(false);
        t.schedule(tt, 0, 1000);
    }

    /**
     * 在Activity或Fragment销毁时调用，保存剩余时间
     */
    public void onDestroy() {

        map.put(TIME, time);
        map.put(CTIME, System.currentTimeMillis());
        clearTimer();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            return;
        }
        if (map.size() <= 0) {
            return;
        }

        // Elapsed wall time minus the saved remaining time. For example, 30000 ms saved and
        // reopened 10000 ms later gives -20000, so the countdown resumes at 20 s. A positive
        // result means it would already have finished.
        long time = System.currentTimeMillis() - map.get(CTIME) - map.get(TIME);
        // Cleared so that a saved countdown is restored only once.
        map.clear();
        if (time > 0) {
            return;
        }
        initTimer();
        this.time = Math.abs(time);
        t.schedule(tt, 0, 1000);
        setText(this.time / 1000 + textafter);
        setEnabled(false);

    }

    /**
     * 设置计时之后的文字
     */
    public CountDownTimeButton setTextAfter(String text1) {
        this.textafter = text1;
        return this;
    }

    /**
     * 设置计时之前的文字
     */
    public CountDownTimeButton setTextBefore(String text0) {
        this.textbefore = text0;
        setText(textbefore);
        return this;
    }

    /**
     * 设置到计时长度
     *
     */
    public CountDownTimeButton setLength(long length) {
        this.length = length;
        return this;
    }

}
