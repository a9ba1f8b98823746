/*
 * Wires the keys of view_money_sk to two callbacks. init inflates the layout into this vertical
 * LinearLayout and makes the view the click listener of every key. onClick then sorts each click
 * by view id into a digit, a NumActionType or the OK action. Either listener may be unset, and the
 * events meant for a missing listener are dropped.
 */
package cn.ke51.manager.modules.scan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.ke51.manager.R;

/**
 * The keypad of the amount screen: digits 0-9, the point, delete, + and = go to the
 * MoneySKTextViewListener (which types them into a MoneyTextView), and 确定 to the
 * MoneySKGlobalActionListener. Before 确定 is reported, a sum still being typed is worked out (an
 * EQUAL goes to the text listener first), so the amount is a single number when 确定 is handled.
 */
public class MoneySKView extends LinearLayout implements View.OnClickListener {

    public enum NumActionType {
        DOT, BACKSPACE, ADD, EQUAL
    }

    public enum GlobalActionType {
        OK
    }

    public interface MoneySKTextViewListener {
        void clickNum(int n);

        void clickNumAction(NumActionType numActionType);
    }

    public interface MoneySKGlobalActionListener {
        void clickGlobalAction(GlobalActionType globalActionType);
    }

    /**
     * The position in this array is the digit: init stores each index as the key's tag, so
     * sk_num_7, at index 7, later reports clickNum(7).
     */
    private static final int[] NUM_KEY_IDS = {R.id.sk_num_0, R.id.sk_num_1, R.id.sk_num_2, R.id.sk_num_3,
            R.id.sk_num_4, R.id.sk_num_5, R.id.sk_num_6, R.id.sk_num_7, R.id.sk_num_8, R.id.sk_num_9};

    private MoneySKTextViewListener mTextViewListener;
    private MoneySKGlobalActionListener mGlobalActionListener;

    public MoneySKView(Context context) {
        super(context);
        init(context);
    }

    public MoneySKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoneySKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs init, and each id listed here must exist in view_money_sk, or the
     * setOnClickListener call throws NullPointerException.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_money_sk, this, true);
        for (int i = 0; i < NUM_KEY_IDS.length; i++) {
            View key = findViewById(NUM_KEY_IDS[i]);
            key.setTag(i);
            key.setOnClickListener(this);
        }
        findViewById(R.id.sk_dot).setOnClickListener(this);
        findViewById(R.id.sk_backspace).setOnClickListener(this);
        findViewById(R.id.sk_add).setOnClickListener(this);
        findViewById(R.id.sk_equal).setOnClickListener(this);
        findViewById(R.id.sk_ok).setOnClickListener(this);
    }

    public void setMoneySKTextViewListener(MoneySKTextViewListener listener) {
        mTextViewListener = listener;
    }

    public void setMoneySKGlobalActionListener(MoneySKGlobalActionListener listener) {
        mGlobalActionListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // OK is handled before the null check below, so it still reaches the global listener when
        // no text listener is set.
        if (id == R.id.sk_ok) {
            if (mTextViewListener != null) {
                mTextViewListener.clickNumAction(NumActionType.EQUAL);
            }
            if (mGlobalActionListener != null) {
                mGlobalActionListener.clickGlobalAction(GlobalActionType.OK);
            }
            return;
        }
        // Every other key only feeds the text listener, so without one these clicks do nothing.
        if (mTextViewListener == null) {
            return;
        }
        if (id == R.id.sk_dot) {
            mTextViewListener.clickNumAction(NumActionType.DOT);
        } else if (id == R.id.sk_backspace) {
            mTextViewListener.clickNumAction(NumActionType.BACKSPACE);
        } else if (id == R.id.sk_add) {
            mTextViewListener.clickNumAction(NumActionType.ADD);
        } else if (id == R.id.sk_equal) {
            mTextViewListener.clickNumAction(NumActionType.EQUAL);
        } else if (v.getTag() instanceof Integer) {
            mTextViewListener.clickNum((Integer) v.getTag());
        }
    }
}
