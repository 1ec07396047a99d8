// Stand-in for the IDE's JBColor: a colour with a dark-theme twin (the light one is used here).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
    public static final Color BLACK = new JBColor(Color.BLACK, Color.WHITE);
    public static final Color BLUE = new JBColor(Color.BLUE, new Color(0x589df6));
    public static final Color GRAY = new JBColor(Color.GRAY, Color.GRAY);
    public static final Color ORANGE = new JBColor(Color.ORANGE, new Color(159, 107, 0));
    public static final Color RED = new JBColor(Color.RED, new Color(255, 100, 100));

    public JBColor(Color regular, Color dark) {
        super(regular.getRGB(), true);
    }
}
