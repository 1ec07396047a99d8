// Stand-in for the IDE's JavaSdkVersionUtil: the Java version of a JDK from its version string.
package com.intellij.openapi.projectRoots;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaSdkVersionUtil {
    private static final Pattern VERSION = Pattern.compile("(\\d+)(?:\\.(\\d+))?");

    /** "1.8.0_292" gives JDK_1_8, "17.0.2" JDK_17; null when the string names no known version. */
    public static JavaSdkVersion getJavaSdkVersion(Sdk sdk) {
        Matcher matcher = VERSION.matcher(String.valueOf(sdk.getVersionString()));
        if (!matcher.find()) {
            return null;
        }
        int major = Integer.parseInt(matcher.group(1));
        if (major == 1 && matcher.group(2) != null) {
            major = Integer.parseInt(matcher.group(2));
        }
        JavaSdkVersion[] versions = JavaSdkVersion.values();
        return major < versions.length ? versions[major] : null;
    }
}
