package com.tordenix.intellij.config;

import com.intellij.openapi.options.Configurable;

/**
 * Base of the plug-in's settings pages. A page that keeps no pending state is never modified.
 */
public abstract class AbstractConfigurable implements Configurable {
    @Override
    public boolean isModified() {
        return false;
    }
}
