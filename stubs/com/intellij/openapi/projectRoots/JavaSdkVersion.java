// Stand-in for the IDE's JavaSdkVersion: Java versions in release order, so that from 1.1 on the ordinal
// equals the major version (JDK_1_8 is 8, JDK_17 is 17).
package com.intellij.openapi.projectRoots;

public enum JavaSdkVersion {
    JDK_1_0, JDK_1_1, JDK_1_2, JDK_1_3, JDK_1_4, JDK_1_5, JDK_1_6, JDK_1_7, JDK_1_8, JDK_1_9,
    JDK_10, JDK_11, JDK_12, JDK_13, JDK_14, JDK_15, JDK_16, JDK_17, JDK_18, JDK_19, JDK_20, JDK_21;

    public boolean isAtLeast(JavaSdkVersion version) {
        return compareTo(version) >= 0;
    }
}
