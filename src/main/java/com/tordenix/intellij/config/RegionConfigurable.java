/*
 * Settings page for the default region, plus an invitation code tied to a cell phone number. Only
 * the region goes through the settings cycle: isModified, apply and reset compare against and
 * write the region held by RegionStore. The invitation part is loaded once in the constructor and
 * stored at once by saveInvitation. The two button listeners receive this page and can reach its
 * fields, its service and saveInvitation through package access.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.invitation.InvitationService;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.commons.util.RegionWrapper;
import com.tordenix.intellij.model.config.InvitationModel;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;

/**
 * Region settings: the default region, and an invitation code generated for a cell phone.
 */
public class RegionConfigurable extends AbstractConfigurable {
    private JPanel panel;
    private JComboBox<RegionModel> regionComboBox;
    /**
     * Package access, like invitationCode and invitationService, for the listeners that receive
     * this page.
     */
    JTextField cellPhone;
    JTextField invitationCode;
    private JButton generateButton;
    private JButton copyButton;
    /**
     * One service instance per page.
     */
    final InvitationService invitationService = new InvitationService();

    public RegionConfigurable() {
        setupUi();
        generateButton.addActionListener(new InvitationGenerateListener(this));
        copyButton.addActionListener(new InvitationCopyListener(this));
        // Filled once here rather than in reset, so a reset leaves the phone and the code as they
        // are.
        InvitationModel invitation = ServiceManager.getService(InvitationStore.class).getModel();
        cellPhone.setText(invitation.getCellPhone());
        invitationCode.setText(invitation.getInvitationCode());
    }

    /**
     * Shows the code and keeps it with its cell phone.
     */
    void saveInvitation(String code) {
        invitationCode.setText(code);
        InvitationModel invitation = new InvitationModel();
        // The phone is stored trimmed, and the stored model is replaced, not edited.
        invitation.setCellPhone(cellPhone.getText().trim());
        invitation.setInvitationCode(code);
        ServiceManager.getService(InvitationStore.class).setModel(invitation);
    }

    private String selectedRegionId() {
        RegionModel selected = (RegionModel) regionComboBox.getSelectedItem();
        // Null when nothing is selected, which happens when reset found no region for the stored
        // id.
        return selected == null ? null : selected.getRegionId();
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        // Only the region is compared, so typing a phone number never marks the page modified.
        return !Objects.equals(selectedRegionId(), ServiceManager.getService(RegionStore.class).getModel().getRegionId());
    }

    @Override
    public void apply() {
        RegionStore regionStore = ServiceManager.getService(RegionStore.class);
        // Edits the stored model instead of making a new one, because the General page keeps the
        // debug flag in the same model and a new RegionModel would reset it to false.
        RegionModel regionModel = regionStore.getModel();
        RegionModel selected = (RegionModel) regionComboBox.getSelectedItem();
        regionModel.setRegionId(selected == null ? null : selected.getRegionId());
        regionModel.setRegionName(selected == null ? null : selected.getRegionName());
        regionStore.setModel(regionModel);
    }

    @Override
    public void reset() {
        // RegionModel has no equals, so the selection matches by identity: getRegion returns the
        // same instances that fill the combo box. An unknown or null id gives null, which clears
        // the selection.
        regionComboBox.setSelectedItem(RegionWrapper.getRegion(ServiceManager.getService(RegionStore.class).getModel().getRegionId(), RegionWrapper.RegionType.All));
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Region";
    }

    // Region row, then the cell phone with Generate and the code with Copy
    private void setupUi() {
        panel = new JPanel();
        // Four rows by three columns: the region combo box spans columns 1 and 2, the phone and
        // code rows end with their buttons, and the last row is a spacer.
        panel.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JLabel label1 = new JLabel();
        label1.setText("Default region");
        panel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Built from the same list that getRegion searches, which is what lets reset select an
        // item by identity.
        regionComboBox = new JComboBox<>(RegionWrapper.getRegions(RegionWrapper.RegionType.All).toArray(new RegionModel[0]));
        regionComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Shows the region name, and null as an empty entry.
                String text = value == null ? "" : ((RegionModel) value).getRegionName();
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        panel.add(regionComboBox, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Cell phone");
        panel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cellPhone = new JTextField();
        panel.add(cellPhone, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        generateButton = new JButton();
        generateButton.setText("Generate");
        panel.add(generateButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3 = new JLabel();
        label3.setText("Invitation code");
        panel.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        invitationCode = new JTextField();
        // Read-only: the code is set only by the constructor and saveInvitation.
        invitationCode.setEditable(false);
        panel.add(invitationCode, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        copyButton = new JButton();
        copyButton.setText("Copy");
        panel.add(copyButton, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel.add(new Spacer(), new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }
}
