/*
 * Checks MoneyInputFilter and EditInputFilter by running real edits through an EditText that holds
 * only the filter under test. Text is entered key by key with field, edited in place with type, or
 * composed through an InputConnection with compose. Each path hands the filter a different source
 * and range.
 */
package cn.ke51.manager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a typed amount may become in the amount fields (withdraw, red envelope, coupons). */
@RunWith(RobolectricTestRunner.class)
public class InputFilterTest {

    private static EditText field(InputFilter filter, String text) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{filter});
        // Appending one character at a time runs the filter once per key. So "12.345" loses only
        // the final 5, once two decimals are already there.
        for (char c : text.toCharArray()) et.append(String.valueOf(c)); // typed key by key
        return et;
    }

    private static String type(EditText et, int start, int end, String input) {
        // replace lets the filter see an edit in the middle of the text. For example, replacing
        // index 1 of "123" with "5" gives "153", and replacing it with "" deletes it.
        et.getText().replace(start, end, input);
        return et.getText().toString();
    }

    /** Typed through the keyboard's connection: the filters get the composed text as a SpannableStringBuilder. */
    private static String compose(EditText et, String input) {
        et.setSelection(et.length());
        InputConnection ic = et.onCreateInputConnection(new EditorInfo());
        // finishComposingText commits the composed text, and the filter has to refuse a point by
        // then.
        ic.setComposingText(input, 1);
        ic.finishComposingText();
        return et.getText().toString();
    }

    @Test public void moneyFilter_keepsAnAmountWithTwoDecimals() {
        assertEquals("12.5", field(new MoneyInputFilter(), "12.5").getText().toString());
        assertEquals("12.34", field(new MoneyInputFilter(), "12.345").getText().toString());
        // A second point is dropped, leaving "12.3". A lone point and a letter are dropped in the
        // same way.
        assertEquals("12.3", field(new MoneyInputFilter(), "12..3").getText().toString());
        assertEquals("", field(new MoneyInputFilter(), ".").getText().toString());
        assertEquals("12", field(new MoneyInputFilter(), "1a2").getText().toString());
        EditText et = field(new MoneyInputFilter(), "123");
        assertEquals("153", type(et, 1, 2, "5"));
        assertEquals("13", type(et, 1, 2, ""));
    }

    @Test public void editFilter_refusesLeadingZerosAndPoint() {
        // A second leading zero is refused and ".5" is then kept. For "05", only the "0" stays.
        assertEquals("0.5", field(new EditInputFilter(), "00.5").getText().toString());
        assertEquals("", field(new EditInputFilter(), ".").getText().toString());
        assertEquals("0", field(new EditInputFilter(), "05").getText().toString());
        assertEquals("1.25", field(new EditInputFilter(), "1.256").getText().toString());
        EditText et = field(new EditInputFilter(), "1.25");
        assertEquals("1.75", type(et, 2, 3, "7"));
    }

    @Test public void editFilter_refusesMoreThanTheMaximumWhereverTyped() {
        final boolean[] over = {false};
        EditInputFilter filter = new EditInputFilter().setMaxValue(200)
                .setListener(new EditInputFilter.InputListener() {
                    @Override public void overMaxValue() { over[0] = true; }
                });
        EditText et = field(filter, "12");
        // Inserting 9 at index 1 of "12" gives 192, under 200. A 9 at the front would give 9192,
        // so it is refused and overMaxValue sets the flag. Replacing everything with 200 equals
        // the maximum and is kept.
        assertEquals("192", type(et, 1, 1, "9"));
        assertEquals("192", type(et, 0, 0, "9"));
        assertTrue(over[0]);
        assertEquals("200", type(et, 0, 3, "200"));
    }

    @Test public void bothFilters_refuseASecondOrLeadingPointFromTheKeyboard() {
        // A point after "1.2" and a point into an empty field are both refused through the
        // keyboard connection, for both filters.
        assertEquals("1.2", compose(field(new MoneyInputFilter(), "1.2"), "."));
        assertEquals("1.2", compose(field(new EditInputFilter(), "1.2"), "."));
        assertEquals("", compose(field(new MoneyInputFilter(), ""), "."));
        assertEquals("", compose(field(new EditInputFilter(), ""), "."));
    }
}
