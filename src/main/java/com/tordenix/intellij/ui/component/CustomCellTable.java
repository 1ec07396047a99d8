/*
 * A generic table in which each row is one item of a list and each column is drawn by a factory
 * that builds a Swing component from that item. The model hands the whole item to every cell. The
 * renderer and the editor both call the same factories, and they mark Selectable components as
 * selected, unselected or unselectable according to the row selection and an optional predicate.
 * Every cell is editable, so a clicked cell is replaced by a live editor component. After mutating
 * or replacing the list, callers must call dataUpdated to refresh the view.
 */
package com.tordenix.intellij.ui.component;

import com.tordenix.intellij.ui.component.selectable.Selectable;
import com.intellij.ui.table.JBTable;

import java.awt.Component;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CustomCellTable<T> extends JBTable {
    /**
     * The backing list is read directly by the model, renderer and editor, and the row index is
     * used as a direct index into it.
     */
    private List<T> data;
    private final List<String> titles;
    private final AbstractTableModel model;
    private final List<Function<T, Component>> cellFactories;
    /**
     * Null until setSelectTester is called; while it is null, every row counts as selectable.
     */
    private Predicate<T> selectTester;


    @SafeVarargs
    public CustomCellTable(List<T> data, List<String> titles, Function<T, Component>... cellFactories) {
        // Column i is drawn by cellFactories[i] and titled by titles[i], so the two lengths must
        // match or column lookups would go out of range.
        if (titles.size() != cellFactories.length) {
            throw new IllegalArgumentException("titles size and factories size don't match");
        }
        this.titles = titles;
        this.model = new Model();
        this.cellFactories = Arrays.asList(cellFactories);

        // The data must be set before setModel, because installing the model makes the table query
        // getRowCount, which reads data.size().
        setData(data);

        setModel(model);

        TableCellRenderer renderer = new Renderer();
        TableCellEditor editor = new Editor();
        // Renderers and editors can only be attached after setModel has created the columns from
        // the model's column count.
        int columnCount = getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            getColumnModel().getColumn(i).setCellRenderer(renderer);
            getColumnModel().getColumn(i).setCellEditor(editor);
        }

        getTableHeader().setDefaultRenderer(new AlignLeftTableHeaderRenderer(this));

        // Row selection starts disabled; setSelectTester turns it on.
        setFocusable(false);
        setRowSelectionAllowed(false);
    }

    /**
     * Enables row selection and adds a listener on each selection change. The listener cancels any
     * active editor so that selected cells are re-rendered with their new state. While the
     * selection is still adjusting, it clears any selection whose first row fails the predicate.
     * Each call adds another listener.
     */
    public void setSelectTester(Predicate<T> tester) {
        this.selectTester = tester;
        setRowSelectionAllowed(true);

        selectionModel.addListSelectionListener(e -> {
            CellEditor cellEditor = getCellEditor();
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            }
            if (e.getValueIsAdjusting()) {
                int idx = selectionModel.getMinSelectionIndex();
                if (idx < 0) {
                    return;
                }
                // Only the lowest selected index is checked, because rows are looked up by their
                // minimum selection index throughout.
                if (!selectTester.test(data.get(idx))) {
                    clearSelection();
                }
            }
        });
    }

    /**
     * Returns the item at the lowest selected row, or empty if no row is selected.
     */
    public Optional<T> getSelectedModel() {
        int idx = selectionModel.getMinSelectionIndex();
        if (idx < 0) {
            return Optional.empty();
        }
        return Optional.of(data.get(idx));
    }

    /**
     * An open editor holds a component built from the old item, so it is cancelled before the
     * model reports that all rows have changed.
     */
    public void dataUpdated() {
        if (getCellEditor() != null) {
            getCellEditor().cancelCellEditing();
        }
        model.fireTableDataChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the list reference only and fires no event; call dataUpdated afterward.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * Sets the last column's width between width and width + 100. For example, 80 allows 80 to 180
     * pixels.
     */
    public void setLastColumnWidth(int width) {
        TableColumn column = getColumnModel().getColumn(getColumnCount() - 1);
        column.setPreferredWidth(width);
        column.setMinWidth(width);
        column.setMaxWidth(width + 100);
    }

    /**
     * Editing shows a freshly built component instead of a text field, so interactive components
     * such as buttons receive clicks. The editor holds no value: getCellEditorValue returns null,
     * and isCellEditable accepts every event.
     */
    private class Editor extends AbstractCellEditor implements TableCellEditor {
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component component = cellFactories.get(column).apply(data.get(row));

            // The ordering is: unselectable when a tester exists and rejects the row, otherwise
            // selected or unselected according to the selection model.
            if (component instanceof Selectable) {
                if (selectTester != null && !selectTester.test(data.get(row))) {
                    ((Selectable) component).setUnSelectable();
                } else {
                    if (selectionModel.isSelectedIndex(row)) {
                        ((Selectable) component).setSelected();
                    } else {
                        ((Selectable) component).setUnSelected();
                    }
                }
            }

            return component;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public boolean isCellEditable(EventObject anEvent) {
            return true;
        }
    }

    /**
     * Adapts the list to the table model. The row count follows the list size, and the column
     * count follows the titles.
     */
    private class Model extends AbstractTableModel {
        @Override
        public String getColumnName(int column) {
            return titles.get(column);
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return titles.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Each cell's value is the whole row item, and the column index is ignored.
            return data.get(rowIndex);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }
    }

    /**
     * Builds a new component from the column's factory on every paint, so nothing is cached
     * between repaints.
     */
    private class Renderer extends DefaultTableCellRenderer implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column) {
            // The value argument is not used; the item is read from data by the row index.
            Component component = cellFactories.get(column).apply(data.get(row));
            if (component instanceof Selectable) {
                if (selectTester != null && !selectTester.test(data.get(row))) {
                    ((Selectable) component).setUnSelectable();
                } else if (selectionModel.isSelectedIndex(row)) {
                    ((Selectable) component).setSelected();
                } else {
                    ((Selectable) component).setUnSelected();
                }
            }
            return component;

        }
    }
}
