// Stand-in for the IDE's Version: major.minor.bugfix, parsed from a version string and ordered.
package com.intellij.openapi.util;

import java.util.Objects;

public class Version implements Comparable<Version> {
    public final int major;
    public final int minor;
    public final int bugfix;

    public Version(int major, int minor, int bugfix) {
        this.major = major;
        this.minor = minor;
        this.bugfix = bugfix;
    }

    /** Reads up to three leading numbers, e.g. "2021.3.3" or "2020.1 EAP"; null when none leads. */
    public static Version parseVersion(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("[.\\s_-]+");
        int[] numbers = new int[3];
        int count = 0;
        for (String part : parts) {
            if (count == 3 || part.isEmpty() || !part.chars().allMatch(Character::isDigit)) {
                break;
            }
            numbers[count++] = Integer.parseInt(part);
        }
        return count == 0 ? null : new Version(numbers[0], numbers[1], numbers[2]);
    }

    @Override
    public int compareTo(Version o) {
        int c = Integer.compare(major, o.major);
        if (c == 0) {
            c = Integer.compare(minor, o.minor);
        }
        return c != 0 ? c : Integer.compare(bugfix, o.bugfix);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(major, minor, bugfix);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + bugfix;
    }
}
