/*
 * Generic settings page that keeps a working list of rows in memory, shows them in a read-only
 * single-selection table and edits them through one field per column. Selecting a row copies its
 * values into the fields. Add and Edit check the fields and build or change a row through
 * fromValues, and Remove moves the row to the removed list. Each of these calls changed, which
 * marks the page modified and redraws the table. apply hands copies of both lists to the
 * subclass's save, then reset reloads rows from load and clears the removed list and the modified
 * flag.
 */
package com.tordenix.intellij.config;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.Messages;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * A settings page listing rows in a table, with a field per column to add, edit and remove them.
 * Changes are kept in the page until apply() saves them; reset() loads the saved rows again.
 *
 * @param <T> the row
 */
abstract class TableConfigurable<T> extends AbstractConfigurable {
    protected JPanel panel;
    protected JTable table;
    protected JButton addButton;
    protected JButton editButton;
    protected JButton removeButton;
    /**
     * Working copy of the rows; table row i always shows rows.get(i), and the selection, edit and
     * remove listeners rely on that index match.
     */
    protected final List<T> rows = new ArrayList<>();
    /**
     * Rows taken out since the last reset, kept so that save can delete their stored copies.
     */
    protected final List<T> removed = new ArrayList<>();
    /**
     * Set by every change and cleared at the end of reset, so isModified reports only edits made
     * since the last load or apply.
     */
    protected boolean modified;

    private final String[] columns;
    /**
     * Parallel to columns: when secret[i] is true, field i is a JPasswordField and cell i is
     * masked in the table.
     */
    private final boolean[] secret;
    final JTextField[] fields;
    private DefaultTableModel tableModel;

    /**
     * Secret columns are edited in password fields and shown masked in the table.
     */
    TableConfigurable(String[] columns, boolean[] secret) {
        this.columns = columns;
        this.secret = secret;
        // Sized before setupUi runs, because setupUi fills each slot in column order.
        this.fields = new JTextField[columns.length];
        setupUi();
        // Selecting a row only fills the fields, and nothing changes until Add or Edit is pressed;
        // when no row is selected (index -1), the fields keep their text.
        table.getSelectionModel().addListSelectionListener(e -> {
            int index = table.getSelectedRow();
            if (index >= 0) {
                String[] values = toValues(rows.get(index));
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setText(values[i]);
                }
            }
        });
        // Add passes null, so fromValues builds a new row and save appends it.
        addButton.addActionListener(e -> save(null));
        editButton.addActionListener(e -> {
            if (table.getSelectedRow() >= 0) {
                save(rows.get(table.getSelectedRow()));
            }
        });
        removeButton.addActionListener(e -> {
            int index = table.getSelectedRow();
            if (index >= 0) {
                // The row is kept in removed instead of being dropped, so apply can delete its
                // stored copy; saveById skips removed rows whose id is 0 or less.
                removed.add(rows.remove(index));
                changed();
            }
        });
    }

    /**
     * The values of a row, one a column.
     */
    abstract String[] toValues(T row);

    /**
     * A new row from the values when old is null, else old with the values set.
     */
    abstract T fromValues(String[] values, T old);

    abstract List<T> load() throws Exception;

    /**
     * Saves the rows and deletes the removed ones.
     */
    abstract void save(List<T> rows, List<T> removed) throws Exception;

    /**
     * A database call on a row or an id.
     */
    interface SqlCall<V> {
        void run(V value) throws SQLException;
    }

    /**
     * Deletes the stored removed rows, updates the stored rows and adds the new ones (id 0).
     */
    static <T> void saveById(List<T> rows, List<T> removed, ToIntFunction<T> id, SqlCall<Integer> delete, SqlCall<T> update, SqlCall<T> add) throws SQLException {
        // Removed rows whose id is 0 or less were never stored, so they are dropped without a
        // call.
        for (T row : removed) {
            if (id.applyAsInt(row) > 0) {
                delete.run(id.applyAsInt(row));
            }
        }
        // Example: with ids 3 and 0 in rows, update runs for the row with id 3 and add for the row
        // with id 0. A SQLException stops the loop, and the calls made before it stay done.
        for (T row : rows) {
            (id.applyAsInt(row) > 0 ? update : add).run(row);
        }
    }

    /**
     * The first column names the row: it must be given and unique.
     */
    private void save(T old) {
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Only the non-secret fields are trimmed, so leading or trailing spaces typed in a
            // password or passphrase are kept.
            values[i] = fields[i] instanceof JPasswordField ? new String(((JPasswordField) fields[i]).getPassword()) : fields[i].getText().trim();
        }
        // Index 0 is the naming column; an empty name shows an error and changes nothing.
        if (values[0].isEmpty()) {
            Messages.showErrorDialog(columns[0] + " is required", "Error");
            return;
        }
        // Compares against every row except the one being edited, matched by reference, so an edit
        // can keep its own name; the comparison is case-sensitive.
        if (rows.stream().anyMatch(r -> r != old && toValues(r)[0].equals(values[0]))) {
            Messages.showErrorDialog(columns[0] + " " + values[0] + " already exists", "Error");
            return;
        }
        // When old is set, fromValues changes that object, which is already in rows, so only a new
        // row needs adding.
        T row = fromValues(values, old);
        if (old == null) {
            rows.add(row);
        }
        changed();
    }

    /**
     * Shows the rows again after a change.
     */
    protected void changed() {
        modified = true;
        refreshTable();
    }

    private void refreshTable() {
        // The model is emptied and refilled from rows each time, so the table order always follows
        // rows.
        tableModel.setRowCount(0);
        for (T row : rows) {
            String[] values = toValues(row);
            for (int i = 0; i < values.length; i++) {
                // Null or empty secrets are left as they are, so an unset secret does not appear
                // masked.
                if (secret[i] && values[i] != null && !values[i].isEmpty()) {
                    values[i] = "******";
                }
            }
            tableModel.addRow(values);
        }
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void apply() throws ConfigurationException {
        try {
            // The subclass gets copies, so the clear in the following reset does not touch the
            // lists it was given.
            save(new ArrayList<>(rows), new ArrayList<>(removed));
        } catch (Exception e) {
            // Any failure becomes a ConfigurationException carrying the message, and reset is
            // skipped, so the unsaved edits and the modified flag stay.
            throw new ConfigurationException(e.getMessage());
        }
        reset();
    }

    @Override
    public void reset() {
        rows.clear();
        removed.clear();
        try {
            // If load fails, the error is shown and the table stays empty.
            rows.addAll(load());
        } catch (Exception e) {
            Messages.showErrorDialog(e.getMessage(), "Error");
        }
        // changed redraws the table but also sets modified, so the flag is cleared again after it.
        changed();
        modified = false;
    }

    /**
     * A component shown under the buttons; none by default.
     */
    JComponent createExtraComponent() {
        // Called from setupUi inside this class's constructor, which runs before a subclass's
        // field initializers, so an override cannot use its own instance fields yet.
        return null;
    }

    // Table on top, a field per column under it, then the buttons and the extra component
    private void setupUi() {
        panel = new JPanel();
        // Five grid rows: the table, the form, the buttons, the optional extra component and a
        // spacer that takes the spare height.
        panel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tableModel = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Cells are read-only; every edit goes through the fields below the table.
                return false;
            }
        };
        table = new JTable(tableModel);
        // Single selection matches the listeners, which act only on getSelectedRow.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(table);
        panel.add(scrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, new Dimension(400, 150), null));
        final JPanel formPanel = new JPanel();
        formPanel.setLayout(new GridLayoutManager(columns.length, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(formPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 0, null, null, null));
        for (int i = 0; i < columns.length; i++) {
            final JLabel label = new JLabel();
            label.setText(columns[i]);
            formPanel.add(label, new GridConstraints(i, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            fields[i] = secret[i] ? new JPasswordField() : new JTextField();
            formPanel.add(fields[i], new GridConstraints(i, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        }
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(buttonPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 0, null, null, null));
        addButton = new JButton();
        addButton.setText("Add");
        buttonPanel.add(addButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        editButton = new JButton();
        editButton.setText("Edit");
        buttonPanel.add(editButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        removeButton = new JButton();
        removeButton.setText("Remove");
        buttonPanel.add(removeButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // The spacer in the fourth column keeps the three buttons at their natural width on the
        // left.
        buttonPanel.add(new Spacer(), new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        JComponent extra = createExtraComponent();
        if (extra != null) {
            panel.add(extra, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 3, 0, null, null, null));
        }
        panel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }
}
