package com.tordenix.intellij.model;

/**
 * How the file uploaded to a host is built.
 */
public enum BuildType {
    MAVEN
}
