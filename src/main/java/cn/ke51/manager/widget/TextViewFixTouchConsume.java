package cn.ke51.manager.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView for HTML with links inside a clickable list row. A plain LinkMovementMethod makes the
 * TextView take every touch, so row clicks and long presses outside the links stop working. Here a
 * touch is only consumed when it lands on a link.
 */
public class TextViewFixTouchConsume extends TextView {

    /**
     * Set by the movement method for the touch now being handled: true when it hit a link.
     */
    private boolean mLinkHit;

    /**
     * With its own long-click listener the view keeps the touches it needs for the long press.
     */
    private boolean mHasLongClickListener;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the HTML with its links clickable.
     */
    public void setTextViewHTML(String html) {
        CharSequence text = Html.fromHtml(html == null ? "" : html);
        setText(text, BufferType.SPANNABLE);
        setMovementMethod(LocalLinkMovementMethod.getInstance());
        // The movement method makes the view focusable; taps outside links stay with the row.
        setFocusable(false);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        mHasLongClickListener = l != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLinkHit = false;
        boolean result = super.onTouchEvent(event);
        if (getMovementMethod() instanceof LocalLinkMovementMethod) {
            return mLinkHit || (mHasLongClickListener && result);
        }
        return result;
    }

    /**
     * Runs a ClickableSpan under the finger on ACTION_UP and reports through mLinkHit whether the
     * touch was on a link. Any other touch is left for the parent.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0 || x > layout.getLineRight(line)) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0]));
            }
            if (widget instanceof TextViewFixTouchConsume) {
                ((TextViewFixTouchConsume) widget).mLinkHit = true;
            }
            return true;
        }
    }

    /**
     * Told which link was tapped.
     */
    public interface UrlClickListener {
        void onUrlClick(String url);
    }
}
