/*
 * Supplies the IDE with the root settings page, creating a new RootConfigurable, and so a new
 * panel, each time it is asked.
 */
package com.tordenix.intellij.config;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;

import org.jetbrains.annotations.Nullable;

public class RootConfigurableProvider extends ConfigurableProvider {
    @Nullable
    @Override
    public Configurable createConfigurable() {
        return new RootConfigurable();
    }
}
