// Stand-in for the IDE's ApplicationInfo: the running IDE's version (system property idea.version).
package com.intellij.openapi.application;

public class ApplicationInfo {
    private static final ApplicationInfo INSTANCE = new ApplicationInfo();

    public static ApplicationInfo getInstance() {
        return INSTANCE;
    }

    public String getFullVersion() {
        return System.getProperty("idea.version", "2021.3.3");
    }
}
