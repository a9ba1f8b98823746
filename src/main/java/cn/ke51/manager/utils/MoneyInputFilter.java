/*
 * Limits money input to digits and points. filter compares the inserted text with the current
 * text. It returns an empty string to reject the input, the source to accept it, or the replaced
 * span of the current text so nothing changes. A lone point is refused when the field is empty or
 * already holds a point, and typing more than two places past an existing point is held back.
 */
package cn.ke51.manager.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyInputFilter implements InputFilter {
    /**
     * Places allowed after the point, compared with the distance from the existing point to the
     * end of the replaced span.
     */
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion; returning an empty string lets it remove the selected
            // text.
            return "";
        }

        String finalText = sourceText;

        Matcher matcher = mPattern.matcher(source);

        if (destText.contains(POINTER)) { // 已经有小数点了
            if (!matcher.matches() || POINTER.equals(sourceText)) {
                return "";
            }

            // With dest "12.34" (point at index 2), typing at the end gives dend 5 and 5 - 2 = 3,
            // over the limit, so the branch below keeps the text. Typing before the point gives a
            // negative distance and is accepted.
            if (dend - destText.indexOf(POINTER) <= POINTER_LENGTH) {
                return finalText;
            } else {
                // Returns the span being replaced, so the text stays as it was; for a plain
                // insertion that span is empty.
                return dest.subSequence(dstart, dend);
            }

        } else { // 没有小数点
            if (!matcher.matches()) {
                return "";
            }

            // A point is refused only into an empty field; typed into "12" it is accepted.
            if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                return "";
            }

            return finalText;
        }
    }
}
