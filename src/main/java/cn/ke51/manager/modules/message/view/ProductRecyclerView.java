package cn.ke51.manager.modules.message.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The product list inside an order bubble of the chat. It takes no touches of its own, so a tap
 * anywhere on the bubble, the products included, reaches the bubble's click listener.
 */
public class ProductRecyclerView extends RecyclerView {

    public ProductRecyclerView(Context context) {
        super(context);
    }

    public ProductRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
