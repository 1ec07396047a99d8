// Stand-in for the IDE's ListCellRendererWrapper: a list renderer whose customize sets the text.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
    private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    /** Sets what the cell shows through setText. */
    public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
        Component component = renderer.getListCellRendererComponent(list, value, index, selected, hasFocus);
        customize(list, value, index, selected, hasFocus);
        return component;
    }

    public void setText(String text) {
        renderer.setText(text);
    }
}
