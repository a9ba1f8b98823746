/*
 * ACTION_DOWN snapshots the badge into a bitmap, adds a full-window DragOverlay to the root view
 * and hides the badge; ACTION_MOVE passes the finger's raw screen position to the overlay;
 * ACTION_UP or ACTION_CANCEL removes the overlay and either removes the badge and calls the
 * listener or shows it again. mOverlay and mOverlayParent are set only between a successful
 * startDrag and endDrag, and the overlay reads the outer fields mDeleteDistance and mBubbleColor.
 * The overlay works in its own coordinates, converting raw screen positions by the root's screen
 * offset.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A badge that can be dragged away with a finger. While it is dragged, a copy of it follows the
 * finger on top of the window, joined to its place by a stretching bubble. Let go far enough away
 * and the badge disappears and the listener's onDrag runs; let go nearer and it snaps back.
 */
public class DragDeleteTextView extends TextView {

    private DragCompleteListener mDragCompleteListener;

    /**
     * Read only when an overlay is created, so a new colour takes effect on the next drag.
     */
    private int mBubbleColor = Color.RED;
    /**
     * Threshold in pixels: both the delete decision on release and the drawing of the bubble
     * compare against it.
     */
    private float mDeleteDistance;

    private ViewGroup mOverlayParent;
    private DragOverlay mOverlay;

    public DragDeleteTextView(Context context) {
        super(context);
        init();
    }

    public DragDeleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragDeleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 60 dp becomes pixels for this screen, e.g. 120 px at a density of 2.
        mDeleteDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    public void setDragCompleteListener(DragCompleteListener listener) {
        mDragCompleteListener = listener;
    }

    /**
     * The colour of the bubble drawn between the badge's place and the finger.
     */
    public void setBubbleColor(int color) {
        mBubbleColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the later move events as a scroll of
                    // their own.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startDrag(event);
                // Consuming ACTION_DOWN is what makes the rest of the gesture come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Null when startDrag returned early, in which case moves are ignored.
                if (mOverlay != null) {
                    mOverlay.moveTo(event.getRawX(), event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                endDrag(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture passes false, so the badge always returns.
                endDrag(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startDrag(MotionEvent event) {
        View root = getRootView();
        // Without a ViewGroup root there is nowhere to add the overlay, and a view with no width
        // or height cannot be copied into a bitmap; the drag then never starts and the badge stays
        // visible.
        if (!(root instanceof ViewGroup) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mOverlayParent = (ViewGroup) root;
        Bitmap copy = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // The copy is drawn before the badge is hidden, so it shows the current text and
        // background.
        draw(new Canvas(copy));

        int[] location = new int[2];
        getLocationOnScreen(location);
        int[] rootLocation = new int[2];
        mOverlayParent.getLocationOnScreen(rootLocation);
        float centerX = location[0] + getWidth() / 2f;
        float centerY = location[1] + getHeight() / 2f;

        // The bubble's radius is half the shorter side, e.g. 12 px for a 40 x 24 px badge.
        mOverlay = new DragOverlay(getContext(), copy, rootLocation[0], rootLocation[1],
                centerX, centerY, Math.min(getWidth(), getHeight()) / 2f);
        mOverlayParent.addView(mOverlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Places the copy under the finger straight away rather than waiting for the first move.
        mOverlay.moveTo(event.getRawX(), event.getRawY());
        // INVISIBLE keeps the badge's space in the layout while its copy is dragged.
        setVisibility(INVISIBLE);
    }

    private void endDrag(boolean released) {
        if (mOverlay == null) {
            return;
        }
        // Measured from the badge's centre to the last finger position; endDrag(false) never
        // deletes.
        boolean farEnough = released && mOverlay.distance() > mDeleteDistance;
        mOverlayParent.removeView(mOverlay);
        mOverlay = null;
        mOverlayParent = null;
        if (farEnough) {
            // GONE also gives up the badge's space in the layout.
            setVisibility(GONE);
            if (mDragCompleteListener != null) {
                mDragCompleteListener.onDrag();
            }
        } else {
            setVisibility(VISIBLE);
        }
    }

    public interface DragCompleteListener {
        /**
         * Called once the badge was dragged far enough away and let go.
         */
        void onDrag();
    }

    /**
     * Full-window view that draws the dragged copy and the bubble joining it to its origin.
     */
    private class DragOverlay extends View {

        private final Bitmap mCopy;
        /**
         * The root's screen position, subtracted from raw screen coordinates to get the overlay's
         * local ones.
         */
        private final float mOffsetX;
        private final float mOffsetY;
        private final float mOriginX;
        private final float mOriginY;
        private final float mRadius;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private float mX;
        private float mY;

        DragOverlay(Context context, Bitmap copy, float offsetX, float offsetY, float originX,
                    float originY, float radius) {
            super(context);
            mCopy = copy;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            // The badge's centre, converted once to overlay coordinates.
            mOriginX = originX - offsetX;
            mOriginY = originY - offsetY;
            mRadius = radius;
            // Starting at the origin gives a distance of 0 until moveTo is called.
            mX = mOriginX;
            mY = mOriginY;
            mPaint.setColor(mBubbleColor);
        }

        void moveTo(float rawX, float rawY) {
            mX = rawX - mOffsetX;
            mY = rawY - mOffsetY;
            invalidate();
        }

        float distance() {
            return (float) Math.hypot(mX - mOriginX, mY - mOriginY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float distance = distance();
            // Past the threshold only the copy is drawn, showing that letting go will delete; a
            // distance of 0 is skipped because sin and cos below divide by it.
            if (distance < mDeleteDistance && distance > 0) {
                // The anchor shrinks as the finger moves away, and a curved neck joins the two.
                float anchorRadius = mRadius * (1 - distance / mDeleteDistance * 0.7f);
                // The anchor shrinks to 30% of the radius at the threshold: with radius 12 and the
                // finger halfway there it is 12 x (1 - 0.35) = 7.8.
                canvas.drawCircle(mOriginX, mOriginY, anchorRadius, mPaint);
                // Sine and cosine of the direction from origin to finger; (-sin, cos) and (sin,
                // -cos) point sideways from it, giving each circle's two edge points for the neck.
                float sin = (mY - mOriginY) / distance;
                float cos = (mX - mOriginX) / distance;
                float midX = (mOriginX + mX) / 2;
                float midY = (mOriginY + mY) / 2;
                mPath.reset();
                // The outline goes from one side of the anchor, curves through the midpoint to the
                // same side of the finger's circle, crosses it, and curves back; with both curves
                // pulled to the midpoint the neck narrows in the middle.
                mPath.moveTo(mOriginX - anchorRadius * sin, mOriginY + anchorRadius * cos);
                mPath.quadTo(midX, midY, mX - mRadius * sin, mY + mRadius * cos);
                mPath.lineTo(mX + mRadius * sin, mY - mRadius * cos);
                mPath.quadTo(midX, midY, mOriginX + anchorRadius * sin, mOriginY - anchorRadius * cos);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
            }
            // Drawn last and centred on the finger, so the copy covers the bubble's far end.
            canvas.drawBitmap(mCopy, mX - mCopy.getWidth() / 2f, mY - mCopy.getHeight() / 2f, null);
        }
    }
}
