// Stand-in for the IDE's ConsoleViewContentType: the kinds of console text, each with its colour.
package com.intellij.execution.ui;

import java.awt.Color;

public class ConsoleViewContentType {
    public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType(Color.BLACK);
    public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType(Color.RED);
    public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType(new Color(0x00, 0x00, 0x99));

    private final Color foreground;

    private ConsoleViewContentType(Color foreground) {
        this.foreground = foreground;
    }

    public Color getForeground() {
        return foreground;
    }
}
