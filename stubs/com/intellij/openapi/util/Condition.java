// Stand-in for the IDE's Condition: a test on one value.
package com.intellij.openapi.util;

public interface Condition<T> {
    boolean value(T t);
}
