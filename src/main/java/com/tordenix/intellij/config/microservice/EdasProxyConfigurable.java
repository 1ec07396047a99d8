/*
 * Settings page that edits a list of proxy entries, held in an EdasProxyProfile loaded when the
 * page is built and shown through ProxyTableModel. Add and Edit open EdasProxyHostAdvanceDialog on
 * a model and act only when it returns OK. Remove deletes the selected entry, and each change
 * tells the table model to redraw. isModified compares the Gson JSON of the edited profile with
 * that of a newly loaded one, apply saves the edited profile and reset loads it again.
 */
package com.tordenix.intellij.config.microservice;

import com.tordenix.intellij.config.AbstractConfigurable;
import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyProfile;
import com.tordenix.intellij.model.edas.config.EdasProxyType;
import com.google.gson.Gson;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.Nls;

/**
 * EDAS Proxy page: the proxies the cloud-local connect goes through, each added or edited in
 * EdasProxyHostAdvanceDialog.
 */
public class EdasProxyConfigurable extends AbstractConfigurable {
    /**
     * Used only to compare two profiles by their JSON form in isModified.
     */
    private static final Gson GSON = new Gson();

    /**
     * Column headers; what each cell holds depends on the proxy type, as getValueAt shows.
     */
    private static final String[] COLUMNS = {"Type", "Address / Config file", "User / Namespace"};

    // the list being edited; apply stores it
    private EdasProxyProfile profile = EdasProxyProfile.load();

    private JPanel panel;

    private JTable proxyTable;

    private ProxyTableModel tableModel;

    private JButton addButton;

    private JButton editButton;

    private JButton removeButton;

    public EdasProxyConfigurable() {
        setupUi();
        addButton.addActionListener(e -> {
            // Add starts from a new empty model and appends it only on OK, so cancelling leaves
            // the list unchanged.
            EdasProxyHostAdvanceDialog dialog = new EdasProxyHostAdvanceDialog(null, new EdasProxyModel());
            if (dialog.showAndGet()) {
                profile.getProxyList().add(dialog.getProxyModel());
                tableModel.fireTableDataChanged();
            }
        });
        editButton.addActionListener(e -> {
            int row = proxyTable.getSelectedRow();
            // the dialog changes the model only when OK passes its checks
            if (row >= 0 && new EdasProxyHostAdvanceDialog(null, profile.getProxyList().get(row)).showAndGet()) {
                // The list size stays the same and the entry was changed in place, so only this
                // row needs redrawing.
                tableModel.fireTableRowsUpdated(row, row);
            }
        });
        removeButton.addActionListener(e -> {
            int row = proxyTable.getSelectedRow();
            if (row >= 0) {
                // remove(int) removes by index; the whole table is redrawn because the later rows
                // shift up.
                profile.getProxyList().remove(row);
                tableModel.fireTableDataChanged();
            }
        });
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        // Example: after one entry's port is changed the two strings differ and a change is
        // reported, while adding and then removing the same entry gives equal strings. The stored
        // profile is loaded again on every call.
        return !GSON.toJson(profile).equals(GSON.toJson(EdasProxyProfile.load()));
    }

    @Override
    public void apply() {
        // Saves the edited profile; afterwards the page keeps editing the same object.
        EdasProxyProfile.save(profile);
    }

    @Override
    public void reset() {
        // Replaces the edited profile and drops unsaved edits; the table model reads the profile
        // field on each call, so one data-changed event is enough.
        profile = EdasProxyProfile.load();
        tableModel.fireTableDataChanged();
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "EDAS Proxy";
    }

    private class ProxyTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            // Read through the profile field each time, so the table follows the profile being
            // replaced in reset.
            return profile.getProxyList().size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            EdasProxyModel proxy = profile.getProxyList().get(row);
            // Kubernetes entries show their config file and namespace; every other type shows
            // host:port and user.
            boolean k8s = proxy.getType() == EdasProxyType.KUBERNETES.getType();
            switch (column) {
                case 0:
                    // Looks for the enum constant whose numeric type matches and shows it; an
                    // unknown number falls through and is shown as the raw value.
                    for (EdasProxyType type : EdasProxyType.values()) {
                        if (type.getType() == proxy.getType()) {
                            return type;
                        }
                    }
                    return proxy.getType();
                case 1:
                    return k8s ? proxy.getConfigFile() : proxy.getHost() + ":" + proxy.getPort();
                default:
                    return k8s ? proxy.getK8sNamespace() : proxy.getUser();
            }
        }
    }

    // Hint on top, the proxy table with its buttons on the right, a spacer filling the rest
    private void setupUi() {
        panel = new JPanel();
        // The hint spans both columns of the top row; the table and the button column share the
        // second row.
        panel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        JLabel label = new JLabel();
        label.setText("Proxies for the cloud-local connect; the first one is used.");
        panel.add(label, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        tableModel = new ProxyTableModel();
        proxyTable = new JTable(tableModel);
        proxyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel.add(new JScrollPane(proxyTable), new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JPanel buttonPanel = new JPanel();
        // Four rows: the three buttons, then a spacer that keeps them at the top.
        buttonPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1));
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        removeButton = new JButton("Remove");
        JButton[] buttons = {addButton, editButton, removeButton};
        for (int i = 0; i < buttons.length; i++) {
            buttonPanel.add(buttons[i], new GridConstraints(i, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                    GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));
        }
        buttonPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null));
        panel.add(buttonPanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null));
    }
}
