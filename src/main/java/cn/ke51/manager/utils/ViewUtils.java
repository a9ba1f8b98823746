package cn.ke51.manager.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ke51.manager.widget.ballslogan.BallRectangleView;

/**
 * Small helpers for views: inflating list rows, fading views in and out, and the loading layout.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Inflates a layout with the parent's layout params but does not attach it, as a list row
     * needs.
     */
    public static View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    private static int getShortAnimTime(View view) {
        return view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Makes the view visible and raises its alpha from transparent to opaque.
     */
    public static void fadeIn(View view) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
        }
        view.animate()
                .alpha(1)
                .setDuration(getShortAnimTime(view))
                .setListener(null)
                .start();
    }

    /**
     * Lowers the view's alpha to transparent, then sets it GONE and restores its alpha.
     */
    public static void fadeOut(final View view) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate()
                .alpha(0)
                .setDuration(getShortAnimTime(view))
                .setListener(new AnimatorListenerAdapter() {
                    private boolean mCanceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCanceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mCanceled) {
                            view.setVisibility(View.GONE);
                            view.setAlpha(1);
                        }
                    }
                })
                .start();
    }

    /**
     * Shows the loading layout and its ball animation while loading, and hides both after.
     */
    public static void setBallRectangleViewVisibleOrGone(View loadStateLayout,
                                                         BallRectangleView ballRectangleView,
                                                         boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        ballRectangleView.setVisibility(visibility);
        loadStateLayout.setVisibility(visibility);
    }
}
