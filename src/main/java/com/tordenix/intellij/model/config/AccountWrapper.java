package com.tordenix.intellij.model.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The accounts by profile name and the name of the default one, as AccountStore keeps them.
 */
public class AccountWrapper {
    private Map<String, AccountModel> allAccount = new HashMap<>();
    private String defaultProfile;

    public Map<String, AccountModel> getAllAccount() {
        return allAccount;
    }

    public void setAllAccount(Map<String, AccountModel> allAccount) {
        this.allAccount = allAccount;
    }

    public String getDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(String defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    /**
     * The default account; null when none is set.
     */
    public AccountModel getCurrentAccount() {
        return defaultProfile == null ? null : allAccount.get(defaultProfile);
    }
}
