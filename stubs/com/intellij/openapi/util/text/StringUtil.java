// Stand-in for the IDE's StringUtil: the string helpers the plug-in calls.
package com.intellij.openapi.util.text;

import java.util.Objects;

public class StringUtil {
    public static boolean startsWith(CharSequence text, CharSequence prefix) {
        return text.toString().startsWith(prefix.toString());
    }

    public static String trimStart(String s, String prefix) {
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    public static boolean equals(String s1, String s2) {
        return Objects.equals(s1, s2);
    }

    public static String trimTrailing(String s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /** Turns every \r\n, \r or \n into the given separator. */
    public static String convertLineSeparators(String text, String newSeparator) {
        return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", newSeparator);
    }
}
