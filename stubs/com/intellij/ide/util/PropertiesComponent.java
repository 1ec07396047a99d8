// Stand-in for the IDE's PropertiesComponent: application-wide name/value settings, kept in memory for the run.
package com.intellij.ide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesComponent {
    private static final PropertiesComponent INSTANCE = new PropertiesComponent();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static PropertiesComponent getInstance() {
        return INSTANCE;
    }

    /** A null value removes the name. */
    public void setValue(String name, String value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public String getValue(String name) {
        return values.get(name);
    }
}
