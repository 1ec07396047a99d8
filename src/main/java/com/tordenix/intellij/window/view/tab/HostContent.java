/*
 * The Host tab: a tag filter, a Properties button and a read-only host table, all backed by the
 * persist service's host service. loadHostInstanceList fills the hosts field and the table rows
 * together and in the same order, so a selected row index can index hosts directly; openProperties
 * relies on this. Choosing a tag reloads the list. refreshTagComboBox rebuilds the tags and then
 * reloads the hosts.
 */
package com.tordenix.intellij.window.view.tab;

import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Tag;
import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.util.ExceptionUtils;
import com.tordenix.intellij.window.view.dialog.PropertiesDialog;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The Host tab: the stored hosts, filtered by tag; Properties opens the selected host's dialog.
 */
public class HostContent extends ContentImpl {
    private JPanel root;
    private JComboBox<Tag> tagComboBox;
    private JTable hostTable;
    private DefaultTableModel hostTableModel;
    private JButton propertiesButton;
    /**
     * Holds the hosts in the same order as the table rows. It is replaced on every successful
     * reload and kept as it was when loading fails.
     */
    private List<Host> hosts = new ArrayList<>();

    public HostContent() {
        super(null, "Host", false);
        setupUi();
        // A database error during construction is shown as a dialog and the tab is still created,
        // with an empty table.
        try {
            refreshTagComboBox();
        } catch (SQLException e) {
            ExceptionUtils.showErrorMessage(ExceptionUtils.translate(e));
        }
        // The listener is added after the first refresh, so filling the combo box in the
        // constructor does not trigger it.
        tagComboBox.addActionListener(e -> loadHostInstanceList(null));
        propertiesButton.addActionListener(e -> openProperties());
    }

    @Override
    public JComponent getComponent() {
        return root;
    }

    /**
     * Reloads the hosts of the chosen tag (all when none is chosen), only those at the address when
     * it is not blank.
     */
    public void loadHostInstanceList(String address) {
        Tag tag = (Tag) tagComboBox.getSelectedItem();
        try {
            // Page 1 with Integer.MAX_VALUE as the page size fetches every matching host at once.
            // The null "no tag" entry maps to tag id 0.
            hosts = ServiceManager.getService(PersistService.class).getHostService()
                    .list(MachineType.HOST.id, 1, Integer.MAX_VALUE, tag == null ? 0 : tag.getId(), address);
        } catch (SQLException e) {
            ExceptionUtils.showErrorMessage(ExceptionUtils.translate(e));
            return;
        }
        // Rows are cleared only after the query succeeds, so on failure the old rows still match
        // the old hosts list.
        hostTableModel.setRowCount(0);
        for (Host host : hosts) {
            hostTableModel.addRow(new Object[]{host.getAddress(), host.getPort(), host.getTag(),
                    host.getProfile(), host.getRemark()});
        }
    }

    /**
     * Reloads the stored tags, keeping the chosen one when it still exists, and the hosts with them.
     */
    public void refreshTagComboBox() throws SQLException {
        Tag selected = (Tag) tagComboBox.getSelectedItem();
        List<Tag> tags = ServiceManager.getService(PersistService.class).getHostService().listTags();
        tagComboBox.removeAllItems();
        // The leading null entry is the "no tag" choice.
        tagComboBox.addItem(null);
        for (Tag tag : tags) {
            tagComboBox.addItem(tag);
            // Tags are matched by id, because the reloaded Tag objects need not be the ones that
            // were in the combo box before. A tag that no longer exists is not reselected.
            if (selected != null && tag.getId() == selected.getId()) {
                tagComboBox.setSelectedItem(tag);
            }
        }
        // The hosts are reloaded here so the table follows the rebuilt tag list whether or not the
        // listener fired.
        loadHostInstanceList(null);
    }

    private void openProperties() {
        int row = hostTable.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected; the table allows only one selected
        // row.
        if (row < 0) {
            return;
        }
        Machine machine = new Machine();
        machine.type = MachineType.HOST;
        // No row sorter is set, so the row index maps straight into hosts.
        machine.host = hosts.get(row);
        new PropertiesDialog(machine, ProjectUtil.guessCurrentProject(root)).show();
    }

    private void setupUi() {
        root = new JPanel(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayoutManager(2, 4, new Insets(5, 5, 5, 5), -1, -1, false, false));
        panel.add(new JLabel("Tag"), new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        tagComboBox = new JComboBox<>();
        panel.add(tagComboBox, new GridConstraints(0, 1, 1, 1, 8, 0, 2, 0, null, null, null));
        panel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        propertiesButton = new JButton("Properties");
        panel.add(propertiesButton, new GridConstraints(0, 3, 1, 1, 4, 0, 0, 0, null, null, null));
        hostTableModel = new DefaultTableModel(new Object[]{"Address", "Port", "Tag", "SSH Profile", "Remark"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        hostTable = new JTable(hostTableModel);
        hostTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel.add(new JScrollPane(hostTable), new GridConstraints(1, 0, 1, 4, 0, 3, 7, 7, null, null, null));
        // The sale banner goes above the panel.
        root.add(panel, BorderLayout.CENTER);
    }
}
