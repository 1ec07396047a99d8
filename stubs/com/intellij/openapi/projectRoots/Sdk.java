// Stand-in for the IDE's Sdk: a JDK known by its version string, e.g. "1.8.0_292" or "17.0.2".
package com.intellij.openapi.projectRoots;

public interface Sdk {
    String getVersionString();
}
