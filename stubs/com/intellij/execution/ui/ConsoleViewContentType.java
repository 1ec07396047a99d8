// Stand-in for the IDE's ConsoleViewContentType: the kinds of console text, each with its colour.
package com.intellij.execution.ui;

import java.awt.Color;

public class ConsoleViewContentType {
    public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT", Color.BLACK);
    public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT", Color.RED);
    public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT", new Color(0x00, 0x00, 0x99));
    public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT", new Color(0x00, 0x80, 0x00));
    public static final ConsoleViewContentType LOG_DEBUG_OUTPUT = new ConsoleViewContentType("LOG_DEBUG_OUTPUT", Color.GRAY);
    public static final ConsoleViewContentType LOG_INFO_OUTPUT = new ConsoleViewContentType("LOG_INFO_OUTPUT", Color.BLACK);
    public static final ConsoleViewContentType LOG_WARNING_OUTPUT = new ConsoleViewContentType("LOG_WARNING_OUTPUT", new Color(0xA0, 0x60, 0x00));
    public static final ConsoleViewContentType LOG_ERROR_OUTPUT = new ConsoleViewContentType("LOG_ERROR_OUTPUT", Color.RED);

    private final String name;
    private final Color foreground;

    public ConsoleViewContentType(String name, Color foreground) {
        this.name = name;
        this.foreground = foreground;
    }

    public Color getForeground() {
        return foreground;
    }

    @Override
    public String toString() {
        return name;
    }
}
