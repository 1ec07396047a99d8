// Stand-in for the IDE's ContainerUtil: collection helpers.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;

public class ContainerUtil {
    public static <K, V> Map<K, V> newHashMap() {
        return new HashMap<>();
    }
}
