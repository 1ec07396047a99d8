/*
 * Builds a read-only table with the columns Address, Type and Tag inside a scroll pane, and fills
 * it with exactly one row for a given machine. The constructor runs setupUi, so the model exists
 * before setInstance is first called. Each setInstance call empties the model before adding its
 * row.
 */
package com.tordenix.intellij.ui;

import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.util.SshUtils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * One-row table of the machine a dialog works on: its address, type and tag.
 */
public class TargetTableWrapper {
    private JPanel panel;
    private DefaultTableModel model;

    public TargetTableWrapper() {
        setupUi();
    }

    public JPanel getPanel() {
        return panel;
    }

    public void setInstance(Machine machine) {
        // Emptying the model first keeps the table at one row when the same wrapper is shown for
        // another machine.
        model.setRowCount(0);
        // Every type other than ECS is read from machine.host, so host must be set for those
        // machines. An ECS row always has an empty tag.
        if (machine.type == MachineType.ECS) {
            model.addRow(new Object[]{SshUtils.getPublicOrPrivateIp(machine.ecsInstance), "ECS", ""});
        } else {
            model.addRow(new Object[]{machine.host.getAddress(), "Host",
                    machine.host.getTag() == null ? "" : machine.host.getTag().getName()});
        }
    }

    private void setupUi() {
        panel = new JPanel();
        panel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        model = new DefaultTableModel(new Object[]{"Address", "Type", "Tag"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JScrollPane scrollPane = new JScrollPane(new JTable(model));
        // The preferred height is fixed at 45 pixels; -1 leaves the preferred width to the layout.
        panel.add(scrollPane, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(-1, 45), null));
    }
}
