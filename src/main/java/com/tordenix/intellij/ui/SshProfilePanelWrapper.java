/*
 * Builds the SSH login section of a host form, where the user either picks a stored profile or
 * enters a new one. Two radio buttons switch which group of fields is enabled through
 * profileRadioButtonSelected. validate and generateProfileFromPanel both follow the selected radio
 * button, so the same mode governs checking and building. The Test Connection button is only
 * created here, and callers reach it through its getter.
 */
package com.tordenix.intellij.ui;

import com.tordenix.commons.host.model.Profile;
import com.tordenix.intellij.service.PersistService;
import com.tordenix.intellij.ui.component.PlaceholderTextField;
import com.tordenix.intellij.ui.component.SingleFileChooser;
import com.tordenix.intellij.util.StringUtils;
import com.tordenix.intellij.util.constants.CustomComponentConstant;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * SSH login of a host: a stored profile, or a new one (user, password or private key file with its
 * passphrase); with the Test Connection button.
 */
public class SshProfilePanelWrapper {
    private JPanel panel;
    private JRadioButton useExistProfileRadioButton;
    private JRadioButton createNewProfileRadioButton;
    private JComboBox<Profile> profileComboBox;
    private JTextField userTextField;
    private JPasswordField passwordField;
    private PlaceholderTextField privateKeyTextField;
    private JButton browseButton;
    private JPasswordField passphraseField;
    private JButton testConnectionButton;

    public SshProfilePanelWrapper() {
        setupUi();
        try {
            // Fills the combo box with the stored profiles; database errors become unchecked.
            ServiceManager.getService(PersistService.class).getHostService().listProfiles().forEach(profileComboBox::addItem);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        useExistProfileRadioButton.addActionListener(e -> profileRadioButtonSelected(false));
        createNewProfileRadioButton.addActionListener(e -> profileRadioButtonSelected(true));
        browseButton.addActionListener(e -> {
            SingleFileChooser chooser = new SingleFileChooser();
            // The chosen key file's absolute path fills the private key field.
            chooser.addChooseListener((File file) -> privateKeyTextField.setText(file.getAbsolutePath()));
            chooser.showOpenDialog(panel);
        });
        // setSelected fires no action event, so the matching field state is applied by hand right
        // after it.
        useExistProfileRadioButton.setSelected(true);
        profileRadioButtonSelected(false);
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Enables the new profile's fields when createNew, the stored profiles otherwise.
     */
    public void profileRadioButtonSelected(boolean createNew) {
        profileComboBox.setEnabled(!createNew);
        userTextField.setEnabled(createNew);
        passwordField.setEnabled(createNew);
        privateKeyTextField.setEnabled(createNew);
        browseButton.setEnabled(createNew);
        passphraseField.setEnabled(createNew);
    }

    /**
     * Returns an empty list when the input is acceptable. In stored-profile mode only the
     * selection is checked.
     */
    public List<ValidationInfo> validate() {
        List<ValidationInfo> validations = new ArrayList<>();
        if (useExistProfileRadioButton.isSelected()) {
            if (profileComboBox.getSelectedItem() == null) {
                validations.add(new ValidationInfo("Please select an SSH profile", profileComboBox));
            }
            return validations;
        }
        if (StringUtils.isBlank(userTextField.getText())) {
            validations.add(new ValidationInfo("User name cannot be empty", userTextField));
        }
        String privateKey = privateKeyTextField.getText();
        // A password is needed only when no key path is given. Its length is checked, so a
        // password of spaces passes.
        if (StringUtils.isBlank(privateKey)) {
            if (passwordField.getPassword().length == 0) {
                validations.add(new ValidationInfo("Password or private key is required", passwordField));
            }
        } else if (!new File(privateKey.trim()).isFile()) {
            validations.add(new ValidationInfo("Private key file does not exist", privateKeyTextField));
        }
        return validations;
    }

    /**
     * The chosen stored profile, or a new unsaved one (id 0) named after its user.
     */
    public Profile generateProfileFromPanel() {
        if (useExistProfileRadioButton.isSelected()) {
            // Null when no stored profile is selected.
            return (Profile) profileComboBox.getSelectedItem();
        }
        Profile profile = new Profile();
        // A new profile takes the trimmed user name as its name as well.
        profile.setName(userTextField.getText().trim());
        profile.setUser(userTextField.getText().trim());
        // Empty password or passphrase fields give empty strings, not null.
        profile.setPassword(new String(passwordField.getPassword()));
        profile.setPrivateKey(privateKeyTextField.getText().trim());
        profile.setKeyphrase(new String(passphraseField.getPassword()));
        return profile;
    }

    public JComboBox<Profile> getProfileComboBox() {
        return profileComboBox;
    }

    public JRadioButton getCreateNewProfileRadioButton() {
        return createNewProfileRadioButton;
    }

    public JButton getTestConnectionButton() {
        return testConnectionButton;
    }

    private void setupUi() {
        panel = new JPanel();
        // 7 rows by 3 columns, with column 2 used only by the browse button and the wider fields.
        panel.setLayout(new GridLayoutManager(7, 3, new Insets(0, 0, 0, 10), -1, -1, false, false));
        useExistProfileRadioButton = new JRadioButton("SSH profile");
        panel.add(useExistProfileRadioButton, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        profileComboBox = new JComboBox<>();
        panel.add(profileComboBox, new GridConstraints(0, 1, 1, 2, 8, 1, 6, 0, null, null, null));
        createNewProfileRadioButton = new JRadioButton("New profile");
        panel.add(createNewProfileRadioButton, new GridConstraints(1, 0, 1, 3, 8, 0, 0, 0, null, null, null));
        ButtonGroup group = new ButtonGroup();
        group.add(useExistProfileRadioButton);
        group.add(createNewProfileRadioButton);
        userTextField = new JTextField();
        // A span of 2 fills columns 1 and 2; the private key row spans 1 so the browse button fits
        // in column 2.
        addRow(2, "User", userTextField, 2);
        passwordField = new JPasswordField();
        addRow(3, "Password", passwordField, 2);
        privateKeyTextField = new PlaceholderTextField();
        privateKeyTextField.setPlaceholder(CustomComponentConstant.IDENTITY_FILE_TIPS);
        addRow(4, "Private key", privateKeyTextField, 1);
        browseButton = new JButton("...");
        panel.add(browseButton, new GridConstraints(4, 2, 1, 1, 0, 0, 0, 0, null, null, null));
        passphraseField = new JPasswordField();
        addRow(5, "Passphrase", passphraseField, 2);
        testConnectionButton = new JButton("Test Connection");
        panel.add(testConnectionButton, new GridConstraints(6, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * Puts the label in column 0 and the field from column 1 across span columns.
     */
    private void addRow(int row, String text, JTextField field, int span) {
        panel.add(new JLabel(text), new GridConstraints(row, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        panel.add(field, new GridConstraints(row, 1, 1, span, 8, 1, 6, 0, null, null, null));
    }
}
