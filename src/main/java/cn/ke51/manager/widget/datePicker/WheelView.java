/*
 * Each draw builds a throwaway LinearLayout of adapter views around the current item and shifts it
 * by scrollingOffset. Drags feed pixel deltas to doScroll, while flings and animated moves run the
 * Scroller frame by frame through animationRunnable; all three end in justify, which animates the
 * leftover offset to zero. doScroll turns every whole item passed into a non-animated
 * setCurrentItem, so changing listeners hear each item during a scroll, not only at rest. Any
 * adapter swap or data change resets the cached item height and the offset.
 */
package cn.ke51.manager.widget.datePicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.ke51.manager.widget.datePicker.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows a few items of its adapter around the current one, which sits
 * between two lines in the middle. Dragging scrolls it, flinging spins it, a tap on an item scrolls
 * to that item, and it always comes to rest on a whole item. A cyclic wheel wraps round from the
 * last item to the first.
 */
public class WheelView extends View {

    /**
     * The measured height is this many item heights plus padding, and buildItemsLayout sizes its
     * rows from it.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for animated moves to an item and for the settling scroll in justify.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Scroll offsets this small (px) count as finished.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * ARGB values for the gradients over the top and bottom edges, fading from mostly opaque white
     * at the edge to fully transparent toward the centre.
     */
    private static final int[] SHADOWS_COLORS = {0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};

    private WheelViewAdapter viewAdapter;
    /**
     * Adapter index from 0 to count - 1; invalidateWheel pulls it back into range when the adapter
     * shrinks.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * Zero means not yet measured; getItemHeight measures it and caches it here.
     */
    private int itemHeight = 0;

    /**
     * Pixels the items are moved from the rest position; positive moves them down, toward the
     * earlier items.
     */
    private int scrollingOffset;
    /**
     * Set once a drag, fling or animated scroll starts and cleared by finishScrolling; a tap is
     * ignored while it is set.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the scroller runs the settling scroll, so animationRunnable ends with
     * finishScrolling instead of calling justify again, and doScroll's end clamp leaves that
     * scroll running.
     */
    private boolean isJustifying;

    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first row; onDraw uses it to find the current item's row.
     */
    private int firstItem;
    /**
     * Parent handed to the adapter for the sample items measured outside itemsLayout.
     */
    private final LinearLayout sampleParent;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller Y read on the previous frame. Every scroller run starts at 0, so each start resets
     * this to 0.
     */
    private int lastScrollY;
    /**
     * Sub-pixel drag distance carried over to the next onScroll. With two moves of 0.6 px the
     * first scrolls 0, the second 1, leaving 0.2.
     */
    private float pendingScroll;

    private final Paint centerPaint = new Paint();
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        sampleParent = new LinearLayout(context);
        sampleParent.setOrientation(LinearLayout.VERTICAL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector report the scrolls, flings and
                // taps of the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrollingIfNeeded();
                // distanceY is the previous y minus the current y, so a finger moving down gives a
                // positive offset, which moves the items toward the earlier ones.
                pendingScroll -= distanceY;
                int delta = (int) pendingScroll;
                pendingScroll -= delta;
                doScroll(delta);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrollingIfNeeded();
                lastScrollY = 0;
                isJustifying = false;
                // The fling starts at 0 with the finger's velocity and range limits of
                // ±Integer.MAX_VALUE, so only friction or doScroll's end clamp stops it.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                ViewCompat.postOnAnimation(WheelView.this, animationRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isScrollingPerformed) {
                    return false;
                }
                // Distance from the centre, rounded half away from zero to whole items. With h =
                // 100 and a 500 px view, a tap at y = 180 gives -70 and (-70 - 50) / 100 = -1, one
                // item up; a tap at y = 230 gives -20 and 0, no move.
                int distance = (int) e.getY() - getHeight() / 2;
                int h = getItemHeight();
                int items = (distance + (distance > 0 ? h / 2 : -h / 2)) / h;
                if (items != 0 && isValidItemIndex(currentItem + items)) {
                    setCurrentItem(currentItem + items, true);
                }
                return true;
            }
        });
        // With long press on, a finger held still before dragging would turn into a long press and
        // the detector would send no more scroll events.
        gestureDetector.setIsLongpressEnabled(false);

        centerPaint.setColor(0xFFDDDDDD);
        // Centre lines are 1 dp wide whatever the density.
        centerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
    }

    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame scrolls by the difference between the scroller's position now and on the
            // last frame.
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Within 1 px of the end the scroller is stopped early instead of running out its
            // time.
            if (running && Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                ViewCompat.postOnAnimation(WheelView.this, this);
            } else if (isJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    /**
     * The observer moves to the new adapter; invalidateWheel then keeps the current index when it
     * is still in range.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        // Only redraws; the current item and offset stay as they are.
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item, scrolling to it when animated. A cyclic wheel takes the shorter way
     * round. Out-of-range indexes wrap on a cyclic wheel and are ignored on another.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps into range, e.g. with 12 items -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        // Nothing to do only when already resting on the item with no offset.
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // The cyclic shorter way: with 12 items, moving from 11 to 0 gives -11 and the
                // other way 1, so 1 is used. On a tie the direct way is kept.
                int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                if (Math.abs(other) < Math.abs(itemsToScroll)) {
                    itemsToScroll = other;
                }
            }
            scroll(itemsToScroll, SCROLL_DURATION);
        } else {
            // A jump drops any offset; listeners are told only when the index really changes.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            if (old != currentItem) {
                notifyChangingListeners(old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so a listener can add listeners while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Scrolls by whole items, positive toward the later items.
     */
    private void scroll(int itemsToScroll, int time) {
        startScrollingIfNeeded();
        // Negative moves later items up; subtracting scrollingOffset also cancels any offset
        // already present. With h = 100, 2 items and offset 30 the distance is -230.
        int distance = -itemsToScroll * getItemHeight() - scrollingOffset;
        // Stops a running fling or scroll so the new run starts from 0 with lastScrollY.
        scroller.forceFinished(true);
        lastScrollY = 0;
        isJustifying = false;
        scroller.startScroll(0, 0, 0, distance, time);
        ViewCompat.postOnAnimation(this, animationRunnable);
    }

    private void invalidateWheel() {
        // Zero forces getItemHeight to measure the current adapter's item again.
        itemHeight = 0;
        int count = itemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        int count = itemsCount();
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    private void startScrollingIfNeeded() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
        }
    }

    private void justify() {
        // Offsets over 1 px scroll back to 0 as a settling run; smaller ones snap to 0 at once.
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            isJustifying = true;
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
            ViewCompat.postOnAnimation(this, animationRunnable);
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        isScrollingPerformed = false;
        invalidate();
    }

    /**
     * Adds the pixels to the scroll offset; each whole item passed becomes the new current item.
     */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += delta;

        // Division and remainder truncate toward zero, so passed and fixPos take the sign of the
        // offset.
        int passed = scrollingOffset / h;
        int pos = currentItem - passed;
        int fixPos = scrollingOffset % h;
        // Only a remainder past half an item moves one more item, so the item nearest the centre
        // becomes current. With h = 100 and current 5, +170 gives passed 2, item 3 and offset -30;
        // +130 gives item 4 and offset 30.
        if (Math.abs(fixPos) <= h / 2) {
            fixPos = 0;
        }
        if (isCyclic) {
            if (fixPos > 0) {
                pos--;
                passed++;
            } else if (fixPos < 0) {
                pos++;
                passed--;
            }
            pos = ((pos % count) + count) % count;
        } else {
            if (pos < 0) {
                // Scrolling past the first item keeps item 0 and none of the offset is used up, so
                // the clamp below can act.
                passed = currentItem;
                pos = 0;
            } else if (pos >= count) {
                // Scrolling past the last item keeps count - 1 and likewise keeps the whole
                // offset.
                passed = currentItem - count + 1;
                pos = count - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                passed++;
            } else if (pos < count - 1 && fixPos < 0) {
                pos++;
                passed--;
            }
        }

        // Saved first because setCurrentItem sets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        // What remains after whole items is the new offset, within half an item except at the ends
        // of a non-cyclic wheel.
        scrollingOffset = offset - passed * h;

        if (!isCyclic) {
            // Past either end the wheel is held back to one item of travel, and a fling stops.
            boolean clamped = false;
            if (currentItem == 0 && scrollingOffset > h) {
                scrollingOffset = h;
                clamped = true;
            } else if (currentItem == count - 1 && scrollingOffset < -h) {
                scrollingOffset = -h;
                clamped = true;
            }
            if (clamped && !isJustifying) {
                scroller.forceFinished(true);
            }
        }
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // Height comes from the adapter's item 0 measured without limits and is used for every
        // row.
        View sample = null;
        if (itemsCount() > 0) {
            sample = viewAdapter.getItem(0, null, sampleParent);
        }
        if (sample != null) {
            sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = sample.getMeasuredHeight();
        }
        // No item, or one with no height, gives rows of 40 dp.
        if (itemHeight <= 0) {
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    private int getSampleWidth() {
        if (itemsCount() == 0) {
            return 0;
        }
        // The widest of the first and last items stands for all of them.
        int width = 0;
        // With a single item both entries are 0 and it is measured twice.
        int[] indexes = {0, itemsCount() - 1};
        for (int index : indexes) {
            View sample = viewAdapter.getItem(index, null, sampleParent);
            if (sample == null) {
                continue;
            }
            sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, sample.getMeasuredWidth());
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSampleWidth() + getPaddingLeft() + getPaddingRight();
        // E.g. 40 px items and no padding ask for 200 px; resolveSize then applies the parent's
        // limits.
        int desiredHeight = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()),
                widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * Fills itemsLayout with the items around the current one, plus one more on each side for the
     * scroll offset, measured to this view's width.
     */
    private void buildItemsLayout() {
        int h = getItemHeight();
        // For 5 visible items half is 3; with an offset of 30 and h = 100, extra is 1, so rows run
        // from current - 4 to current + 4, nine in all.
        int half = visibleItems / 2 + 1;
        int extra = Math.abs(scrollingOffset) / h + 1;
        firstItem = currentItem - half - extra;
        int lastItem = currentItem + half + extra;

        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = firstItem; i <= lastItem; i++) {
            View view = getItemView(i);
            itemsLayout.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured and laid out by hand, since itemsLayout is never attached to the window and is
        // only drawn onto this view's canvas.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    private View getItemView(int index) {
        int count = itemsCount();
        View view = null;
        if (count > 0 && isValidItemIndex(index)) {
            // Indexes are wrapped for a cyclic wheel; out-of-range rows of a non-cyclic one get
            // the adapter's empty item.
            view = viewAdapter.getItem(((index % count) + count) % count, null, itemsLayout);
        } else if (viewAdapter != null) {
            view = viewAdapter.getEmptyItem(null, itemsLayout);
        }
        // A bare View fills any slot the adapter leaves empty, so the rows below keep their
        // places.
        return view != null ? view : new View(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() > 0) {
            buildItemsLayout();
            int h = getItemHeight();
            // Rows above the current one, minus the space that centres one row. With h = 100, a
            // 500 px view and 4 rows above, top is 200 and the current row is drawn from 200 to
            // 300.
            int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
            canvas.save();
            canvas.translate(getPaddingLeft(), -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        drawCenterLines(canvas);
        drawShadows(canvas);
    }

    private void drawCenterLines(Canvas canvas) {
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        // The two lines sit half an item above and below the centre, framing the current item.
        canvas.drawLine(0, center - offset, getWidth(), center - offset, centerPaint);
        canvas.drawLine(0, center + offset, getWidth(), center + offset, centerPaint);
    }

    private void drawShadows(Canvas canvas) {
        // Each shadow covers the space above or below the centre item; a view no taller than one
        // item gets none.
        int height = (getHeight() - getItemHeight()) / 2;
        if (height <= 0) {
            return;
        }
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            // Touches are consumed but do nothing while disabled or empty.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // A new touch stops any running fling or settling scroll and clears carried state so
            // the finger takes over from the present offset.
            scroller.forceFinished(true);
            removeCallbacks(animationRunnable);
            isJustifying = false;
            pendingScroll = 0;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A drag let go without a fling or a tap leaves the scroller idle: settle on an item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }
}
