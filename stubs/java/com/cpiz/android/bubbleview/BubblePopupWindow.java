package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for cpiz's BubblePopupWindow, written from the app's calls: shows a bubble next to
 * an anchor view with its arrow pointing at the anchor's middle (ArrowDirection.Up: below the
 * anchor, Right: to its left, and so on), kept on the screen. It can close when touched, when
 * the user touches outside it, or by itself after a delay.
 */
public class BubblePopupWindow extends PopupWindow {

    private final View mContentView;
    private final BubbleStyle mBubble;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private boolean mCancelOnTouch;
    private long mCancelDelay;

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView = contentView;
        mBubble = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCancelOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return mCancelOnTouch;
            }
        });
    }

    public void setCancelOnTouch(boolean cancel) {
        mCancelOnTouch = cancel;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
    }

    /** Closes the bubble this many ms after it is shown; 0 keeps it open. */
    public void setCancelOnLater(long delay) {
        mCancelDelay = delay;
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        mBubble.setArrowDirection(direction);
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int centreX = location[0] + anchor.getWidth() / 2;
        int centreY = location[1] + anchor.getHeight() / 2;
        int x;
        int y;
        switch (direction == null ? BubbleStyle.ArrowDirection.None : direction) {
            case Left:
                x = location[0] + anchor.getWidth();
                y = centreY - h / 2;
                break;
            case Right:
                x = location[0] - w;
                y = centreY - h / 2;
                break;
            case Down:
                x = centreX - w / 2;
                y = location[1] - h;
                break;
            default:
                x = centreX - w / 2;
                y = location[1] + anchor.getHeight();
                break;
        }
        DisplayMetrics screen = anchor.getResources().getDisplayMetrics();
        x = Math.max(0, Math.min(x, screen.widthPixels - w));
        y = Math.max(0, Math.min(y, screen.heightPixels - h));
        boolean sideways = direction == BubbleStyle.ArrowDirection.Left || direction == BubbleStyle.ArrowDirection.Right;
        mBubble.setArrowPosDelta(sideways ? centreY - (y + h / 2f) : centreX - (x + w / 2f));
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
        mHandler.removeCallbacks(mDismissRunnable);
        if (mCancelDelay > 0) {
            mHandler.postDelayed(mDismissRunnable, mCancelDelay);
        }
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        super.dismiss();
    }
}
