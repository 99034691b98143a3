/*
 * Converts between the server's UTC ISO-8601 text, Date objects and the local text the pickers
 * produce. parseDateWithOffset normalises a matched date-time into one strict SimpleDateFormat
 * input, and the other conversions build on it or on utcFormat. utcFormat hands out a new UTC
 * formatter on each call, so none is shared between threads.
 */
package aero.unifly.android.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ISO-8601 helpers for the server's date-times. The app writes "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC
 * and reads date-times with or without fractional seconds, with "Z" or a numeric offset.
 */
public class DateUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String MILLIS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String PICKER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String PICKER_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Date, time, optional fraction, optional "Z" or offset (+hh:mm, +hhmm or +hh).
     */
    private static final Pattern ISO_DATE_TIME = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})[T ](\\d{2}:\\d{2}:\\d{2})(?:\\.(\\d+))?(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    /**
     * Now, in the server format.
     */
    public static String currentUtcTimestamp() {
        return utcFormat(SERVER_FORMAT).format(new Date());
    }

    /**
     * Parses an ISO-8601 date-time such as "2017-06-01T10:15:30Z", "2017-06-01T12:15:30+02:00"
     * or "2017-06-01T10:15:30.123+0000". Without an offset the time is taken as UTC.
     */
    public static Date parseDateWithOffset(String dateTime) throws ParseException {
        // Surrounding whitespace is ignored; a null argument throws NullPointerException here.
        Matcher matcher = ISO_DATE_TIME.matcher(dateTime.trim());
        if (!matcher.matches()) {
            throw new ParseException("Unparseable date: \"" + dateTime + "\"", 0);
        }
        // The fraction is padded and cut to exactly three digits: .5 becomes 500 ms and .123456
        // becomes 123, so digits past milliseconds are dropped, not rounded.
        String fraction = matcher.group(3) == null ? "000" : (matcher.group(3) + "00").substring(0, 3);
        String offset = matcher.group(4);
        if (offset == null || offset.equals("Z")) {
            offset = "+0000";
        } else {
            // Offsets become the RFC 822 form that the Z pattern reads: +02:00 and +02 both become
            // +0200.
            offset = offset.replace(":", "");
            if (offset.length() == 3) {
                offset = offset + "00";
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 or hour 25 instead of
        // rolling them over.
        format.setLenient(false);
        // A space between date and time is accepted by the pattern and replaced by T here.
        return format.parse(matcher.group(1) + "T" + matcher.group(2) + "." + fraction + offset);
    }

    /**
     * The same instant without its milliseconds.
     */
    public static Date truncateToSeconds(Date date) {
        // floorMod keeps the result at or before the instant for negative times too: -1500 ms
        // becomes -2000, not -1000.
        return new Date(date.getTime() - Math.floorMod(date.getTime(), 1000L));
    }

    /**
     * A picker's local "yyyy-MM-dd HH:mm" as a UTC timestamp in the server format.
     */
    public static String toGmtTimestamp(String localDateTime) throws ParseException {
        // Parsed in the device's default time zone, so at UTC+2 a picked 12:15 comes out as
        // 10:15:00Z.
        Date date = new SimpleDateFormat(PICKER_DATE_TIME_FORMAT, Locale.US).parse(localDateTime);
        return utcFormat(SERVER_FORMAT).format(date);
    }

    /**
     * A date ("yyyy-MM-dd", taken as UTC midnight) or an ISO date-time as
     * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". Text that is neither is returned unchanged.
     */
    public static String toIsoDateTimeMillis(String date) {
        try {
            return utcFormat(MILLIS_FORMAT).format(parseDateWithOffset(date));
        } catch (ParseException notDateTime) {
            try {
                // Second attempt: a bare date, read as UTC midnight, giving a time of
                // 00:00:00.000Z.
                return utcFormat(MILLIS_FORMAT).format(utcFormat(PICKER_DATE_FORMAT).parse(date));
            } catch (ParseException notDate) {
                return date;
            }
        }
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
