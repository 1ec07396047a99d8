// Stand-in for the IDE's ConfigurationException: a Settings page refused to apply.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
