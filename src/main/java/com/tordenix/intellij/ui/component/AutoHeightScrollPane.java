/*
 * A scroll pane around a table that reports a fixed height of rowCount + 1 rows. The width is
 * taken from the normal preferred size. Minimum, preferred and maximum sizes are all equal, so
 * layouts cannot stretch or shrink it vertically.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.ui.components.JBScrollPane;

import java.awt.Dimension;

import javax.swing.JTable;

public class AutoHeightScrollPane extends JBScrollPane {
    private final JTable table;
    /**
     * The number of rows the pane sizes itself for; it is fixed at construction, so later changes
     * to the table's row count do not resize the pane.
     */
    private final int rowCount;

    public AutoHeightScrollPane(JTable table, int rowCount) {
        super(table);
        this.table = table;
        this.rowCount = rowCount;
    }

    /**
     * Calls super.getPreferredSize rather than the overridden method, which avoids recursion.
     * Example: rowHeight 24, rowMargin 1 and rowCount 5 give a height of 25 * 6 = 150.
     */
    private Dimension getTableSize() {
        Dimension dimension = super.getPreferredSize();
        dimension.setSize(dimension.getWidth(), (table.getRowHeight() + table.getRowMargin()) * (rowCount + 1));
        return dimension;
    }

    @Override
    public Dimension getMinimumSize() {
        return getTableSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return getTableSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getTableSize();
    }
}
