package com.tordenix.commons.util.settings;

import java.util.function.Function;

/**
 * A typed setting stored as a string under key; defaultValue stands while nothing is stored.
 */
public class GlobalConfig<T> {
    public final String key;
    public final T defaultValue;
    public final Function<String, T> valueLoader;
    public final Function<T, String> valueWriter;

    public GlobalConfig(String key, T defaultValue, Function<String, T> valueLoader, Function<T, String> valueWriter) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.valueLoader = valueLoader;
        this.valueWriter = valueWriter;
    }
}
