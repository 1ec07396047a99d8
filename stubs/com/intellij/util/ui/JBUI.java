// Stand-in for the IDE's JBUI: insets and borders (unscaled here).
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class JBUI {
    public static Insets insets(int top, int left, int bottom, int right) {
        return new Insets(top, left, bottom, right);
    }

    public static class Borders {
        /** A one-pixel line of the colour on all sides. */
        public static Border customLine(Color color) {
            return BorderFactory.createLineBorder(color, 1);
        }
    }
}
