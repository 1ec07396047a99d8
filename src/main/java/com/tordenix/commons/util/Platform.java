package com.tordenix.commons.util;

/**
 * The IDE a wizard runs in.
 */
public enum Platform {
    IDEA
}
