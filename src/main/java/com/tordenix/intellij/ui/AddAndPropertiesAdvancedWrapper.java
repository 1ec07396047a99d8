/*
 * Builds the advanced part of a host's settings form: a jump-host combo box filled from the stored
 * hosts, and a TagPanelWrapper. The constructor works out which host is being edited and leaves
 * that host out of the choices. It preselects the host's current jump host. Callers read the
 * choice through getSelectedProxy and the tag panel through its getter.
 */
package com.tordenix.intellij.ui;

import com.tordenix.commons.host.model.Host;
import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.util.SshUtils;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Advanced settings of a host: the jump host, chosen among the other stored hosts, and the tag.
 */
public class AddAndPropertiesAdvancedWrapper {
    private JPanel panel;
    private JComboBox<Host> proxyComboBox;
    private TagPanelWrapper tagPanelWrapper;

    public AddAndPropertiesAdvancedWrapper(Machine machine) {
        setupUi();
        // For ECS machines the host record is looked up in the database, otherwise it is taken
        // from the machine. A null result means no host is being edited.
        Host self = machine.type == MachineType.ECS ? SshUtils.getHostByMachineFromDatabse(machine) : machine.host;
        // The null entry stands for no jump host. It stays selected unless the loop below selects
        // a stored host.
        proxyComboBox.addItem(null);
        try {
            for (Host host : ServiceManager.getService(PersistService.class).getHostService()
                    .list(MachineType.HOST.id, 1, Integer.MAX_VALUE, 0, null)) {
                // A host cannot be its own jump host, so it is matched by id and left out. When
                // self is null, every listed host is offered.
                if (self == null || host.getId() != self.getId()) {
                    proxyComboBox.addItem(host);
                    // Preselects the stored host whose id equals the edited host's proxy id.
                    if (self != null && host.getId() == self.getProxyId()) {
                        proxyComboBox.setSelectedItem(host);
                    }
                }
            }
        } catch (SQLException e) {
            // Database failures become unchecked, so building the form fails instead of showing an
            // incomplete list.
            throw new IllegalStateException(e);
        }
    }

    public JPanel getPanel() {
        return panel;
    }

    public TagPanelWrapper getTagPanelWrapper() {
        return tagPanelWrapper;
    }

    /**
     * Null when the host is reached directly.
     */
    public Host getSelectedProxy() {
        return (Host) proxyComboBox.getSelectedItem();
    }

    /**
     * Every advanced setting is optional, so nothing here is wrong.
     */
    public List<ValidationInfo> validateAll() {
        return new ArrayList<>();
    }

    private void setupUi() {
        panel = new JPanel();
        // 3 rows by 2 columns: jump host, tag panel, then a spacer.
        panel.setLayout(new GridLayoutManager(3, 2, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel.add(new JLabel("Jump host"), new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        proxyComboBox = new JComboBox<>();
        proxyComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Host host = (Host) value;
                String text = host == null ? "None" : host.getAddress() + ":" + host.getPort();
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        panel.add(proxyComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        tagPanelWrapper = new TagPanelWrapper();
        panel.add(tagPanelWrapper.getPanel(), new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        // The spacer in the last row takes up the extra height, so the rows above keep their size
        // at the top.
        panel.add(new Spacer(), new GridConstraints(2, 0, 1, 2, 0, 2, 1, 6, null, null, null));
    }
}
