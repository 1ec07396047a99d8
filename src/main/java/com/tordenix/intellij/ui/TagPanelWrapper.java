/*
 * Builds the tag and description part of a host form. The user picks a stored tag or types a new
 * tag name, and two radio buttons switch which input is enabled. getSelectedTag follows the
 * selected radio button to return a stored tag, a new unsaved tag or null. The description is read
 * and set as plain text.
 */
package com.tordenix.intellij.ui;

import com.tordenix.commons.host.model.Tag;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.util.StringUtils;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Tag of a host: a stored tag or a new one by name; and the host's description.
 */
public class TagPanelWrapper {
    private JPanel panel;
    private JRadioButton useExistTagRadioButton;
    private JRadioButton createNewTagRadioButton;
    private JComboBox<Tag> tagComboBox;
    private JTextField newTagTextField;
    private JTextField descriptionTextField;

    public TagPanelWrapper() {
        setupUi();
        try {
            // Fills the combo box with the stored tags; database errors become unchecked.
            ServiceManager.getService(PersistService.class).getHostService().listTags().forEach(tagComboBox::addItem);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        useExistTagRadioButton.addActionListener(e -> radioButtonSelected(false));
        createNewTagRadioButton.addActionListener(e -> radioButtonSelected(true));
        // setSelected fires no action event, so the field state is applied by hand after it.
        useExistTagRadioButton.setSelected(true);
        radioButtonSelected(false);
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Enables the new tag's name when createNew, the stored tags otherwise.
     */
    public void radioButtonSelected(boolean createNew) {
        tagComboBox.setEnabled(!createNew);
        newTagTextField.setEnabled(createNew);
    }

    /**
     * The chosen stored tag, or a new unsaved tag (id 0); null when none is chosen or named.
     */
    public Tag getSelectedTag() {
        if (useExistTagRadioButton.isSelected()) {
            // Null when no stored tag exists or none is selected.
            return (Tag) tagComboBox.getSelectedItem();
        }
        if (StringUtils.isBlank(newTagTextField.getText())) {
            return null;
        }
        Tag tag = new Tag();
        // The name is trimmed; no other fields of the new tag are set here.
        tag.setName(newTagTextField.getText().trim());
        return tag;
    }

    public JComboBox<Tag> getTagComboBox() {
        return tagComboBox;
    }

    public JRadioButton getUseExistTagRadioButton() {
        return useExistTagRadioButton;
    }

    public JRadioButton getCreateNewTagRadioButton() {
        return createNewTagRadioButton;
    }

    /**
     * Returns the field's text, not the field.
     */
    public String getDescriptionTextField() {
        return descriptionTextField.getText();
    }

    public void setDescriptionTextField(String description) {
        descriptionTextField.setText(description);
    }

    private void setupUi() {
        panel = new JPanel();
        // 4 rows by 2 columns: stored tag, new tag, description, spacer.
        panel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        useExistTagRadioButton = new JRadioButton("Existing tag");
        panel.add(useExistTagRadioButton, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        tagComboBox = new JComboBox<>();
        panel.add(tagComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        createNewTagRadioButton = new JRadioButton("New tag");
        panel.add(createNewTagRadioButton, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        newTagTextField = new JTextField();
        panel.add(newTagTextField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        ButtonGroup group = new ButtonGroup();
        group.add(useExistTagRadioButton);
        group.add(createNewTagRadioButton);
        final JLabel label = new JLabel("Description");
        panel.add(label, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        descriptionTextField = new JTextField();
        panel.add(descriptionTextField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        // The spacer takes up the extra height below the description.
        panel.add(new Spacer(), new GridConstraints(3, 0, 1, 2, 0, 2, 1, 6, null, null, null));
    }
}
