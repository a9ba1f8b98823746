package cn.ke51.manager.modules.shopAuth.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks on numbers typed or scanned by the user: whether a string is all digits, and whether a
 * number is a valid mainland Chinese resident ID number.
 */
public class IdCardCheckUtil {

    /** Weights of the first 17 digits of an 18-digit ID number, for its check digit. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** The check digit for each remainder (weighted sum mod 11). */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** The province codes an ID number can start with. */
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82};

    private IdCardCheckUtil() {
    }

    /**
     * @return true when the string is one or more digits 0-9, such as "28123456"
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks an ID number of 15 digits (the old form) or 18 characters (17 digits and a check
     * character, a digit or X): its length, digits, province, date of birth and, for 18, the check
     * character.
     *
     * @return "" when the number is valid, else a message saying what is wrong with it
     */
    public static String IDCardValidate(String idCard) {
        String id = idCard == null ? "" : idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!isNumeric(body)) {
            return "身份证号码15位应全为数字，18位除最后一位外应全为数字";
        }
        if (id.length() == 18) {
            char last = id.charAt(17);
            if (!(last >= '0' && last <= '9') && last != 'X') {
                return "身份证号码最后一位应为数字或X";
            }
        }

        int province = Integer.parseInt(id.substring(0, 2));
        boolean provinceKnown = false;
        for (int code : PROVINCE_CODES) {
            if (code == province) {
                provinceKnown = true;
                break;
            }
        }
        if (!provinceKnown) {
            return "身份证地区编码错误";
        }

        // The old 15-digit form writes the year of birth with two digits, in the 1900s.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        if (month < 1 || month > 12) {
            return "身份证出生月份无效";
        }
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        if (day < 1 || day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证出生日期无效";
        }
        Calendar now = Calendar.getInstance();
        GregorianCalendar born = new GregorianCalendar(year, month - 1, day);
        if (year < 1900 || born.after(now)) {
            return "身份证出生日期不在有效范围内";
        }

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证号码校验位错误，不是有效的身份证号码";
            }
        }
        return "";
    }
}
