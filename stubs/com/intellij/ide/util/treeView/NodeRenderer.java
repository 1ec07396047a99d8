// Stand-in for the IDE's NodeRenderer: a tree cell renderer built from clear/append/setIcon/setToolTipText.
package com.intellij.ide.util.treeView;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class NodeRenderer extends JLabel implements TreeCellRenderer {
    private final StringBuilder text = new StringBuilder();

    /** Shows the value's text; subclasses may clear it and append their own. */
    public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Only toString is shown, while the IDE's renderer also takes a node descriptor's icon and
        // coloured presentation.
        if (value != null) {
            append(value.toString());
        }
    }

    public void clear() {
        text.setLength(0);
        setIcon(null);
        setToolTipText(null);
    }

    public void append(String fragment) {
        text.append(fragment);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        clear();
        customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        setText(text.toString());
        setOpaque(selected);
        setBackground(UIManager.getColor("Tree.selectionBackground"));
        setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
        return this;
    }
}
