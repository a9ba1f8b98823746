/*
 * A white, vertically centred row with a title TextView on the left and a hidden mark ImageView
 * pinned to the right. Clicking while enabled checks the row: the mark appears, the title takes
 * the selected color, and the listener is told. A click never unchecks it; only setChecked(false)
 * does. Every constructor ends in the three-argument one, so init always builds both children.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ke51.manager.R;

public class CheckRelativeLayout extends RelativeLayout {

    private String mTitle = "";

    private int mark_image;

    private int textColor = Color.BLACK;

    private int selectColor = Color.RED;

    private boolean mCheck = false;

    private boolean mEnable = true;

    private TextView textView;

    private ImageView markImageView;

    private CheckChangeListener listener;

    public CheckRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CheckRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Reads the CheckLayout styleable by index: 1 is the title, 0 the mark drawable resource (0 if
     * absent), 2 the normal text color (black by default) and 3 the checked color (red by
     * default). The array is recycled before the children are built.
     */
    private void init (AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckLayout);
        mTitle = typedArray.getString(1);
        mark_image = typedArray.getResourceId(0,0);
        textColor = typedArray.getColor(2,Color.BLACK);
        selectColor =typedArray.getColor(3,Color.RED);
        typedArray.recycle();

        setBackgroundColor(0xffffffff);
        this.setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(getContext());

        textView .setText(mTitle);
        textView.setTextColor(textColor);
        textView.setTextSize(15);

        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(textView, textLp);

        markImageView = new ImageView(getContext());
        LayoutParams imageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        imageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        markImageView.setImageResource(mark_image);
        // The mark is made invisible rather than gone, so it still counts when the layout is
        // measured and the row's size does not change when it appears.
        markImageView.setVisibility(INVISIBLE);
        addView(markImageView, imageLp);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mEnable false, clicks are ignored. A row that is already checked stays
                // checked, and no callback fires.
                if (mEnable) {
                    setChecked(true);
                }

            }
        });
    }


    public void setChecked(boolean checked) {

        // An unchanged state returns early, so the listener fires only on a real transition.
        if (checked == mCheck) {
            return;
        }
        mCheck = checked;

        if (mCheck) {
            markImageView.setVisibility(VISIBLE);
            textView.setTextColor(selectColor);
        } else {
            markImageView.setVisibility(INVISIBLE);
            textView.setTextColor(textColor);
        }
        if (listener != null) {
            listener.onCheckedChange(mCheck);
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * This only gates clicks. setChecked still works while disabled, and the view's own enabled
     * state is left untouched.
     */
    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheckListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public interface CheckChangeListener {
        void onCheckedChange(boolean checked);
    }

}
