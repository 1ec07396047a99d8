package com.tordenix.commons.dubbo;

/**
 * Build tool of a generated Dubbo project.
 */
public enum ProjectType {
    MAVEN,
    GRADLE
}
