package com.dalnobex.event.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses and formats date strings. The server and the database keep dates as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtil {

    private static final String SERVICE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final DateTimeUtil instance = new DateTimeUtil();

    public static DateTimeUtil getInstance() {
        return instance;
    }

    public Date parseDate(String date, String format) throws ParseException {
        if (date == null) {
            throw new ParseException("No date", 0);
        }
        return new SimpleDateFormat(format).parse(date);
    }

    public String formatDate(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public String formatCurrentDate(String format) {
        return formatDate(format, System.currentTimeMillis());
    }

    /**
     * Rewrites a date from one pattern to another, e.g. "2019-03-05" with "yyyy-MM-dd" to
     * "dd MMM yyyy" gives "05 Mar 2019". Returns null when the date is null or does not parse.
     */
    public String convertDate(String date, String fromFormat, String toFormat) {
        try {
            return formatDate(toFormat, parseDate(date, fromFormat).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    public String convertServiceDate(String date, String toFormat) {
        return convertDate(date, SERVICE_FORMAT, toFormat);
    }

    /**
     * Orders two dates in the given pattern, earliest first. A date that does not parse counts as
     * equal, so the order is left as it was.
     */
    public int compareDates(String date1, String date2, String format) {
        try {
            return parseDate(date1, format).compareTo(parseDate(date2, format));
        } catch (ParseException e) {
            return 0;
        }
    }
}
