package cn.ke51.manager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * The day part "yyyy-MM-dd" of a server time: of a date-time such as "2017-05-03 12:30:00",
     * or of a Unix time in seconds or milliseconds. Null gives "", and any other text is
     * returned as it is.
     */
    public static String getSimpleDate(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        String trimmed = time.trim();
        if (trimmed.matches("\\d{4}-\\d{1,2}-\\d{1,2}([ T].*)?")) {
            int end = trimmed.indexOf(' ');
            if (end < 0) {
                end = trimmed.indexOf('T');
            }
            return end < 0 ? trimmed : trimmed.substring(0, end);
        }
        if (trimmed.matches("\\d{9,13}")) {
            long value = Long.parseLong(trimmed);
            long millis = trimmed.length() > 10 ? value : value * 1000;
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
        }
        return time;
    }
}
