package com.tordenix.commons.util;

/**
 * The debug mode switch of the General page.
 */
public class DebugUtils {
    private static volatile boolean isDebug = false;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
