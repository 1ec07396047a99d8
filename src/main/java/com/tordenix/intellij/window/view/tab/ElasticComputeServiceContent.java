package com.tordenix.intellij.window.view.tab;

import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.util.AccountUtils;

/**
 * The ECS tab: its region and account choices, loaded when the tab is selected.
 */
public class ElasticComputeServiceContent extends RegionContent {
    public ElasticComputeServiceContent() {
        super("Alibaba Cloud ECS", true);
    }

    /**
     * Lists the accounts by profile name and selects the default account.
     */
    public void initAccount() {
        accountComboBox.removeAllItems();
        AccountUtils.getAllAccounts().forEach(a -> accountComboBox.addItem(a.getProfileName()));
        AccountModel account = AccountUtils.getDefaultAccount();
        if (account != null) {
            accountComboBox.setSelectedItem(account.getProfileName());
        }
    }
}
