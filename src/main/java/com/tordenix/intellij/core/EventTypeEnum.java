package com.tordenix.intellij.core;

/**
 * Kinds of operation whose statistics are reported.
 */
public enum EventTypeEnum {
    TERMINAL
}
