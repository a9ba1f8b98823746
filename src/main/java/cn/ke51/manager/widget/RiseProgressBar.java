/*
 * A progress bar that animates its progress from 0 up to a set percent over a duration (500 ms by
 * default), then notifies an end listener. setPercent and setDuration must be called before start.
 * The running flag makes start ignore calls while an animation is still going.
 */
package cn.ke51.manager.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RiseProgressBar extends ProgressBar {


    /**
     * 停止状态
     */
    private static final int STOPPED = 0;
    /**
     * 运行状态
     */
    private static final int RUNNING = 1;
    /**
     * 当前播放状态
     */
    private int mPlayingState = STOPPED;

    private long duration = 500;

    private EndListener mEndListener = null;

    private int percent;

    public RiseProgressBar(Context context) {
        super(context);
    }

    public RiseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RiseProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isRunning() {
        boolean running = (mPlayingState == RUNNING);
        return running;
    }

    public RiseProgressBar setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public void start() {
        if (!isRunning()) {
            mPlayingState = RUNNING;
            run();
        }
    }

    private void run() {
        // A new animator is built on each start and always begins at 0. With percent 80, an
        // animated fraction of 0.5 sets progress to 40.
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                setProgress(progress);

                // The final frame has fraction 1. The state is reset before the listener runs, so
                // the listener may call start again.
                if (animation.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;

                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }
            }
        });

        animator.start();
    }

    public void setEndListener(EndListener callback) {
        mEndListener = callback;
    }

    public void setDuration(long d) {
        duration = d;
    }

    public interface EndListener {
        void onEndFinish();
    }
}
