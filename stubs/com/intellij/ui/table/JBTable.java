// Stand-in for the IDE's JBTable: a JTable.
package com.intellij.ui.table;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A plain JTable, without the IDE's empty-table text.
 */
public class JBTable extends JTable {
    public JBTable() {
    }

    public JBTable(TableModel model) {
        super(model);
    }

    public JBTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }
}
