/*
 * Settings page for the debug switch and the SSH library, with the Region page as its child. It
 * reads and compares against the in-memory values in DebugUtils and SshUtils, not the stores.
 * apply writes the debug flag to DebugUtils and the region store, and writes the SSH library to
 * SshUtils and to storage under DEFAULT_SSH_LIBRARY.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.ssh.SshLibrary;
import com.tordenix.commons.ssh.SshUtils;
import com.tordenix.commons.util.DebugUtils;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.util.StorageUtils;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * General settings: debug mode and the SSH library. Its child page is the Region page.
 */
public class GeneralConfigurable extends SearchableConfigurable.Parent.Abstract {
    private JPanel panel;
    private JCheckBox debugCheckBox;
    private JComboBox<SshLibrary> sshLibraryComboBox;

    public GeneralConfigurable() {
        setupUi();
    }

    @Override
    protected Configurable[] buildConfigurables() {
        // A new Region page on each call.
        return new Configurable[]{new RegionConfigurable()};
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        // SshLibrary is an enum, so comparing by reference is enough.
        return debugCheckBox.isSelected() != DebugUtils.isDebug() || sshLibraryComboBox.getSelectedItem() != SshUtils.currentSshLibrary();
    }

    /**
     * The debug mode also goes to the region model, as the import does.
     */
    @Override
    public void apply() {
        // The in-memory switch takes effect at once, before the store is written.
        DebugUtils.setIsDebug(debugCheckBox.isSelected());
        RegionStore regionStore = ServiceManager.getService(RegionStore.class);
        // The stored model is edited in place, so its region id and name are kept.
        RegionModel regionModel = regionStore.getModel();
        regionModel.setDebug(debugCheckBox.isSelected());
        regionStore.setModel(regionModel);
        SshLibrary sshLibrary = (SshLibrary) sshLibraryComboBox.getSelectedItem();
        SshUtils.setCurrentSshLibrary(sshLibrary);
        // Stored as the enum constant's name.
        StorageUtils.setValue("DEFAULT_SSH_LIBRARY", sshLibrary.name());
    }

    @Override
    public void reset() {
        debugCheckBox.setSelected(DebugUtils.isDebug());
        // Reads the current in-memory state, so values set elsewhere through DebugUtils or
        // SshUtils show up here.
        sshLibraryComboBox.setSelectedItem(SshUtils.currentSshLibrary());
    }

    @NotNull
    @Override
    public String getId() {
        // The id of this page among the IDE's settings pages.
        return "com.tordenix.intellij.toolkit-intellij.general";
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "General";
    }

    // Debug mode and the SSH library, one a row
    private void setupUi() {
        panel = new JPanel();
        // Three rows: the checkbox across both columns, the library label with its combo box, then
        // a spacer taking the spare height.
        panel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        debugCheckBox = new JCheckBox();
        debugCheckBox.setText("Debug mode");
        panel.add(debugCheckBox, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label = new JLabel();
        label.setText("SSH library");
        panel.add(label, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Offers every SshLibrary constant in declaration order.
        sshLibraryComboBox = new JComboBox<>(SshLibrary.values());
        panel.add(sshLibraryComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel.add(new Spacer(), new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }
}
