/*
 * Builds Version predicates, tested against the running IDE's full version, that decide which
 * version-specific code path may run.
 */
package com.tordenix.intellij.util;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.util.Version;

import java.util.Arrays;
import java.util.function.Predicate;

public class VersionUtils {
    public static Version curVersion() {
        return Version.parseVersion(ApplicationInfo.getInstance().getFullVersion());
    }

    public static Version of(String s) {
        return Version.parseVersion(s);
    }

    /**
     * Accepts every version unconditionally.
     */
    public static Predicate<Version> ALL_MATCH = version -> true;

    public static Predicate<Version> oneOf(Version... versions) {
        return version -> Arrays.asList(versions).contains(version);
    }

    public static Predicate<Version> biggerOrEquals(Version version) {
        return v -> v.compareTo(version) >= 0;
    }

    public static Predicate<Version> smallerOrEquals(Version version) {
        return v -> v.compareTo(version) <= 0;
    }

    /**
     * Both ends are inclusive, and start must be strictly smaller, so equal bounds throw. For
     * start 1.2 and end 1.5, versions 1.2, 1.3 and 1.5 match, but 1.6 does not.
     */
    public static Predicate<Version> inBetweenInclude(Version start, Version end) {
        if(start.compareTo(end) >= 0) {
            throw new IllegalArgumentException("start must smaller than end");
        }
        return smallerOrEquals(end).and(biggerOrEquals(start));
    }

}
