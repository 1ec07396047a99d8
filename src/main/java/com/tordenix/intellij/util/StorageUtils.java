/*
 * Reads and writes string values in the IDE's application-level PropertiesComponent. Typed
 * overloads convert through a GlobalConfig's key, writer, loader and default value.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.util.settings.GlobalConfig;
import com.intellij.ide.util.PropertiesComponent;

import java.util.Optional;

public class StorageUtils {

    public static final String CURRENT_AUTORIZATION = "CURRENT_AUTORIZATION";

    public static void setValue(String key, String value) {
        PropertiesComponent.getInstance().setValue(key, value);
    }

    /**
     * An absent key gives an empty Optional instead of null.
     */
    public static Optional<String> getValue(String key) {
        String value = PropertiesComponent.getInstance().getValue(key);
        return Optional.ofNullable(value);
    }

    public static <T> void setValue(GlobalConfig<T> config, T t) {
        setValue(config.key, config.valueWriter.apply(t));
    }

    /**
     * When the key is absent the config's default is returned without calling the loader.
     */
    public static <T> T getValue(GlobalConfig<T> config) {
        return getValue(config.key).map(config.valueLoader).orElse(config.defaultValue);
    }
}
