/*
 * String and date helpers layered on the commons-lang3 StringUtils. They join and split comma
 * lists, turn UTC timestamp strings into a fixed "+8:00" form, and decode Base64 command output.
 * The date formatters are shared static SimpleDateFormat instances, which keep mutable state, so
 * every method that uses them is synchronized on the class.
 */
package com.tordenix.intellij.util;

import com.aliyuncs.ecs.model.v20140526.DescribeInvocationResultsResponse;
import com.aliyuncs.utils.Base64Helper;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
    private static Logger logger = LogManager.getLogger(StringUtils.class);
    private static final SimpleDateFormat US_FORMAT_HHMM = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
    private static final SimpleDateFormat US_FORMAT_HHMMSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    private static final SimpleDateFormat CN_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+8:00'");

    static {
        // The pattern names the +8:00 offset, so the time is formatted in that zone.
        CN_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public static final String EMPTY_STRING = "";
    public static final String DEFAULT_PROFILE_NAME = "default";
    public static final String INSTANCE_NOT_SELECTED = "Not Selected";
    public static final String DATABASE_NOT_INITIALED = "Not Initialized";

    /**
     * A comma goes before every element except the first, with no spaces. For example, ["a","b"]
     * gives "a,b", an empty list gives "", and a null element is appended as "null".
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean needsComma = false;
        for (String string : stringList) {
            if (needsComma) {
                result.append(",");
            } else {
                needsComma = true;
            }
            result.append(string);
        }
        return result.toString();
    }


    /**
     * Reverses listToString and returns a mutable ArrayList. String.split drops trailing empty
     * pieces, so "a,b," gives [a, b], while ",a" gives ["", "a"].
     */
    public static List<String> stringToList(String string) {
        if (null == string || string.isEmpty() || string.equals("")) {
            return new ArrayList<String>();
        } else {
            return new ArrayList<String>(Arrays.asList(string.split(",")));
        }
    }

    /**
     * Tries the minute-precision pattern first, then the seconds pattern. If neither parses, the
     * current time is formatted instead. Null or empty input gives null. The shared formatters are
     * used by one thread at a time.
     */
    public static synchronized String formatDateStr(String usString) {
        if (usString == null || usString.equals("")) {
            return null;
        }
        // The 'Z' in both patterns is a quoted literal, so the zone comes from these settings.
        // Input is read as UTC.
        US_FORMAT_HHMM.setTimeZone(TimeZone.getTimeZone("UTC"));
        US_FORMAT_HHMMSS.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            // A string with seconds fails here because ':' appears where the literal Z is
            // expected. It then falls through to the seconds pattern.
            date = US_FORMAT_HHMM.parse(usString);
        } catch (Exception e) {
            logger.debug("format data failed", e);
            try {
                date = US_FORMAT_HHMMSS.parse(usString);
            } catch (ParseException e1) {
                logger.debug("format data failed", e1);
                // Input that neither pattern accepts yields the current instant rather than an
                // error.
                date = new Date();
            }
        }

        // Output is shifted to GMT+8, so 16:30 UTC becomes 00:30 of the next day with a literal
        // "+8:00" suffix.
        return CN_FORMAT.format(date);
    }

    /**
     * Decodes the invocation's Base64 output as UTF-8 and trims surrounding whitespace, such as
     * the trailing newline of command output.
     */
    public static String printOutput(DescribeInvocationResultsResponse.Invocation.InvocationResult result) {
        String cmdOutput = null;
        try {
            cmdOutput = Base64Helper.decode(result.getOutput(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        cmdOutput = cmdOutput.trim();
        return cmdOutput;
    }

    /**
     * Uses the same CN_FORMAT instance as formatDateStr, so it takes the same class lock.
     */
    public static synchronized String formatDate(Date date) {
        return CN_FORMAT.format(date);
    }
}
