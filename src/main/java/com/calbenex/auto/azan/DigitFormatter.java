/*
 * Zero-pads an integer to at least two digits: 7 becomes "07", while 123 stays "123".
 */
package com.calbenex.auto.azan;

import java.text.DecimalFormat;

public class DigitFormatter {

    private static String pattern = "00";
    static DecimalFormat formatter;
    static String formatted;

    public static String format(int number) {
        formatter = new DecimalFormat(pattern);
        formatted = formatter.format(number);
        return formatted;
    }
}
