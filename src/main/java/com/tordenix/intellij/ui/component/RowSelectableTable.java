/*
 * A table with row selection and a left-aligned header. Its custom selection model ignores
 * selection requests for rows at or beyond the size of getModels() when the data model is a
 * BaseTableModel. An optional mode replaces this with a model that toggles rows on and off. All
 * three constructors share the same setup.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.ui.table.JBTable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RowSelectableTable extends JBTable {
    public RowSelectableTable(TableModel dm) {
        super(dm);
        init();
    }

    public RowSelectableTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
        init();
    }

    public RowSelectableTable() {
        super();
        init();

    }

    /**
     * A new selection model is installed, which replaces the default one created by the table.
     */
    private void init() {
        setRowSelectionAllowed(true);
        getTableHeader().setDefaultRenderer(new AlignLeftTableHeaderRenderer(this));

        ListSelectionModel listSelectionModel = new DefaultListSelectionModel() {
            @Override
            public void setSelectionInterval(int index0, int index1) {
                if (dataModel instanceof BaseTableModel) {
                    final int size = ((BaseTableModel) dataModel).getModels().size();
                    // Both ends of the interval must be below the item count, or the request is
                    // dropped. For example, with 3 models, a click on row 3 selects nothing.
                    if (index0 < size && index1 < size) {
                        super.setSelectionInterval(index0, index1);
                    }
                } else {
                    super.setSelectionInterval(index0, index1);
                }
            }
        };
        setSelectionModel(listSelectionModel);
    }

    /**
     * Replaces the selection model, so any listeners registered on the previous model no longer
     * receive events.
     */
    public void setMultiSelectEnabled() {
        ListSelectionModel listSelectionModel = new DefaultListSelectionModel() {
            @Override
            public void setSelectionInterval(int index0, int index1) {
                if (dataModel instanceof BaseTableModel) {
                    final int size = ((BaseTableModel) dataModel).getModels().size();
                    if (index0 < size && index1 < size) {
                        // The toggle state is decided by index0 alone. If that index is already
                        // selected, the whole interval is deselected; otherwise, the whole
                        // interval is added to the current selection.
                        if (super.isSelectedIndex(index0)) {
                            super.removeSelectionInterval(index0, index1);
                        } else {
                            super.addSelectionInterval(index0, index1);
                        }
                    }
                } else {
                    if (super.isSelectedIndex(index0)) {
                        super.removeSelectionInterval(index0, index1);
                    } else {
                        super.addSelectionInterval(index0, index1);
                    }
                }
            }
        };
        setSelectionModel(listSelectionModel);
    }
}
