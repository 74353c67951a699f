package au.com.synotix.ui.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and duration texts. The server's date-times are "yyyy-MM-dd'T'HH:mm:ss" and its dates
 * "yyyy-MM-dd", both in the device's time zone. Times held in the app are epoch milliseconds.
 */
public class DateUtils {

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private static final String SERVER_DATE = "yyyy-MM-dd";

    private static final String DISPLAY_DATE = "dd/MM/yyyy";

    private static final String DISPLAY_DATE_TIME = "dd/MM/yyyy HH:mm";

    private DateUtils() {
    }

    /**
     * Milliseconds as a server date-time, e.g. "2024-03-05T14:30:00". Null gives null.
     */
    public static String toDateTimeString(Long millis) {
        return format(millis, SERVER_DATE_TIME);
    }

    /**
     * Milliseconds as a server date, e.g. "2024-03-05". Null gives null.
     */
    public static String toDateString(Long millis) {
        return format(millis, SERVER_DATE);
    }

    /**
     * The current time as a server date-time.
     */
    public static String getCurrentDateTime() {
        return toDateTimeString(System.currentTimeMillis());
    }

    /**
     * Reads a server date-time into milliseconds. Null, or text that does not start with a server
     * date-time, gives null.
     */
    public static Long convertDate(String text) {
        Date date = parse(text, SERVER_DATE_TIME);
        return date != null ? date.getTime() : null;
    }

    /**
     * The date part of a server date or date-time as "yyyy-MM-dd", so "2024-03-05T14:30:00" gives
     * "2024-03-05" and "2024-03-05" gives itself. Null gives "", and text that does not start with
     * a date is returned as it is.
     */
    public static String formatDate(String text) {
        Date date = parse(text, SERVER_DATE);
        return date != null ? format(date.getTime(), SERVER_DATE) : text == null ? "" : text;
    }

    /**
     * A server date-time as the history table shows it, "dd/MM/yyyy HH:mm"; a server date alone
     * gives "dd/MM/yyyy". Null gives "", and other text is returned as it is.
     */
    public static String formatHistoryDate(String text) {
        Date date = parse(text, SERVER_DATE_TIME);
        if (date != null) {
            return format(date.getTime(), DISPLAY_DATE_TIME);
        }
        date = parse(text, SERVER_DATE);
        return date != null ? format(date.getTime(), DISPLAY_DATE) : text == null ? "" : text;
    }

    /**
     * Milliseconds as the date shown on screen, "dd/MM/yyyy". Null gives "".
     */
    public static String formatDisplayDate(Long millis) {
        String text = format(millis, DISPLAY_DATE);
        return text != null ? text : "";
    }

    /**
     * A duration in milliseconds as "mm:ss", e.g. 95000 gives "01:35". Negative gives "00:00".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * How far current is through total, as a whole percent from 0 to 100. A total of 0 or less
     * gives 0.
     */
    public static int getProgressPercentage(long current, long total) {
        if (total <= 0L) {
            return 0;
        }
        long percent = current * 100L / total;
        return (int) Math.max(0L, Math.min(100L, percent));
    }

    /**
     * The position in milliseconds that a percent progress stands for within totalMillis.
     */
    public static int progressToPosition(int progress, int totalMillis) {
        return (int) ((long) progress * totalMillis / 100L);
    }

    private static String format(Long millis, String pattern) {
        if (millis == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * Reads the start of text in the pattern; what follows it (seconds' fractions, a zone) is
     * ignored. Null or text in another form gives null.
     */
    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
