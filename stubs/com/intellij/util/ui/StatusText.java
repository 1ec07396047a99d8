// Stand-in for the IDE's StatusText: grey hint text painted over an empty component.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

public class StatusText {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    /** Paints the text inside the owner's insets, on the first line. */
    public void paint(JComponent owner, Graphics g) {
        if (text.isEmpty()) {
            return;
        }
        Insets insets = owner.getInsets();
        g.setColor(Color.GRAY);
        g.setFont(owner.getFont());
        g.drawString(text, insets.left, insets.top + g.getFontMetrics().getAscent());
    }
}
