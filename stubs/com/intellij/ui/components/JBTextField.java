// Stand-in for the IDE's JBTextField: a text field showing its empty text while blank.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import java.awt.Graphics;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
    private final StatusText emptyText = new StatusText();

    public StatusText getEmptyText() {
        return emptyText;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getText().isEmpty()) {
            emptyText.paint(this, g);
        }
    }
}
