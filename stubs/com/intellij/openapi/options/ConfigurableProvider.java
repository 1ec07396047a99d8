// Stand-in for the IDE's ConfigurableProvider: makes the page registered as applicationConfigurable provider.
package com.intellij.openapi.options;

public abstract class ConfigurableProvider {
    public abstract Configurable createConfigurable();
}
