// Stand-in for the IDE's ComboBox: a JComboBox whose minimum and preferred width can be fixed.
package com.intellij.openapi.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
    private int minimumAndPreferredWidth = -1;

    /** A width of 0 or less keeps the sizes the items ask for. */
    public void setMinimumAndPreferredWidth(int width) {
        this.minimumAndPreferredWidth = width;
    }

    @Override
    public Dimension getPreferredSize() {
        return fixWidth(super.getPreferredSize());
    }

    @Override
    public Dimension getMinimumSize() {
        return fixWidth(super.getMinimumSize());
    }

    private Dimension fixWidth(Dimension size) {
        if (minimumAndPreferredWidth > 0) {
            size.width = minimumAndPreferredWidth;
        }
        return size;
    }
}
