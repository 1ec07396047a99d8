/*
 * Edits the stored accounts as table rows and tracks which profile is the default. Rows are copies
 * loaded from AccountStore, edited through toValues and fromValues, and written back whole by
 * save. defaultProfile follows renames in fromValues, row changes in changed, and the combo box
 * through its listener, and it reaches the store together with the accounts.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;

/**
 * Settings page of the accounts in AccountStore: profile name and AccessKey pair, and the default
 * account the API services use.
 */
public class AccountConfigurable extends TableConfigurable<AccountModel> {
    /**
     * Assigned only in createExtraComponent; the constructor adds a listener to it, so the panel
     * must already be built by then.
     */
    private JComboBox<String> defaultComboBox;
    /**
     * Profile name of the default account while editing; it reaches the store only through save.
     */
    private String defaultProfile;

    public AccountConfigurable() {
        super(new String[]{"Profile Name", "AccessKey ID", "AccessKey Secret"}, new boolean[]{false, false, true});
        // Also fires while changed refills the items; a null selection from an emptied box is
        // ignored, and only a different name marks the page modified.
        defaultComboBox.addActionListener(e -> {
            String selected = (String) defaultComboBox.getSelectedItem();
            if (selected != null && !selected.equals(defaultProfile)) {
                defaultProfile = selected;
                modified = true;
            }
        });
    }

    @Override
    String[] toValues(AccountModel row) {
        return new String[]{row.getProfileName(), row.getAk(), row.getSecret()};
    }

    @Override
    AccountModel fromValues(String[] values, AccountModel old) {
        // An edited row is updated in place; only a new row gets a fresh model.
        AccountModel account = old == null ? new AccountModel() : old;
        // Compared before the rename below so the default follows it: with default "dev" and row
        // "dev" renamed to "prod", the default becomes "prod".
        if (old != null && Objects.equals(defaultProfile, old.getProfileName())) {
            defaultProfile = values[0];
        }
        account.setProfileName(values[0]);
        account.setAk(values[1]);
        account.setSecret(values[2]);
        return account;
    }

    @Override
    List<AccountModel> load() {
        AccountWrapper wrapper = ServiceManager.getService(AccountStore.class).getModel();
        defaultProfile = wrapper.getDefaultProfile();
        // Copies, so nothing reaches the store before apply()
        return wrapper.getAllAccount().values().stream().sorted(Comparator.comparing(AccountModel::getProfileName)).map(a -> {
            AccountModel copy = new AccountModel();
            copy.setProfileName(a.getProfileName());
            copy.setAk(a.getAk());
            copy.setSecret(a.getSecret());
            return copy;
        }).collect(Collectors.toList());
    }

    @Override
    void save(List<AccountModel> rows, List<AccountModel> removed) {
        AccountStore accountStore = ServiceManager.getService(AccountStore.class);
        AccountWrapper wrapper = accountStore.getModel();
        Map<String, AccountModel> all = new LinkedHashMap<>();
        // Keyed by profile name in row order; of two rows with the same name the later one wins,
        // and removed accounts drop out because the whole map is replaced.
        rows.forEach(a -> all.put(a.getProfileName(), a));
        wrapper.setAllAccount(all);
        wrapper.setDefaultProfile(defaultProfile);
        accountStore.setModel(wrapper);
    }

    /**
     * The default account stays one of the rows: the first one when it was removed or none was
     * chosen.
     */
    @Override
    protected void changed() {
        super.changed();
        // Example: rows a and b with default b; after b is deleted the default becomes a, and with
        // no rows left it becomes null.
        if (rows.stream().noneMatch(a -> a.getProfileName().equals(defaultProfile))) {
            defaultProfile = rows.isEmpty() ? null : rows.get(0).getProfileName();
        }
        // Filling the box fires its listener, which can move defaultProfile to the first item
        // added, so the value is kept here and written back afterwards.
        String current = defaultProfile;
        defaultComboBox.removeAllItems();
        rows.forEach(a -> defaultComboBox.addItem(a.getProfileName()));
        defaultComboBox.setSelectedItem(current);
        defaultProfile = current;
    }

    @Override
    JComponent createExtraComponent() {
        final JPanel defaultPanel = new JPanel();
        // One row: the fixed-size label, then the combo box, which grows with the width.
        defaultPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JLabel label = new JLabel();
        label.setText("Default Account");
        defaultPanel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        defaultComboBox = new JComboBox<>();
        defaultPanel.add(defaultComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        return defaultPanel;
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Account";
    }
}
