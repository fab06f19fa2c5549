/*
 * Converts "HH:mm" 24-hour strings into display pieces: a full "hh:mm a" time, the 24- or 12-hour
 * hour, the minute, or the AM/PM marker. Each method parses with inputPattern and formats with its
 * own pattern, creating new SimpleDateFormat objects per call and storing them in shared static
 * fields. On a ParseException a method prints the stack trace and returns its input unchanged.
 */
package com.calbenex.auto.azan;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeFormatter {

    static String displayPattern = "hh:mm a";
    static String inputPattern = "HH:mm";
    static String hour12Pattern = "hh";
    static String hourPattern = "HH";
    static String minutePattern = "mm";
    static SimpleDateFormat displayFormatter;
    static SimpleDateFormat inputFormatter;

    /**
     * "13:05" becomes "01:05 PM" in an English locale. The marker text follows the default locale.
     */
    public static final String formatTime12Hour(String time) {

        displayFormatter = new SimpleDateFormat(displayPattern);
        inputFormatter = new SimpleDateFormat(inputPattern);

        try {
            time = displayFormatter.format(inputFormatter.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * "07:30" gives "07" and "19:30" gives "19".
     */
    public static final String getHour24(String string) {

        displayFormatter = new SimpleDateFormat(TimeFormatter.hourPattern);
        inputFormatter = new SimpleDateFormat(inputPattern);

        try {
            string = displayFormatter.format(inputFormatter.parse(string));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * "13:05" gives "01" and "00:15" gives "12", so the result is never "00". The parse is
     * lenient, so "25:00" rolls over to "01". Text after the minutes is ignored, because parse
     * reads only from the start of the string.
     */
    public static final String getHour12(String string) {
        displayFormatter = new SimpleDateFormat(TimeFormatter.hour12Pattern);
        inputFormatter = new SimpleDateFormat(inputPattern);
        try {
            string = displayFormatter.format(inputFormatter.parse(string));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return string;
    }

    public static final String getMinute(String string) {
        displayFormatter = new SimpleDateFormat(TimeFormatter.minutePattern);
        inputFormatter = new SimpleDateFormat(inputPattern);
        try {
            string = displayFormatter.format(inputFormatter.parse(string));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * "05:00" gives "AM" and "17:00" gives "PM" in an English locale. This matches AzanReceiver's
     * own "a" format of the current time.
     */
    public static final String getAmPm(String string) {
        displayFormatter = new SimpleDateFormat("a");
        inputFormatter = new SimpleDateFormat(inputPattern);
        try {
            string = displayFormatter.format(inputFormatter.parse(string));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return string;
    }

}
