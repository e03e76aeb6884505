package com.norrebex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * date format used in the signed fingerprints
     */
    public static final SimpleDateFormat SDF_DATE_SIGNATURE = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * date format of the archive csv files
     */
    public static final SimpleDateFormat SDF_FULL_DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * parse a date with the given pattern
     *
     * @param value date as text
     * @param pattern SimpleDateFormat pattern
     * @return the parsed date
     * @throws IllegalArgumentException with the parse error's message when the value does not parse
     */
    public static Date asDateFromString(String value, String pattern) {
        try {
            // A new formatter is built on each call, so the pattern can differ per call.
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException ex) {
            // The error is rethrown unchecked, because IModule.create declares no checked
            // exception. The parse message keeps the text, as in Unparseable date: "03/11/2026".
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }
}
