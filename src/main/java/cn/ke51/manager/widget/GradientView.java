/*
 * Draws a fixed eight-stop gradient bar with a ring marker, and maps touch positions to colours.
 * onSizeChanged sets up the bar rectangle and its shader, and onDraw paints both from mBarRect and
 * mPosition. onTouchEvent and setColor both move mPosition, and colorAt turns a 0..1 position into
 * the colour the shader shows there. The listener hears only of colour changes made by touch, and
 * only when the colour differs from the one held in mColor.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar to pick a text colour from: black on the left, the hues from red round
 * to magenta in the middle, white on the right. Touching or dragging on it moves the marker and
 * reports the colour under it.
 */
public class GradientView extends View {

    /**
     * The bar's stops, evenly spaced from left to right.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.WHITE};

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();

    /**
     * Marker position along the bar, 0..1.
     */
    private float mPosition = 0f;
    /**
     * Last colour reported or set; touch events compare against it, so a drag that stays within
     * one colour calls the listener once.
     */
    private int mColor = Color.BLACK;

    private OnColorChangedListener mListener;

    public GradientView(Context context) {
        super(context);
        init();
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        mMarkerPaint.setStrokeWidth(dp(2));
        mMarkerPaint.setColor(Color.WHITE);
        mMarkerPaint.setShadowLayer(dp(1), 0, 0, Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for a 32dp bar area plus vertical padding; resolveSize keeps an exact height given
        // by the parent and caps this one under an at-most spec.
        int desiredHeight = (int) dp(32) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 8dp inset leaves room between the bar and the view's edges for the marker ring,
        // which is larger than the bar.
        float inset = dp(8);
        mBarRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
        // The shader runs from the bar's left edge to its right edge with evenly spaced stops, so
        // the colour drawn at a point matches colorAt of that point's fraction of the bar width.
        mBarPaint.setShader(new LinearGradient(mBarRect.left, 0, mBarRect.right, 0, COLORS, null,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the bar height as the corner radius gives round ends; the marker ring is 3dp
        // wider than that.
        float radius = mBarRect.height() / 2;
        canvas.drawRoundRect(mBarRect, radius, radius, mBarPaint);
        float x = mBarRect.left + mPosition * mBarRect.width();
        canvas.drawCircle(x, mBarRect.centerY(), radius + dp(3), mMarkerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width means the view has not been laid out yet, and the position below would
        // divide by zero.
        if (!isEnabled() || mBarRect.width() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once the finger is down on
                // the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: a touch at the bar's middle gives 0.5, which colorAt turns into a
                // green-cyan blend (0, 255, 128); touches past either end clamp to 0 or 1.
                float position = (event.getX() - mBarRect.left) / mBarRect.width();
                mPosition = Math.max(0f, Math.min(1f, position));
                int color = colorAt(mPosition);
                invalidate();
                if (color != mColor) {
                    mColor = color;
                    if (mListener != null) {
                        mListener.onColorChanged(this, color);
                    }
                }
                return true;
            // Other actions, such as cancel, are consumed without moving the marker.
            default:
                return true;
        }
    }

    /**
     * Moves the marker to the place on the bar nearest to the colour. It does not call the
     * listener.
     */
    public void setColor(int color) {
        // mColor keeps the exact colour passed in, not the nearest colour found on the bar.
        mColor = color;
        // Searches 257 evenly spaced positions from 0 to 1 inclusive for the smallest squared RGB
        // distance; on a tie the leftmost position wins because the test is strict. Example: white
        // matches exactly only at position 1.
        float best = 0f;
        int bestDistance = Integer.MAX_VALUE;
        // 256 samples along the bar are plenty for a colour chosen from it.
        for (int i = 0; i <= 256; i++) {
            float position = i / 256f;
            int sample = colorAt(position);
            int dr = Color.red(sample) - Color.red(color);
            int dg = Color.green(sample) - Color.green(color);
            int db = Color.blue(sample) - Color.blue(color);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        mPosition = best;
        invalidate();
    }

    private static int colorAt(float position) {
        // Scales the position onto the seven segments between the eight stops. Example: 0.25 gives
        // 1.75, which is segment 1 from red to yellow at fraction 0.75, so the result is (255,
        // 191, 0).
        float scaled = position * (COLORS.length - 1);
        int index = (int) Math.floor(scaled);
        // Position 1 scales to 7, the last stop; returning it here keeps index + 1 inside the
        // array.
        if (index >= COLORS.length - 1) {
            return COLORS[COLORS.length - 1];
        }
        float fraction = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        // Each channel is blended linearly and rounded, and the result is fully opaque.
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /**
     * Converts density-independent pixels to pixels for this screen.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnColorChangedListener {
        void onColorChanged(GradientView view, int color);
    }
}
