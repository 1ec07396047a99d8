// Stand-in for the IDE's JBPasswordField: a password field showing its empty text while blank.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import java.awt.Graphics;

import javax.swing.JPasswordField;

public class JBPasswordField extends JPasswordField {
    private final StatusText emptyText = new StatusText();

    public StatusText getEmptyText() {
        return emptyText;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getDocument().getLength() == 0) {
            emptyText.paint(this, g);
        }
    }
}
