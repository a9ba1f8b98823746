package cn.ke51.manager.modules.scan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * The amount typed on MoneySKView's keys. Its text is the amount in yuan as typed ("12.5"), or
 * while amounts are being added, the sum still to be worked out ("12.5+3"); clickEqual replaces a
 * sum by its total. Each amount has at most {@link #MAX_INTEGER_DIGITS} digits before the point and
 * two after it, no leading zeros ("0" then "5" gives "5"), and a point typed first becomes "0.".
 * After a total, a digit or a point starts a new amount, while + adds to the total.
 */
public class MoneyTextView extends TextView {

    /** Up to 999999.99 yuan in one amount. */
    public static final int MAX_INTEGER_DIGITS = 6;
    private static final int MAX_DECIMAL_DIGITS = 2;
    private static final char ADD = '+';
    private static final char DOT = '.';

    /** Set when the text is a total just worked out by clickEqual. */
    private boolean mShowingTotal;

    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Types a digit ("0" to "9") at the end of the amount being typed.
     */
    public void clickNum(String num) {
        String text = startNewAmountAfterTotal();
        String amount = currentAmount(text);
        int dot = amount.indexOf(DOT);
        if (dot >= 0) {
            if (amount.length() - dot - 1 >= MAX_DECIMAL_DIGITS) {
                return;
            }
            setText(text + num);
        } else if ("0".equals(amount)) {
            // "0" followed by a digit is that digit
            setText(text.substring(0, text.length() - 1) + num);
        } else if (amount.length() < MAX_INTEGER_DIGITS) {
            setText(text + num);
        }
    }

    /**
     * Types the decimal point, once per amount; on an empty amount it types "0.".
     */
    public void clickDot() {
        String text = startNewAmountAfterTotal();
        String amount = currentAmount(text);
        if (amount.indexOf(DOT) >= 0) {
            return;
        }
        setText(amount.length() == 0 ? text + "0." : text + DOT);
    }

    /**
     * Deletes the last character typed.
     */
    public void delStr() {
        mShowingTotal = false;
        String text = getText().toString();
        if (text.length() > 0) {
            setText(text.substring(0, text.length() - 1));
        }
    }

    /**
     * Starts another amount to add to what is there. Nothing happens on an empty text or right
     * after another +; a point left at the end of the last amount is dropped ("12." gives "12+").
     */
    public void clickAdd() {
        mShowingTotal = false;
        String text = getText().toString();
        if (text.length() == 0) {
            return;
        }
        char last = text.charAt(text.length() - 1);
        if (last == ADD) {
            return;
        }
        if (last == DOT) {
            text = text.substring(0, text.length() - 1);
        }
        setText(text + ADD);
    }

    /**
     * Replaces a sum ("12.5+3") by its total ("15.5"), with no trailing zeros after the point. A
     * text that is a single amount is left as it is.
     */
    public void clickEqual() {
        String text = getText().toString();
        if (text.indexOf(ADD) < 0) {
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (String amount : text.split("\\+")) {
            if (amount.length() == 0 || ".".equals(amount)) {
                continue;
            }
            total = total.add(new BigDecimal(amount));
        }
        String result = total.setScale(MAX_DECIMAL_DIGITS, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        setText(result);
        mShowingTotal = true;
    }

    /**
     * @return the text, emptied first when it is a total that a new amount replaces
     */
    private String startNewAmountAfterTotal() {
        if (mShowingTotal) {
            mShowingTotal = false;
            setText("");
        }
        return getText().toString();
    }

    /** The amount being typed: what follows the last +. */
    private static String currentAmount(String text) {
        return text.substring(text.lastIndexOf(ADD) + 1);
    }
}
