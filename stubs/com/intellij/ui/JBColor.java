// Stand-in for the IDE's JBColor: the colours of the light theme.
package com.intellij.ui;

import java.awt.Color;

public class JBColor {
    public static final Color BLACK = Color.BLACK;
    public static final Color BLUE = Color.BLUE;
    public static final Color GRAY = Color.GRAY;
    public static final Color ORANGE = Color.ORANGE;
    public static final Color RED = Color.RED;
}
