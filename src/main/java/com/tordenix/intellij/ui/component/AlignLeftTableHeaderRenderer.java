/*
 * A table header renderer that left-aligns titles and draws a black line border; its constructor
 * installs itself as the default renderer of the given table's header.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.ui.JBColor;
import com.intellij.util.ui.JBUI;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Constructing an instance is enough to take effect, because the constructor registers it on the
 * table header.
 */
public class AlignLeftTableHeaderRenderer extends DefaultTableCellRenderer {
    public AlignLeftTableHeaderRenderer(JTable table) {
        setHorizontalAlignment(SwingConstants.LEFT);
        // JBColor.BLACK gives the border line a theme-aware colour.
        setBorder(JBUI.Borders.customLine(JBColor.BLACK));
        table.getTableHeader().setDefaultRenderer(this);
    }
}
