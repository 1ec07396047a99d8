/*
 * Declared from most to least severe, so ordinals grow as severity falls.
 */
package com.tordenix.intellij.util.enums;

public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, TRACE;
}
