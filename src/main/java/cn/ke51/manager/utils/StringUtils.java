package cn.ke51.manager.utils;

import java.security.SecureRandom;
import java.util.Random;

public class StringUtils {

    private static final String RANDOM_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new SecureRandom();

    /**
     * What getType finds in a string.
     */
    private static final int TYPE_NOT_NUMBER = 0;
    private static final int TYPE_INTEGER = 1;
    private static final int TYPE_DECIMAL = 2;

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * A string of the given length made of random letters and digits, such as a request nonce.
     */
    public static String getRandomStr(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * 1 when the value parses as an int (such as "12" or "-3"), 2 when it parses as a number with
     * a fraction or too large for an int (such as "12.50"), otherwise 0 (null, empty, or text such
     * as "12元" or " 12").
     */
    public static int getType(String value) {
        if (isEmpty(value)) {
            return TYPE_NOT_NUMBER;
        }
        try {
            Integer.parseInt(value);
            return TYPE_INTEGER;
        } catch (NumberFormatException e) {
            // not an int; try a decimal below
        }
        try {
            float number = Float.parseFloat(value);
            // Float.parseFloat also takes "NaN", "Infinity" and a trailing f or d.
            if (Float.isNaN(number) || Float.isInfinite(number)
                    || !value.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
                return TYPE_NOT_NUMBER;
            }
            return TYPE_DECIMAL;
        } catch (NumberFormatException e) {
            return TYPE_NOT_NUMBER;
        }
    }
}
